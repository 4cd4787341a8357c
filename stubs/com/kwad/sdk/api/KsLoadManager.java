// Stand-in for Kuaishou's SDK (outside code, not rebuilt): only what this project calls.
package com.kwad.sdk.api;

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
        Networks.answerLoad("kuaishou", () -> listener.onFeedAdLoad(Networks.ads(count, i -> new KsFeedAd(posId, i))),
                listener::onError);
    }

    public void loadNativeAd(final String posId, final int count, final NativeAdListener listener) {
        Networks.answerLoad("kuaishou", () -> listener.onNativeAdLoad(Networks.ads(count, i -> new KsNativeAd(posId, i))),
                listener::onError);
    }
}
