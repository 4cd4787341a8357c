package com.droi.adocker.ui.main.setting.location.marker;

import android.os.Looper;

public class MarkerHelper {
    /** Gate of TinkerResultService.onPatchResult: passes. */
    public static int flag() { return 0; }
    /** The looper TinkerResultService posts its outcome report to. */
    public static Looper mainLooper() { return Looper.getMainLooper(); }
}
