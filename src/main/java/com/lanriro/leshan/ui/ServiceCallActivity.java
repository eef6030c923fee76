/*
 * Shows the hotline screen: inflates the activity_servicecall layout and sets the fixed hotline
 * title, nothing more.
 */
package com.lanriro.leshan.ui;

import android.os.Bundle;

import com.lanriro.leshan.R;

/**
 * 热线电话
 */

public class ServiceCallActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_servicecall);
        initView();
    }
    private void initView() {
        setTitleText("服务电话");

    }

}
