package com.tencent.map.sdk.utilities.heatmap;

public class _u6dfu6e0u6e7u6e1u6e6 {
    /** Key getter: the key is not used by any decoder that runs. */
    public static Object _ۣ۟ۧۡۧ() { return 0; }
}
