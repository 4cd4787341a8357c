package com.tencent.map.tools.net;

public class NetKeys {
    /** Key getter: the key is not used by any decoder that runs. */
    public static Object key() { return 0; }
}
