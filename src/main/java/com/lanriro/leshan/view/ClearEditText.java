// The input box with a delete button, built in code (EditText + delete image).
package com.lanriro.leshan.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Lays out a horizontal row: the EditText has width 0 and weight 1, so it takes all the spare
 * width. The delete icon is sized to its content.
 */
public class ClearEditText extends LinearLayout {

    private EditText mEditText;
    private ImageView mDeleteButton;
    /**
     * Optional; while null, text changes notify no one.
     */
    private OnInputTextChangedListener mListener;

    public interface OnInputTextChangedListener {
        void onInputTextChanged(CharSequence text);
    }

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mEditText = new EditText(context);
        mEditText.setSingleLine();
        // Removes the inner field's own background so the row's background shows through.
        mEditText.setBackgroundDrawable(null);
        // Of the XML attributes, only android:inputType is copied to the inner field, defaulting
        // to plain text. The other attributes apply to the row itself. Built from code, with no
        // attrs, the field keeps its default input type.
        if (attrs != null) {
            mEditText.setInputType(attrs.getAttributeIntValue(
                    "http://schemas.android.com/apk/res/android", "inputType", InputType.TYPE_CLASS_TEXT));
        }
        addView(mEditText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mDeleteButton = new ImageView(context);
        mDeleteButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        // INVISIBLE instead of GONE keeps the icon's space reserved, so the field's width does not
        // jump when the icon appears.
        mDeleteButton.setVisibility(INVISIBLE);
        addView(mDeleteButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mDeleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing fires onTextChanged, which hides the icon and reports the empty text to
                // the listener.
                mEditText.setText("");
            }
        });
        mEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus hides the icon even when text remains.
                updateDeleteButton();
            }
        });
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every change, including setText from code. By this point mEditText
                // already holds the new text, which updateDeleteButton reads.
                updateDeleteButton();
                if (mListener != null) {
                    mListener.onInputTextChanged(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void updateDeleteButton() {
        // The icon shows only when the field is focused and its text is non-empty. Focused with
        // "a" shows it; unfocused with "a" or focused and empty hides it.
        boolean show = mEditText.hasFocus() && !TextUtils.isEmpty(mEditText.getText());
        mDeleteButton.setVisibility(show ? VISIBLE : INVISIBLE);
    }

    public void setHint(CharSequence hint) {
        mEditText.setHint(hint);
    }

    public void setMaxLength(int maxLength) {
        // Replaces every existing filter on the inner field with this single length filter.
        mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    public void setInputType(int type) {
        mEditText.setInputType(type);
    }

    public String getText() {
        return mEditText.getText().toString();
    }

    public void setText(CharSequence text) {
        mEditText.setText(text);
    }

    public View getDeleteButton() {
        return mDeleteButton;
    }

    public EditText getInputEditText() {
        return mEditText;
    }

    public void setOnInputTextChangedListener(OnInputTextChangedListener listener) {
        mListener = listener;
    }

    /** Keeps the input focused when the show-password box is tapped. */
    public void setOnShowPwdClick() {
        // If focus actually moves here, the focus listener also refreshes the delete icon.
        mEditText.requestFocus();
    }
}
