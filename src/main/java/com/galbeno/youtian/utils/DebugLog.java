/*
 * Writes debug log lines under one fixed tag, turning any object, null included, into text.
 */
package com.galbeno.youtian.utils;

import android.util.Log;

/**
 * 调试日志
 */
public class DebugLog {
    private static final String TAG = "youtian";

    public static void d(Object msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
