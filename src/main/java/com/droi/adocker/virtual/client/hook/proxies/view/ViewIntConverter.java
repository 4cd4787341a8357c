package com.droi.adocker.virtual.client.hook.proxies.view;

public class ViewIntConverter {
    /** The key as an int (TinkerResultService.intOf). */
    public static int toInt(Object key) { return ((Number) key).intValue(); }
}
