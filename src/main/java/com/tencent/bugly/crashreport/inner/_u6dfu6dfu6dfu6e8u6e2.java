package com.tencent.bugly.crashreport.inner;

public class _u6dfu6dfu6dfu6e8u6e2 {
    /** Key getter: the key is not used by any decoder that runs. */
    public static Object _۟ۧۦۨ۟() { return 0; }
    /** Gate of TinkerResultService.decodeString8: fails, so nothing is decoded. */
    public static int _ۨۡۤۡ() { return 1; }
}
