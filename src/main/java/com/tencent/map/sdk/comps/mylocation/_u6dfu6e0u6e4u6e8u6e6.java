package com.tencent.map.sdk.comps.mylocation;

public class _u6dfu6e0u6e4u6e8u6e6 {
    /** Key getter: the key is not used by any decoder that runs. */
    public static Object _ۨۨۦ۠() { return 0; }
}
