package com.tencent.mapsdk.internal;

public class InternalKeys {
    /** Key getter: the key is not used by any decoder that runs. */
    public static Object key() { return 0; }
}
