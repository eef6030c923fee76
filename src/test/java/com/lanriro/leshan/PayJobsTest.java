/*
 * Tests prepayment, rate and payment record queries over preset and custom date ranges, and family
 * accounts. Each test runs with account 1000000001 logged in through the login screen, and all
 * screens opened through Stand are closed afterwards. The helpers build the Intent extras the
 * screens read, click views and check which screen started, and idle the looper until the list
 * holds the expected rows. A row's serial number starts with the account id plus a two-digit
 * utility code, which RulesTest maps as 01 electric, 02 water and 03 gas.
 */
package com.lanriro.leshan;

import static com.lanriro.leshan.Stand.open;
import static com.lanriro.leshan.Stand.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import antistatic.spinnerwheel.AbstractWheel;
import com.lanriro.leshan.entity.QueryPayEntity;
import com.lanriro.leshan.ui.BalanceCheckActivity;
import com.lanriro.leshan.ui.FamilyActivity;
import com.lanriro.leshan.ui.FamilyDetailsActivity;
import com.lanriro.leshan.ui.LoginActivity;
import com.lanriro.leshan.ui.MainActivity;
import com.lanriro.leshan.ui.MoneyActivity;
import com.lanriro.leshan.ui.RateActivity;
import com.lanriro.leshan.ui.RatePayActivity;
import com.lanriro.leshan.ui.SelectTimeActivity;
import com.lanriro.leshan.utils.G;
import com.lanriro.leshan.utils.TimeUtils;
import com.lanriro.leshan.view.CustomAlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.Calendar;

/** Jobs 19-24: prepay, rate screen, payment records, custom range, family accounts and details. */
@RunWith(RobolectricTestRunner.class)
public class PayJobsTest {
    @Before
    public void login() {
        // Logs in through the login screen for every test, since the screens here read the saved
        // user.
        Stand.login("1000000001", "123456");
    }

    @After
    public void close() {
        Stand.closeAll();
    }

    /**
     * Start and end are yyyyMMdd strings, the format SelectTimeActivity returns.
     */
    static Intent range(String start, String end) {
        return new Intent().putExtra("ExtraStartTime", start).putExtra("ExtraEndTime", end);
    }

    /**
     * Types 0, 1 and 2 give records whose serials carry 01, 02 and 03.
     */
    static Intent type(int type) {
        return new Intent().putExtra("ExtraIntType", type);
    }

    /** Clicks the views in turn and gives the screen it started, checked to be cls. */
    static Intent click(Class<?> cls, Activity a, int... ids) {
        // Clicks every id first, then reads one started Intent and fails unless it names cls; an
        // empty ids list checks a screen started on creation.
        for (int id : ids) a.findViewById(id).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Waits for n rows, each a record of that account and utility. */
    static void rows(Activity a, int n, String accountDept) {
        ListView list = (ListView) a.findViewById(R.id.search_list);
        // Row count and visibility must hold together within Stand.await's 10 s, during which
        // queued replies are handled on the main looper.
        assertTrue(Stand.await(() -> list.getCount() == n && list.getVisibility() == View.VISIBLE));
        for (int i = 0; i < n; i++) {
            // For example, account 1000000001 with code 01 gives the prefix "100000000101".
            assertTrue(((QueryPayEntity) list.getItemAtPosition(i)).getSerial_num().startsWith(accountDept));
        }
    }

    @Test
    public void prepay() {
        // The balance screen's continuePay leads to the prepayment screen.
        click(MoneyActivity.class, open(BalanceCheckActivity.class, null), R.id.continuePay);
        // Taps the payment tab and then recharge on a main screen, and opens MoneyActivity with
        // the Intent this starts.
        MoneyActivity a = open(MoneyActivity.class, click(MoneyActivity.class,
                open(MainActivity.class, null), R.id.radio_paymentConsult, R.id.is_recharge));
        // An empty amount is refused with the input_money toast.
        a.findViewById(R.id.payment_next).performClick();
        assertEquals(a.getString(R.string.input_money), ShadowToast.getTextOfLatestToast());
        // BigDecimal adds without rounding, so a saved balance of "100.00" plus 20.5 gives 120.50,
        // the figure the dialog must show.
        BigDecimal balance = new BigDecimal(G.getUserInfo(a).getBalance()).add(new BigDecimal("20.5"));
        ((EditText) a.findViewById(R.id.money_pay_amount)).setText("20.5");
        a.findViewById(R.id.payment_next).performClick();
        // The success dialog appears only after the server answers, so it is awaited.
        assertTrue(Stand.await(() -> ShadowDialog.getLatestDialog() instanceof CustomAlertDialog));
        assertEquals(a.getString(R.string.prestore_success, balance), ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(R.id.custom_dialog_message)).getText().toString());
        G.clearUserInfo(a);
        // With no user, opening MoneyActivity starts LoginActivity on its own, hence no ids.
        click(LoginActivity.class, open(MoneyActivity.class, null));
    }

