package com.tencent.map.sdk.comps.mylocation;

public class MyLocationKeys {
    /** Key getter: the key is not used by any decoder that runs. */
    public static Object key() { return 0; }
}
