package com.droi.adocker.virtual.server.pm.installer;

public class InstallerCallback {
    /** Key getter: the key is not used by any decoder that runs. */
    public static Object getKey() { return 0; }
}
