package com.tencent.mm.opensdk.constants;

public class ConstantsFlags {
    /** Gate of TinkerResultService.decodeString5: fails, so nothing is decoded. */
    public static int flag() { return 1; }
}
