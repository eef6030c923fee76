// The date helper: dates go to the server as yyyyMMdd, months are 0-based.
package com.lanriro.leshan.utils;

import android.content.Context;

import com.lanriro.leshan.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    public static final String SDF_YYMMDD = "yyyyMMdd";
    private static final String SDF_TIME_NO = "yyyyMMddHHmmss";
    /**
     * A double, so getDistance divides in floating point before rounding.
     */
    private static final double DAY_MILLIS = 24 * 60 * 60 * 1000;

    public static String getTime(String format, long millis) {
        // A fresh formatter per call means no formatter instance is shared between threads;
        // Locale.CHINA fixes the output whatever the device locale.
        return new SimpleDateFormat(format, Locale.CHINA).format(new Date(millis));
    }

    /**
     * 14 digits, from year down to second.
     */
    public static String getTimeNo() {
        return getTime(SDF_TIME_NO, System.currentTimeMillis());
    }

    public static String getTime() {
        return getTime(SDF_YYMMDD, System.currentTimeMillis());
    }

    /**
     * The default range is the last month, the same as the one-month button.
     */
    public static String getStartTime() {
        return getPastMonth(1);
    }

    public static String getPastMonth(int months) {
        Calendar calendar = Calendar.getInstance();
        // Calendar.add clamps the day: on the 31st, a shorter previous month gives its last day
        // instead.
        calendar.add(Calendar.MONTH, -months);
        return getTime(SDF_YYMMDD, calendar.getTimeInMillis());
    }

    public static int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    public static int getCurrentMonth() {
        // 0-based, so January is 0 and December is 11, the same as the month arguments below.
        return Calendar.getInstance().get(Calendar.MONTH);
    }

    public static int getCurrentDate() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    private static Calendar getDay(int year, int month, int date) {
        Calendar calendar = Calendar.getInstance();
        // clear zeroes the time fields, so the result is midnight; otherwise the current time of
        // day would go into every distance.
        calendar.clear();
        calendar.set(year, month, date);
        return calendar;
    }

    private static int getDistance(long startMillis, long endMillis) {
        // Rounding rather than truncating absorbs 23- or 25-hour days across daylight-saving
        // changes: 47 hours gives 1.96, which becomes 2.
        return (int) Math.round((endMillis - startMillis) / DAY_MILLIS);
    }

    public static int getDistanceDay(int startYear, int startMonth, int startDate,
                                     int endYear, int endMonth, int endDate) {
        return getDistance(getDay(startYear, startMonth, startDate).getTimeInMillis(),
                getDay(endYear, endMonth, endDate).getTimeInMillis());
    }

    public static int getMaxDate(int year, int month) {
        // The month is 0-based: month 1 is February, which gives 29 in a leap year and 28
        // otherwise.
        return getDay(year, month, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * Both ends of a range are whole days as yyyyMMdd, so isStart does not change the text.
     */
    public static String getTime(int year, int month, int date, boolean isStart) {
        // The month is 0-based, so month 11 formats as December.
        return getTime(SDF_YYMMDD, getDay(year, month, date).getTimeInMillis());
    }

    /**
     * Refuses, with a toast, a start after its end or a range of more than maxDays days.
     */
    public static boolean isRangeTimeVilid(Context context, String start, String end, int maxDays) {
        SimpleDateFormat format = new SimpleDateFormat(SDF_YYMMDD, Locale.CHINA);
        int distance;
        try {
            // Positive when end is after start; a parse failure returns false with no toast.
            distance = getDistance(format.parse(start).getTime(), format.parse(end).getTime());
        } catch (ParseException e) {
            return false;
        }
        if (distance < 0) {
            Utility.showToast(context, R.string.utils_start_after_end);
            return false;
        }
        // maxDays itself is allowed: with 31, a distance of 31 passes and 32 is refused.
        if (distance > maxDays) {
            Utility.showToast(context, context.getString(R.string.utils_range_too_long, maxDays));
            return false;
        }
        return true;
    }
}
