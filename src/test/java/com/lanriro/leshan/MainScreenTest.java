package com.lanriro.leshan;


import static org.junit.Assert.*;

import android.app.*;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.lanriro.leshan.ui.MainActivity;
import com.lanriro.leshan.utils.G;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;


@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void tabsBackAndLogout() {
        Stand.init();
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class);
        G.clearUserInfo(c.get());
        MainActivity a = c.setup().get();
        assertEquals("登录", text(a, R.id.btn_right));
        int[] tabs = {R.id.radio_home, R.id.radio_paymentConsult, R.id.radio_service, R.id.radio_mine};
        int[] titles = {R.string.app_name, R.string.paymentconsult, R.string.service, R.string.mine};
        for (int i = 3; i >= 0; i--) {
            a.findViewById(tabs[i]).performClick();
            assertEquals(i, ((ViewPager) a.findViewById(R.id.main_viewpager)).getCurrentItem());
            assertEquals(a.getString(titles[i]), text(a, R.id.toolbar_title));
        }
        a.onBackPressed();
        assertEquals(a.getString(R.string.press_again_to_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
        c.destroy();

        Stand.login("1000000001", "123456");
        c = Robolectric.buildActivity(MainActivity.class).setup();
        a = c.get();
        assertEquals("退出", text(a, R.id.btn_right));
        a.findViewById(R.id.btn_right).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(a.getString(R.string.sure_logout), ((TextView) d.findViewById(R.id.custom_dialog_message)).getText().toString());
        assertNotNull(G.getUserInfo(a));
        d.findViewById(R.id.custom_dialog_right).performClick();
        assertNull(G.getUserInfo(a));
        assertEquals("登录", text(a, R.id.btn_right));
        c.destroy();
    }
}
