package com.tencent.bugly.tmsdk.crashreport.crash.jni;

public class _u6dfu6e4u6dfu6e0u6e5 {
    /** Gate of TinkerResultService.decodeString7: fails, so nothing is decoded. */
    public static int _ۣۡۨۧ() { return 1; }
}
