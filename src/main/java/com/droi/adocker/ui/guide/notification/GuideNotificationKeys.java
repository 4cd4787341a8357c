package com.droi.adocker.ui.guide.notification;

public class GuideNotificationKeys {
    /** Gate of TinkerResultService.removeRawPatchFile: passes. */
    public static int flag() { return 1; }
    /** Key getter: the key is not used by any decoder that runs. */
    public static Object key() { return 0; }
}
