/*
 * Robolectric tests that sign in the test account before each case and open logged-in screens
 * through the intents the app's module lists return. They check displayed fields, toasts, a month
 * chart, date-filtered bill lists, notices, balance and service sites. open keeps exactly one
 * screen alive in mOpen and closes the previous one first. close waits for any chart to fill
 * before destroying. The chart test builds its expected labels by calling the server at the
 * leshan.base.url system property directly, so that server must answer the same way the app's
 * server does.
 */
package com.lanriro.leshan;

import static com.lanriro.leshan.Stand.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.*;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.*;

import com.lanriro.leshan.adapter.searchListAdapter;
import com.lanriro.leshan.entity.responses.ServerSitEntity;
import com.lanriro.leshan.ui.*;
import com.lanriro.leshan.utils.G;
import com.lanriro.leshan.utils.ModuleUtils;
import com.lanriro.leshan.utils.PrefUtils;

import org.json.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.net.URL;
import java.time.LocalDate;
import java.util.*;

/** Jobs 10-13, 15, 18: screens of a logged-in user. */
@RunWith(RobolectricTestRunner.class)
public class LoggedInScreensTest {
    /**
     * Application context used to build module intents and to read and write the stored user info.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The single screen opened through open. It is null when none is open, and only close clears
     * it.
     */
    private ActivityController<Activity> mOpen;

    @Before
    public void login() {
        Stand.init();
        Stand.login("1000000001", "123456");
    }

    /** The fragments are shared, so one screen at a time; a chart's reply is awaited first. */
    @After
    public void close() {
        if (mOpen != null) {
            // Looked up on every screen. A null result means the screen has no chart, so the wait
            // passes at once.
            ViewGroup chart = mOpen.get().findViewById(R.id.barview_content);
            Stand.await(() -> chart == null || chart.getChildCount() > 0);
            mOpen.destroy();
            mOpen = null;
        }
    }

    @SuppressWarnings("unchecked")
    private Activity open(Intent i) throws Exception {
        // Closes the previous screen first, then builds whatever class the intent names. The
        // intent is passed along so its extras reach the screen. setup runs the screen through
        // create, start, resume and visible.
        close();
        mOpen = Robolectric.buildActivity((Class<Activity>) Class.forName(i.getComponent().getClassName()), i).setup();
        return mOpen.get();
    }

    private Activity utility(int module) throws Exception {
        // Picks entry module of the pay and consult modules. accountTab shows entries 0 to 2 are
        // the three providers in order.
        return open(ModuleUtils.getPayConsultModules(app).get(module).getIntent());
    }

    private static String ymd(LocalDate d) {
        // Turns the ISO text yyyy-MM-dd into yyyyMMdd, the form used in requests and row dates.
        return d.toString().replace("-", "");
    }

