package com.tencent.bugly.beta.global;

public class u6e6u6e0u6e5u6e1 {
    /** Gate of TinkerResultService.isResultSuccess: passes. */
    public static int _۟ۧۤ۟ۤ() { return 0; }
}
