/*
 * Builds and shows CustomAlertDialog instances for the app's common layouts: two-button,
 * single-button, button-less, confirm, content-view and keyboard-raising dialogs. Overloads that
 * take resource ids resolve them with Context.getString and delegate to the String overloads, so
 * the String versions hold the real setup. Each method creates a new dialog, applies its title,
 * message or content view and its listeners, calls show(), and returns the dialog so the caller
 * can dismiss or adjust it.
 */
package com.lanriro.leshan.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.DialogInterface.OnShowListener;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.lanriro.leshan.R;
import com.lanriro.leshan.view.CustomAlertDialog;

/**
 * 对话框管理类
 * 
 */
public class AlertDialogManager {

    /**
     * 显示自定义的对话框．
     * 
     * @param context
     * @param titleRes
     * @param msgRec
     * @param leftListener
     * @param rightLisener
     */
    public static CustomAlertDialog showCustomDialog(Context context, int titleRes, 
            int msgRec, OnClickListener leftListener, 
            OnClickListener rightLisener) {
        // Both resource ids are resolved before delegating, so an invalid id makes getString throw
        // Resources.NotFoundException before any dialog exists.
        return showCustomDialog(context, 
                context.getString(titleRes), 
                context.getString(msgRec), 
                leftListener, 
                rightLisener);
    }

    /**
     * 显示自定义的对话框
     * 
     * @param context
     * @param title
     * @param msg
     * @param leftListener
     * @param rightLisener
     */
    public static CustomAlertDialog showCustomDialog(Context context, String title, 
            String msg, OnClickListener leftListener, 
            OnClickListener rightLisener) {
        // A fresh dialog is created on every call; nothing here tracks or dismisses dialogs shown
        // earlier.
        CustomAlertDialog dialog = new CustomAlertDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(msg);

        dialog.setOnLeftListener(leftListener);
        dialog.setOnRightListener(rightLisener);
        dialog.show();
        return dialog;
    }
    
    public static CustomAlertDialog showDoubleBtnNoTitleDialog(Context context,
            String msg, OnClickListener leftListener,
            OnClickListener rightLisener) {

        // Reuses the two-button builder with an empty title; that call has already shown the
        // dialog, so the settings below are applied to a dialog that is on screen.
        CustomAlertDialog dialog = showCustomDialog(context, "", msg,
                leftListener, rightLisener);
        dialog.setCancelable(true);
        dialog.setTitleVisibility(View.GONE);
        dialog.setContentBackgroud(R.drawable.top_radius_bg);
        // show() runs a second time here, after the title is hidden and the content background is
        // changed.
        dialog.show();
        return dialog;
    }

    /**
     * 显示单按钮的对话框．
     * 
     * @param context
     * @param titleRes
     * @param msgRec
     * @param clickListerer
     */
    public static CustomAlertDialog showSingleBtnDialog(Context context, 
            int titleRes, int msgRec, OnClickListener clickListerer) {
        // Unlike the two-button builder, this passes the resource ids straight to
        // CustomAlertDialog instead of resolving them with getString first.
        CustomAlertDialog dialog = new CustomAlertDialog(context);
        dialog.setTitle(titleRes);
        dialog.setMessage(msgRec);
        dialog.setOnSingleListener(clickListerer);
        // Only the single button's listener is set and only that button is made visible; no left
        // or right listener is attached.
        dialog.setSingleVisible(View.VISIBLE);
        dialog.show();
        return dialog;
    }

    /**
     * 显示单按钮的对话框．
     * @param context
     * @param titleRes
     * @param view
     * @param clickListerer
     */
    public static CustomAlertDialog showSingleBtnDialog(Context context, 
            int titleRes, View view, OnClickListener clickListerer) {
        CustomAlertDialog dialog = new CustomAlertDialog(context);
        dialog.setTitle(titleRes);
        dialog.setMessageContentView(view);
        dialog.setOnSingleListener(clickListerer);
        dialog.setSingleVisible(View.VISIBLE);
        dialog.show();
        return dialog;
    }
    
    
    
    /**
     * Description: 显示无按钮的对话框
     * 
     * @param context
     * @param titleRes
     * @param view
     * @return
     */
    public static CustomAlertDialog showNoBtnDialog(Context context,
            int titleRes, View view) {
        CustomAlertDialog dialog = new CustomAlertDialog(context);
        dialog.setTitle(titleRes);
        dialog.setMessageContentView(view);
        // No listener is attached and setNoButton is applied, so the returned dialog is the
        // caller's handle for closing it from code.
        dialog.setNoButton();
        dialog.show();
        return dialog;
    }
    
