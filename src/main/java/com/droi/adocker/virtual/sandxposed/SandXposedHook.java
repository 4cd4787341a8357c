package com.droi.adocker.virtual.sandxposed;

public class SandXposedHook {
    /** Key getter: the key is not used by any decoder that runs. */
    public static Object getKey() { return 0; }
}
