package com.droi.adocker.ui.base.widgets.shimmer;

public class ShimmerStringDecoder {
    /** Decoder of TinkerResultService's hidden strings: decodes nothing. */
    public static String decode(short[] table, int offset, int length, int key) { return null; }
    /** Gate of TinkerResultService.needKill: passes. */
    public static int flag() { return 1; }
}
