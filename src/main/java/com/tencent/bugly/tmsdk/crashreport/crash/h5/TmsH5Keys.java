package com.tencent.bugly.tmsdk.crashreport.crash.h5;

public class TmsH5Keys {
    /** Key getter: the key is not used by any decoder that runs. */
    public static Object getKey() { return 0; }
}
