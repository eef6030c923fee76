// The money helper: keeps an amount field to two decimals.
package com.lanriro.leshan.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class MoneyUtils {

    private static final int DECIMALS = 2;

    public static void setPricePoint(final EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = s.toString();
                int point = text.indexOf('.');
                // More than two digits after the point are cut, not rounded: "12.345" becomes
                // "12.34".
                if (point >= 0 && text.length() - 1 - point > DECIMALS) {
                    text = text.substring(0, point + DECIMALS + 1);
                } else if (point == 0) {
                    text = "0" + text;
                } else if (text.startsWith("0") && text.length() > 1 && text.charAt(1) != '.') {
                    text = text.substring(1);
                } else {
                    // Returning when nothing changed matters, because setText calls this watcher
                    // again; the already fixed text then falls through to here and the loop ends.
                    return;
                }
                editText.setText(text);
                // setText resets the cursor, so it is moved back to the end.
                editText.setSelection(text.length());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
}
