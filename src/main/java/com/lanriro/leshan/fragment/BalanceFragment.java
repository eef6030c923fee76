/*
 * Shows the user's balance from stored login info under a round default avatar. Its online-payment
 * button opens MoneyActivity, passing along the integer type from the EXTRA_INT_TYPE argument.
 */
package com.lanriro.leshan.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanriro.leshan.R;
import com.lanriro.leshan.entity.responses.LoginResponse;
import com.lanriro.leshan.ui.MoneyActivity;
import com.lanriro.leshan.utils.G;
import com.lanriro.leshan.utils.ImageUtils;
import com.lanriro.leshan.utils.Utility;

public class BalanceFragment extends BaseFragment implements View.OnClickListener {
    private static BalanceFragment sInstance;
    private View mMainView;

    private ImageView mHeaderView;
    private TextView mBalance;
    private int mType;

    public static BalanceFragment newInstance() {
        return newInstance(null);
    }

    /**
     * Creates the shared instance on the first call; a non-null bundle replaces its arguments, and
     * a null one keeps the earlier ones.
     */
    public static BalanceFragment newInstance(Bundle args) {
        if (sInstance == null) {
            sInstance = new BalanceFragment();
        }
        if (args != null) {
            sInstance.setArguments(args);
        }
        return sInstance;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.fragment_balance, container, false);
        // initView must run first because initData writes the balance into mBalance.
        initView(mMainView);
        initData();
        return mMainView;
    }

    private void initData() {
        Bundle bundle = getArguments();
        // Bundle.getInt yields 0 when the key is absent, but the arguments bundle itself must
        // exist.
        mType = bundle.getInt(EXTRA_INT_TYPE);
        Log.e("fan", "-- type ---:" + mType);
        LoginResponse userInfo = G.getUserInfo(getActivity());
        if (userInfo != null) {
            mBalance.setText(userInfo.getBalance());
        }
    }

    private void initView(View view) {
        mHeaderView = (ImageView) view.findViewById(R.id.header_icon);
        view.findViewById(R.id.payment_online).setOnClickListener(this);

        // A corner radius of 100dp, converted to pixels for the screen density, rounds the default
        // avatar.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.default_avatar);
        Bitmap round = ImageUtils.getRoundedCornerBitmap(bitmap, Utility.dip2px(getActivity(), 100));
        mHeaderView.setImageBitmap(round);
        mBalance = (TextView) view.findViewById(R.id.balance_num);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.payment_online:
                Intent intent = new Intent(getActivity(), MoneyActivity.class);
                // The type read in initData is forwarded unchanged.
                intent.putExtra(MoneyActivity.EXTRA_MONEY_TYPE, mType);
                startActivity(intent);
                break;
        }
    }
}
