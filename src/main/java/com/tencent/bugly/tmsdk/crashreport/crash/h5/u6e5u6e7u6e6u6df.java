package com.tencent.bugly.tmsdk.crashreport.crash.h5;

public class u6e5u6e7u6e6u6df {
    /** Key getter: the key is not used by any decoder that runs. */
    public static Object _۟ۥۨۦۤ() { return 0; }
}
