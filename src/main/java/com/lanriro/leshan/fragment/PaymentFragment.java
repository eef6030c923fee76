/*
 * Builds the payment tab: a module grid from ModuleUtils.getPayConsultModules, a banner of three
 * drawables whose height is half the screen width, and a recharge view that opens MoneyActivity.
 * onCreateView must run initView before initData, since the adapter and banner are created there.
 * A grid tap starts the module's intent only when getUserInfo returns non-null; otherwise
 * LoginActivity opens. onResume and notifyResult share updateViewByUser to refresh user content.
 */
package com.lanriro.leshan.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanriro.leshan.R;
import com.lanriro.leshan.adapter.ModuleAdapter;
import com.lanriro.leshan.beans.ModuleItem;
import com.lanriro.leshan.controller.Result;
import com.lanriro.leshan.entity.responses.LoginResponse;
import com.lanriro.leshan.ui.LoginActivity;
import com.lanriro.leshan.ui.MoneyActivity;
import com.lanriro.leshan.utils.G;
import com.lanriro.leshan.utils.ModuleUtils;
import com.lanriro.leshan.utils.Utility;
import com.lanriro.leshan.view.BannerLayout;

import java.util.ArrayList;
import java.util.List;

public class PaymentFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Shared single instance reused by every newInstance call.
     */
    private static PaymentFragment sInstance;
    private View mMainView;
    private View mContent;

    private TextView mUserName;
    private TextView mUserBalance;

    private TextView mUserAddress;
    private View mIsPrestore;
    private ImageView mIsPrestoreTag;
    private ModuleAdapter mModuleAdapter;

    private BannerLayout mBannerLayout;


    public PaymentFragment() {
    }

    public static PaymentFragment newInstance() {
        return PaymentFragment.newInstance(null);
    }

    /**
     * A null Bundle keeps the arguments already set.
     */
    public static PaymentFragment newInstance(Bundle arguments) {
        if (sInstance == null) {
            sInstance = new PaymentFragment();
        }

        if (arguments != null) {
            sInstance.setArguments(arguments);
        }

        return sInstance;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.fragment_payment, container, false);
        initView(mMainView);
        initData();
        return mMainView;
    }

    private void initData() {
        // Depends on the adapter and banner created in initView.
        mModuleAdapter.setModules(ModuleUtils.getPayConsultModules(getActivity()));
        List<Integer> arrays = new ArrayList<>();
        arrays.add(R.drawable.ad1);
        arrays.add(R.drawable.ad2);
        arrays.add(R.drawable.ad3);
        mBannerLayout.setViewRes(arrays);
    }

    private void initView(View view) {
        GridView moduleList = (GridView) view.findViewById(R.id.module_list);

        moduleList.setOnItemClickListener(this);
        // The recharge view is the only view registered with onClick, so no other view in this
        // layout reaches it.
        view.findViewById(R.id.is_recharge).setOnClickListener(this);
        mModuleAdapter = new ModuleAdapter(getActivity());
        moduleList.setAdapter(mModuleAdapter);

        mBannerLayout = (BannerLayout) view.findViewById(R.id.header_images);
        // Example: a 720 px wide screen gives a 720 by 360 banner; integer division drops a half
        // pixel, so 1081 gives 540.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Utility.getScreenWidth(getActivity()), Utility.getScreenWidth(getActivity())/2);
        mBannerLayout.setLayoutParams(params);
    }

    private void updateViewByUser() {
        LoginResponse response = G.getUserInfo(getActivity());
        // Skips the update when getUserInfo returns null.
        if (response != null) {
            updateUserContent(response);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updateViewByUser();
    }

    private void updateUserContent(LoginResponse response) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.is_recharge: {
                // Unlike in PayFragment, no money type extra is added to this Intent.
                Intent intent = new Intent(getActivity(), MoneyActivity.class);
                startActivity(intent);
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Any grid cell opens LoginActivity while getUserInfo returns null.
        if (G.getUserInfo(getActivity()) == null) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
        } else {
            ModuleItem moduleItem = mModuleAdapter.getItem(position);
            // A missing item or intent makes the tap do nothing.
            if (moduleItem != null) {
                if (moduleItem.getIntent() != null) {
                    startActivity(moduleItem.getIntent());
                }
            }
        }
    }

    @Override
    public void notifyResult(Result result) {
        // Only flag 10 refreshes the user content.
        if (result.getFlag() == 10) {
            updateViewByUser();
        }
    }

}
