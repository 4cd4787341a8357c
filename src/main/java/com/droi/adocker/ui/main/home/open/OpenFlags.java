package com.droi.adocker.ui.main.home.open;

public class OpenFlags {
    /** Gate of TinkerResultService.logError: passes. */
    public static int flag() { return -1; }
}
