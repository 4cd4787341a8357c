package com.tencent.map.tools.net;

public class _u6e8u6e6u6dfu6df {
    /** Key getter: the key is not used by any decoder that runs. */
    public static Object _ۢۧۨۨ() { return 0; }
}
