/*
 * Hosts the main tabs: four fragments in a pager that cannot be swiped, switched only by the radio
 * buttons, whose click handler also sets the title. The title's right button shows a login or
 * logout label depending on whether G holds user info, refreshed on every resume. Its click either
 * opens LoginActivity or asks for confirmation and logs out. Back must be pressed twice within two
 * seconds to leave, and a version check runs once on creation.
 */
package com.lanriro.leshan.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import com.lanriro.leshan.R;
import com.lanriro.leshan.adapter.MyFragmentPagerAdapter;
import com.lanriro.leshan.down.UpdateAppController;
import com.lanriro.leshan.entity.responses.LoginResponse;
import com.lanriro.leshan.fragment.BaseFragment;
import com.lanriro.leshan.fragment.HomeFragment;
import com.lanriro.leshan.fragment.MineFragment;
import com.lanriro.leshan.fragment.PaymentFragment;
import com.lanriro.leshan.fragment.ServiceFragment;
import com.lanriro.leshan.utils.AlertDialogManager;
import com.lanriro.leshan.utils.G;
import com.lanriro.leshan.utils.Utility;
import com.lanriro.leshan.view.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Page indexes; they must match the order in which initFragments adds fragments. For example
     * FRAGMENT_PAYMENTCONSULT is 1 because PaymentFragment is added second.
     */
    public static final int FRAGMENT_HOME = 0;

    public static final int FRAGMENT_PAYMENTCONSULT = 1;

    public static final int FRAGMENT_SERVICE= 2;

    public static final int FRAGMENT_MINE = 3;

    /**
     * Used as the pager's offscreen limit, so all four pages stay loaded and switching tabs does
     * not rebuild them.
     */
    private static final int DEFAULT_VIEW_SIZE=4;
    
    private CustomViewPager mViewPager;

    private List<BaseFragment> mFragmentList = new ArrayList<BaseFragment>();

    private static final int CLICK_TIME_INTERVAL = 2000;

    /**
     * Time of the last Back press that showed the exit toast. It starts at 0, so the first press
     * only shows the toast.
     */
    private long mExitTime;

    private int mCurrentFragment = 0;

    private RadioGroup mSelectGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initFragments();
        initView();
        new UpdateAppController(this).checkVersion();
    }

    /**
     * The add order, not the creation order, sets each fragment's page index.
     */
    private void initFragments() {
        HomeFragment homeFragment = HomeFragment.newInstance();
        ServiceFragment serviceFragment =ServiceFragment.newInstance();
        MineFragment mineFragment = MineFragment.newInstance();
        PaymentFragment paymentFragment=PaymentFragment.newInstance();
        mFragmentList.add(homeFragment);
        mFragmentList.add(paymentFragment);
        mFragmentList.add(serviceFragment);
        mFragmentList.add(mineFragment);
    }

    private void initView() {
        setLeftVisible(View.INVISIBLE);
        setRightVisiable(View.VISIBLE);
        // The logout text set here is replaced straight away by updateViewByUser, which picks the
        // label from the stored user info.
        setRightTitleText(getString(R.string.logout));
        updateViewByUser();
        mSelectGroup = (RadioGroup) findViewById(R.id.radio_btn_group);
        mViewPager = (CustomViewPager) findViewById(R.id.main_viewpager);
        mViewPager.setOffscreenPageLimit(DEFAULT_VIEW_SIZE);
        mViewPager.setScrollable(false);
        mViewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), mFragmentList));
        findViewById(R.id.radio_home).setOnClickListener(this);
        findViewById(R.id.radio_paymentConsult).setOnClickListener(this);
        findViewById(R.id.radio_service).setOnClickListener(this);
        findViewById(R.id.radio_mine).setOnClickListener(this);

        setCurrentFragment(FRAGMENT_HOME);
    }

    /**
     * Checking the matching radio button keeps the tab bar in step when the page is changed from
     * code, as at start-up.
     */
    private void setCurrentFragment(int fragment) {
        mViewPager.setCurrentItem(fragment);
        mCurrentFragment = fragment;
        if (fragment == FRAGMENT_HOME) {
            mSelectGroup.check(R.id.radio_home);
        }else if(fragment == FRAGMENT_PAYMENTCONSULT){
            mSelectGroup.check(R.id.radio_paymentConsult);
        }else if (fragment == FRAGMENT_SERVICE) {
            mSelectGroup.check(R.id.radio_service);
        } else if (fragment == FRAGMENT_MINE) {
            mSelectGroup.check(R.id.radio_mine);
        }
    }

    private void updateViewByUser() {
        LoginResponse userInfo = G.getUserInfo(this);
        // The second literal is also the value onTitleRightClick compares against, so the two must
        // stay identical.
        String rightText = userInfo != null ? "退出" : "登录";
        setRightTitleText(rightText);
    }

    @Override
    protected void onTitleRightClick() {
        // Decides by the label text itself: the login literal opens LoginActivity, and any other
        // text asks to log out.
        if (getRightTitleText().equals("登录")) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        } else {
            AlertDialogManager.showDoubleBtnNoTitleDialog(this, getString(R.string.sure_logout), null,
              new DialogInterface.OnClickListener() {

                  @Override
                  public void onClick(DialogInterface dialog, int which) {
                      // The label is refreshed here because closing the dialog does not trigger
                      // onResume.
                      Utility.logout(MainActivity.this);
                      updateViewByUser();
                  }
              });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the label after returning from LoginActivity, where a successful login stores
        // user info.
        updateViewByUser();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.radio_home:
            setTitleText(getString(R.string.app_name));
            setCurrentFragment(FRAGMENT_HOME);
            break;
            
        case R.id.radio_paymentConsult:
            setTitleText(getString(R.string.paymentconsult));
            setCurrentFragment(FRAGMENT_PAYMENTCONSULT);
            break;

        case R.id.radio_service:
            setTitleText(getString(R.string.service));
            setCurrentFragment(FRAGMENT_SERVICE);
            break;

        case R.id.radio_mine:
            setTitleText(getString(R.string.mine));
            setCurrentFragment(FRAGMENT_MINE);
            break;
        default:
            break;
        }
    }

    @Override
    public void onBackPressed() {
        // Example: a first press at 10000 ms, with mExitTime 0, shows the toast and stores 10000.
        // A second press at 11500 gives 1500, which is within 2000, so the app exits. A press at
        // 12500 instead gives 2500, which shows the toast again and restarts the window.
        if ((System.currentTimeMillis() - mExitTime) > CLICK_TIME_INTERVAL) {
            Utility.showToast(this, R.string.press_again_to_exit);
            mExitTime = System.currentTimeMillis();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        // Calling overridePendingTransition before super.finish applies the fade and hold
        // animations as this activity closes.
        overridePendingTransition(R.anim.fade, R.anim.hold);
        super.finish();
    }
}
