/*
 * Builds one JSON object per SDK event and hands it to a background task that POSTs its text to
 * the server's /event path. Each report method starts from newEvent's common fields (event name,
 * time, SDK version, host package, extras), adds request or channel fields, and calls send. No
 * method throws to its caller, because every failure is caught and logged. The getAdInfo and
 * getResponseInfo overloads turn one network's ad object into the small ad_info object that
 * channel events carry, and they return null for a null ad.
 */
package com.fenvezo.polyunion.util;

import android.content.Context;

import com.fenvezo.polyunion.bean.DspConfig;
import com.fenvezo.polyunion.view.AdView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

/**
 * Sends the SDK's events to its server: one JSON object per event, POSTed off the main thread.
 */
public class AdEventReporter {

    /**
     * A request-level event, such as AD_REQUEST when a slot's config came back or failed.
     */
    public static void reportEvent(Context context, String event, String appId, String slotId, String searchId,
                                   int criteriaId, int dspCode, String realPkg, Map<String, String> extras) {
        // Request-level events take appId and the slot, search and criteria ids from the caller;
        // they do not go through putChannel.
        try {
            JSONObject object = newEvent(context, event, extras);
            object.put("app_id", appId);
            object.put("slot_id", slotId);
            object.put("search_id", searchId);
            object.put("criteria_id", criteriaId);
            object.put("dsp_code", dspCode);
            object.put("real_pkg", realPkg);
            send(object);
        } catch (Exception e) {
            // A failure while building the object is only logged and the event is dropped, so the
            // caller never sees it.
            Log.e(e);
        }
    }

    /**
     * A channel-level event (show, click, close, video and download states); adInfo describes the
     * network's ad and may be null.
     */
    public static void reportEvent(Context context, DspConfig.AdChannel channel, String event, Map<String, String> extras, JSONObject adInfo) {
        try {
            JSONObject object = newEvent(context, event, extras);
            putChannel(object, channel);
            // org.json removes a key that is put with a null value, so a null adInfo leaves
            // ad_info out of the event.
            object.put("ad_info", adInfo);
            send(object);
        } catch (Exception e) {
            Log.e(e);
        }
    }

    /**
     * The end of a request: success or not, and the route of every channel's result.
     */
    public static void reportResult(Context context, DspConfig.AdChannel channel, Map<String, String> extras, JSONArray route) {
        try {
            JSONObject object = newEvent(context, "AD_RESULT", extras);
            putChannel(object, channel);
            object.put("route", route);
            send(object);
        } catch (Exception e) {
            Log.e(e);
        }
    }

    private static JSONObject newEvent(Context context, String event, Map<String, String> extras) throws Exception {
        JSONObject object = new JSONObject();
        object.put("event", event);
        object.put("time", System.currentTimeMillis());
        object.put("sdk_ver", AdView.getSDKVersion());
        // A null context still yields an event, with an empty pkg.
        object.put("pkg", context == null ? "" : context.getPackageName());
        // With null extras the extras key is absent, for the same null-put reason; otherwise the
        // map is copied into a nested object.
        object.put("extras", extras == null ? null : new JSONObject(extras));
        return object;
    }

    private static void putChannel(JSONObject object, DspConfig.AdChannel channel) throws Exception {
        // Here app_id comes from DeviceUtil, not from the caller. With a null channel it is the
        // only field added, and channel, third_app_id and third_slot_id are left out.
        object.put("app_id", DeviceUtil.getAppId());
        if (channel != null) {
            object.put("channel", channel.getChannel());
            object.put("third_app_id", channel.getAppId());
            object.put("third_slot_id", channel.getSlotId());
        }
    }

