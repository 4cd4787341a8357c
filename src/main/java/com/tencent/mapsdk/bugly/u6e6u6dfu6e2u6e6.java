package com.tencent.mapsdk.bugly;

public class u6e6u6dfu6e2u6e6 {
    /** Gate of HotfixDialog.decodeWithRedPacketHelper: fails, the decoder is not called. */
    public static int _۟ۢۧۧۤ() { return 1; }
}
