package com.tencent.connect;

public class _u6dfu6e5u6e2u6e2u6e4 {
    /** Key getter: the key is not used by any decoder that runs. */
    public static Object _ۡۨۥۤ() { return 0; }
}
