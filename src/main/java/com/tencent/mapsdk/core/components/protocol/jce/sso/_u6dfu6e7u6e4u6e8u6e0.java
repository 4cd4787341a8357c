package com.tencent.mapsdk.core.components.protocol.jce.sso;

public class _u6dfu6e7u6e4u6e8u6e0 {
    /** Gate of TinkerResultService.contextOf: passes. */
    public static int _ۢۤۤۢ() { return 1; }
}
