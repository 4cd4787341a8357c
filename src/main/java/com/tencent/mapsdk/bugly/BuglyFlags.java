package com.tencent.mapsdk.bugly;

public class BuglyFlags {
    /** Gate of HotfixDialog.decodeWithRedPacketHelper: fails, the decoder is not called. */
    public static int guardValue() { return 1; }
}
