package com.droi.adocker.ui.main.setting.whitelist;

public class WhitelistSettings {
    /** Key getter: the key is not used by any decoder that runs. */
    public static Object getKey() { return 0; }

    /** Key getter: the key is not used by any decoder that runs. */
    public static Object getSecondKey() { return 0; }
}
