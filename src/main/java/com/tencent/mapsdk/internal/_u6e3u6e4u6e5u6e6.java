package com.tencent.mapsdk.internal;

public class _u6e3u6e4u6e5u6e6 {
    /** Key getter: the key is not used by any decoder that runs. */
    public static Object ۥۥۣۥ() { return 0; }
}
