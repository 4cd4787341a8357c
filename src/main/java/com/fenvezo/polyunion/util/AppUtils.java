package com.fenvezo.polyunion.util;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * The host app's package details, read once at init and sent with every monitor hit.
 */
public class AppUtils {
    private static volatile String versionName = "";

    public static void initialize(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            Log.e(e);
        }
    }

    public static String getVersionName() {
        return versionName;
    }
}
