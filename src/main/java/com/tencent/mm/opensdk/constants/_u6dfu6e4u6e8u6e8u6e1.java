package com.tencent.mm.opensdk.constants;

public class _u6dfu6e4u6e8u6e8u6e1 {
    /** Gate of TinkerResultService.decodeString5: fails, so nothing is decoded. */
    public static int _۟ۦۥۤۥ() { return 1; }
}