    private static void send(final JSONObject object) {
        // The base URL is read on the calling thread. When it is empty the event is dropped before
        // any background work is scheduled.
        final String base = UrlBuilder.getBaseUrl();
        if (StringUtil.isEmpty(base)) {
            return;
        }
        TaskRunner.runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    // The body is the event's JSON text. Nothing changes the object after send is
                    // called, so the background task reads the finished event.
                    StringUtil.httpPost(base + "/event", object.toString());
                } catch (Exception e) {
                    // A failed POST is only logged, with its event name; it is not retried.
                    Log.e("event " + object.optString("event") + " not sent", e);
                }
            }
        });
    }

    // Network ad info: getAdInfo / getResponseInfo overloads, one per network ad type.
    public static JSONObject getAdInfo(com.bytedance.sdk.openadsdk.TTNativeExpressAd ad) {
        if (ad == null) {
            return null;
        }
        // Each overload reads the fields its network exposes. Where a network has no direct
        // package getter, AdInfoUtil supplies the package.
        return info("interaction_type", ad.getInteractionType(), "image_mode", ad.getImageMode(),
                "package_name", AdInfoUtil.getPackageName(ad));
    }

    public static JSONObject getAdInfo(com.bytedance.sdk.openadsdk.TTFeedAd ad) {
        if (ad == null) {
            return null;
        }
        return info("title", ad.getTitle(), "desc", ad.getDescription(), "source", ad.getSource(),
                "interaction_type", ad.getInteractionType(), "image_mode", ad.getImageMode(),
                "package_name", AdInfoUtil.getPackageName(ad));
    }

    public static JSONObject getAdInfo(com.qq.e.ads.nativ.NativeExpressADView ad) {
        if (ad == null) {
            return null;
        }
        // For GDT express ads the title and pattern come from the bound data, and the package
        // comes from the apk-info URL's query.
        return info("title", ad.getBoundData().getTitle(), "pattern_type", ad.getBoundData().getAdPatternType(),
                "package_name", AdInfoUtil.getPackageName(ad.getApkInfoUrl()));
    }

    public static JSONObject getResponseInfo(com.qq.e.ads.nativ.NativeUnifiedADData ad) {
        if (ad == null) {
            return null;
        }
        return info("title", ad.getTitle(), "desc", ad.getDesc(), "pattern_type", ad.getAdPatternType(),
                "app_ad", ad.isAppAd(), "package_name", AdInfoUtil.getPackageName(ad.getApkInfoUrl()),
                "app_status", ad.getAppStatus());
    }

    public static JSONObject getAdInfo(com.kwad.sdk.api.KsNativeAd ad) {
        if (ad == null) {
            return null;
        }
        return info("title", ad.getActionDescription(), "app_name", ad.getAppName(),
                "package_name", ad.getAppPackageName(), "interaction_type", ad.getInteractionType(),
                "material_type", ad.getMaterialType());
    }

    public static JSONObject getAdInfo(com.kwad.sdk.api.KsFeedAd ad) {
        if (ad == null) {
            return null;
        }
        return info("interaction_type", ad.getInteractionType(), "material_type", ad.getMaterialType());
    }

    public static JSONObject getResponseInfo(com.baidu.mobads.sdk.api.NativeResponse ad) {
        if (ad == null) {
            return null;
        }
        return info("title", ad.getTitle(), "desc", ad.getDesc(), "brand_name", ad.getBrandName(),
                "package_name", ad.getAppPackage(), "material_type", ad.getAdMaterialType(),
                "download_app", AdInfoUtil.isDownloadApp(ad));
    }

    public static JSONObject getAdInfo(com.huawei.hms.ads.nativead.NativeAd ad) {
        if (ad == null) {
            return null;
        }
        // video is true only when the ad has a video operator and that operator reports a video; a
        // missing operator gives false.
        return info("title", ad.getTitle(), "source", ad.getAdSource(), "call_to_action", ad.getCallToAction(),
                "video", ad.getVideoOperator() != null && ad.getVideoOperator().hasVideo());
    }

    public static JSONObject getAdInfo(com.jd.ad.sdk.core.an.JadMaterialData ad) {
        if (ad == null) {
            return null;
        }
        // A null image list leaves images out rather than putting an empty array.
        return info("title", ad.getAdTitle(), "desc", ad.getAdDescription(),
                "images", ad.getAdImages() == null ? null : new JSONArray(ad.getAdImages()));
    }

    public static JSONObject getAdInfo(ec.ads.sdk.core.nativead.EcNativeResponse ad) {
        if (ad == null) {
            return null;
        }
        return info("title", ad.getTitle(), "desc", ad.getDescription(),
                "images", ad.getImageUrls() == null ? null : new JSONArray(ad.getImageUrls()));
    }

    /**
     * Key, value, key, value...; a null value leaves its key out.
     */
    private static JSONObject info(Object... keysAndValues) {
        JSONObject object = new JSONObject();
        // The loop stops at the last full pair, so an odd count drops the trailing key. With five
        // arguments, the pairs at 0,1 and 2,3 are put and index 4 is ignored.
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            try {
                object.put((String) keysAndValues[i], keysAndValues[i + 1]);
            } catch (Exception e) {
                // A key that is not a String fails the cast. Only that pair is logged and skipped;
                // the other pairs are still put.
                Log.e(e);
            }
        }
        return object;
    }
}
