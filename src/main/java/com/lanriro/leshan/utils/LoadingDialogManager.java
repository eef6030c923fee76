/*
 * Keeps one loading dialog for the whole app in a static field: each show dismisses the previous
 * dialog and replaces it, and dismissLoading closes the current one and forgets it.
 */
package com.lanriro.leshan.utils;

import android.app.Activity;
import android.app.Dialog;

/**
 * 对话框管理类
 * 
 */
public class LoadingDialogManager {
    private static Dialog sLoadingDialog;

    public static Dialog showLoadingDialog(Activity act) {
        // Defaults to a dialog that cannot be cancelled.
        return showLoadingDialog(act, false);
    }

    public static Dialog showLoadingDialog(Activity act, boolean canCancel) {
        if (sLoadingDialog != null){
            sLoadingDialog.dismiss();
        }
        sLoadingDialog = Utility.createLoadingDialog(act, canCancel);
        // For a finishing activity the dialog is created but not shown, and it is still stored and
        // returned.
        if (!act.isFinishing()) {
            sLoadingDialog.show();
        }
        return sLoadingDialog;
    }

    public static void dismissLoading() {
        // The reference is only cleared while the dialog is showing; one that was never shown
        // stays stored until the next show dismisses it.
        if (sLoadingDialog != null && sLoadingDialog.isShowing()) {
            sLoadingDialog.dismiss();
            sLoadingDialog = null;
        }
    }
}
