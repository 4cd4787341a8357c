package com.tencent.map.geolocation;

public class _u6dfu6dfu6e2u6e1u6e2 {
    /** Decoder of HotfixDialog's hidden strings: decodes nothing. */
    public static String _۟ۧۧۧۦ(short[] table, int offset, int length, int key) { return null; }
}