    @Test
    public void accountTab() throws Exception {
        String[] providers = {"乐山自来水", "乐山电力", "乐山燃气"};
        for (int m = 0; m < 3; m++) {
            Activity a = utility(m);
            assertEquals(providers[m], text(a, R.id.dept));
            assertEquals("1000000001", text(a, R.id.idpay));
            assertEquals("张明", text(a, R.id.idname));
            assertEquals("乐山市市中区嘉州大道88号", text(a, R.id.addr));
            // The confirm-pay button only answers with the not-yet-available toast checked next.
            a.findViewById(R.id.affirmPay).performClick();
            assertEquals("此功能尚未开通", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void monthChart() throws Exception {
        // Steps 0 then 2, so only the first and third modules are charted.
        for (int m = 0; m < 3; m += 2) {
            Activity a = utility(m);
            a.findViewById(R.id.radio_month).performClick();
            ViewGroup content = a.findViewById(R.id.barview_content);
            assertTrue(Stand.await(() -> content.getChildCount() > 0));
            // The 600 by 400 bitmap gives the bar view something to draw into. The shadow canvas
            // records each drawText call in order.
            Canvas canvas = new Canvas(Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888));
            content.getChildAt(0).draw(canvas);
            ShadowCanvas sc = shadowOf(canvas);
            // want starts with two empty strings, then takes six month labels and finally six
            // values. This is the exact order the chart must draw its text in.
            List<String> drawn = new ArrayList<>(), want = new ArrayList<>(List.of("", "")), values = new ArrayList<>();
            for (int i = 0; i < sc.getTextHistoryCount(); i++) {
                drawn.add(sc.getDrawnTextEvent(i).text);
            }
            // The range ends one month before today and starts six months before that end.
            LocalDate end = LocalDate.now().minusMonths(1);
            // typeid uses integer division: m=0 gives 2 and m=2 gives 3.
            JSONArray bills = new JSONObject(new String(new URL(System.getProperty("leshan.base.url")
                    + "GetUserCostHis?userid=1000000001&typeid=" + (m / 2 + 2) + "&b_date=" + ymd(end.minusMonths(6))
                    + "&e_date=" + ymd(end)).openStream().readAllBytes(), "UTF-8")).getJSONArray("qfList");
            // Walks qfList backwards, so its last entry gives the first label. substring(0, 6)
            // keeps the yyyyMM part of cal_date.
            for (int i = bills.length() - 1; i >= 0; i--) {
                want.add(bills.getJSONObject(i).getString("cal_date").substring(0, 6));
                values.add(bills.getJSONObject(i).getString("e_quan"));
            }
            assertEquals(6, values.size());
            want.addAll(values);
            // The whole list is compared, so any extra, missing or reordered drawn text fails.
            assertEquals(want, drawn);
        }
    }

    @Test
    public void billList() throws Exception {
        // Taken once so every pick and expected date uses the same day.
        LocalDate today = LocalDate.now();
        Activity a = utility(0);
        a.findViewById(R.id.radio_detailed).performClick();
        pick(a, R.id.finish_date, today);
        pick(a, R.id.start_date, today.minusMonths(3));
        // Rows for the three-month range come in date order. Row i is dated today minus (3 - i)
        // months: i=0 is three months back and i=2 is one month back.
        searchListAdapter rows = query(a, 3);
        for (int i = 0; i < 3; i++) {
            assertEquals("02", rows.getItem(i).getDept());
            assertEquals(ymd(today.minusMonths(3 - i)), rows.getItem(i).getCal_date());
        }
        pick(a, R.id.start_date, today.minusMonths(1));
        assertEquals(ymd(today.minusMonths(1)), query(a, 1).getItem(0).getCal_date());
        // The third module's rows report department 03, against 02 for the first module.
        a = utility(2);
        pick(a, R.id.start_date, today.minusMonths(1));
        pick(a, R.id.finish_date, today);
        assertEquals("03", query(a, 1).getItem(0).getDept());
        // the open date dialog outlives a rotation and fills the restored screen's field
        a.findViewById(R.id.start_date).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        a = mOpen.recreate().get();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months count from 0, hence getMonthValue() - 1. Day 1 makes the
        // expected value the first of this month.
        dialog.updateDate(today.getYear(), today.getMonthValue() - 1, 1);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ymd(today.withDayOfMonth(1)), text(a, R.id.start_date));
    }

    /**
     * Each idle of the main looper lets the dialog appear and then lets the date callback land.
     */
    private static void pick(Activity a, int field, LocalDate d) {
        a.findViewById(field).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(d.getYear(), d.getMonthValue() - 1, d.getDayOfMonth());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static searchListAdapter query(Activity a, int count) {
        a.findViewById(R.id.check).performClick();
        ListView list = a.findViewById(R.id.search_list);
        // The list carries header or footer views, so its adapter is unwrapped to reach the row
        // adapter.
        searchListAdapter rows = (searchListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // Waits for at least count rows, then demands exactly count, so extra rows fail.
        Stand.await(() -> rows.getCount() >= count);
        assertEquals(count, rows.getCount());
        return rows;
    }

    @Test
    public void outageNotices() throws Exception {
        // Only created, so expandGroup(0) runs before start and resume fetch the notices. The test
        // checks that an early-expanded group shows children that arrive later.
        ActivityController<FaultActivity> c = Robolectric.buildActivity(FaultActivity.class).create();
        Activity a = c.get();
        ExpandableListView list = a.findViewById(R.id.main_expandablelistview);
        list.expandGroup(0); // opened before the notices come
        c.start().resume().visible();
        ExpandableListAdapter rows = list.getExpandableListAdapter();
        assertTrue(Stand.await(() -> rows.getChildrenCount(0) == 3));
        // 3 group rows plus group 0's 3 children makes 6 flat items. This holds because the other
        // two groups stay empty, as the next check confirms.
        assertEquals(6, list.getCount());
        assertEquals("嘉州大道线路检修|计划停电", rows.getChild(0, 0));
        assertEquals(0, rows.getChildrenCount(1) + rows.getChildrenCount(2));
        // Flat position 2 is group 0's second child, since position 0 is the group and 1 its first
        // child.
        list.performItemClick(null, 2, 1);
        Activity d = open(shadowOf(a).getNextStartedActivity());
        // open only closes mOpen, so the notices screen is destroyed here.
        c.destroy();
        assertEquals(StopDetailsActivity.class, d.getClass());
        assertEquals("竹根镇变压器更换", text(d, R.id.title));
    }

    @Test
    public void balance() throws Exception {
        // Home module 3 leads to the balance screen.
        Intent i = ModuleUtils.getHomeModules(app).get(3).getIntent();
        Activity a = open(i);
        assertEquals("1000000001", text(a, R.id.userid));
        assertEquals(G.getUserInfo(app).getBalance(), text(a, R.id.balanceMoney));
        a.findViewById(R.id.continuePay).performClick();
        assertEquals(MoneyActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        String user = PrefUtils.getStringPreferences(app, G.PREF_CONFIG_NAME, G.KEY_SAVED_USER_INFO, null);
        // Rewrites the saved user JSON with status 2 and balance 100. Reopening then shows the
        // name with the lost-status suffix instead of the id. The original JSON is saved back at
        // the end.
        G.saveUserInfo(app, user.replace("\"status\":\"1\"", "\"status\":\"2\"").replaceAll("\"balance\":\"[^\"]*\"", "\"balance\":\"100\""));
        a = open(i);
        assertEquals("张明（" + app.getString(R.string.status_lose) + "）", text(a, R.id.userid));
        assertEquals("100", text(a, R.id.balanceMoney));
        G.saveUserInfo(app, user);
    }

    @Test
    public void serviceSites() throws Exception {
        Activity a = open(ModuleUtils.getServiceModules(app).get(1).getIntent());
        ListView list = a.findViewById(R.id.siteListView);
        assertTrue(Stand.await(() -> list.getAdapter().getCount() == 3));
        assertEquals("五通桥营业厅", ((ServerSitEntity) list.getAdapter().getItem(0)).getTITLE());
        // Position 1 opens the second site's detail screen.
        list.performItemClick(null, 1, 1);
        Activity d = open(shadowOf(a).getNextStartedActivity());
        assertEquals(SiteDetails.class, d.getClass());
        assertEquals("春华路服务点", text(d, R.id.sitname));
        assertEquals("周一至周五 9:00-17:00", text(d, R.id.sitworkTimeDetails));
        assertEquals("乐山市市中区春华路30号", text(d, R.id.sitAdrdetails));
        assertEquals("0833-2100002", text(d, R.id.sittel));
    }
}
