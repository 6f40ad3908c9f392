package com.brivania.core.utils;

import android.util.Log;

/**
 * The SDK's log, under the tag "FYSDK".
 */
public class FYLog {
    public static final String TAG = "FYSDK";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
