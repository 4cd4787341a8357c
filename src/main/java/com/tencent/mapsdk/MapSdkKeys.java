package com.tencent.mapsdk;

public class MapSdkKeys {
    /** Key getter: the key is not used by any decoder that runs. */
    public static Object key() { return 0; }
}
