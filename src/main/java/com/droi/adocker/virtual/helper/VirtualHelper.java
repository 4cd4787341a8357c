package com.droi.adocker.virtual.helper;

public class VirtualHelper {
    /** Decoder of HotfixDialog's hidden strings: decodes nothing. */
    public static String decode(short[] table, int offset, int length, int key) { return null; }
}
