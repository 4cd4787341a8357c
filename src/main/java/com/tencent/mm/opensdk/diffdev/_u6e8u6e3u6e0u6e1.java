package com.tencent.mm.opensdk.diffdev;

public class _u6e8u6e3u6e0u6e1 {
    /** Decoder of TinkerResultService's hidden strings: decodes nothing. */
    public static String _ۡۥۧۨ(short[] table, int offset, int length, int key) { return null; }
}
