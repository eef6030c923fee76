// The preference helper: values kept per preferences file name.
package com.lanriro.leshan.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefUtils {

    /**
     * The name picks the preferences file, so the same key under two names holds two separate
     * values; MODE_PRIVATE limits the file to this app.
     */
    private static SharedPreferences getPrefs(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static String getStringPreferences(Context context, String name, String key, String defValue) {
        return getPrefs(context, name).getString(key, defValue);
    }

    public static void setStringPreferences(Context context, String name, String key, String value) {
        // apply writes to disk in the background, but the next get in this process already sees
        // the new value.
        getPrefs(context, name).edit().putString(key, value).apply();
    }

    /**
     * Returns defValue only when the key is absent; a key that holds another type makes getInt
     * throw ClassCastException.
     */
    public static int getIntPreferences(Context context, String name, String key, int defValue) {
        return getPrefs(context, name).getInt(key, defValue);
    }

    public static void setIntPreferences(Context context, String name, String key, int value) {
        getPrefs(context, name).edit().putInt(key, value).apply();
    }

    public static long getLongPreferences(Context context, String name, String key, long defValue) {
        return getPrefs(context, name).getLong(key, defValue);
    }

    public static void setLongPreferences(Context context, String name, String key, long value) {
        getPrefs(context, name).edit().putLong(key, value).apply();
    }

    /**
     * After removal, any getter for this key returns its defValue.
     */
    public static void remove(Context context, String name, String key) {
        getPrefs(context, name).edit().remove(key).apply();
    }
}
