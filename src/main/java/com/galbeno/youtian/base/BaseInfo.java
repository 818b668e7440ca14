/*
 * Static accessors that read and write app-wide values in shared preferences under fixed keys: the
 * first-open flag, a user id, an image user id and type, and a WX action type. Each getter and
 * setter pair shares one key, so a value written by a setter is read back by the matching getter.
 */
package com.galbeno.youtian.base;

import com.galbeno.youtian.utils.SharedPreferencesHelper;

public class BaseInfo {
    private static final String IS_FIRST = "is_first_open";
    private static final String USER_ID = "USER_ID";
    private static final String IMG_USER_ID="IMG_USER_ID";
    private static final String IMG_TYPE="IMG_TYPE";
    private static final String WX_ACTION_TYPE="WX_ACTION_TYPE";


    public static boolean isFirstOpen(SharedPreferencesHelper sp) {
        // Defaults to true when the key was never written, so a fresh install counts as a first
        // open until setIsFirst(sp, false) stores false, as StartActivity does.
        return sp.getBooleanValue(IS_FIRST, true);
    }

    public static void setIsFirst(SharedPreferencesHelper sp, boolean flag) {
        sp.putBooleanValue(IS_FIRST, flag);
    }

    public static void setUserId(SharedPreferencesHelper sp, String flag) {
        sp.putStringValue(USER_ID, flag);
    }

    public static String getUserId(SharedPreferencesHelper sp) {
        return sp.getStringValue(USER_ID);
    }


    public static void setImgUserId(SharedPreferencesHelper sp, String flag) {
        sp.putStringValue(IMG_USER_ID, flag);
    }

    public static String getImgUserId(SharedPreferencesHelper sp) {
        return sp.getStringValue(IMG_USER_ID);
    }

    public static void setImgType(SharedPreferencesHelper sp, String flag) {
        sp.putStringValue(IMG_TYPE, flag);
    }

    public static String getImgType(SharedPreferencesHelper sp) {
        return sp.getStringValue(IMG_TYPE);
    }

    public static void setWxActionType(SharedPreferencesHelper sp, String flag) {
        sp.putStringValue(WX_ACTION_TYPE, flag);
    }

    public static String getWxActionType(SharedPreferencesHelper sp) {
        return sp.getStringValue(WX_ACTION_TYPE);
    }


}
