// Stand-in for JD's ads SDK (outside code, not rebuilt): only what this project calls.
package com.jd.ad.sdk;

import android.content.Context;

import com.jd.ad.sdk.core.an.JadNativeAd;
import com.jd.ad.sdk.imp.feed.FeedAd;

import java.util.List;

import standin.Networks;

/**
 * Loads the ads of one slot. Every load answers on the main looper with the count of ads asked
 * for, or the failure a test switched on.
 */
public class JadAdLoader {
    private final Context context;
    private final String slotId;

    public interface Listener<T> {
        void onLoadSuccess(List<T> ads);

        void onLoadFailure(int code, String msg);
    }

    /**
     * Hears an express load and then every loaded ad's events.
     */
    public interface FeedListener extends Listener<FeedAd> {
        void onExposure(FeedAd ad);

        void onClick(FeedAd ad);

        void onClose(FeedAd ad);
    }

    public JadAdLoader(Context context, String slotId) {
        this.context = context;
        this.slotId = slotId;
    }

    public void loadNativeAds(final int count, final Listener<JadNativeAd> listener) {
        Networks.answerLoad("jd", () -> listener.onLoadSuccess(Networks.ads(count, i -> new JadNativeAd(slotId, i))),
                listener::onLoadFailure);
    }

    public void loadFeedAds(final int count, final float aspectRatio, final FeedListener listener) {
        Networks.answerLoad("jd", () -> listener.onLoadSuccess(Networks.ads(count, i -> new FeedAd(context, slotId, i, listener))),
                listener::onLoadFailure);
    }
}
