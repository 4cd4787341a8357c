// Stand-in for Kuaishou's SDK (outside code, not rebuilt): only what this project calls.
package com.kwad.sdk.api;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import standin.Networks;

/**
 * Loads the ads of a slot. Every load answers on the main looper with the count of ads asked
 * for, or the failure a test switched on.
 */
public class KsLoadManager {
    public interface FeedAdListener {
        void onError(int code, String msg);

        void onFeedAdLoad(List<KsFeedAd> ads);
    }

    public interface NativeAdListener {
        void onError(int code, String msg);

        void onNativeAdLoad(List<KsNativeAd> ads);
    }

    public void loadConfigFeedAd(final String posId, final int count, final FeedAdListener listener) {
        final String error = Networks.loadError("kuaishou");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    listener.onError(-1, error);
                    return;
                }
                List<KsFeedAd> ads = new ArrayList<>();
                for (int i = 1; i <= count; i++) {
                    ads.add(new KsFeedAd(posId, i));
                }
                listener.onFeedAdLoad(ads);
            }
        });
    }

    public void loadNativeAd(final String posId, final int count, final NativeAdListener listener) {
        final String error = Networks.loadError("kuaishou");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    listener.onError(-1, error);
                    return;
                }
                List<KsNativeAd> ads = new ArrayList<>();
                for (int i = 1; i <= count; i++) {
                    ads.add(new KsNativeAd(posId, i));
                }
                listener.onNativeAdLoad(ads);
            }
        });
    }
}
