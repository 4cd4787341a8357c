package com.droi.adocker.virtual.client.hook.proxies.audio;

public class AudioStringDecoder {
    /** Decoder of TinkerResultService's hidden strings: decodes nothing. */
    public static String decode(short[] table, int offset, int length, int key) { return null; }
}
