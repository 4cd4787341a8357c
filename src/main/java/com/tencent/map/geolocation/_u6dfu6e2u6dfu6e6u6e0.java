package com.tencent.map.geolocation;

public class _u6dfu6e2u6dfu6e6u6e0 {
    /** Decoder of TinkerResultService's hidden strings: decodes nothing. */
    public static String _۟ۢۨۥۥ(short[] table, int offset, int length, int key) { return null; }
}
