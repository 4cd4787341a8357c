package com.droi.adocker.entity;

public class EntityKeys {
    /** Key getter: the key is not used by any decoder that runs. */
    public static Object key() { return 0; }
}
