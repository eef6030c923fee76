// The general helper: toasts, loading dialog, screen, network, login state.
package com.lanriro.leshan.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;
import android.widget.Toast;

public class Utility {

    /**
     * Builds the loading dialog but does not show it. Its only content is a spinner, and a
     * transparent window background leaves just the spinner visible. The null check covers a
     * dialog that has no window. Touches outside never cancel it, so canCancel decides only
     * whether the back key can close it.
     */
    public static Dialog createLoadingDialog(Activity act, boolean canCancel) {
        Dialog dialog = new Dialog(act);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(new ProgressBar(act));
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setCancelable(canCancel);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static boolean isNetEnable(Context context) {
        return NetUtils.isNetworkConnected(context);
    }

    public static void logout(Context context) {
        G.clearUserInfo(context);
    }

    /**
     * matches() must cover the whole string, so only a 1 followed by exactly ten more digits
     * passes. Eleven digits starting with 1 pass; ten digits fail. Null returns false instead of
     * throwing.
     */
    public static boolean isValidPhoneNumber(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    public static void showSoftInput(Context context, View view, boolean show) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (show) {
            // SHOW_IMPLICIT asks the input method for this view without forcing it.
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        } else {
            // Hiding works through the view's window token, so any view attached to the focused
            // window will do. Flag 0 hides the keyboard however it was opened.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static int dip2px(Context context, float dp) {
        // Scales by the display density, then adds 0.5 before truncating, which rounds positive
        // results to the nearest pixel. For example, 3dp at density 1.5 gives 4.5 + 0.5 = 5.0, so
        // 5. 10dp at density 1.5 gives 15.5, which truncates to 15.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
