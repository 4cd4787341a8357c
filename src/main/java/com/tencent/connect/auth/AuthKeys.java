package com.tencent.connect.auth;

public class AuthKeys {
    /** Key getter: the key is not used by any decoder that runs. */
    public static Object key() { return 0; }
}
