package com.droi.adocker.ui.main.home.clean;

public class CleanFlags {
    /** Gate of TinkerResultService.describeResult: passes. */
    public static int flag() { return -1; }
}
