// Stand-in for Toutiao's SDK (outside code, not rebuilt): only what this project calls.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import java.util.List;

import standin.Networks;

/**
 * Loads the ads of a slot. Every load answers on the main looper with the count of ads asked
 * for, or the failure a test switched on.
 */
public class TTAdNative {
    private final Context context;

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface FeedAdListener {
        void onError(int code, String message);

        void onFeedAdLoad(List<TTFeedAd> ads);
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onSplashAdLoad(TTSplashAd ad);
    }

    public TTAdNative(Context context) {
        this.context = context;
    }

    public void loadNativeExpressAd(final String codeId, final int count, final float widthDp, final float heightDp,
                                    final NativeExpressAdListener listener) {
        Networks.answerLoad("toutiao", () -> listener.onNativeExpressAdLoad(
                Networks.ads(count, i -> new TTNativeExpressAd(context, codeId, i, widthDp, heightDp))), listener::onError);
    }

    public void loadFeedAd(final String codeId, final int count, final FeedAdListener listener) {
        Networks.answerLoad("toutiao", () -> listener.onFeedAdLoad(Networks.ads(count, i -> new TTFeedAd(context, codeId, i))),
                listener::onError);
    }

    /**
     * The stand-in answers at once, well within any time-out.
     */
    public void loadSplashAd(final String codeId, final int timeoutMillis, final SplashAdListener listener) {
        Networks.answerLoad("toutiao", () -> listener.onSplashAdLoad(new TTSplashAd(context, codeId)), listener::onError);
    }
}
