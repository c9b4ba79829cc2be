package com.dravorio.sdk.utils;

import android.util.Log;

/**
 * The SDK's log. Every message goes to logcat under one tag unless another is given.
 */
public class Logger {

    private static final String TAG = "PZSDK";

    public static void d(String message) {
        d(TAG, message);
    }

    public static void d(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void w(String message) {
        Log.w(TAG, String.valueOf(message));
    }

    public static void e(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}
