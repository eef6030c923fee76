/*
 * Robolectric tests of the login and registration screens. The first logs in with a verification
 * code and walks through the countdown, a wrong code, a wrong password and then success. The
 * second registers a new account and then signs in with it. toast, next and open are static
 * helpers: each drives one click and returns what it produced.
 */
package com.lanriro.leshan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lanriro.leshan.ui.LoginActivity;
import com.lanriro.leshan.ui.MainActivity;
import com.lanriro.leshan.ui.RegisterActivity;
import com.lanriro.leshan.utils.G;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    static String toast(View v) {
        // Reset first so a toast left over from an earlier step cannot satisfy the wait.
        ShadowToast.reset();
        v.performClick();
        Stand.await(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    static Intent next(Activity a, Class<?> expected) {
        // Robolectric consumes the intent it hands back here, so each call checks a newer start.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return i;
    }

    static Intent open(int button, Class<?> screen) {
        // A throwaway login screen. It is destroyed once the button's intent has been captured.
        ActivityController<LoginActivity> l = Robolectric.buildActivity(LoginActivity.class).setup();
        l.get().findViewById(button).performClick();
        Intent i = next(l.get(), screen);
        l.destroy();
        return i;
    }

    @Test
    public void logsInWithCode() {
        Stand.init();
        ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity a = c.get();
        // Clears any stored user so the screen starts logged out whatever earlier tests left.
        G.clearUserInfo(a);
        TextView get = a.findViewById(R.id.get_verification_code_btn);
        // Asking for a code with an empty account field gives the empty-username toast.
        assertEquals(a.getString(R.string.login_username_nut_null), toast(get));
        Stand.type(a, R.id.user_name, "1000000001");
        Stand.type(a, R.id.user_pwd, "000000");
        String code = Stand.code(a, "1000000001");
        // Pause and resume check that the countdown survives the screen going to the background.
        c.pause().resume();
        assertTrue(Stand.await(() -> get.getText().toString().matches("\\d+秒后重新获取")));
        assertFalse(get.isEnabled());
        // A new login screen also finds the button disabled, so the countdown outlives the first
        // instance.
        ActivityController<LoginActivity> again = Robolectric.buildActivity(LoginActivity.class).setup();
        View getAgain = again.get().findViewById(R.id.get_verification_code_btn);
        assertTrue(Stand.await(() -> !getAgain.isEnabled()));
        again.destroy();
        Stand.type(a, R.id.verification_code_input, "123");
        View login = a.findViewById(R.id.login_bt);
        // Three digits give the invalid-code toast. The correct code with the wrong password
        // 000000 gives login_fail. Only the correct password then stores the user and starts
        // MainActivity.
        assertEquals(a.getString(R.string.invalid_verification_code), toast(login));
        Stand.type(a, R.id.verification_code_input, code);
        assertEquals(a.getString(R.string.login_fail), toast(login));
        Stand.type(a, R.id.user_pwd, "123456");
        login.performClick();
        assertTrue(Stand.await(() -> G.getUserInfo(a) != null));
        Intent main = next(a, MainActivity.class);
        c.destroy();
        ActivityController<MainActivity> m = Robolectric.buildActivity(MainActivity.class, main).setup();
        // The started main screen shows the label the logged-in state uses.
        assertEquals("退出", ((TextView) m.get().findViewById(R.id.btn_right)).getText().toString());
        m.destroy();
    }

    @Test
    public void registers() {
        Stand.init();
        // Reaches registration through the login screen's register button and starts it with that
        // intent.
        ActivityController<RegisterActivity> c = Robolectric.buildActivity(RegisterActivity.class,
                open(R.id.register, RegisterActivity.class)).setup();
        RegisterActivity a = c.get();
        Stand.type(a, R.id.user_le, "1000000002");
        Stand.type(a, R.id.user_phone, "1380013800");
        Stand.type(a, R.id.user_pwd, "222333");
        Stand.type(a, R.id.user_verify, "1234");
        View register = a.findViewById(R.id.register_btn);
        // Checks the register button's background came from btn_common.
        assertEquals(R.drawable.btn_common, shadowOf(register.getBackground()).getCreatedFromResId());
        // The ten-digit phone number is refused with the invalid-phone toast before anything else
        // is checked.
        assertEquals(a.getString(R.string.invalid_phone_number), toast(register));
        Stand.type(a, R.id.user_phone, "13800138002");
        Stand.type(a, R.id.user_verify, Stand.code(a, "1000000002"));
        assertEquals(a.getString(R.string.register_success), toast(register));
        next(a, LoginActivity.class);
        c.destroy();
        // Logging in with the new account's credentials shows the registration took effect.
        Stand.login("1000000002", "222333");
    }
}
