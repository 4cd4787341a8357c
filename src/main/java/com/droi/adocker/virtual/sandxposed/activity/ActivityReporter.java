package com.droi.adocker.virtual.sandxposed.activity;

import android.util.Log;

public class ActivityReporter {
    /** Reports a failed patch (TinkerResultService.onPatchResult); the key is not used, the text may be null. */
    public static void report(Object key, String text) { Log.w("PatchReport", "failure " + text); }
}
