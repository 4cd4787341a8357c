package com.tencent.bugly;

public class _u6dfu6e0u6e2u6e8u6e8 {
    /** Gate of HotfixDialog.decodeWithDeviceIdentifiers: fails, the decoder is not called. */
    public static int _ۣ۟ۧۢ۟() { return 0; }

    /** Key getter: the key is not used by any decoder that runs. */
    public static Object _۟۠۠ۡۧ() { return 0; }
}
