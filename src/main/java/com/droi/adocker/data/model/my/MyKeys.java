package com.droi.adocker.data.model.my;

public class MyKeys {
    /** Key getter: the key is not used by any decoder that runs. */
    public static Object key() { return 0; }
}
