package com.tencent.bugly.crashreport.inner;

public class InnerFlags {
    /** Key getter: the key is not used by any decoder that runs. */
    public static Object key() { return 0; }
    /** Gate of TinkerResultService.decodeString8: fails, so nothing is decoded. */
    public static int flag() { return 1; }
}
