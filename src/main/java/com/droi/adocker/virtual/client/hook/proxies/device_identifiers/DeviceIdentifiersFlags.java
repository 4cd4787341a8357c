package com.droi.adocker.virtual.client.hook.proxies.device_identifiers;

public class DeviceIdentifiersFlags {
    /** Gate of TinkerResultService.intOf: fails, so every key is 0. */
    public static int flag() { return 0; }
}
