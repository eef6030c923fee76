// Stand-in for the android-spinnerwheel library: numbers min..max shown through a String.format pattern.
package antistatic.spinnerwheel.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;

public class NumericWheelAdapter {

    private int mMinValue;
    private int mMaxValue;
    private String mFormat;
    private int mTextColor = Color.BLACK;
    private Typeface mTextTypeface;
    private int mTextSize = 24;
    private int mItemPadding;

    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
        mMinValue = minValue;
        mMaxValue = maxValue;
        mFormat = format;
    }

    public int getItemsCount() {
        return mMaxValue - mMinValue + 1;
    }

    public String getItemText(int index) {
        return String.format(mFormat, mMinValue + index);
    }

    public void setTextColor(int textColor) {
        mTextColor = textColor;
    }

    public int getTextColor() {
        return mTextColor;
    }

    /**
     * The typeface is stored but never read here. The library's adapter applies it to each item's
     * text.
     */
    public void setTextTypeface(Typeface typeface) {
        mTextTypeface = typeface;
    }

    public void setTextSize(int textSize) {
        mTextSize = textSize;
    }

    public int getTextSize() {
        return mTextSize;
    }

    public void setItemPadding(int itemPadding) {
        mItemPadding = itemPadding;
    }
}
