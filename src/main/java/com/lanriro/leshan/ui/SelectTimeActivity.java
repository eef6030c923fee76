/*
 * Lets the user pick a date range for a search: tapping the start or end label switches which of
 * the two stored dates the year, month and day wheels edit. Each wheel move writes the wheel
 * positions back into that date's fields through selectSure, which refreshes both labels and the
 * day count. Confirming builds the two time strings, checks the range against MAX_TIME_RNAGE days,
 * and returns them as extras with RESULT_OK. The title's back action returns RESULT_CANCELED.
 */
package com.lanriro.leshan.ui;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.OnWheelChangedListener;
import antistatic.spinnerwheel.adapters.NumericWheelAdapter;

import com.lanriro.leshan.R;
import com.lanriro.leshan.utils.TimeUtils;
import com.lanriro.leshan.utils.Utility;

public class SelectTimeActivity extends BaseActivity implements View.OnClickListener {
    public static final String EXTRA_STR_START_TIME = "ExtraStartTime";
    public static final String EXTRA_STR_END_TIME = "ExtraEndTime";

    /**
     * 最小时间
     */
    private static final int MIN_YEAR = 2015;
    private static final int MIN_MONTH = 1;
    private static final int MIN_DATE = 1;
    /**
     * 最大月
     */
    private static final int MAX_MONTH = 12;
    /**
     * 最大时间差(天)
     */
    private static final int MAX_TIME_RNAGE = 60;
    /**
     * 开始时间
     */
    private static final int TYPE_START = 0;
    /**
     * 结束时间
     */
    private static final int TYPE_END = 1;

    /**
     * 开始时间
     */
    private int mSelectStartYear;
    /**
     * Months are held as the wheel index 0 to 11 and shown plus one by updateView.
     */
    private int mSelectStartMonth;
    private int mSelectStartDate;

    /**
     * 结束时间
     */
    private int mSelectEndYear;
    private int mSelectEndMonth;
    private int mSelectEndDate;

