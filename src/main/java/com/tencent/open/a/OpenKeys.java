package com.tencent.open.a;

public class OpenKeys {
    /** Key getter: the key is not used by any decoder that runs. */
    public static Object key() { return 0; }
}
