// Stand-in for the FenveZo union network's SDK (outside code, not rebuilt): only what this project calls.
package com.fenvezo.union;

import android.content.Context;
import android.view.ViewGroup;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One union ad as the server sends it. The app tells the SDK when the ad was shown and clicked.
 */
public class NativeVideoResponse {
    private final JSONObject ad;

    public NativeVideoResponse(JSONObject ad) {
        this.ad = ad;
    }

    public String getTitle() {
        return ad.optString("title");
    }

    public String getDesc() {
        return ad.optString("desc");
    }

    public String getImg_url() {
        return ad.optString("img_url");
    }

    public String getLogo_url() {
        return ad.optString("logo_url");
    }

    public JSONArray getImgUrls() {
        return ad.optJSONArray("img_urls");
    }

    /**
     * 0 text, 1 large image, 2 small image, 3 image group, 4 video, 5 image.
     */
    public int getNative_type() {
        return ad.optInt("native_type", -1);
    }

    public boolean isAppAd() {
        return ad.optBoolean("app_ad");
    }

    /**
     * The union network counts the impression; the stand-in keeps no count.
     */
    public void setAdImpression(ViewGroup container) {
    }

    /**
     * Answers the ad's DSP info ("" when the server sent none).
     */
    public String setAdClick(Context context) {
        return ad.optString("dsp_info");
    }
}