    /**
     * 开始时间
     */
    private TextView mStartText;
    /**
     * 结束时间
     */
    private TextView mEndText;
    /**
     * 天数
     */
    private TextView mTotalText;
    /**
     * 选择日期标题
     */
    private TextView mSelectTitle;
    /**
     * Which date the wheels edit; every adapter builder and wheel listener branches on it.
     */
    private int mCurrentType = TYPE_START;
    private AbstractWheel mYears;
    private AbstractWheel mMonths;
    private AbstractWheel mDays;
    private View mSelectTimeView;
    /**
     * Adapters are rebuilt on each selectType, but listeners are attached only while this is
     * false, so they do not pile up on the wheels.
     */
    private boolean mListenersAdded;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_time);

        // initView must run first because initData, through selectType, uses the views it looks
        // up.
        initView();
        initData();
    }

    @Override
    protected void onTitleLeftClick() {
        setResult(RESULT_CANCELED);
        super.onTitleLeftClick();
    }

    private void initData() {
        //初始化设置时间
        mSelectStartYear = TimeUtils.getCurrentYear();
        mSelectStartMonth = TimeUtils.getCurrentMonth();
        mSelectStartDate = TimeUtils.getCurrentDate();

        mSelectEndYear = TimeUtils.getCurrentYear();
        mSelectEndMonth = TimeUtils.getCurrentMonth();
        mSelectEndDate = TimeUtils.getCurrentDate();

        // Opens the wheels on the start date and attaches the wheel listeners on this first pass.
        selectType(TYPE_START);

        updateView();

    }

    private void updateView() {
        // The day is formatted with date_label first, and that text is nested into month_day after
        // the month index plus one, e.g. month 0, day 5 fills the slots with 1 and the day-5 text.
        String dateLable = String.format(getString(R.string.date_label), mSelectStartDate);
        mStartText.setText(String.format(getString(R.string.month_day), mSelectStartMonth + 1, dateLable));

        dateLable = String.format(getString(R.string.date_label), mSelectEndDate);
        mEndText.setText(String.format(getString(R.string.month_day), mSelectEndMonth + 1, dateLable));

        int totalDay = TimeUtils.getDistanceDay(mSelectStartYear, mSelectStartMonth, mSelectStartDate, mSelectEndYear, mSelectEndMonth, mSelectEndDate);
        mTotalText.setText(String.format(getString(R.string.total_days), totalDay));
    }

    private void initView() {
        setTitleText(getString(R.string.select_search_date));

        mStartText = (TextView) findViewById(R.id.start_date);
        mEndText = (TextView) findViewById(R.id.finish_date);
        mTotalText = (TextView) findViewById(R.id.total_day);
        mSelectTitle = (TextView) findViewById(R.id.select_date_title);
        mYears = (AbstractWheel) findViewById(R.id.years);
        mMonths = (AbstractWheel) findViewById(R.id.months);
        mDays = (AbstractWheel) findViewById(R.id.days);
        mSelectTimeView = findViewById(R.id.select_time_view);

        findViewById(R.id.select_start).setOnClickListener(this);
        findViewById(R.id.select_end).setOnClickListener(this);
        findViewById(R.id.sure).setOnClickListener(this);
    }

    private void initYearAdapter() {
        int select;

        if (mCurrentType == TYPE_START) {
            select = mSelectStartYear;
        } else {
            select = mSelectEndYear;
        }

        // The year wheel runs from MIN_YEAR up to the year currently held, so while that is this
        // year no later year can be picked.
        NumericWheelAdapter adapter = new NumericWheelAdapter(this, MIN_YEAR, select, getString(R.string.year_label));
        adapter.setTextColor(getResources().getColor(R.color.blue));
        adapter.setTextTypeface(Typeface.DEFAULT);
        adapter.setTextSize(20);
        adapter.setItemPadding(Utility.dip2px(this, 10));

        mYears.setViewAdapter(adapter);
        mYears.setCyclic(false);
        // A held year before MIN_YEAR falls back to index 0.
        if (select - MIN_YEAR >= 0) {
            mYears.setCurrentItem(select - MIN_YEAR);
        } else {
            mYears.setCurrentItem(0);
        }
        if (!mListenersAdded) mYears.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
                int select;
                if (mCurrentType == TYPE_START) {
                    select = mSelectStartYear - MIN_YEAR;
                } else {
                    select = mSelectEndYear - MIN_YEAR;
                }
                // select is the stored year's index; on a change, selectSure stores the new year,
                // initDateAdapter rebuilds the day wheel for that year's month length, and
                // selectSure runs again to read the rebuilt day wheel.
                if (select != newValue) {
                    selectSure();
                    initDateAdapter();
                    selectSure();
                }

            }
        });
    }

    private void initMonthAdapter() {
        int select;

        if (mCurrentType == TYPE_START) {
            select = mSelectStartMonth;
        } else {
            select = mSelectEndMonth;
        }

        // Shows 1 to 12, but the index 0 to 11 is what gets stored; the wheel is cyclic, so
        // December wraps to January.
        NumericWheelAdapter adapter = new NumericWheelAdapter(this, MIN_MONTH, MAX_MONTH, getString(R.string.month_label));
        adapter.setTextColor(getResources().getColor(R.color.blue));
        adapter.setTextTypeface(Typeface.DEFAULT);
        adapter.setTextSize(20);
        adapter.setItemPadding(Utility.dip2px(this, 10));

        mMonths.setViewAdapter(adapter);
        mMonths.setCyclic(true);
        // The stored month index is used directly as the wheel item.
        mMonths.setCurrentItem(select);
        if (!mListenersAdded) mMonths.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
                switch (mCurrentType) {
                    case TYPE_START:
                        // The day wheel is rebuilt because month lengths differ, e.g. 31 down to
                        // 30, and then all wheels are re-read.
                        if (mSelectStartMonth != newValue) {
                            mSelectStartMonth = newValue;
                            initDateAdapter();
                            selectSure();
                        }
                        break;
                    case TYPE_END:
                        if (mSelectEndMonth != newValue) {
                            mSelectEndMonth = newValue;
                            initDateAdapter();
                            selectSure();
                        }
                        break;
                }
            }
        });
    }

    private void initDateAdapter() {
        int selectYear;

        if (mCurrentType == TYPE_START) {
            selectYear = mSelectStartYear;
        } else {
            selectYear = mSelectEndYear;
        }
        int selectMonth;

        if (mCurrentType == TYPE_START) {
            selectMonth = mSelectStartMonth;
        } else {
            selectMonth = mSelectEndMonth;
        }

        int selectDate;

        if (mCurrentType == TYPE_START) {
            selectDate = mSelectStartDate;
        } else {
            selectDate = mSelectEndDate;
        }

        // The number of days comes from TimeUtils.getMaxDate for the held year and month; index =
        // day - MIN_DATE, e.g. day 15 is index 14.
        NumericWheelAdapter adapter = new NumericWheelAdapter(this, MIN_DATE, TimeUtils.getMaxDate(selectYear, selectMonth), getString(R.string.date_label));
        adapter.setTextColor(getResources().getColor(R.color.blue));
        adapter.setTextTypeface(Typeface.DEFAULT);
        adapter.setTextSize(20);
        adapter.setItemPadding(Utility.dip2px(this, 10));

        mDays.setViewAdapter(adapter);
        mDays.setCyclic(true);
        mDays.setCurrentItem(selectDate - MIN_DATE);
        if (!mListenersAdded) mDays.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
                switch (mCurrentType) {
                    case TYPE_START:
                        // selectSure afterwards re-reads the wheel, so the stored day ends up as
                        // MIN_DATE plus the index.
                        if (mSelectStartDate != newValue + MIN_DATE) {
                            mSelectStartDate = newValue;
                            selectSure();
                        }
                        break;
                    case TYPE_END:
                        if (mSelectEndDate != newValue + MIN_DATE) {
                            mSelectEndDate = newValue;
                            selectSure();
                        }
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_start:
                selectType(TYPE_START);
                break;
            case R.id.select_end:
                selectType(TYPE_END);
                break;
            case R.id.sure:
                sure();
                break;
        }
    }

    private void selectSure() {
        // Maps wheel positions to values, e.g. items 1, 5, 9 give year 2016, month index 5 (shown
        // as 6) and day 10.
        int selectYear = MIN_YEAR + mYears.getCurrentItem();
        int selectMonth = mMonths.getCurrentItem();
        int selectDate = MIN_DATE + mDays.getCurrentItem();

        if (mCurrentType == TYPE_START) {
            mSelectStartYear = selectYear;
            mSelectStartMonth = selectMonth;
            mSelectStartDate = selectDate;
        } else {
            mSelectEndYear = selectYear;
            mSelectEndMonth = selectMonth;
            mSelectEndDate = selectDate;
        }

        updateView();
    }

    private void sure() {
        // The start and end strings are built with opposite boolean flags for TimeUtils.getTime.
        String result1 = TimeUtils.getTime(mSelectStartYear, mSelectStartMonth, mSelectStartDate, true);
        String result2 = TimeUtils.getTime(mSelectEndYear, mSelectEndMonth, mSelectEndDate, false);
        // If the range check fails, the screen stays open and no result is set.
        if (TimeUtils.isRangeTimeVilid(this, result1, result2, MAX_TIME_RNAGE)) {
            Intent data = new Intent();
            data.putExtra(EXTRA_STR_START_TIME, result1);
            data.putExtra(EXTRA_STR_END_TIME, result2);
            setResult(RESULT_OK, data);
            finish();
        }
    }

    private void selectType(int type) {
        mCurrentType = type;
        // Shows the wheel panel, highlights the label being edited and sets the matching title.
        mSelectTimeView.setVisibility(View.VISIBLE);
        mStartText.setTextColor(getResources().getColor(type == TYPE_START ? R.color.blue : R.color.black));
        mEndText.setTextColor(getResources().getColor(type == TYPE_END ? R.color.blue : R.color.black));
        mSelectTitle.setText(getString(type == TYPE_START ? R.string.select_start_date : R.string.select_end_date));

        // All three adapters are rebuilt from the chosen date's stored fields, so switching shows
        // that date on the wheels.
        initYearAdapter();
        initMonthAdapter();
        initDateAdapter();
        // Set only after all three builders ran, so the first call attaches exactly one listener
        // to each wheel.
        mListenersAdded = true;
    }
}
