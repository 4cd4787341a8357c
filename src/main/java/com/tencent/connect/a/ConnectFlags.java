package com.tencent.connect.a;

public class ConnectFlags {
    /** Gate of TinkerResultService.restartIfEnabled: passes. */
    public static int flag() { return 1; }
}
