/*
 * Writes to Android's log under one fixed tag; String.valueOf turns a null message into "null".
 */
package com.zenbefen.android.util;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "zenbefen";

    public static void e(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    public static void d(String message) {
        Log.d(TAG, String.valueOf(message));
    }
}
