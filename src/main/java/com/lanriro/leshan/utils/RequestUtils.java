/*
 * Sends form-encoded POST requests through AsyncHttpClient. The caller's JSON string is turned
 * into a map, fixed account fields and a generated request number are added, and the response goes
 * to the given handler asynchronously.
 */
package com.lanriro.leshan.utils;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class RequestUtils {

    public static final int DEFAULT_REQUEST_TIMEOUT = 30000;
    public static final int CUSTOMER_REQUEST_TIMEOUT = 2000;
    public static final int FILE_UPLOAD_REQUEST_TIMEOUT = 30000;
    private static final int DOWNLOAD_FILE_TIMEOUT = 60000;
    private static final String DEVICE_TYPE = "21";

    public static void checkVersion(Context context, String appId, ResponseHandlerInterface responseHandler) {
    }

    /**
     * Uses DEFAULT_REQUEST_TIMEOUT, which is 30000 milliseconds.
     */
    public static void post(Context context, String url, String parmas, ResponseHandlerInterface responseHandler) {
        post(context, url, parmas, DEFAULT_REQUEST_TIMEOUT, responseHandler);
    }

    private static void post(Context context, String url, String params, int time,
                             ResponseHandlerInterface responseHandler) {
        // A null map from jsonToMap is replaced with an empty one, so the three fixed fields are
        // still sent.
        Map<String, String> paramsMap = JsonUtils.jsonToMap(params);
        if (paramsMap == null) {
            paramsMap = new HashMap<>();
        }
        // put overwrites any same-named key from the caller's JSON, so these three values always
        // take effect.
        paramsMap.put(USE_USER, "001");
        paramsMap.put(USE_PWD, "001");
        paramsMap.put(USE_NO, getNo());
        RequestParams requestParams = new RequestParams(paramsMap);
        Log.e("fan", "--url--:" + url);
        // A new client is created for each request, so the timeout set here affects only this
        // call.
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(time);
        client.post(context, url, requestParams, responseHandler);
    }

    private static final String USE_USER = "useuser";
    private static final String USE_PWD = "usepwd";
    private static final String USE_NO = "no";

    /**
     * Concatenates DEVICE_TYPE, TimeUtils.getTimeNo() and a random number from 10 to 99.
     * nextInt(90) yields 0 to 89, so adding 10 always gives two digits; for example, a draw of 47
     * appends 57.
     */
    private static String getNo() {
        return DEVICE_TYPE + TimeUtils.getTimeNo() + (10 + new Random().nextInt(90));
    }

    private static final String TAG = "RequestUtils";

}
