package com.tencent.lbssearch.object.deserializer;

public class u6e6u6e3u6e4u6e6 {
    /** Key getter: the key is not used by any decoder that runs. */
    public static Object _۟ۥۥۨۨ() { return 0; }
}
