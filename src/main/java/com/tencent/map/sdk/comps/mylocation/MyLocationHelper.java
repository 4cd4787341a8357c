package com.tencent.map.sdk.comps.mylocation;

public class MyLocationHelper {
    /** Whether the throwable was handled here; none is, so the caller logs it. */
    public static boolean handleError(Throwable throwable) { return false; }
}