    /**
     * Description: 显示无按钮、无标题的对话框
     * 
     * @param context
     * @param view
     * @return
     */
    public static CustomAlertDialog showSingleDialog(Context context,
            View view) {
        CustomAlertDialog dialog = new CustomAlertDialog(context);
        // Same as showNoBtnDialog, but the title row is hidden and no title is ever set.
        dialog.setNoButton();
        dialog.setTitleVisibility(View.GONE);
        dialog.setMessageContentView(view);
        dialog.show();
        return dialog;
    }
    
    /**
     * Description: 确定框
     * 
     * @param context
     * @param msgRec
     * @param leftListener
     * @param rightLisener
     * @param textGravity
     * @return
     */
    public static CustomAlertDialog showConfirmDialog(Context context,
            int msgRec, OnClickListener leftListener, OnClickListener rightLisener,int textGravity) {

        // The confirm dialog is built and shown first; the gravity, a Gravity flag such as
        // Gravity.CENTER, is then applied to the view from getTitleTextView while the dialog is
        // already visible.
        CustomAlertDialog dialog = showConfirmDialog(context, msgRec,
                leftListener, rightLisener);
        dialog.getTitleTextView().setGravity(textGravity);
        return dialog;
        
    }
    
    
    /**
     * Description:  确定框
     * 
     * @param context
     * @param msgRec
     * @param leftListener
     * @param rightLisener
     * @return
     */
    public static CustomAlertDialog showConfirmDialog(Context context,
            int msgRec, OnClickListener leftListener, OnClickListener rightLisener) {

        return showConfirmDialog(context,  
                context.getString(msgRec), 
                leftListener, 
                rightLisener);
    }
    
    /**
     * Description:  确定框
     * 
     * @param context
     * @param msg
     * @param leftListener
     * @param rightLisener
     * @return
     */
    public static CustomAlertDialog showConfirmDialog(Context context,
            String msg, OnClickListener leftListener, OnClickListener rightLisener) {
        CustomAlertDialog dialog = new CustomAlertDialog(context);
        // Unlike showCustomDialog, no title is set here, and the message goes through
        // setConfirmMode rather than setMessage.
        dialog.setOnLeftListener(leftListener);
        dialog.setOnRightListener(rightLisener);
        dialog.setConfirmMode(msg);
        dialog.show();
        return dialog;
    }
	
	/**
	 * Description: 业主申请认证阶段
	 * 
	 * @param context
	 * @param msgRec
	 * @param view
	 * @param leftListener
	 * @param rightLisener
	 * @return
	 */
    public static CustomAlertDialog showOwnerDialog(Context context,
            int msgRec, View view, OnClickListener leftListener, OnClickListener rightLisener) {

        // Despite the name msgRec, the resolved string becomes the dialog title in the String
        // overload, not its message.
        return showOwnerDialog(context,  
                context.getString(msgRec), 
                view, 
                leftListener, 
                rightLisener);
    }
    
    
    
    /**
     * Description: 业主申请认证阶段
     * 
     * @param context
     * @param title
     * @param view
     * @param leftListener
     * @param rightLisener
     * @return
     */
    public static CustomAlertDialog showOwnerDialog(Context context,
            String title, View view, OnClickListener leftListener, OnClickListener rightLisener) {
        CustomAlertDialog dialog = new CustomAlertDialog(context);
        dialog.setTitle(title);
        dialog.setMessageContentView(view);
        dialog.setOnLeftListener(leftListener);
        dialog.setOnRightListener(rightLisener);
        dialog.show();
        return dialog;
    }
    /**
     * Description:  弹出软键盘的对话框
     * 
     * @param context
     * @param title
     * @param view
     * @param leftListener
     * @param rightLisener
     * @param inputView
     * @return
     */
    public static CustomAlertDialog showInputDialog(final Context context,
            String title, View view, OnClickListener leftListener, OnClickListener rightLisener,final View inputView) {
        CustomAlertDialog dialog = new CustomAlertDialog(context);
        dialog.setTitle(title);
        dialog.setMessageContentView(view);
        dialog.setOnLeftListener(leftListener);
        dialog.setOnRightListener(rightLisener);
        // The show listener is registered before show() below so that it fires for this showing;
        // the keyboard request then runs once the window is visible, when it can take effect.
        dialog.setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // inputView是当前的输入框，对话框显示时为其弹出软键盘
                InputMethodManager imm = (InputMethodManager) context
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                // The request only applies when inputView is the view holding input focus;
                // SHOW_IMPLICIT marks it as not explicitly asked for by the user.
                imm.showSoftInput(inputView, InputMethodManager.SHOW_IMPLICIT);
            }
            
        });
        dialog.show();
        return dialog;
    }
    
    
}
