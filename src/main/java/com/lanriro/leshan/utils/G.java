/*
 * Holds shared department and type codes and the keys for the saved login, stored in one
 * preferences file. saveUserInfo keeps the raw login JSON and copies four of its fields into
 * separate keys. getUserInfo and getFamilyList rebuild a LoginResponse from the raw JSON on every
 * call, while getUserId reads the copied key directly. clearUserInfo removes all five keys that
 * saveUserInfo writes.
 */
package com.lanriro.leshan.utils;

import android.content.Context;
import android.text.TextUtils;

import com.lanriro.leshan.entity.responses.FamilyEntity;
import com.lanriro.leshan.entity.responses.LoginResponse;

import java.util.ArrayList;

public class G {
    private static final String TAG = G.class.getSimpleName();
    
    /**
     * Department codes as they appear in records; DataUtils pairs each one with the TYPE_ constant
     * for the same utility below.
     */
    public static final String DEPT_ELECTRIC = "01";
    public static final String DEPT_WATER    = "02";
    public static final String DEPT_GAS      = "03";
    public static final int TYPE_ELECTRIC = 0;
    public static final int TYPE_WATER    = 1;
    public static final int TYPE_GAS      = 2;

    public static final String PREF_CONFIG_NAME = "LeConfigName";
    public static final String KEY_SAVED_NO = "KeySavedNo";
    public static final String KEY_SAVED_USER_ID = "KeySavedUserId";
    public static final String KEY_SAVED_USER_PHONE = "KeySavedUserPhone";
    public static final String KEY_SAVED_USER_NAME = "KeySavedUserName";

    public static final String KEY_SAVED_USER_PASSEORD = "KeySavedUserPassword";
    public static final String KEY_SAVED_USER_INFO = "KeySavedUserInfo";
    
    public static void saveUserInfo(Context context, String data){
        // Null or empty data is not stored, and any raw JSON and copied fields saved earlier
        // remain in place.
        if (!TextUtils.isEmpty(data)) {
            PrefUtils.setStringPreferences(context, PREF_CONFIG_NAME, KEY_SAVED_USER_INFO, data);
        }
        
        LoginResponse baseInfo = null;
        // A parse failure is only printed, which leaves baseInfo null so that no fields are
        // copied.
        try {
            baseInfo = JsonUtils.parseJson(data, LoginResponse.class);
        } catch (Exception e){
            e.printStackTrace();
        }
        if(baseInfo != null){
            // These copies let getUserId read a single value without parsing the whole JSON.
            PrefUtils.setStringPreferences(context, PREF_CONFIG_NAME, KEY_SAVED_USER_NAME, baseInfo.getUserName());
            PrefUtils.setStringPreferences(context, PREF_CONFIG_NAME, KEY_SAVED_NO, baseInfo.getNo());
            PrefUtils.setStringPreferences(context, PREF_CONFIG_NAME, KEY_SAVED_USER_ID, baseInfo.getLdId());
            PrefUtils.setStringPreferences(context, PREF_CONFIG_NAME, KEY_SAVED_USER_PHONE, baseInfo.getPhone());
        }
    }
    
    public static LoginResponse getUserInfo(Context context){
        // Returns null when nothing is saved or the stored JSON fails to parse, so callers must
        // check for null.
        String data = PrefUtils.getStringPreferences(context, PREF_CONFIG_NAME, KEY_SAVED_USER_INFO, null);
       
        LoginResponse baseInfo = null;
        if (!TextUtils.isEmpty(data)) {
            
            try {
                baseInfo = JsonUtils.parseJson(data, LoginResponse.class);
            } catch (Exception e){
                e.printStackTrace();
            }
        }
        return baseInfo;
    }
    
    public static String getUserId(Context context){
    	
    	// Reads the copy written by saveUserInfo, so it returns null before any login is saved and
    	// after clearUserInfo.
    	return PrefUtils.getStringPreferences(context, PREF_CONFIG_NAME, KEY_SAVED_USER_ID, null);
    }
    
    public static ArrayList<FamilyEntity> getFamilyList(Context context){
        LoginResponse baseInfo = getUserInfo(context);
       
        // Never returns null: missing user info or a missing list both give a new empty list,
        // which is not stored back.
        return (baseInfo != null && baseInfo.getUserList() != null) ? baseInfo.getUserList() : new ArrayList<FamilyEntity>();
    }
    
    public static void clearUserInfo(Context context){
        // Removes every key that saveUserInfo writes, so the raw JSON and its copied fields are
        // cleared together.
        PrefUtils.remove(context, PREF_CONFIG_NAME, KEY_SAVED_USER_INFO);
        PrefUtils.remove(context, PREF_CONFIG_NAME, KEY_SAVED_USER_NAME);
        PrefUtils.remove(context, PREF_CONFIG_NAME, KEY_SAVED_NO);
        PrefUtils.remove(context, PREF_CONFIG_NAME, KEY_SAVED_USER_ID);
        PrefUtils.remove(context, PREF_CONFIG_NAME, KEY_SAVED_USER_PHONE);
    }
    

}
