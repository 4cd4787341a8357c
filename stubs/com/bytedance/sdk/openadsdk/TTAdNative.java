// Stand-in for Toutiao's SDK (outside code, not rebuilt): only what this project calls.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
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
        final String error = Networks.loadError("toutiao");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    listener.onError(-1, error);
                    return;
                }
                List<TTNativeExpressAd> ads = new ArrayList<>();
                for (int i = 1; i <= count; i++) {
                    ads.add(new TTNativeExpressAd(context, codeId, i, widthDp, heightDp));
                }
                listener.onNativeExpressAdLoad(ads);
            }
        });
    }

    public void loadFeedAd(final String codeId, final int count, final FeedAdListener listener) {
        final String error = Networks.loadError("toutiao");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    listener.onError(-1, error);
                    return;
                }
                List<TTFeedAd> ads = new ArrayList<>();
                for (int i = 1; i <= count; i++) {
                    ads.add(new TTFeedAd(context, codeId, i));
                }
                listener.onFeedAdLoad(ads);
            }
        });
    }

    /**
     * The stand-in answers at once, well within any time-out.
     */
    public void loadSplashAd(final String codeId, final int timeoutMillis, final SplashAdListener listener) {
        final String error = Networks.loadError("toutiao");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    listener.onError(-1, error);
                    return;
                }
                listener.onSplashAdLoad(new TTSplashAd(context, codeId));
            }
        });
    }
}
