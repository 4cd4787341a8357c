package com.droi.adocker.ui.main.setting.backup;

public class BackupSettings {
    /** Key getter: the key is not used by any decoder that runs. */
    public static Object getKey() { return 0; }
}
