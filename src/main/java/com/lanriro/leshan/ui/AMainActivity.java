/*
 * Shows three fragments in a pager that cannot be swiped and is driven by three radio buttons:
 * month at page 0, pay/buy at 1 and detailed at 2. onCreate builds the fragment list before wiring
 * the views, because initView hands that list to the pager adapter. setCurrentFragment keeps the
 * pager page, the stored index and the checked radio button in step. Button clicks also retitle
 * the screen, and closing applies a fade animation.
 */
package com.lanriro.leshan.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import com.lanriro.leshan.R;
import com.lanriro.leshan.adapter.MyFragmentPagerAdapter;
import com.lanriro.leshan.fragment.ADetailedFragment;
import com.lanriro.leshan.fragment.AMonthFragment;
import com.lanriro.leshan.fragment.APayBuyFragment;
import com.lanriro.leshan.fragment.BaseFragment;
import com.lanriro.leshan.view.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

public class AMainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These values are pager positions, so they must match the order in which initFragments adds
     * the fragments.
     */
    public static final int FRAGMENT_PAYBUY = 1;
    public static final int FRAGMENT_DETAILED = 2;
    public static final int FRAGMENT_MONTH = 0;
    /**
     * With exactly three pages, an offscreen limit of 3 keeps every fragment alive, so switching
     * tabs does not rebuild them.
     */
    private static final int DEFAULT_VIEW_SIZE = 3;

    private List<BaseFragment> mFragmentList = new ArrayList<>();
    private RadioGroup mSelectGroup;
    private CustomViewPager mViewPager;
    private int mCurrentFragment = FRAGMENT_PAYBUY;
    private long mExitTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_mainlayout);
        // This must run before initView, or the adapter would be created over an empty list.
        initFragments();
        initView();
    }
    /**
     * List order defines the page indexes: month first (0), pay/buy (1), detailed (2).
     */
    private void initFragments() {
        AMonthFragment aMonthFragmentFragment = AMonthFragment.newInstance();
        APayBuyFragment apaybuyFragment = APayBuyFragment.newInstance();
        ADetailedFragment adetailedFragment = ADetailedFragment.newInstance();
        mFragmentList.add(aMonthFragmentFragment);
        mFragmentList.add(apaybuyFragment);
        mFragmentList.add(adetailedFragment);
    }

    private void initView() {
        setLeftVisible(View.INVISIBLE);
        mSelectGroup = (RadioGroup) findViewById(R.id.radio_btn_group);
        mViewPager = (CustomViewPager) findViewById(R.id.main_viewpager);
        mViewPager.setOffscreenPageLimit(DEFAULT_VIEW_SIZE);
        // Swiping is disabled, so only the radio buttons change the page.
        mViewPager.setScrollable(false);
        mViewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(),
                mFragmentList));

        findViewById(R.id.radio_month).setOnClickListener(this);
        findViewById(R.id.radio_paybuy).setOnClickListener(this);
        findViewById(R.id.radio_detailed).setOnClickListener(this);
        // Starting this way does not go through onClick, so the title is not changed here.
        setCurrentFragment(FRAGMENT_PAYBUY);
    }

    /**
     * An index other than 0, 1 or 2 still goes to the pager and the field, but it checks no radio
     * button.
     */
    private void setCurrentFragment(int currentFragment) {
        mViewPager.setCurrentItem(currentFragment);
        mCurrentFragment = currentFragment;
        if (currentFragment == FRAGMENT_MONTH) {
            mSelectGroup.check(R.id.radio_month);
        }else if (currentFragment == FRAGMENT_PAYBUY) {
            mSelectGroup.check(R.id.radio_paybuy);
        } else if (currentFragment == FRAGMENT_DETAILED) {
            mSelectGroup.check(R.id.radio_detailed);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    public void onClick(View v) {
        // Each case sets the title first and then the page, which also checks the matching radio
        // button.
        switch (v.getId()) {
            case R.id.radio_month:
                setTitleText(getString(R.string.app_name));
                setCurrentFragment(FRAGMENT_MONTH);
                break;
            case R.id.radio_paybuy:
                setTitleText(getString(R.string.paymentconsult));
                setCurrentFragment(FRAGMENT_PAYBUY);
                break;
            case R.id.radio_detailed:
                setTitleText(getString(R.string.service));
                setCurrentFragment(FRAGMENT_DETAILED);
                break;
        }
    }

    @Override
    public void finish() {
        // The fade/hold animation pair is set as this screen finishes, covering every exit path
        // that calls finish.
        overridePendingTransition(R.anim.fade, R.anim.hold);
        super.finish();
    }

}
