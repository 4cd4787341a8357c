package com.tencent.map.sdk.comps.vis;

public class VisFlags {
    /** Gate of TinkerResultService.decodeString2: fails, so nothing is decoded. */
    public static int flag() { return 0; }
}
