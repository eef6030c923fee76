/*
 * Base for screens that wrap their layout under a shared Toolbar title bar. Subclasses call
 * setContentView with a layout id, which builds a vertical root holding the title bar first and
 * the screen layout below it. That call also installs the Toolbar as the support action bar and
 * registers the activity with the application, which onDestroy undoes. Title setters such as
 * setTitleText work only after that call, because the title views are looked up then. Left clicks
 * go back by default, and right clicks do nothing unless a subclass overrides onTitleRightClick.
 */
package com.lanriro.leshan.ui;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanriro.leshan.LeShanApp;
import com.lanriro.leshan.R;
import com.lanriro.leshan.utils.G;

public abstract class BaseActivity extends AppCompatActivity {
    private ActionBar mActionBar;
    private TextView mTitle;
    private TextView mLeft;
    private TextView mRight;
    protected LinearLayout layout;
    protected View mContent;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // Registration happens each time this overload runs, after the wrapped layout is
        // installed.
        initContentView(layoutResID);
        LeShanApp.sApplication.addActivity(this);
    }

    /**
     * 初始化内容布局
     * @param layoutResID
     */
    private void initContentView(int layoutResID) {
        // A vertical LinearLayout stacks the title bar and the content from top to bottom, in the
        // order they are inflated.
        LinearLayout rootLayout = new LinearLayout(getApplicationContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        rootLayout.setLayoutParams(params);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        initTitleBar(rootLayout);
        // Inflated without attaching, mContent is the screen layout itself; it gets the weight and
        // is then added below the title bar already in rootLayout.
        mContent = getLayoutInflater().inflate(layoutResID, rootLayout, false);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        param.weight = 1;
        mContent.setLayoutParams(param);
        rootLayout.addView(mContent);
        // This calls the View overload of setContentView, not the layout-id one above, so it
        // neither recurses nor registers again.
        setContentView(rootLayout);
    }

    /**
     * 初始化 标题栏
     *
     * @param root
     */
    protected void initTitleBar(LinearLayout root) {
        // The title bar is inflated without attaching, so the params below are its own, and then
        // added to root. findViewById on it finds the toolbar, the title bar's root view.
        View view = getLayoutInflater().inflate(R.layout.titlebar, root, false);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);
        root.addView(view);
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        // Zero insets let the custom title views reach both edges of the Toolbar.
        toolbar.setContentInsetsAbsolute(0, 0);
        // 设置标题栏
        setSupportActionBar(toolbar);
        mActionBar = getSupportActionBar();
        mActionBar.setDisplayHomeAsUpEnabled(false);// 去掉系统自带返回按钮
        mActionBar.setHomeButtonEnabled(true); // 设置是否由应用程序图标用作操作栏的操作
        mActionBar.setDisplayShowHomeEnabled(false);// 显示/隐藏操作栏左侧视图, true显示, false隐藏
        mActionBar.setDisplayShowTitleEnabled(false);// 显示/隐藏活动的标题文本栏
        mActionBar.setDisplayShowCustomEnabled(true);// 设置是否显示下一个自定义视图
        // Title views are bound only after the Toolbar has become the action bar.
        initTitleView(view);
    }

    /**
     * 初始化标题栏
     *
     * @param view
     */
    private void initTitleView(View view) {
        layout = (LinearLayout) view.findViewById(R.id.common_title_view);
        mTitle = (TextView) view.findViewById(R.id.toolbar_title);
        mLeft = (TextView) view.findViewById(R.id.btn_left);
        mRight = (TextView) view.findViewById(R.id.btn_right);
        mLeft.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onTitleLeftClick();
            }
        });
        mRight.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onTitleRightClick();
            }
        });
    }

    protected void setTitleText(String title) {
        mTitle.setText(title);
    }

    /**
     * 设置左侧文字是否显示
     *
     * @param visble
     */
    protected void setLeftVisible(int visble) {
        mLeft.setVisibility(visble);
    }

    /**
     * 设置左侧标题按钮文字
     *
     * @param text
     */
    protected void setLeftTitleText(String text) {
        mLeft.setText(text);
        // Clearing the compound drawables removes any icon, so only the given text shows.
        mLeft.setCompoundDrawables(null, null, null, null);
    }

    /**
     * 设置ActionBar是否显示
     *
     * @param isShow
     */
    protected void setActionBarIsShow(boolean isShow) {
        // mActionBar is null until setContentView has run, so a call before that does nothing.
        if (null != mActionBar) {
            if (!isShow) {
                mActionBar.hide();
            } else {
                mActionBar.show();
            }
        }
    }

    /**
     * 设置右侧标题是否显示
     *
     * @param visble
     */
    protected void setRightVisiable(int visble) {
        mRight.setVisibility(visble);
    }

    /**
     * 获取右侧标题按钮文字
     */
    public String getRightTitleText() {
        return mRight.getText().toString();
    }

    /**
     * 设置右侧标题按钮文字
     *
     * @param text
     */
    protected void setRightTitleText(String text) {
        mRight.setText(text);
    }

    /**
     * 点击返回
     */
    protected void onTitleLeftClick() {
        // The default left action is the same as the system back key.
        onBackPressed();
    }

    /**
     * 点击右侧标题按钮
     */
    protected void onTitleRightClick() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LeShanApp.sApplication.removeActivity(this);
    }

    /**
     * 根据type获取对应的字段名
     *
     * @param voltageType
     */
    public String getValueByType(int voltageType) {
        String value;
        // Here G.TYPE_ELECTRIC (0) gives the electric rate and G.TYPE_WATER (1) the water rate,
        // unlike Base1Activity's TYPE_ constants. Any other value, such as 5, gives the water rate.
        switch (voltageType) {
            case G.TYPE_ELECTRIC:
                value = getString(R.string.electric_rate);
                break;
            case G.TYPE_WATER:
                value = getString(R.string.water_rate);
                break;
            case G.TYPE_GAS:
                value = getString(R.string.gas_rate);
                break;
            default:
                value = getString(R.string.water_rate);
                break;
        }
        return value;
    }

}
