package com.syrovia.yfsdk.utils;

import android.util.Log;

/**
 * The SDK's log, written only while it is on.
 */
public class Logger {
    private static final String TAG = "YF_SDK";
    private static boolean isLog = false;

    public static void setLog(boolean log) {
        isLog = log;
    }

    public static void msg(String msg) {
        if (isLog) {
            Log.i(TAG, msg);
        }
    }
}
