package com.droi.adocker.virtual.client.hook.proxies.view;

public class ViewProxy {
    /** Int value of a key; only reached when the asKey gate passes. */
    public static int asInt(Object key) { return key instanceof Number ? ((Number) key).intValue() : 0; }
}
