package com.tencent.mm.opensdk.channel.a;

public class _u6e1u6e2u6e6 {
    /** Key getter: the key is not used by any decoder that runs. */
    public static Object _۟۠ۡۢ() { return 0; }
}
