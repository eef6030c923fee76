/*
 * Tests resetting a forgotten password and changing a known one for one account on the local
 * server, driving the real screens. The server keeps the password between tests, and each test
 * ends by setting it back to 654321. changesPassword starts from that password.
 */
package com.lanriro.leshan;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.lanriro.leshan.fragment.MineFragment;
import com.lanriro.leshan.ui.LoginActivity;
import com.lanriro.leshan.ui.MainActivity;
import com.lanriro.leshan.ui.ModifyPwdActivity;
import com.lanriro.leshan.ui.ResetActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PasswordTest {
    /**
     * Shared by both tests; its password on the server carries over from one test to the next.
     */
    private static final String ACCOUNT = "1000000003";

    /**
     * Opens the change screen with the given Intent, which may be null, and types the old and new
     * passwords. Compares the message LoginTest.toast gives for a tap on the button with the toast
     * string, then destroys the screen and returns it so callers can check which screen it
     * started.
     */
    private static ModifyPwdActivity modify(Intent i, String old, String pwd, int toast) {
        ActivityController<ModifyPwdActivity> c = Robolectric.buildActivity(ModifyPwdActivity.class, i).setup();
        ModifyPwdActivity a = c.get();
        Stand.type(a, R.id.user_old_pwd, old);
        Stand.type(a, R.id.user_new_pwd, pwd);
        assertEquals(a.getString(toast), LoginTest.toast(a.findViewById(R.id.register_btn)));
        c.destroy();
        return a;
    }

    @Test
    public void resetsForgottenPassword() {
        Stand.init();
        // Builds the reset screen from the Intent that LoginTest.open gives for the
        // forget-password view on the login screen.
        ActivityController<ResetActivity> c = Robolectric.buildActivity(ResetActivity.class,
                LoginTest.open(R.id.forget_pwd, ResetActivity.class)).setup();
        ResetActivity a = c.get();
        Stand.type(a, R.id.user_name, ACCOUNT);
        // Taps get-code and waits for a new code for the account in the server's console output.
        String code = Stand.code(a, ACCOUNT);
        Stand.type(a, R.id.user_pwd, "111111");
        // A code other than the one sent must be refused with invalid_verification_code.
        Stand.type(a, R.id.verification_code_input, "1234");
        View reset = a.findViewById(R.id.register_btn);
        assertEquals(a.getString(R.string.invalid_verification_code), LoginTest.toast(reset));
        Stand.type(a, R.id.verification_code_input, code);
        assertEquals(a.getString(R.string.modify_success), LoginTest.toast(reset));
        LoginTest.next(a, LoginActivity.class);
        c.destroy();
        // The reset password must now log in; it is then changed back to 654321 so changesPassword
        // can log in.
        Stand.login(ACCOUNT, "111111");
        modify(null, "111111", "654321", R.string.modify_success);
    }

    @Test
    public void changesPassword() {
        Stand.init();
        // Needs the password 654321, which both tests leave behind.
        Stand.login(ACCOUNT, "654321");
        ActivityController<MainActivity> m = Robolectric.buildActivity(MainActivity.class).setup();
        m.get().findViewById(R.id.radio_mine).performClick();
        GridView grid = MineFragment.newInstance().getView().findViewById(R.id.module_list);
        // Mine item 0, clicked with no view, must start the password change screen.
        grid.performItemClick(null, 0, 0);
        Intent i = LoginTest.next(m.get(), ModifyPwdActivity.class);
        m.destroy();
        // A wrong old password gives reset_fail; the same Intent is reused for the next attempt.
        modify(i, "000000", "222222", R.string.reset_fail);
        // The right old password gives modify_success and sends the user to LoginActivity.
        LoginTest.next(modify(i, "654321", "222222", R.string.modify_success), LoginActivity.class);
        Stand.login(ACCOUNT, "222222");
        modify(null, "222222", "654321", R.string.modify_success);
    }
}
