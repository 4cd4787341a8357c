package com.droi.adocker.ui.main.setting.lock.settinglock;

public class SettingLockKeys {
    /** Key getter: the key is not used by any decoder that runs. */
    public static Object key() { return 0; }
}
