/*
 * Robolectric tests that tap the modules on the main screen's tabs and on other screens, checking
 * the screen each tap starts with and without a logged-in user. Before each test Stand.init runs,
 * and after each test Stand.closeAll runs, so no screen opened through Stand outlives its test.
 * The tap helper clicks a tab and then grid items. It joins each started screen's name and its
 * "ExtraIntType" extra into one string, so a single assertEquals checks a whole sequence of taps.
 */
package com.lanriro.leshan;

import static com.lanriro.leshan.Stand.mainScreen;
import static com.lanriro.leshan.Stand.open;
import static com.lanriro.leshan.Stand.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;

import com.lanriro.leshan.fragment.HomeFragment;
import com.lanriro.leshan.fragment.MineFragment;
import com.lanriro.leshan.fragment.PaymentFragment;
import com.lanriro.leshan.fragment.ServiceFragment;
import com.lanriro.leshan.ui.BoutUsActivity;
import com.lanriro.leshan.ui.InstallActivity;
import com.lanriro.leshan.ui.MainActivity;
import com.lanriro.leshan.ui.MyActivity;
import com.lanriro.leshan.ui.ServiceCallActivity;
import com.lanriro.leshan.ui.ServiceGuideActivity;
import com.lanriro.leshan.ui.StopWaterActivity;
import com.lanriro.leshan.utils.G;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ModulesTest {
    @Before
    public void init() {
        // Creates one ProgressBar on the application's resources so AppCompat's tint drawable
        // classes are cached before any screen is inflated.
        Stand.init();
    }

    @After
    public void close() {
        // Destroys every screen opened through Stand.open, including the ones mainScreen opens, so
        // each test starts with no screens open.
        Stand.closeAll();
    }

    /** Taps the tab (if any), then the grid modules at pos; gives the screens started. */
    private static String tap(Activity a, int tab, Fragment f, int... pos) {
        // A tab of 0 means nothing is tapped, for screens such as MyActivity that hold the grid
        // themselves.
        if (tab != 0) {
            a.findViewById(tab).performClick();
        }
        // With no fragment the grid is searched in the activity's window; otherwise f.getView()
        // must be non-null, so f has to be the fragment that the tab click put on screen.
        GridView g = (GridView) (f == null ? a.getWindow().getDecorView() : f.getView()).findViewById(R.id.module_list);
        String s = "";
        for (int p : pos) {
            // The clicked view, position and id are all p; the grid's own item listener decides
            // which screen starts.
            g.performItemClick(g.getChildAt(p), p, p);
            // Takes one started Intent per tap; if a tap starts no screen, i is null and the next
            // line throws.
            Intent i = shadowOf(a).getNextStartedActivity();
            // substring(4) drops the ".ui." prefix of the short class name, so ".ui.LoginActivity"
            // with no extra becomes "LoginActivity-1 ", since a missing extra reads as -1; every
            // entry ends in a space.
            s += i.getComponent().getShortClassName().substring(4) + i.getIntExtra("ExtraIntType", -1) + " ";
        }
        return s;
    }

    @Test
    public void moduleGate() {
        // While logged out, every module tapped here is expected to lead to LoginActivity.
        MainActivity a = mainScreen(false);
        assertEquals("LoginActivity-1 LoginActivity-1 ", tap(a, R.id.radio_home, HomeFragment.newInstance(), 1, 3));
        assertEquals("LoginActivity-1 ", tap(a, R.id.radio_paymentConsult, PaymentFragment.newInstance(), 2));
        assertEquals("LoginActivity-1 ", tap(a, R.id.radio_service, ServiceFragment.newInstance(), 1));
        // mainScreen(true) closes the first MainActivity, logs in as 1000000001 and opens a new
        // main screen.
        a = mainScreen(true);
        assertEquals("FaultActivity-1 ", tap(a, R.id.radio_home, HomeFragment.newInstance(), 1));
        // This payment module is the only one here whose screen carries an ExtraIntType, 2, which
        // ends the string.
        assertEquals("AgasCheck2 ", tap(a, R.id.radio_paymentConsult, PaymentFragment.newInstance(), 2));
        assertEquals("ServerSiteActivity-1 ", tap(a, R.id.radio_service, ServiceFragment.newInstance(), 1));
    }

    @Test
    public void aboutUs() {
        MainActivity a = mainScreen(false);
        assertEquals("BoutUsActivity-1 ", tap(a, R.id.radio_mine, MineFragment.newInstance(), 1));
        // The about screen is opened on its own, without an Intent, and its toolbar must show the
        // about_us string.
        assertEquals(a.getString(R.string.about_us), text(open(BoutUsActivity.class, null), R.id.toolbar_title));
    }

    @Test
    public void myScreen() {
        // With no saved user, MyActivity must offer its login button.
        G.clearUserInfo(RuntimeEnvironment.getApplication());
        MyActivity my = open(MyActivity.class, null);
        assertEquals(View.VISIBLE, my.findViewById(R.id.login_bt).getVisibility());
        // Tab 0 and a null fragment make tap search MyActivity's own window; items 0 and 1 start
        // the password and about screens.
        assertEquals("ModifyPwdActivity-1 BoutUsActivity-1 ", tap(my, 0, null, 0, 1));
    }

    @Test
    public void stopWaterNotice() {
        StopWaterActivity s = open(StopWaterActivity.class, null);
        assertEquals(s.getString(R.string.stop_water), text(s, R.id.stopText));
    }

    @Test
    public void serviceGuide() {
        MainActivity a = mainScreen(true);
        // Item 2 on the home tab and item 2 on the service tab both lead to the same guide screen.
        assertEquals("ServiceGuideActivity-1 ", tap(a, R.id.radio_home, HomeFragment.newInstance(), 2));
        assertEquals("ServiceGuideActivity-1 ", tap(a, R.id.radio_service, ServiceFragment.newInstance(), 2));
        ServiceGuideActivity g = open(ServiceGuideActivity.class, null);
        ExpandableListView lv = (ExpandableListView) g.findViewById(R.id.serviceguid_expandablelistview);
        ExpandableListAdapter ad = lv.getExpandableListAdapter();
        // With every group collapsed, flat position 1 is group 1, so this click expands it.
        lv.performItemClick(null, 1, 1);
        assertTrue(lv.isGroupExpanded(1));
        // Two groups, group 1 with two children, and its first child's text is checked.
        assertEquals("2 2 服务热线", ad.getGroupCount() + " " + ad.getChildrenCount(1) + " " + ad.getChild(1, 0));
        // After group 1 expands, the flat positions are 0 group 0, 1 group 1, 2 its first child,
        // so this taps that child, which starts the details screen.
        lv.performItemClick(null, 2, 0);
        assertEquals(".ui.GuideDetailsActivity", shadowOf(g).getNextStartedActivity().getComponent().getShortClassName());
    }

    @Test
    public void businessApplication() {
        // When logged in, home item 0 opens InstallActivity.
        assertEquals("InstallActivity-1 ", tap(mainScreen(true), R.id.radio_home, HomeFragment.newInstance(), 0));
        InstallActivity install = open(InstallActivity.class, null);
        for (int id : new int[] {R.id.electricityBusiness, R.id.waterBusiness, R.id.gasBusiness}) {
            // Counting toasts before each click proves that each button adds exactly one toast,
            // not that one exists from an earlier pass.
            int n = ShadowToast.shownToastCount();
            install.findViewById(id).performClick();
            assertEquals(n + 1, ShadowToast.shownToastCount());
            assertEquals("此功能即将开放", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void hotline() {
        // When logged in, service item 0 opens the hotline screen, whose title is then checked.
        assertEquals("ServiceCallActivity-1 ", tap(mainScreen(true), R.id.radio_service, ServiceFragment.newInstance(), 0));
        assertEquals("服务电话", text(open(ServiceCallActivity.class, null), R.id.toolbar_title));
    }
}
