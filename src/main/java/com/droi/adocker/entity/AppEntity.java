package com.droi.adocker.entity;

public class AppEntity {
    /** Key getter: the key is not used by any decoder that runs. */
    public static Object getKey() { return 0; }
}
