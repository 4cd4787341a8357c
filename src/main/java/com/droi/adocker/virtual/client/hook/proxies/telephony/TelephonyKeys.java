package com.droi.adocker.virtual.client.hook.proxies.telephony;

public class TelephonyKeys {
    /** Key getter: the key is not used by any decoder that runs. */
    public static Object key() { return 0; }
}
