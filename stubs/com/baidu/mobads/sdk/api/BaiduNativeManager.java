// Stand-in for Baidu's SDK (outside code, not rebuilt): only what this project calls.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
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
        final String error = Networks.loadError("baidu");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    listener.onNativeFail(-1, error);
                    return;
                }
                List<NativeResponse> ads = new ArrayList<>();
                for (int i = 1; i <= count; i++) {
                    ads.add(new XAdNativeResponse(adPlaceId, i));
                }
                listener.onNativeLoad(ads);
            }
        });
    }
}
