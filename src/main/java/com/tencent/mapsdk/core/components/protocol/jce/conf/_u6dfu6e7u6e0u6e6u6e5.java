package com.tencent.mapsdk.core.components.protocol.jce.conf;

public class _u6dfu6e7u6e0u6e6u6e5 {
    /** Key getter: the key is not used by any decoder that runs. */
    public static Object ۦۥۨ() { return 0; }
}
