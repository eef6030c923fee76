/*
 * Shows a payment form with the utility name chosen by the "DATA" type and the account id, name
 * and address of the stored login user. The user fields are refreshed in every onResume, after
 * onCreateView has bound the views. The confirm button only shows a toast saying the feature is
 * not yet available.
 */
package com.lanriro.leshan.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanriro.leshan.R;
import com.lanriro.leshan.entity.responses.LoginResponse;
import com.lanriro.leshan.utils.DataUtils;
import com.lanriro.leshan.utils.G;

public class APayBuyFragment extends BaseFragment implements View.OnClickListener {
    private static APayBuyFragment sInstance;
    private View mMainView;
    private View mContent;
    private TextView dept;
    private TextView name;
    private TextView id;
    private TextView address;
    private Button sure;
    private String typeid;

    private ImageView mHeaderView;

    public static APayBuyFragment newInstance() {
        return newInstance(null);
    }

    /**
     * Creates the shared instance on the first call; a non-null bundle replaces its arguments, and
     * a null one keeps the earlier ones.
     */
    public static APayBuyFragment newInstance(Bundle args) {
        if (sInstance == null) {
            sInstance = new APayBuyFragment();
        }
        if (args != null) {
            sInstance.setArguments(args);
        }
        return sInstance;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.a_paytab, container, false);
        // initData must run first because initView reads typeid.
        initData();
        initView(mMainView);
        return mMainView;
    }

    private void initData() {
        typeid = getArguments().getString("DATA");

    }

    private void initView(View view) {
        dept = (TextView) view.findViewById(R.id.dept);
        id = (TextView) view.findViewById(R.id.idpay);
        name = (TextView) view.findViewById(R.id.idname);
        address = (TextView) view.findViewById(R.id.addr);
        sure = (Button) view.findViewById(R.id.affirmPay);
        sure.setOnClickListener(this);
        // Other type values leave the dept text from the layout; a null typeid throws here.
        if (typeid.equals("0")) {
            dept.setText("乐山电力");
        } else if (typeid.equals("2")) {
            dept.setText("乐山自来水");
        } else if (typeid.equals("3")) {
            dept.setText("乐山燃气");
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each return to the screen, so changes to the stored login info show without
        // recreating the view.
        updateViewByUser();
    }

    /**
     * 更新视图
     */
    private void updateViewByUser() {
        LoginResponse loginResponse = G.getUserInfo(getContext());
        // With no stored user, the fields keep their current text.
        if (loginResponse != null) {
            updateUserContent(loginResponse);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.affirmPay:
                Toast.makeText(getContext(), "此功能尚未开通", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    private void updateUserContent(LoginResponse response) {
        // Status "1" shows the bare account id; any other status shows the name plus a status text
        // from DataUtils, through the name_status format.
        if ("1".equals(response.getStatus())) {
            id.setText(response.getLdId());
        } else {
            id.setText(String.format(getString(R.string.name_status), response.getUserName(), DataUtils.getUserStatus(getContext(), response.getStatus())));
        }

        // A name made only of digits is shown as "0.00"; the address below follows the same rule.
        String userName = TextUtils.isDigitsOnly(response.getUserName()) ? "0.00" : response.getUserName();
        name.setText(userName);

        String userAddress = TextUtils.isDigitsOnly(response.getAddr()) ? "0.00" : response.getAddr();
        address.setText(userAddress);

    }
}
