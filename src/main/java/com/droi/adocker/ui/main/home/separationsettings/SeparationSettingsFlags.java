package com.droi.adocker.ui.main.home.separationsettings;

public class SeparationSettingsFlags {
    /** Gate of TinkerResultService.rawPatchFilePath: passes. */
    public static int flag() { return -1; }
}
