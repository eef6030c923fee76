/*
 * Thin static wrappers over the Umeng analytics MobclickAgent and AnalyticsConfig. They cover
 * switches for automatic crash and activity tracking, paired start and end calls for page timing,
 * custom events, and account sign-in and sign-off. Each wrapper forwards its arguments unchanged
 * and keeps no state of its own. getDeviceInfo stands apart, collecting device identifiers into a
 * JSON string.
 */
package com.lanriro.leshan.utils;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.json.JSONObject;

public class UmengUtils {

    /**********************************************************
     **********          自动集成的统计实现         **********
     **********************************************************/

    /**
     * @param isErrorStatistics 是否开启错误自动收集功能
     */
    public static void setErrorStatistics(boolean isErrorStatistics) {
        MobclickAgent.setCatchUncaughtExceptions(isErrorStatistics);
    }

    /**
     * @param isAutoStatistics 是否开启activity页面自动统计
     */
    public static void setIsAutoStatistics(boolean isAutoStatistics) {
        MobclickAgent.openActivityDurationTrack(isAutoStatistics);
    }


    /**
     * activity自动统计启动页面，使用此方法
     */
    public static void startViewStatistics(Context context) {
        // Forwards to onResume; finishViewStatistics(Context) forwards to the matching onPause,
        // and the two together bracket the period being timed.
        MobclickAgent.onResume(context);
    }

    /**
     * fragment, view如果要统计，则调用如下方法来统计页面
     */
    public static void startViewStatistics(String viewName) {
        // The name given here should match the one later passed to finishViewStatistics(String),
        // since onPageStart and onPageEnd are paired by page name.
        MobclickAgent.onPageStart(viewName);
    }

    public static void finishViewStatistics(String viewName) {
        MobclickAgent.onPageEnd(viewName);
    }

    /**
     * activity页面结束统计
     */
    public static void finishViewStatistics(Context context) {
        MobclickAgent.onPause(context);
    }

    /**
     * 设置session间隔时间
     *
     * @param millis session间隔时间
     */
    public static void setSessionInterval(long millis) {
        MobclickAgent.setSessionContinueMillis(millis);
    }

    /**
     * 设置是否将日志加密
     */
    public static void setEncrypt(boolean encrypt) {
        // Sets the static AnalyticsConfig.sEncrypt field directly, so the choice is global for the
        // process rather than per call.
        AnalyticsConfig.sEncrypt = encrypt;
    }

    /*********************************************************
     ************          自定义统计实现          ************
     ********************************************************/
    public static void eventStatistics(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    public static void eventStatistics(Context context, String eventId,
                                       HashMap<String, String> map) {
        // The map's string pairs are sent as attributes of this event.
        MobclickAgent.onEvent(context, eventId, map);
    }

    /***********************************************************
     ************************用户统计***************************
     **********************************************************/
    /**
     * 若用户在您的程序中有账号系统，为了统计分析账号的行为数据，您可以调用该接口
     *
     * @param id 用户账号
     */
    public static void userLogin(String id) {
        MobclickAgent.onProfileSignIn(id);
    }

    /**
     * 当不同的登录方式有可能导致账号重复时，需要加上provider标识
     *
     * @param provider 代表登录方式的字符串
     * @param id       用户账号
     */
    public static void userLogin(String provider, String id) {
        MobclickAgent.onProfileSignIn(provider, id);
    }

    public static void userLogout() {
        MobclickAgent.onProfileSignOff();
    }

    private static final String TAG = "UmengUtils";


    /**
     * Returns a JSON object string with a mac key and a device_id key. It returns null if any step
     * throws, for example when a system service is unavailable or a permission is denied.
     */
    public static String getDeviceInfo(Context context) {
        try {
            JSONObject json = new JSONObject();
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            String device_id = tm.getDeviceId();
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            String mac = wifi.getConnectionInfo().getMacAddress();
            // JSONObject.put with a null value removes the key, so when no MAC is available the
            // result holds only device_id.
            json.put("mac", mac);
            // device_id falls back in order: the telephony device id, then the MAC, then
            // Settings.Secure.ANDROID_ID. For example, a device with no telephony id but a MAC
            // gets the MAC as its device_id.
            if (TextUtils.isEmpty(device_id)) {
                device_id = mac;
            }
            if (TextUtils.isEmpty(device_id)) {
                device_id = Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
            }
            json.put("device_id", device_id);
            return json.toString();
        } catch (Exception e) {
            LogUtils.e(TAG, "got Exception when get mac", e);
        }
        return null;
    }

}
