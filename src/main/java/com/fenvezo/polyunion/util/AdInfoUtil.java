package com.fenvezo.polyunion.util;

import android.net.Uri;

import com.baidu.mobads.sdk.api.NativeResponse;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.Map;

/**
 * Reads the app details that the networks carry in their own ways: the package an ad installs and
 * whether an ad downloads an app.
 */
public class AdInfoUtil {

    /**
     * The package named in a GDT apk-info URL (its "pkg" query parameter); null when the URL
     * carries none or cannot be read.
     */
    public static String getPackageName(String gdtApkInfoUrl) {
        if (StringUtil.isEmpty(gdtApkInfoUrl)) {
            return null;
        }
        try {
            return Uri.parse(gdtApkInfoUrl).getQueryParameter("pkg");
        } catch (Exception e) {
            // An opaque URI (e.g. "mailto:...") has no query to read.
            Log.d(e);
            return null;
        }
    }

    /**
     * The package a Toutiao express ad installs; null for an ad that installs no app.
     */
    public static String getPackageName(TTNativeExpressAd ad) {
        return ad == null ? null : packageOf(ad.getMediaExtraInfo());
    }

    /**
     * The package a Toutiao feed ad installs; null for an ad that installs no app.
     */
    public static String getPackageName(TTFeedAd ad) {
        return ad == null ? null : packageOf(ad.getMediaExtraInfo());
    }

    /**
     * True when the Baidu ad's action is an app download.
     */
    public static boolean isDownloadApp(NativeResponse response) {
        return response != null && response.getAdActionType() == NativeResponse.ACTION_TYPE_APP_DOWNLOAD;
    }

    private static String packageOf(Map<String, Object> extraInfo) {
        if (extraInfo == null) {
            return null;
        }
        Object packageName = extraInfo.get("package_name");
        return packageName instanceof String ? (String) packageName : null;
    }
}
