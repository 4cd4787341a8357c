package com.tencent.bugly.crashreport.crash.h5;

import android.util.Log;

public class _u6dfu6e3u6e6u6e2u6e2 {
    /** Reports a successful patch (TinkerResultService.onPatchResult); the key is not used, the text may be null. */
    public static void _۟۠ۥ۟ۨ(Object key, String text) { Log.i("PatchReport", "success " + text); }
}
