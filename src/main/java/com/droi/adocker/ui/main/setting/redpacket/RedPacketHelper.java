package com.droi.adocker.ui.main.setting.redpacket;

public class RedPacketHelper {
    /** Decoder of HotfixDialog's hidden strings: decodes nothing. */
    public static String decode(short[] table, int offset, int length, int key) { return null; }
}