    @Test
    public void rateScreen() {
        // Type 0 opens electricity records for the default range, which gives one row.
        RateActivity a = open(RateActivity.class, type(0));
        assertEquals("电费记录", text(a, R.id.toolbar_title));
        rows(a, 1, "100000000101");
        // Three months gives three rows.
        a.findViewById(R.id.three_month).performClick();
        rows(a, 3, "100000000101");
        // Reopening shows that the default range is back to one row.
        Stand.closeAll();
        RateActivity r = open(RateActivity.class, type(0));
        rows(r, 1, "100000000101");
        // Plays the result SelectTimeActivity would return, a range from six to four months ago,
        // which gives two rows.
        shadowOf(r).receiveResult(click(SelectTimeActivity.class, r, R.id.self), Activity.RESULT_OK, range(TimeUtils.getPastMonth(6), TimeUtils.getPastMonth(4)));
        rows(r, 2, "100000000101");
        r.findViewById(R.id.one_month).performClick();
        rows(r, 1, "100000000101");
        Intent self = click(SelectTimeActivity.class, r, R.id.self);
        // A range of today alone gives no rows and leaves repeat_load showing.
        shadowOf(r).receiveResult(self, Activity.RESULT_OK, range(TimeUtils.getTime(), TimeUtils.getTime()));
        assertTrue(Stand.await(() -> r.findViewById(R.id.repeat_load).getVisibility() == View.VISIBLE));
        // Cleared so that the dialog checked next can only come from tapping repeat_load.
        ShadowDialog.reset();
        r.findViewById(R.id.repeat_load).performClick();
        assertTrue(ShadowDialog.getLatestDialog() != null);
        // The second tab shows the saved user's balance under a different title.
        r.findViewById(R.id.second_select).performClick();
        assertEquals("电费余额", text(r, R.id.toolbar_title));
        assertEquals(G.getUserInfo(r).getBalance(), text(r, R.id.balance_num));
        // Online payment from the balance view passes ExtraMoneyType 0.
        assertEquals(0, click(MoneyActivity.class, r, R.id.payment_online).getIntExtra("ExtraMoneyType", -1));
        // a failed query that is answered after the screen was left
        G.clearUserInfo(r);
        r.findViewById(R.id.three_month).performClick();
        Stand.closeAll();
        // After the screen is destroyed, the dialog of the unanswered query must end up dismissed.
        assertTrue(Stand.await(() -> !ShadowDialog.getLatestDialog().isShowing()));
    }

    @Test
    public void payRecords() {
        RatePayActivity a = open(RatePayActivity.class, type(1));
        // Water records, type 1, show repeat_load for the default range.
        assertTrue(Stand.await(() -> a.findViewById(R.id.repeat_load).getVisibility() == View.VISIBLE));
        a.findViewById(R.id.six_month).performClick();
        rows(a, 6, "100000000202");
    }

