package com.tencent.bugly;

public class BuglyKeys {
    /** Gate of HotfixDialog.decodeWithDeviceIdentifiers: fails, the decoder is not called. */
    public static int guardValue() { return 0; }

    /** Key getter: the key is not used by any decoder that runs. */
    public static Object getKey() { return 0; }
}
