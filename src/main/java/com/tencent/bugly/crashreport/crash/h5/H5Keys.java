package com.tencent.bugly.crashreport.crash.h5;

public class H5Keys {
    /** Key getter: the key is not used by any decoder that runs. */
    public static Object key() { return 0; }
}
