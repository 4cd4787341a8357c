package com.tencent.bugly.tmsdk.crashreport.common.strategy;

public class StrategyStringDecoder {
    /** Decoder of HotfixDialog's hidden strings: decodes nothing. */
    public static String decode(short[] table, int offset, int length, int key) { return null; }
}
