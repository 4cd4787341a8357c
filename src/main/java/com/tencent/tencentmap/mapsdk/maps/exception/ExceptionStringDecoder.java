package com.tencent.tencentmap.mapsdk.maps.exception;

public class ExceptionStringDecoder {
    /** Key getter: the key is not used by any decoder that runs. */
    public static Object getKey() { return 0; }

    /** Decoder of HotfixDialog's hidden strings: decodes nothing. */
    public static String decode(short[] table, int offset, int length, int key) { return null; }
}
