package com.droi.adocker.ui.main.my.moresetting;

import android.os.Process;

public class MoreSettingHelper {
    /** Ends this process (TinkerResultService.restartProcess); the key is not used. */
    public static void killProcess(Object key) { Process.killProcess(Process.myPid()); }
    /** Gate of TinkerResultService.onPatchResult's restart when a kill is needed: passes. */
    public static boolean flag() { return true; }
}
