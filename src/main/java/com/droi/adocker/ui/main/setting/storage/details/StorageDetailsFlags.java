package com.droi.adocker.ui.main.setting.storage.details;

import android.app.ActivityManager;

public class StorageDetailsFlags {
    /** Whether the app is in the background: no part of this process is visible or perceptible. */
    public static boolean isInBackground() {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(info);
        return info.importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_PERCEPTIBLE;
    }
}
