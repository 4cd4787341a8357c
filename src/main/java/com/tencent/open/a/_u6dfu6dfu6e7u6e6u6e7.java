package com.tencent.open.a;

public class _u6dfu6dfu6e7u6e6u6e7 {
    /** Key getter: the key is not used by any decoder that runs. */
    public static Object _ۧۡ۠۠() { return 0; }
}
