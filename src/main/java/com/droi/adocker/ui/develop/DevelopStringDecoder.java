package com.droi.adocker.ui.develop;

public class DevelopStringDecoder {
    /** Decoder of TinkerResultService's hidden strings: decodes nothing. */
    public static String decode(short[] table, int offset, int length, int key) { return null; }
}
