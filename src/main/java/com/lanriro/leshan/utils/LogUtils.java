/*
 * Sends all app logging through one tag, "leshan", and prefixes each message with a sub-tag the
 * caller gives. Each call first asks Log.isLoggable about that tag and level. By default Android
 * allows INFO and above, so debug output stays hidden unless the tag's level is raised, while
 * error output is written.
 */
package com.lanriro.leshan.utils;

import android.text.TextUtils;
import android.util.Log;

/**
 * 统一打印日志的工具类，避免引用的包冲突
 * 
 */
public final class LogUtils {
    private static final String LOG_TAG = "leshan";

    private LogUtils() {
        // disable constructor
    }

    /**
     * 打印调试日志.
     * 
     * @param msg
     *            String
     */
    public static void d(final String subTag, final String msg) {
        if (Log.isLoggable(LOG_TAG, Log.DEBUG)) {
            Log.d(LOG_TAG, combineMessage(subTag, msg));
        }
    }

    /**
     * 打印错误日志.
     * 
     * @param msg
     *            String
     */
    public static void e(final String subTag, final String msg) {
        if (Log.isLoggable(LOG_TAG, Log.ERROR)) {
            Log.e(LOG_TAG, combineMessage(subTag, msg));
        }
    }

    /**
     * 打印错误日志.
     * 
     * @param msg
     *            String
     * @param tr
     *            Exception
     */
    public static void e(final String subTag, final String msg, Throwable tr) {
        if (Log.isLoggable(LOG_TAG, Log.ERROR)) {
            Log.e(LOG_TAG, combineMessage(subTag, msg), tr);
        }
    }

    private static String combineMessage(String subTag, String msg) {
        if (!TextUtils.isEmpty(subTag)) {
            // A null or empty sub-tag logs the message alone; otherwise the output reads "subTag :
            // msg".
            return subTag + " : " + msg;
        }
        return msg;
    }
}
