package com.tencent.bugly.tmsdk.crashreport.crash.jni;

public class JniFlags {
    /** Gate of TinkerResultService.decodeString7: fails, so nothing is decoded. */
    public static int flag() { return 1; }
}
