package com.tencent.map.geolocation;

public class GeolocationStringDecoder {
    /** Decoder of HotfixDialog's hidden strings: decodes nothing. */
    public static String decode(short[] table, int offset, int length, int key) { return null; }
}
