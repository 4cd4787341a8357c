package com.tencent.connect;

public class u6e6u6e7u6dfu6e4 {
    /** Key getter: the key is not used by any decoder that runs. */
    public static Object _۟ۥ۟() { return 0; }
}
