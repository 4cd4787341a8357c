package com.droi.adocker.utils.analytics;

public class AnalyticsKeys {
    /** Key getter: the key is not used by any decoder that runs. */
    public static Object key() { return 0; }
}
