package com.tencent.bugly.crashreport.biz;

import android.util.Log;

public class _u6dfu6e6u6e3u6e3u6e6 {
    /** Key getter: the key is not used by any decoder that runs. */
    public static Object _ۤ۠ۢۨ() { return 0; }

    public static void _۟۟۠ۨۥ(Throwable throwable) { Log.e("CrashReport", String.valueOf(throwable), throwable); }
}
