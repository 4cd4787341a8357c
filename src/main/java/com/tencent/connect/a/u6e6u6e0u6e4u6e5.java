package com.tencent.connect.a;

public class u6e6u6e0u6e4u6e5 {
    /** Gate of TinkerResultService.restartIfEnabled: passes. */
    public static int _۟ۤۦ۟ۧ() { return 1; }
}
