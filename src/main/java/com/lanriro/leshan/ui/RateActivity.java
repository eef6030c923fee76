/*
 * Two-tab screen for one record type passed in by the starting intent. PayFragment and
 * BalanceFragment are built with the same Bundle carrying that type and placed in a
 * CustomViewPager. The radio buttons call setCurrentFragment, which moves the pager, checks the
 * matching button and sets the title. Tabs change through these clicks rather than by swiping,
 * since the pager is made non-scrollable.
 */
package com.lanriro.leshan.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lanriro.leshan.R;
import com.lanriro.leshan.adapter.MyFragmentPagerAdapter;
import com.lanriro.leshan.fragment.BalanceFragment;
import com.lanriro.leshan.fragment.BaseFragment;
import com.lanriro.leshan.fragment.PayFragment;
import com.lanriro.leshan.view.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

public class RateActivity extends BaseActivity implements View.OnClickListener {

    private List<BaseFragment> mFragmentList = new ArrayList<>();
    private CustomViewPager mViewPager;
    private RadioGroup mSelectGroup;

    /**
     * Written by setCurrentFragment to the last requested position.
     */
    private int mCurrentFragment = 0;

    /**
     * These positions match the order in which initFragments adds the fragments: payment first,
     * balance second.
     */
    public static final int FRAGMENT_PAYMENT = 0;
    public static final int FRAGMENT_BALANCE = 1;

    public static final String EXTRA_INT_TYPE = "ExtraIntType";

    /**
     * An offscreen limit of 2 keeps both pages alive, so switching tabs does not recreate either
     * fragment.
     */
    private static final int DEFAULT_VIEW_SIZE = 2;

    private int mType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rate);
        // The order matters: mType must be read before initFragments puts it in the Bundle, and
        // the fragment list must be full before initView builds the adapter.
        initData();
        initFragments();
        initView();
    }

    private void initFragments() {
        // One Bundle instance is passed to both newInstance calls.
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_INT_TYPE, mType);
        mFragmentList.add(PayFragment.newInstance(bundle));
        mFragmentList.add(BalanceFragment.newInstance(bundle));
    }

    private void initData() {
        // Falls back to 1 when no type extra is present.
        mType = getIntent().getIntExtra(EXTRA_INT_TYPE, 1);
    }


    private void initView() {

        // This title is replaced moments later by setCurrentFragment at the end of initView.
        setTitleText(getValueByType(mType));
        RadioButton payment = (RadioButton) findViewById(R.id.first_select);
        RadioButton balance = (RadioButton) findViewById(R.id.second_select);
        payment.setText(R.string.pay_record);
        balance.setText(R.string.balance_query);
        mSelectGroup = (RadioGroup) findViewById(R.id.selector_group);
        mViewPager = (CustomViewPager) findViewById(R.id.main_viewpager);
        mViewPager.setOffscreenPageLimit(DEFAULT_VIEW_SIZE);
        mViewPager.setScrollable(false);
        MyFragmentPagerAdapter adapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), mFragmentList);
        mViewPager.setAdapter(adapter);

        // Plain click listeners are used. mSelectGroup.check inside setCurrentFragment does not
        // fire a click, so updating the selection cannot call onClick again.
        findViewById(R.id.first_select).setOnClickListener(this);
        findViewById(R.id.second_select).setOnClickListener(this);

        setCurrentFragment(FRAGMENT_PAYMENT);
    }

    /**
     * For position 1, this checks second_select and sets the title to the type value plus a fixed
     * suffix. A position other than 0 or 1 still moves the pager and is stored, but leaves the
     * radio buttons and title unchanged.
     */
    private void setCurrentFragment(int position) {
        mViewPager.setCurrentItem(position);
        mCurrentFragment = position;
        if (position == FRAGMENT_PAYMENT) {
            mSelectGroup.check(R.id.first_select);
            setTitleText(getValueByType(mType) + "记录");
        } else if (position == FRAGMENT_BALANCE) {
            mSelectGroup.check(R.id.second_select);
            setTitleText(getValueByType(mType) + "余额");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.first_select:
                setCurrentFragment(FRAGMENT_PAYMENT);
                break;
            case R.id.second_select:
                setCurrentFragment(FRAGMENT_BALANCE);
                break;
            default:
                break;
        }
    }
}
