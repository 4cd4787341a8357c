package com.tencent.map.sdk.comps.vis;

public class _u6e2u6e5u6e7 {
    /** Gate of TinkerResultService.decodeString2: fails, so nothing is decoded. */
    public static int _۟ۥۥۤۧ() { return 0; }
}
