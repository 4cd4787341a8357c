package com.tencent.bugly.crashreport.inner;

public class InnerKeys {
    /** Key getter: the key is not used by any decoder that runs. */
    public static Object key() { return 0; }
}
