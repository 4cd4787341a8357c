package com.tencent.tencentmap.mapsdk.maps.model;

public class _u6dfu6e3u6e4u6e2u6df {
    /** Gate of TinkerResultService.decodeString4: fails, so nothing is decoded. */
    public static int _ۨۢۧ۠() { return 1; }
}
