package com.tencent.mapsdk;

public class _u6dfu6e6u6e4u6e5 {
    /** Key getter: the key is not used by any decoder that runs. */
    public static Object ۥۡۤ۟() { return 0; }
}