    /** Turns the year, month and day wheels to the date n days ago, as a user does. */
    static Calendar pick(Activity a, int n) {
        // d is n days before now.
        Calendar d = Calendar.getInstance();
        d.add(Calendar.DATE, -n);
        ((AbstractWheel) a.findViewById(R.id.years)).setCurrentItem(d.get(Calendar.YEAR) - 2015);
        ((AbstractWheel) a.findViewById(R.id.months)).setCurrentItem(d.get(Calendar.MONTH));
        ((AbstractWheel) a.findViewById(R.id.days)).setCurrentItem(d.get(Calendar.DAY_OF_MONTH) - 2);
        ((AbstractWheel) a.findViewById(R.id.days)).setCurrentItem(d.get(Calendar.DAY_OF_MONTH) - 1); // one step
        return d;
    }

    @Test
    public void customRange() {
        RatePayActivity r = open(RatePayActivity.class, type(2));
        Intent self = click(SelectTimeActivity.class, r, R.id.self);
        SelectTimeActivity a = open(SelectTimeActivity.class, self);
        // Opens the wheels for the start date.
        a.findViewById(R.id.select_start).performClick();
        AbstractWheel years = (AbstractWheel) a.findViewById(R.id.years);
        years.setCurrentItem(2024 - 2015);
        ((AbstractWheel) a.findViewById(R.id.months)).setCurrentItem(1);
        years.setCurrentItem(2023 - 2015);
        // After February 2024 the year changes to 2023, so February has 28 days and the zero-based
        // day wheel tops out at 27.
        assertEquals(28 - 1, ((AbstractWheel) a.findViewById(R.id.days)).getMaxValue());
        pick(a, 70);
        a.findViewById(R.id.sure).performClick();
        // 70 days ago to today exceeds the 60-day limit, so a toast is shown and the screen stays
        // open.
        assertEquals(a.getString(R.string.utils_range_too_long, 60), ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        // 40 days ago is within the limit; its yyyyMMdd form must come back as the start.
        String start = TimeUtils.getTime("yyyyMMdd", pick(a, 40).getTimeInMillis());
        a.findViewById(R.id.sure).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        Intent range = shadowOf(a).getResultIntent();
        assertEquals(start, range.getStringExtra("ExtraStartTime"));
        // The end is today, as getTime() formats it.
        assertEquals(TimeUtils.getTime(), range.getStringExtra("ExtraEndTime"));
        shadowOf(r).receiveResult(self, Activity.RESULT_OK, range);
        // Gas records, type 2 and code 03, give one row for this range.
        rows(r, 1, "100000000203");
    }

    @Test
    public void familyAccounts() {
        RatePayActivity r = open(RatePayActivity.class, type(0));
        Intent select = click(FamilyActivity.class, r, R.id.select_family);
        FamilyActivity f = open(FamilyActivity.class, select);
        ListView list = (ListView) f.findViewById(R.id.family_list);
        // The logged-in user has two family accounts.
        assertEquals(2, list.getCount());
        shadowOf(list).performItemClick(1);
        assertEquals(Activity.RESULT_OK, shadowOf(f).getResultCode());
        shadowOf(r).receiveResult(select, Activity.RESULT_OK, shadowOf(f).getResultIntent());
        // Picking row 1 and passing its result back shows account 1000000003 on the record screen.
        assertEquals("1000000003", text(r, R.id.select_family));
        // With no user, the family screen shows no_data and hides the list.
        G.clearUserInfo(r);
        f = open(FamilyActivity.class, null);
        assertEquals(View.VISIBLE, f.findViewById(R.id.no_data).getVisibility());
        assertEquals(View.GONE, f.findViewById(R.id.family_list).getVisibility());
    }

    @Test
    public void familyDetails() {
        // Passes the first family entry from G's saved list; the details screen must not finish
        // itself.
        Intent details = new Intent().putExtra("KeySelectFamily", G.getFamilyList(RuntimeEnvironment.getApplication()).get(0));
        assertFalse(open(FamilyDetailsActivity.class, details).isFinishing());
    }
}
