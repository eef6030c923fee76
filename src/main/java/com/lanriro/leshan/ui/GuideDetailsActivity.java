/*
 * Service guide detail screen that sets the same fixed Chinese text as both the title and the
 * body.
 */
package com.lanriro.leshan.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.lanriro.leshan.R;

/**
 * 服务指南详情
 */
public class GuideDetailsActivity extends BaseActivity {
    private static final String TAG = "StopDetailsActivity";

    private TextView guideDetails;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guide_details);
        initView();
    }
    private void initView() {
        setTitleText("服务指南具体详情");
        // The body view is found by the stopText id in the guide_details layout.
        guideDetails=(TextView)findViewById(R.id.stopText);
        guideDetails.setText("服务指南具体详情");

    }
}
