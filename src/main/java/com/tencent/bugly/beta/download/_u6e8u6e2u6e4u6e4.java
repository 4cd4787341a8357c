package com.tencent.bugly.beta.download;

public class _u6e8u6e2u6e4u6e4 {
    /** Decoder of TinkerResultService's hidden strings: decodes nothing. */
    public static String _۟ۦۨ۟ۧ(short[] table, int offset, int length, int key) { return null; }
    /** Key getter: the key is not used by any decoder that runs. */
    public static Object _ۣۣ۟۟۠() { return 0; }
}
