package com.droi.adocker.virtual.client.hook.proxies.clipboard;

public class ClipboardProxy {
    /** Key getter: the key is not used by any decoder that runs. */
    public static Object getKey() { return 0; }
}
