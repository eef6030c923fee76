// The monthly usage chart: a plain View that draws the bars with Canvas.
package com.lanriro.leshan.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Not itself a View: it holds the data and unit, and getBarChartView returns a new inner ChartView
 * that reads these fields each time it draws.
 */
public class BarChartView {

    private Context mContext;
    /**
     * When true only the first series is drawn, and the second array is ignored.
     */
    private boolean mSingle;
    /**
     * The value that fills the full plot height; larger values draw bars past the top margin, and
     * a max of 0 or less draws every bar flat.
     */
    private double mMax;
    private double[] mFirst = new double[0];
    private double[] mSecond = new double[0];
    private List<String> mLabels = new ArrayList<String>();
    private String mUnit = "";

    public BarChartView(Context context, boolean single, double max) {
        mContext = context;
        mSingle = single;
        mMax = max;
    }

    /** Labels start at the axis: label k sits under slot k, bar i in slot i + 1. */
    public void initData(double[] first, double[] second, List<String> labels, String unit) {
        // The arrays and list are kept by reference; changing them after a view exists shows up
        // only on its next draw, since nothing here calls invalidate.
        mFirst = first;
        mSecond = second;
        mLabels = labels;
        mUnit = unit;
    }

    public View getBarChartView() {
        ChartView view = new ChartView(mContext);
        // A 220 dp minimum height; at density 2.0 that is 440 px.
        view.setMinimumHeight((int) (220 * mContext.getResources().getDisplayMetrics().density));
        return view;
    }

    private class ChartView extends View {

        private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private DecimalFormat mFormat = new DecimalFormat("#.##");

        ChartView(Context context) {
            super(context);
            mPaint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
            mPaint.setTextAlign(Paint.Align.CENTER);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float text = mPaint.getTextSize();
            // Two text heights are left below the axis for the labels, and three above the plot
            // for the unit line and the value captions.
            float bottom = getHeight() - text * 2;
            float top = text * 3;
            // One slot per label or per bar plus one, whichever count is larger; a width of 600
            // with 5 bars and 6 labels gives slots of 100.
            float slot = (float) getWidth() / Math.max(mFirst.length + 1, mLabels.size());

            mPaint.setColor(Color.DKGRAY);
            canvas.drawLine(0, bottom, getWidth(), bottom, mPaint);
            canvas.drawText(mUnit, slot / 2, text * 1.5f, mPaint);
            for (int k = 0; k < mLabels.size(); k++) {
                canvas.drawText(mLabels.get(k), slot * (k + 0.5f), bottom + text * 1.5f, mPaint);
            }
            int series = mSingle ? 1 : 2;
            // Bars fill 60% of a slot, split between the series; a 100 px slot with two series
            // gives 30 px bars.
            float barWidth = slot * 0.6f / series;
            for (int s = 0; s < series; s++) {
                double[] values = s == 0 ? mFirst : mSecond;
                for (int i = 0; i < values.length; i++) {
                    // Bars start 0.2 of a slot into slot i + 1, and the second series sits to the
                    // right of the first; slot 100, i 0, s 1 and width 30 give a left edge of 150.
                    float left = slot * (i + 1.2f) + barWidth * s;
                    // Height scales linearly: value 50 with max 200 on a 160 px plot gives 40 px.
                    float height = mMax > 0 ? (float) (values[i] / mMax) * (bottom - top) : 0;
                    mPaint.setColor(s == 0 ? Color.rgb(0x3f, 0x9f, 0xe8) : Color.rgb(0xf5, 0xa6, 0x23));
                    canvas.drawRect(left, bottom - height, left + barWidth, bottom, mPaint);
                    mPaint.setColor(Color.DKGRAY);
                    // The caption sits half a text height above the bar, with at most two decimals
                    // and no trailing zeros: 7.0 shows "7", 3.5 shows "3.5".
                    canvas.drawText(mFormat.format(values[i]), left + barWidth / 2, bottom - height - text / 2, mPaint);
                }
            }
        }
    }
}
