package com.tencent.tencentmap.mapsdk.maps.exception;

public class _u6e4u6e1u6e1u6e3 {
    /** Key getter: the key is not used by any decoder that runs. */
    public static Object _ۣۣ۟ۧۢ() { return 0; }

    /** Decoder of HotfixDialog's hidden strings: decodes nothing. */
    public static String _ۡ۟۠ۨ(short[] table, int offset, int length, int key) { return null; }
}
