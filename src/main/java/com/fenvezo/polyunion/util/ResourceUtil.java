package com.fenvezo.polyunion.util;

import android.content.Context;

/**
 * Looks up the SDK's resources by name in the app's package, where they are merged.
 */
public class ResourceUtil {
    public static int getLayoutId(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public static int getViewId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }
}
