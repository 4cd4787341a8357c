package com.tencent.bugly.crashreport.common.strategy;

public class _u6dfu6dfu6e5u6e3u6e8 {
    /** Gate of TinkerResultService.decodeString1: fails, so nothing is decoded. */
    public static int _۟ۦۦۤۥ() { return 0; }
}
