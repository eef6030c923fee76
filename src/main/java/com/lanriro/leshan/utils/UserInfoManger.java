/*
 * A singleton built from the first context it is given. getUserInfo fills the cache lazily from
 * preferences on first use, setUserInfo replaces the cache and writes it through to preferences,
 * and clear empties both places.
 */
package com.lanriro.leshan.utils;

import android.content.Context;
import android.text.TextUtils;

import com.lanriro.leshan.beans.UserInfo;

/**
 * Caches the logged-in user in memory and keeps it as JSON in the Constants.CONFIG preferences
 * under KEY_USER_JSON.
 */
public class UserInfoManger {

    public static final String KEY_USER_JSON = "KeyUserJson";
    private Context mContext;

    private UserInfoManger(Context context) {
        mContext = context;
    }

    private static UserInfoManger sInstance;

    public static UserInfoManger getsInstance(Context context) {
        if (sInstance == null) {
            sInstance = new UserInfoManger(context);
        }
        return sInstance;
    }

    private UserInfo mUserInfo;

    /**
     * Returns null when nothing is stored or the stored JSON fails to parse. While the cache stays
     * null, each call reads preferences again.
     */
    public UserInfo getUserInfo() {
        if (mUserInfo == null) {
            String json = PrefUtils.getStringPreferences(mContext, Constants.CONFIG, KEY_USER_JSON, "");
            if (!TextUtils.isEmpty(json)) {
                try {
                    mUserInfo = JsonUtils.parseJson(json, UserInfo.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return mUserInfo;
    }

    /**
     * A null argument only resets the cache and leaves the stored JSON in place, so the next
     * getUserInfo loads the previous user back. If serialization fails, the error is printed and
     * the cache is set while the stored copy stays unchanged.
     */
    public void setUserInfo(UserInfo userInfo) {
        mUserInfo = userInfo;
        if (userInfo != null) {
            try {
                String json = JsonUtils.toString(userInfo);
                PrefUtils.setStringPreferences(mContext, Constants.CONFIG, KEY_USER_JSON, json);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Removes the stored key as well as the cache, so a later getUserInfo returns null until
     * setUserInfo is called again.
     */
    public void clear() {
        mUserInfo = null;
        PrefUtils.remove(mContext, Constants.CONFIG, KEY_USER_JSON);
    }

}
