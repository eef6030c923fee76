/*
 * Robolectric tests of the main screen: the tab-to-page and title mapping, the two-press back
 * exit, and logout through the confirmation dialog. Stand.init runs before each test and
 * Stand.closeAll after it. mainScreen(flag) opens the screen, with true giving the logged-in state
 * going by the right-button label checked.
 */
package com.lanriro.leshan;

import static com.lanriro.leshan.Stand.mainScreen;
import static com.lanriro.leshan.Stand.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.lanriro.leshan.ui.MainActivity;
import com.lanriro.leshan.utils.G;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    @Before
    public void init() {
        Stand.init();
    }

    @After
    public void close() {
        Stand.closeAll();
    }

    @Test
    public void startAndTabs() {
        MainActivity a = mainScreen(false);
        assertEquals("登录", text(a, R.id.btn_right));
        int[] tabs = {R.id.radio_home, R.id.radio_paymentConsult, R.id.radio_service, R.id.radio_mine};
        int[] titles = {R.string.app_name, R.string.paymentconsult, R.string.service, R.string.mine};
        // Walks the tabs from last to first, so every click moves the pager. For tab i it expects
        // page i and title i.
        for (int i = 3; i >= 0; i--) {
            a.findViewById(tabs[i]).performClick();
            assertEquals(i, ((ViewPager) a.findViewById(R.id.main_viewpager)).getCurrentItem());
            assertEquals(a.getString(titles[i]), text(a, R.id.toolbar_title));
        }
        // The first back press only shows the press-again toast; the second finishes the screen.
        a.onBackPressed();
        assertEquals(a.getString(R.string.press_again_to_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
        assertEquals("退出", text(mainScreen(true), R.id.btn_right));
    }

    @Test
    public void logout() {
        MainActivity a = mainScreen(true);
        a.findViewById(R.id.btn_right).performClick();
        // The right toolbar button opens the confirmation dialog, whose message is checked. Its
        // right button confirms. Only after that click is the stored user cleared and the label
        // back to the logged-out one.
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(a.getString(R.string.sure_logout), ((TextView) d.findViewById(R.id.custom_dialog_message)).getText().toString());
        assertNotNull(G.getUserInfo(a));
        d.findViewById(R.id.custom_dialog_right).performClick();
        assertNull(G.getUserInfo(a));
        assertEquals("登录", text(a, R.id.btn_right));
    }
}
