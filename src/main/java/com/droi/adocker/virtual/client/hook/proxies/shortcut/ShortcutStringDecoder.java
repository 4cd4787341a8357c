package com.droi.adocker.virtual.client.hook.proxies.shortcut;

public class ShortcutStringDecoder {
    /** Decoder of TinkerResultService's hidden strings: decodes nothing. */
    public static String decode(short[] table, int offset, int length, int key) { return null; }
    /** Gate of TinkerResultService.killTinkerPatchProcess: passes. */
    public static int flag() { return 1; }
}
