/*
 * Builds the "mine" tab from the activity_my layout: a module grid filled from
 * ModuleUtils.getMyModules, plus header and logo image views. onCreateView runs initView before
 * initData, because the adapter must exist before the modules are set. onItemClick lets the cell
 * at position 1 open without login and sends every other cell to LoginActivity while getUserInfo
 * returns null. onResume and notifyResult refresh user content through updateViewByUser.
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
import android.widget.TextView;

import com.lanriro.leshan.R;
import com.lanriro.leshan.adapter.ModuleAdapter;
import com.lanriro.leshan.beans.ModuleItem;
import com.lanriro.leshan.controller.Result;
import com.lanriro.leshan.entity.responses.LoginResponse;
import com.lanriro.leshan.ui.LoginActivity;
import com.lanriro.leshan.utils.G;
import com.lanriro.leshan.utils.ModuleUtils;

public class MineFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Shared single instance; newInstance returns the same object after the first call.
     */
    private static MineFragment sInstance;
    private View mMainView;
    private View mContent;

    private TextView mUserName;
    private TextView mUserStatus;
    private TextView mUserAccount;
    private TextView mUserAddress;
    private TextView mUserPhone;

    private ModuleAdapter mModuleAdapter;

    private ImageView mHeaderView;
    private ImageView logo;

    public MineFragment() {
    }

    public static MineFragment newInstance() {
        return MineFragment.newInstance(null);
    }

    /**
     * A null Bundle leaves the existing arguments in place.
     */
    public static MineFragment newInstance(Bundle arguments) {
        if (sInstance == null) {
            sInstance = new MineFragment();
        }

        if (arguments != null) {
            sInstance.setArguments(arguments);
        }

        return sInstance;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.activity_my, container, false);
        initView(mMainView);
        initData();
        return mMainView;
    }

    private void initData() {
        // Runs after initView has created mModuleAdapter.
        mModuleAdapter.setModules(ModuleUtils.getMyModules(getActivity()));
    }
    private void initView(View view) {
        GridView moduleList = (GridView) view.findViewById(R.id.module_list);
        mHeaderView = (ImageView) view.findViewById(R.id.header_icon);

        moduleList.setOnItemClickListener(this);

        mModuleAdapter = new ModuleAdapter(getActivity());
        moduleList.setAdapter(mModuleAdapter);
        logo = (ImageView) view.findViewById(R.id.logo);
    }

    private void updateUserContent(LoginResponse response) {
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refreshes on each resume, so changes made on other screens show when the tab comes back.
        updateViewByUser();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The module at position 1 is reachable without login
        if (G.getUserInfo(getActivity()) == null && position != 1) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
        } else {
            ModuleItem moduleItem = mModuleAdapter.getItem(position);
            // Because && binds tighter than ||, this reads as (item non-null and intent non-null)
            // or position equals 1.
            if (moduleItem != null && moduleItem.getIntent() != null || position == 1) {
                startActivity(moduleItem.getIntent());
            }
        }
    }

    @Override
    public void notifyResult(Result result) {
        // Flag 10 is the only result value that refreshes the user view.
        if (result.getFlag() == 10) {
            updateViewByUser();
        }
    }

    private void updateViewByUser() {
        // Nothing is updated when getUserInfo returns null.
        LoginResponse response = G.getUserInfo(getActivity());
        if (response != null) {
            updateUserContent(response);
        }
    }
}
