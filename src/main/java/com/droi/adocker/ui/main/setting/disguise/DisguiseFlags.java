package com.droi.adocker.ui.main.setting.disguise;

public class DisguiseFlags {
    /** Gate of TinkerResultService.decodeString3: fails, so nothing is decoded. */
    public static int flag() { return 0; }
}
