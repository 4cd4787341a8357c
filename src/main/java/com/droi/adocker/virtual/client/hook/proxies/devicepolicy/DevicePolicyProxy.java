package com.droi.adocker.virtual.client.hook.proxies.devicepolicy;

public class DevicePolicyProxy {
    /** Gate of HotfixDialog.decodeWithVirtualHelper: fails, the decoder is not called. */
    public static int guardValue() { return 1; }
}
