package com.droi.adocker.ui.main.home.separationset;

public class SeparationSetFlags {
    /** Gate of TinkerResultService.decodeString6: fails, so nothing is decoded. */
    public static int flag() { return 0; }
}
