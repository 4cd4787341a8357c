package com.tencent.map.geolocation;

public class LocationStringDecoder {
    /** Decoder of TinkerResultService's hidden strings: decodes nothing. */
    public static String decode(short[] table, int offset, int length, int key) { return null; }
}
