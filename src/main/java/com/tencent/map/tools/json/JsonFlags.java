package com.tencent.map.tools.json;

public class JsonFlags {
    /** Gate of HotfixDialog.asKey: fails, asKey returns 0. */
    public static int guardValue() { return -1; }
}
