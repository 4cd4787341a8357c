package com.tencent.mapsdk.core.components.protocol.jce.conf;

public class ConfKeys {
    /** Key getter: the key is not used by any decoder that runs. */
    public static Object key() { return 0; }
}
