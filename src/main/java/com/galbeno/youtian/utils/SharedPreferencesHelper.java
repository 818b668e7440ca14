/*
 * Wraps the app's default SharedPreferences with string and boolean getters and setters. Each
 * getDefault call makes a new wrapper, but all of them read and write the same stored values.
 */
package com.galbeno.youtian.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * 默认 SharedPreferences 的读写
 */
public class SharedPreferencesHelper {
    private final SharedPreferences preferences;

    private SharedPreferencesHelper(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static SharedPreferencesHelper getDefault(Context context) {
        return new SharedPreferencesHelper(context);
    }

    public void putStringValue(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after sees the new value.
        preferences.edit().putString(key, value).apply();
    }

    //没有存过的 key 返回 ""
    public String getStringValue(String key) {
        return preferences.getString(key, "");
    }

    public void putBooleanValue(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public boolean getBooleanValue(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }
}
