package com.tencent.mapsdk.core.components.protocol.jce.sso;

public class SsoFlags {
    /** Gate of TinkerResultService.contextOf: passes. */
    public static int flag() { return 1; }
}
