// The app's own alert dialog: title, message (or a view) and left/right or single button.
package com.lanriro.leshan.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanriro.leshan.R;

/**
 * Inflates custom_alert_dialog and keeps its views. All three buttons report to onClick, which
 * calls the matching listener and then always dismisses.
 */
public class CustomAlertDialog extends Dialog implements View.OnClickListener {

    private TextView mTitle;
    private TextView mMessage;
    private FrameLayout mContent;
    private View mButtons;
    private Button mLeft;
    private Button mRight;
    private Button mSingle;
    /**
     * Each listener may stay null; a click on its button still dismisses the dialog.
     */
    private DialogInterface.OnClickListener mLeftListener;
    private DialogInterface.OnClickListener mRightListener;
    private DialogInterface.OnClickListener mSingleListener;

    public CustomAlertDialog(Context context) {
        super(context);
        // Must come before setContentView, because Android refuses window features once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_alert_dialog);
        mTitle = (TextView) findViewById(R.id.custom_dialog_title);
        mMessage = (TextView) findViewById(R.id.custom_dialog_message);
        mContent = (FrameLayout) findViewById(R.id.custom_dialog_content);
        mButtons = findViewById(R.id.custom_dialog_buttons);
        mLeft = (Button) findViewById(R.id.custom_dialog_left);
        mRight = (Button) findViewById(R.id.custom_dialog_right);
        mSingle = (Button) findViewById(R.id.custom_dialog_single);
        mLeft.setOnClickListener(this);
        mRight.setOnClickListener(this);
        mSingle.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Left reports BUTTON_NEGATIVE, right BUTTON_POSITIVE and single BUTTON_NEUTRAL, so one
        // shared listener can tell the buttons apart by the which argument.
        if (v == mLeft && mLeftListener != null) {
            mLeftListener.onClick(this, BUTTON_NEGATIVE);
        } else if (v == mRight && mRightListener != null) {
            mRightListener.onClick(this, BUTTON_POSITIVE);
        } else if (v == mSingle && mSingleListener != null) {
            mSingleListener.onClick(this, BUTTON_NEUTRAL);
        }
        // Runs after any listener and also when none is set, so a listener cannot keep the dialog
        // open.
        dismiss();
    }

    @Override
    public void setTitle(CharSequence title) {
        mTitle.setText(title);
    }

    @Override
    public void setTitle(int titleId) {
        mTitle.setText(titleId);
    }

    public void setMessage(CharSequence message) {
        mMessage.setText(message);
    }

    public void setMessage(int messageId) {
        mMessage.setText(messageId);
    }

    public void setOnLeftListener(DialogInterface.OnClickListener listener) {
        mLeftListener = listener;
    }

    public void setOnRightListener(DialogInterface.OnClickListener listener) {
        mRightListener = listener;
    }

    public void setOnSingleListener(DialogInterface.OnClickListener listener) {
        mSingleListener = listener;
    }

    /** The single button replaces the left/right pair while visible. */
    public void setSingleVisible(int visibility) {
        mSingle.setVisibility(visibility);
        // Any value other than VISIBLE shows the pair. VISIBLE hides the pair; GONE or INVISIBLE
        // shows it.
        mButtons.setVisibility(visibility == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    public void setMessageContentView(View view) {
        // Whatever the content frame held is removed first, so repeated calls never stack views.
        // The new view fills the width and wraps its height.
        mContent.removeAllViews();
        mContent.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setNoButton() {
        // With both button rows gone, the dialog closes only by cancel or a dismiss call from
        // code.
        mButtons.setVisibility(View.GONE);
        mSingle.setVisibility(View.GONE);
    }

    public void setTitleVisibility(int visibility) {
        mTitle.setVisibility(visibility);
    }

    public void setContentBackgroud(int resId) {
        mContent.setBackgroundResource(resId);
    }

    /** Shows only the message, in the title text view, above the two buttons. */
    public void setConfirmMode(String msg) {
        // The title's visibility is left as it is, so a title hidden through setTitleVisibility
        // keeps the message hidden too.
        mTitle.setText(msg);
        mContent.setVisibility(View.GONE);
    }

    public TextView getTitleTextView() {
        return mTitle;
    }

    public void setLeftText(CharSequence text) {
        mLeft.setText(text);
    }

    public void setRightText(CharSequence text) {
        mRight.setText(text);
    }
}
