package com.jaldavel.zeussdk.utils;

import android.util.Log;

/**
 * The SDK's log lines, under the tag "ZeusSDK" with the caller's tag first.
 */
public class MCLogUtil {
    private static final String TAG = "ZeusSDK";

    public static void e(String tag, String msg) {
        Log.e(TAG, tag + ": " + msg);
    }

    public static void i(String tag, String msg) {
        Log.i(TAG, tag + ": " + msg);
    }

    public static void d(String tag, String msg) {
        Log.d(TAG, tag + ": " + msg);
    }

    /** Marks the start of a call into a third-party SDK. */
    public static void start3rdCall(String sdk, String method) {
        Log.i(TAG, "3rd call start: " + sdk + "." + method);
    }

    /** Marks the end of a call into a third-party SDK. */
    public static void end3rdCall(String sdk, String method) {
        Log.i(TAG, "3rd call end: " + sdk + "." + method);
    }

    /** Marks a call of the SDK's public interface. */
    public static void startLog(String method) {
        Log.i(TAG, "call: " + method);
    }
}
