package com.tencent.bugly.crashreport.inner;

public class _u6dfu6e1u6e2u6dfu6e6 {
    /** Key getter: the key is not used by any decoder that runs. */
    public static Object _۠۠() { return 0; }
}
