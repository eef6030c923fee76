/*
 * Screen with electric, water and gas business buttons. Each button shows the same short toast
 * from hint() and opens nothing.
 */
package com.lanriro.leshan.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.lanriro.leshan.R;

public class InstallActivity extends BaseActivity implements View.OnClickListener {
    private Button electricityB;
    private Button waterB;
    private Button gasB;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_install);
        setTitleText(getString(R.string.install_rate));
        // The buttons are looked up after setContentView, because BaseActivity places the layout
        // under its title bar only then.
        intView();
    }

    private void intView() {
        electricityB = (Button) findViewById(R.id.electricityBusiness);
        waterB = (Button) findViewById(R.id.waterBusiness);
        gasB = (Button) findViewById(R.id.gasBusiness);
        electricityB.setOnClickListener(this);
        waterB.setOnClickListener(this);
        gasB.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // All three ids lead to hint(). A click from any other view matches no case and does
        // nothing.
        switch (v.getId()) {
            case R.id.electricityBusiness:
                hint();
                break;
            case R.id.waterBusiness:
                hint();
                break;
            case R.id.gasBusiness:
                hint();
                break;
        }
    }

    private void hint() {
        Toast.makeText(this, "此功能即将开放", Toast.LENGTH_SHORT).show();
    }
}
