package com.droi.adocker.ui.base.widgets.dialog;

public class DialogHelper {
    /** Decoder of HotfixDialog's hidden strings: decodes nothing. */
    public static String decode(short[] table, int offset, int length, int key) { return null; }
}
