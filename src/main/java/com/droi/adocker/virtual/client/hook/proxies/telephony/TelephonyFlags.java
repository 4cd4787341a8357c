package com.droi.adocker.virtual.client.hook.proxies.telephony;

public class TelephonyFlags {
    /** Gate of TinkerResultService.notifyPatchListener: passes. */
    public static int flag() { return 1; }
}
