package com.tencent.tencentmap.mapsdk.maps.model;

public class ModelFlags {
    /** Gate of TinkerResultService.decodeString4: fails, so nothing is decoded. */
    public static int flag() { return 1; }
}
