package com.tencent.bugly.beta.download;

public class DownloadStringDecoder {
    /** Decoder of TinkerResultService's hidden strings: decodes nothing. */
    public static String decode(short[] table, int offset, int length, int key) { return null; }
    /** Key getter: the key is not used by any decoder that runs. */
    public static Object key() { return 0; }
}
