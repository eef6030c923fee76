/*
 * Shows a fixed stop-water notice. It reuses the stop layout, gives the screen the same title as
 * the detail page, and puts the stop_water string resource into the stopText view, with no data
 * from the intent.
 */
package com.lanriro.leshan.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.lanriro.leshan.R;

public class StopWaterActivity extends BaseActivity {
    private static final String TAG = "StopWaterActivity";
    private TextView stopWater;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stop);
        initView();
    }
    private void initView() {
        setTitleText("停水详细公告");
        stopWater=(TextView)findViewById(R.id.stopText);
        stopWater.setText(R.string.stop_water);
    }
}
