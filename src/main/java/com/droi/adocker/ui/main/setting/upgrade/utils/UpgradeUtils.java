package com.droi.adocker.ui.main.setting.upgrade.utils;

public class UpgradeUtils {
    /** Gate of HotfixDialog.decodeWithTmsStrategy: fails, the decoder is not called. */
    public static int guardValue() { return 1; }
}
