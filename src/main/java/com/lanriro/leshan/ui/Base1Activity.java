/*
 * Base for screens with a custom title bar whose left and right buttons forward clicks to abstract
 * handlers that each subclass supplies. Every instance registers with the application in onCreate
 * and unregisters in onDestroy, and it reports page views to Umeng between onResume and onPause
 * using getContext(). Subclasses must call initTitleView after their layout is set; until then the
 * title fields are null and every title setter would fail. The TYPE_ constants select the rate
 * label that getValueByType returns.
 */
package com.lanriro.leshan.ui;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanriro.leshan.LeShanApp;
import com.lanriro.leshan.R;
import com.lanriro.leshan.utils.UmengUtils;

/**
 * Activity基类
 */
public abstract class Base1Activity extends AppCompatActivity {
    /**
     * Title bar views; all four are assigned only by initTitleView.
     */
    private TextView mTitleLeftBtn;
    private TextView mTitleName;
    private Button mTitleRightBtn;
    private RelativeLayout mTitleBackground;
    /**
     * 用电类型: 水
     */
    public static final int TYPE_WATER = 0;
    /**
     * 用电类型: 电
     */
    public static final int TYPE_ELECTRIC = 1;
    /**
     * 用电类型: 气
     */
    public static final int TYPE_GAS = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks the screen to portrait before the activity is registered with the application.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 竖屏锁定
        LeShanApp.sApplication.addActivity(this);
    }

    /**
     * Called only from initTitleView, once the buttons have been looked up; before that the fields
     * are null.
     */
    private void addListener() {
        mTitleLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                titleLeftBtnOnClick();
            }
        });
        mTitleRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                titleRightBtnOnClick();
            }
        });
    }

    /**
     * 初始化标题titlebar
     */
    protected void initTitleView() {
        mTitleLeftBtn = (TextView) findViewById(R.id.title_left_btn);
        mTitleName = (TextView) findViewById(R.id.title_name);
        mTitleRightBtn = (Button) findViewById(R.id.title_right_btn);
        mTitleBackground = (RelativeLayout) findViewById(R.id.title_background);
        // The title comes from the subclass's getCurrentTitleName and is set before the listeners
        // are attached.
        setTitleName();
        addListener();
    }

    /**
     * 设置标题名称
     */
    protected void setTitleName() {
        mTitleName.setText(getCurrentTitleName());
    }

    protected void setTitleName(String titleName) {
        mTitleName.setText(titleName);
    }

    /**
     * 获取当前Activity名称
     *
     * @return title name
     */
    protected abstract String getCurrentTitleName();

    /**
     * 当前Activity
     */
    protected abstract Activity getContext();

    /**
     * 左侧标题按钮点击事件
     */
    protected abstract void titleLeftBtnOnClick();

    /**
     * 右侧标题按钮点击事件
     */
    protected abstract void titleRightBtnOnClick();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LeShanApp.sApplication.removeActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Automatic statistics are switched on again on every resume before the page view starts.
        // The matching finish call in onPause closes it for the same getContext() activity.
        UmengUtils.setIsAutoStatistics(true);
        UmengUtils.startViewStatistics(getContext());
    }
    @Override
    protected void onPause() {
        super.onPause();
        UmengUtils.finishViewStatistics(getContext());
    }

    /**
     * 根据type(水、电、气)获取对应的字段名
     *
     * @param voltageType 水、电、气
     * @return 水、电、气 费率字段
     */
    public String getValueByType(int voltageType) {
        String value;
        // Maps TYPE_WATER, TYPE_ELECTRIC and TYPE_GAS to their rate strings. Any other value, such
        // as 5, falls back to the water rate.
        switch (voltageType) {
            case TYPE_WATER:
                value = getString(R.string.water_rate);
                break;
            case TYPE_ELECTRIC:
                value = getString(R.string.electric_rate);
                break;
            case TYPE_GAS:
                value = getString(R.string.gas_rate);
                break;
            default:
                value = getString(R.string.water_rate);
                break;
        }
        return value;
    }

    /**
     * 设置左侧标题按钮背景
     */
    protected void setTitleLeftBtnSrc(int resId) {
        mTitleLeftBtn.setBackgroundResource(resId);
    }

    protected void setLeftBtnText(String text) {
        // Setting text also makes the left button visible, so a button hidden earlier reappears.
        setLeftBtnVisibility(View.VISIBLE);
        mTitleLeftBtn.setText(text);
    }

    protected void setTitleBackgroundColor(int color) {
        mTitleBackground.setBackgroundColor(color);
    }

    protected void setTitleRightBtnText(String text) {
        mTitleRightBtn.setText(text);
    }

    protected void setTitleRightBtnColor(int color) {
        mTitleRightBtn.setTextColor(color);
    }

    protected void setTitleRightBtnEnable(boolean isTrue) {
        mTitleRightBtn.setEnabled(isTrue);
        // Enabled uses colour c1_d2 and disabled uses c1_d3, so the button's text colour follows
        // its enabled state.
        if (isTrue)
            setTitleRightBtnColor(getResources().getColor(R.color.c1_d2));
        else
            setTitleRightBtnColor(getResources().getColor(R.color.c1_d3));
    }

    protected void setTitleRightBtnBackground(int resId) {
        mTitleRightBtn.setBackgroundResource(resId);
    }

    /**
     * 设置右侧“提交”按钮的可见性
     */
    protected void setRightBtnVisibility(int visibility) {
        mTitleRightBtn.setVisibility(visibility);
    }

    /**
     * 设置回退按钮的可见性
     */
    protected void setLeftBtnVisibility(int visibility) {
        mTitleLeftBtn.setVisibility(visibility);
    }

    /**
     * 获取右侧“提交”、“编辑”按钮对象
     */
    protected View getTitleRightButton() {
        return mTitleRightBtn;
    }
}
