package com.droi.adocker.virtual.client.core;

public class VirtualCoreHolder {
    /** Gate of HotfixDialog.decodeWithDialogHelper: fails, the decoder is not called. */
    public static int guardValue() { return 0; }
}
