/*
 * Builds the service tab: a module grid filled from ModuleUtils.getServiceModules and a banner of
 * three drawable images. onCreateView runs initView, which creates the adapter and sizes the
 * banner, before initData supplies their content. A tap on a grid cell opens LoginActivity while
 * getUserInfo returns null and otherwise starts the module's own intent, skipping cells whose item
 * or intent is null.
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
import android.widget.LinearLayout;

import com.lanriro.leshan.R;
import com.lanriro.leshan.adapter.ModuleAdapter;
import com.lanriro.leshan.beans.ModuleItem;
import com.lanriro.leshan.ui.LoginActivity;
import com.lanriro.leshan.utils.G;
import com.lanriro.leshan.utils.ModuleUtils;
import com.lanriro.leshan.utils.Utility;
import com.lanriro.leshan.view.BannerLayout;

import java.util.ArrayList;
import java.util.List;

public class ServiceFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Shared single instance; newInstance returns it after the first call.
     */
    private static ServiceFragment sInstance;
    private View mMainView;

    private ModuleAdapter mModuleAdapter;
    private BannerLayout mBannerLayout;
    private static final int ACTIVITY_REQUEST_CUSTOM = 10;

    public ServiceFragment() {
    }

    public static ServiceFragment newInstance() {
        return ServiceFragment.newInstance(null);
    }

    /**
     * A null Bundle keeps the existing arguments.
     */
    public static ServiceFragment newInstance(Bundle arguments) {
        if (sInstance == null) {
            sInstance = new ServiceFragment();
        }

        if (arguments != null) {
            sInstance.setArguments(arguments);
        }

        return sInstance;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.fragment_service, container, false);
        initView(mMainView);
        initData();
        return mMainView;
    }

    private void initData() {
        // Needs the adapter and banner that initView has already created.
        mModuleAdapter.setModules(ModuleUtils.getServiceModules(getActivity()));
        List<Integer> list = new ArrayList<>();
        list.add(R.drawable.ad1);
        list.add(R.drawable.ad2);
        list.add(R.drawable.ad3);
        mBannerLayout.setViewRes(list);
    }

    private void initView(View view) {
        GridView moduleList = (GridView) view.findViewById(R.id.module_list);
        moduleList.setOnItemClickListener(this);

        mModuleAdapter = new ModuleAdapter(getActivity());
        moduleList.setAdapter(mModuleAdapter);
        mBannerLayout = (BannerLayout) view.findViewById(R.id.header_images);
        // Height is the screen width divided by 1.8 and truncated to int: 1080 px gives 600 and
        // 1000 px gives 555, a slightly taller banner than the half-width one on the home and
        // payment tabs.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Utility.getScreenWidth(getActivity()), (int) (Utility.getScreenWidth(getActivity())/1.8));
        mBannerLayout.setLayoutParams(params);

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
        // Any cell leads to LoginActivity while getUserInfo returns null.
        if (G.getUserInfo(getActivity()) == null) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
        } else {
            ModuleItem moduleItem = mModuleAdapter.getItem(position);
            // A null item or intent leaves the tap with no effect.
            if (moduleItem != null) {
                if (moduleItem.getIntent() != null) {
                    startActivity(moduleItem.getIntent());
                }
            }
        }
    }

}
