package com.lanriro.leshan;


import static com.lanriro.leshan.MainScreenTest.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.*;

import com.lanriro.leshan.fragment.*;
import com.lanriro.leshan.ui.*;
import com.lanriro.leshan.utils.G;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.*;


@RunWith(RobolectricTestRunner.class)
public class ModulesTest {
    private final List<ActivityController<?>> mOpen = new ArrayList<>();

    private <T extends Activity> T open(Class<T> screen, Intent i) {
        mOpen.add(0, Robolectric.buildActivity(screen, i).setup());
        return screen.cast(mOpen.get(0).get());
    }

    @After
    public void close() {
        for (ActivityController<?> c : mOpen) {
            c.destroy();
        }
    }

    /** Taps the tab (if any), then the grid modules at pos; gives the screens started. */
    private static String tap(Activity a, int tab, Fragment f, int... pos) {
        if (tab != 0) {
            a.findViewById(tab).performClick();
        }
        GridView g = (GridView) (f == null ? a.getWindow().getDecorView() : f.getView()).findViewById(R.id.module_list);
        String s = "";
        for (int p : pos) {
            g.performItemClick(g.getChildAt(p), p, p);
            Intent i = shadowOf(a).getNextStartedActivity();
            s += i.getComponent().getShortClassName().substring(4) + i.getIntExtra("ExtraIntType", -1) + " ";
        }
        return s;
    }

    @Test
    public void loggedOutGateAboutUsMyScreenAndStopWater() {
        Stand.init();
        G.clearUserInfo(RuntimeEnvironment.getApplication());
        MainActivity a = open(MainActivity.class, null);
        assertEquals("LoginActivity-1 LoginActivity-1 ", tap(a, R.id.radio_home, HomeFragment.newInstance(), 1, 3));
        assertEquals("LoginActivity-1 ", tap(a, R.id.radio_paymentConsult, PaymentFragment.newInstance(), 2));
        assertEquals("LoginActivity-1 ", tap(a, R.id.radio_service, ServiceFragment.newInstance(), 1));
        assertEquals("BoutUsActivity-1 ", tap(a, R.id.radio_mine, MineFragment.newInstance(), 1));
        assertEquals(a.getString(R.string.about_us), text(open(BoutUsActivity.class, null), R.id.toolbar_title));

        MyActivity my = open(MyActivity.class, null);
        assertEquals(View.VISIBLE, my.findViewById(R.id.login_bt).getVisibility());
        assertEquals("ModifyPwdActivity-1 BoutUsActivity-1 ", tap(my, 0, null, 0, 1));

        assertEquals(a.getString(R.string.stop_water), text(open(StopWaterActivity.class, null), R.id.stopText));
    }

    @Test
    public void loggedInModulesOpenTheirScreens() {
        Stand.init();
        Stand.login("1000000001", "123456");
        MainActivity a = open(MainActivity.class, null);
        assertEquals("InstallActivity-1 FaultActivity-1 ServiceGuideActivity-1 ",
                tap(a, R.id.radio_home, HomeFragment.newInstance(), 0, 1, 2));
        assertEquals("AgasCheck2 ", tap(a, R.id.radio_paymentConsult, PaymentFragment.newInstance(), 2));
        assertEquals("ServiceCallActivity-1 ServerSiteActivity-1 ServiceGuideActivity-1 ",
                tap(a, R.id.radio_service, ServiceFragment.newInstance(), 0, 1, 2));

        assertEquals("服务电话", text(open(ServiceCallActivity.class, null), R.id.toolbar_title));

        InstallActivity install = open(InstallActivity.class, null);
        for (int id : new int[] {R.id.electricityBusiness, R.id.waterBusiness, R.id.gasBusiness}) {
            int n = ShadowToast.shownToastCount();
            install.findViewById(id).performClick();
            assertEquals(n + 1, ShadowToast.shownToastCount());
            assertEquals("此功能即将开放", ShadowToast.getTextOfLatestToast());
        }

        ServiceGuideActivity g = open(ServiceGuideActivity.class, null);
        ExpandableListView lv = (ExpandableListView) g.findViewById(R.id.serviceguid_expandablelistview);
        ExpandableListAdapter ad = lv.getExpandableListAdapter();
        lv.performItemClick(null, 1, 1);
        assertTrue(lv.isGroupExpanded(1));
        assertEquals("2 2 服务热线", ad.getGroupCount() + " " + ad.getChildrenCount(1) + " " + ad.getChild(1, 0));
        lv.performItemClick(null, 2, 0);
        assertEquals(".ui.GuideDetailsActivity", shadowOf(g).getNextStartedActivity().getComponent().getShortClassName());
    }
}
