// Stand-in for Huawei's ads SDK (outside code, not rebuilt): only what this project calls.
package com.huawei.hms.ads.nativead;

import android.content.Context;

import java.util.List;

import standin.Networks;

/**
 * Loads the native ads of one ad id.
 */
public class NativeAdLoader {
    private final String adId;

    /**
     * Hears the load and then every loaded ad's events.
     */
    public interface Listener {
        void onNativeAdsLoaded(List<NativeAd> ads);

        void onAdFailed(int code, String msg);

        void onAdImpression(NativeAd ad);

        void onAdClicked(NativeAd ad);
    }

    public NativeAdLoader(Context context, String adId) {
        this.adId = adId;
    }

    /**
     * Answers on the main looper with count ads, or the failure a test switched on.
     */
    public void loadAds(final int count, final Listener listener) {
        Networks.answerLoad("huawei", () -> listener.onNativeAdsLoaded(Networks.ads(count, i -> new NativeAd(adId, i, listener))),
                listener::onAdFailed);
    }
}
