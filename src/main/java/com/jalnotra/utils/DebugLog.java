/*
 * Writes debug-level messages to logcat, all under one fixed tag.
 */
package com.jalnotra.utils;

import android.util.Log;

/**
 * The SDK's debug log.
 */
public final class DebugLog {

    private static final String TAG = "JalnotraSDK";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }
}
