package com.droi.adocker.data.model.my;

public class MyModelHolder {
    /** Key getter: the key is not used by any decoder that runs. */
    public static Object getKey() { return 0; }
}
