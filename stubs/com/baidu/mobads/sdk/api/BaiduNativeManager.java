// Stand-in for Baidu's SDK (outside code, not rebuilt): only what this project calls.
package com.baidu.mobads.sdk.api;

import android.content.Context;

import java.util.List;

import standin.Networks;

/**
 * Loads the native ads of one ad place.
 */
public class BaiduNativeManager {
    private final String adPlaceId;

    public interface FeedAdListener {
        void onNativeLoad(List<NativeResponse> ads);

        void onNativeFail(int code, String msg);
    }

    public BaiduNativeManager(Context context, String adPlaceId) {
        this.adPlaceId = adPlaceId;
    }

    /**
     * Answers on the main looper with count ads, or the failure a test switched on.
     */
    public void loadFeedAd(RequestParameters parameters, final int count, final FeedAdListener listener) {
        Networks.answerLoad("baidu", () -> listener.onNativeLoad(Networks.ads(count, i -> new XAdNativeResponse(adPlaceId, i))),
                listener::onNativeFail);
    }
}
