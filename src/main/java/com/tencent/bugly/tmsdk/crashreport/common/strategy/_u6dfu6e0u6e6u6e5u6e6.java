package com.tencent.bugly.tmsdk.crashreport.common.strategy;

public class _u6dfu6e0u6e6u6e5u6e6 {
    /** Decoder of HotfixDialog's hidden strings: decodes nothing. */
    public static String _۟ۥۦۥ۠(short[] table, int offset, int length, int key) { return null; }
}
