/*
 * A common base for these fragments: each one registers itself with the FragmentsController
 * singleton when attached and unregisters on detach, so it can receive results only between those
 * two calls. notifyResult does nothing here, and a subclass must override it to act on results.
 */
package com.lanriro.leshan.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.lanriro.leshan.controller.FragmentsController;
import com.lanriro.leshan.controller.OnResultListener;
import com.lanriro.leshan.controller.Result;

public class BaseFragment extends Fragment implements OnResultListener {

    /**
     * Argument key for an integer type; BalanceFragment reads it in initData.
     */
    public static final String EXTRA_INT_TYPE = "ExtraIntType";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        FragmentsController.getInstance().registerResultListener(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        FragmentsController.getInstance().unRegisterResultListener(this);
    }

    @Override
    public void notifyResult(Result result) {

    }
}
