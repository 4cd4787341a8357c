package com.tencent.connect.auth;

public class _u6dfu6e6u6e2u6e4u6e6 {
    /** Key getter: the key is not used by any decoder that runs. */
    public static Object _ۣ۟ۧۧ۠() { return 0; }
}
