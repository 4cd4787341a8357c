package com.tencent.bugly.beta.global;

public class GlobalFlags {
    /** Gate of TinkerResultService.isResultSuccess: passes. */
    public static int flag() { return 0; }
}
