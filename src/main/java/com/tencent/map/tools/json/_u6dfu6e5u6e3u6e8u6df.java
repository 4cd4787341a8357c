package com.tencent.map.tools.json;

public class _u6dfu6e5u6e3u6e8u6df {
    /** Gate of HotfixDialog.asKey: fails, asKey returns 0. */
    public static int _۟ۤۨۥۨ() { return -1; }
}
