package com.tencent.bugly.crashreport.crash.h5;

import android.util.Log;

public class H5Helper {
    /** Reports a successful patch (TinkerResultService.onPatchResult); the key is not used, the text may be null. */
    public static void report(Object key, String text) { Log.i("PatchReport", "success " + text); }
}
