/*
 * Wraps android.util.Log under one tag and gates the levels below error with a flag that init
 * computes once from the stored SDK config and the app's debuggable flag.
 */
package com.fenvezo.polyunion.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * The SDK's log. Errors are always written; info, debug and verbose lines only when the app
 * turned the log switch on or is a debuggable build.
 */
public class Log {
    private static final String TAG = "FenveZoSDK";
    /**
     * Stays false until init runs, so info, debug and verbose lines written before that are
     * dropped.
     */
    private static volatile boolean enabled = false;

    public static void init(Context context) {
        // Reads the config that DeviceUtil holds, so init must run after DeviceUtil.init; before
        // that the switch reads false and only the debuggable flag counts.
        enabled = DeviceUtil.isLogSwitchOn()
                || (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static void e(String msg) {
        // String.valueOf turns a null message into the text "null" instead of throwing.
        android.util.Log.e(TAG, String.valueOf(msg));
    }

    public static void e(Throwable e) {
        android.util.Log.e(TAG, String.valueOf(e), e);
    }

    public static void e(String msg, Throwable e) {
        android.util.Log.e(TAG, String.valueOf(msg), e);
    }

    public static void i(String msg) {
        if (enabled) {
            android.util.Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void d(String msg) {
        if (enabled) {
            android.util.Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void d(Throwable e) {
        if (enabled) {
            android.util.Log.d(TAG, String.valueOf(e), e);
        }
    }

    public static void v(String msg) {
        if (enabled) {
            android.util.Log.v(TAG, String.valueOf(msg));
        }
    }
}
