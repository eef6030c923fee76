/*
 * Shows the signed-in user's account balance from the stored login data that G.getUserInfo
 * returns. The views are refreshed in every onResume, not once in onCreate, so changes to the
 * stored user appear whenever the screen comes back to the front.
 */
package com.lanriro.leshan.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanriro.leshan.R;
import com.lanriro.leshan.entity.responses.LoginResponse;
import com.lanriro.leshan.utils.DataUtils;
import com.lanriro.leshan.utils.G;

public class BalanceCheckActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "BalanceCheck";
    private TextView userId;

    private Button balanceMoney;
    private Button continuePay;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.balanccheck);
        initView();
    }

    private void initView(){
        setTitleText("乐电通账户余额");
        userId=(TextView)findViewById(R.id.userid);
        balanceMoney=(Button)findViewById(R.id.balanceMoney);
        continuePay=(Button)findViewById(R.id.continuePay);
        continuePay.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate has bound the views, so updateViewByUser can write to them.
        updateViewByUser();
    }

    private void updateViewByUser() {
        LoginResponse userInfo = G.getUserInfo(this);
        // With no stored user, the views keep whatever text the layout gives them.
        if (null == userInfo)
            return;
        Log.e("TAG", "__________"+userInfo.getBalance());
        Log.e("TAG", "__________"+userInfo.getAddr());
        updateUserContent(userInfo);
    }

    private void updateUserContent(LoginResponse userInfo) {
        // Status "1" shows only the LdId. Any other status shows the user name with the text
        // DataUtils gives for that status, filled into the name_status format.
        if ("1".equals(userInfo.getStatus())) {
            userId.setText(userInfo.getLdId());
        } else {
            userId.setText(String.format(getString(R.string.name_status), userInfo
                    .getUserName(), DataUtils.getUserStatus(this, userInfo.getStatus())));
        }
        String balance = userInfo.getBalance();
        // A missing or empty balance is displayed as 0.00. Any other, such as 100 or 12.50, is
        // displayed unchanged.
        String balanceValue = TextUtils.isEmpty(balance) ? "0.00" : balance;
        balanceMoney.setText(balanceValue);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.continuePay:
                startActivity(new Intent(this, MoneyActivity.class));
                break;
        }
    }
}
