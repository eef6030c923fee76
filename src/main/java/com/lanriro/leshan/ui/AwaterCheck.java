/*
 * Water version of the three-tab screen. The fragments share a "DATA" argument of "2", the buttons
 * carry water labels, and the current tab's button is disabled and shown white while the other two
 * stay enabled in black. A disabled button sends no clicks, so only the other two tabs can be
 * chosen. The title is set before anything else, and initView never touches the title, so it stays
 * in place.
 */
package com.lanriro.leshan.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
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

public class AwaterCheck extends BaseActivity implements View.OnClickListener {

    /**
     * These are pager positions that must match the add order in initFragments.
     */
    public static final int FRAGMENT_PAYBUY = 1;
    public static final int FRAGMENT_DETAILED = 2;
    public static final int FRAGMENT_MONTH = 0;
    /**
     * Three pages with a limit of 3 keep all fragments alive.
     */
    private static final int DEFAULT_VIEW_SIZE = 3;

    private List<BaseFragment> mFragmentList = new ArrayList<>();
    private RadioGroup mSelectGroup;
    private CustomViewPager mViewPager;
    private int mCurrentFragment = FRAGMENT_PAYBUY;
    private long mExitTime;

    /**
     * These are the month, pay/buy and detailed radio buttons, used as plain Buttons for labels,
     * enablement and colour.
     */
    private Button btn1,btn2,btn3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_mainlayout);
        setTitleText("缴费购水");
        // The list must be built before initView hands it to the pager adapter.
        initFragments();
        initView();

    }
    private void initFragments() {
        AMonthFragment aMonthFragmentFragment = AMonthFragment.newInstance();
        APayBuyFragment apaybuyFragment = APayBuyFragment.newInstance();
        ADetailedFragment adetailedFragment = ADetailedFragment.newInstance();
        Bundle bundles = new Bundle();
        // A single Bundle serves as the arguments for all three fragments. Its "DATA" value of "2"
        // is what marks this screen to them.
        bundles.putString("DATA","2");
        apaybuyFragment.setArguments(bundles);
        aMonthFragmentFragment.setArguments(bundles);
        adetailedFragment.setArguments(bundles);
        // The add order fixes the page indexes: month 0, pay/buy 1, detailed 2.
        mFragmentList.add(aMonthFragmentFragment);
        mFragmentList.add(apaybuyFragment);
        mFragmentList.add(adetailedFragment);
    }

    private void initView() {
        setLeftVisible(View.INVISIBLE);
        mSelectGroup = (RadioGroup) findViewById(R.id.radio_btn_group);
        mViewPager = (CustomViewPager) findViewById(R.id.main_viewpager);

        // The layout's button labels are replaced with water wording after lookup.
        btn1=(Button)findViewById(R.id.radio_month);
        btn2=(Button)findViewById(R.id.radio_paybuy);
        btn3=(Button)findViewById(R.id.radio_detailed);
        btn1.setText("月用水量");
        btn2.setText("缴费购水");
        btn3.setText("水费清单");

        //禁用缴费购水
        btn2.setEnabled(false);

        mViewPager.setOffscreenPageLimit(DEFAULT_VIEW_SIZE);
        // Paging by gesture is off, so tab buttons alone switch pages.
        mViewPager.setScrollable(false);
        mViewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(),
                mFragmentList));

        findViewById(R.id.radio_month).setOnClickListener(this);
        findViewById(R.id.radio_paybuy).setOnClickListener(this);
        findViewById(R.id.radio_detailed).setOnClickListener(this);
        // This starts on pay/buy to match its disabled button. It does not pass through onClick,
        // so button colours are left as the layout has them.
        setCurrentFragment(FRAGMENT_PAYBUY);
    }

    /**
     * Indexes 0 to 2 check the matching radio button; anything else changes the pager and field
     * only.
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
        // Each case retitles the screen, moves the page, disables the tapped button in white and
        // re-enables the others in black. For example, tapping pay/buy shows page 1 with btn2
        // disabled.
        switch (v.getId()) {
            case R.id.radio_month:
                setTitleText("月用水量统计");
                setCurrentFragment(FRAGMENT_MONTH);
                btn1.setEnabled(false);
                btn2.setEnabled(true);
                btn3.setEnabled(true);
                btn1.setTextColor(Color.WHITE);
                btn2.setTextColor(getResources().getColor(R.color.black));
                btn3.setTextColor(getResources().getColor(R.color.black));
                break;
            case R.id.radio_paybuy:
                setTitleText("缴费购水");
                setCurrentFragment(FRAGMENT_PAYBUY);
                btn1.setEnabled(true);
                btn2.setEnabled(false);
                btn3.setEnabled(true);
                btn2.setTextColor(Color.WHITE);
                btn1.setTextColor(getResources().getColor(R.color.black));
                btn3.setTextColor(getResources().getColor(R.color.black));
                break;
            case R.id.radio_detailed:
                setTitleText("水费清单");
                setCurrentFragment(FRAGMENT_DETAILED);
                btn1.setEnabled(true);
                btn2.setEnabled(true);
                btn3.setEnabled(false);
                btn3.setTextColor(Color.WHITE);
                btn1.setTextColor(getResources().getColor(R.color.black));
                btn2.setTextColor(getResources().getColor(R.color.black));
                break;
        }
    }

    @Override
    public void finish() {
        // The fade/hold animation pair is applied as the screen finishes.
        overridePendingTransition(R.anim.fade, R.anim.hold);
        super.finish();
    }

}
