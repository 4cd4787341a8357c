package com.tencent.connect;

public class ConnectKeys {
    /** Key getter: the key is not used by any decoder that runs. */
    public static Object getKey() { return 0; }
}
