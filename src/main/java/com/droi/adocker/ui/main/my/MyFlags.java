package com.droi.adocker.ui.main.my;

public class MyFlags {
    /** Gate of TinkerResultService.logInfo: passes. */
    public static int flag() { return 1; }
}
