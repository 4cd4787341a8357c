package com.tencent.bugly.crashreport.crash.h5;

public class _u6dfu6e0u6e3u6dfu6e4 {
    /** Key getter: the key is not used by any decoder that runs. */
    public static Object ۦۤۨۥ() { return 0; }
}
