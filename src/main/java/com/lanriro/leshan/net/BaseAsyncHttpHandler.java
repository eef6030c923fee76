/*
 * Turns the async HTTP library's raw-byte callbacks into string callbacks. The body is decoded
 * with the handler's charset and sent to one of two pairs of overridable hooks. An HTTP success
 * counts as success only when the body parses as JSON and its return code equals the success
 * constant. Otherwise it goes to the failure hook with a "code error" throwable. A handler built
 * with an id gets the id-carrying hooks, and the default constructor gets the header-carrying
 * ones. Every hook is empty by default, so subclasses override only what they need.
 */
package com.lanriro.leshan.net;

import android.util.Log;

import com.lanriro.leshan.entity.BaseResultEntity;
import com.lanriro.leshan.utils.JsonUtils;
import com.lanriro.leshan.utils.LogUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

public abstract class BaseAsyncHttpHandler extends AsyncHttpResponseHandler {
    private static final String TAG = "BaseAsyncHttpHandler";

    /**
     * -1 means "no id" and selects the header-carrying hooks, so passing -1 to the id constructor
     * behaves the same as the default constructor.
     */
    private long mHttpId = -1;

    protected void onExtSuccess(final int statusCode, final Header[] headers,
            final String response) {
    }

    protected void onExtFailure(final int statusCode, final Header[] headers,
        final String response, final Throwable throwable) {
    }

    protected void onExtSuccess(final int statusCode, final String response, long id) {
    }

    protected void onExtFailure(final int statusCode, final String response, long id, final Throwable throwable) {
    }

    public BaseAsyncHttpHandler() {
    }

    public BaseAsyncHttpHandler(long id) {
        mHttpId = id;
    }

    @Override
    public void onSuccess(final int statusCode, final Header[] headers, final byte[] responseBody) {
        final String response = JsonHttpResponseHandler.getResponseString(responseBody, getCharset());
        Log.e("onSuccess", String.valueOf(response));
        // A transport-level success whose body fails the return-code check is still routed to a
        // failure hook, keeping the original status code.
        if (checkout(response)) {
            if (mHttpId == -1) {
                onExtSuccess(statusCode, headers, response);
            } else {
                onExtSuccess(statusCode, response, mHttpId);
            }
        } else {
            if (mHttpId == -1) {
                onExtFailure(statusCode, headers, response, new Throwable("code error"));
            } else {
                onExtFailure(statusCode, response, mHttpId, new Throwable("code error"));
            }
        }
    }

    /**
     * Gives true only when parsing yields a non-null result whose return code equals SUCCESS. A
     * null result, a different code, or any exception thrown while parsing is logged where
     * relevant and falls through to valid, which stays false.
     */
    private boolean checkout(String response){
        boolean valid = false;
        try{
            BaseResultEntity result = JsonUtils.parseJson(response, BaseResultEntity.class);
            if(result != null && BaseResultEntity.SUCCESS.equals(result.getRetrunCode())){
                return true;
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "got IOException when parse response", e);
        }
        return valid;
    }

    @Override
    public void onFailure(final int statusCode, final Header[] headers,
            final byte[] responseBody, final Throwable error) {
        final String response = JsonHttpResponseHandler.getResponseString(responseBody, getCharset());
        Log.e("onFailure", response, error);
        // Transport failures skip the return-code check and pass the library's own error straight
        // to the hook.
        if (mHttpId ==-1) {
            onExtFailure(statusCode, headers, response, error);
        } else {
            onExtFailure(statusCode, response, mHttpId, error);
        }
    }

}
