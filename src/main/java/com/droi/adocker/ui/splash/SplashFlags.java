package com.droi.adocker.ui.splash;

public class SplashFlags {
    /** Gate of TinkerResultService.decodeString9: fails, so nothing is decoded. */
    public static int flag() { return 1; }
}
