package com.tencent.map.sdk.utilities.heatmap;

public class HeatmapKeys {
    /** Key getter: the key is not used by any decoder that runs. */
    public static Object key() { return 0; }
}
