package com.tencent.bugly.crashreport.biz;

import android.util.Log;

public class BizHelper {
    /** Key getter: the key is not used by any decoder that runs. */
    public static Object key() { return 0; }

    public static void logException(Throwable throwable) { Log.e("CrashReport", String.valueOf(throwable), throwable); }
}
