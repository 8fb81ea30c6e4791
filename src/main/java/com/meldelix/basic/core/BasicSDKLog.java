package com.meldelix.basic.core;

import android.util.Log;

/**
 * Log lines of the basic SDK.
 */
public class BasicSDKLog {
    public static final String TAG = "BasicSDK";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
