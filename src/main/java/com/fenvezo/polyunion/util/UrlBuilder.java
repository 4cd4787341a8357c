package com.fenvezo.polyunion.util;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

/**
 * Builds the SDK server's URLs. The server's base address is a setting: the system property
 * "polyunion.server" (for example http://127.0.0.1:8080); with no setting there is no server and
 * every URL is empty.
 */
public class UrlBuilder {
    public static String getBaseUrl() {
        String base = System.getProperty("polyunion.server", "");
        return base.endsWith("/") ? base.substring(0, base.length() - 1) : base;
    }

    /**
     * The monitor URL of one type (REQ, RES, HOMEQUIT); callers append the common parameters.
     */
    public static String getMonitorUrl(String type, String appId, String slotId) {
        String base = getBaseUrl();
        if (StringUtil.isEmpty(base)) {
            return "";
        }
        return base + "/monitor/" + type + "?type=" + type + "&appid=" + Uri.encode(appId) + "&slotid=" + Uri.encode(slotId);
    }

    public static String getCommonParams(Context context, String appId, String slotId, String realPkg) {
        return "&pkg=" + Uri.encode(context.getPackageName()) + "&realpkg=" + Uri.encode(realPkg)
                + "&appver=" + Uri.encode(AppUtils.getVersionName()) + "&os=android&osv=" + Build.VERSION.SDK_INT
                + "&model=" + Uri.encode(Build.MODEL);
    }
}
