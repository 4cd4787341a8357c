package com.tencent.map.sdk.comps.mylocation;

public class _u6dfu6dfu6e1u6e6u6e3 {
    /** Whether the throwable was handled here; none is, so the caller logs it. */
    public static boolean _ۣ۟ۢ۠ۧ(Throwable throwable) { return false; }
}
