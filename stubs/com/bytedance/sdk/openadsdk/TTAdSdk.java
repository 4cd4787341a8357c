// Stand-in for Toutiao's SDK (outside code, not rebuilt): only what this project calls.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import standin.Networks;

public class TTAdSdk {
    private static volatile TTAdConfig initConfig;
    private static volatile TTAdConfig adConfig;

    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }

    /**
     * Answers on the main looper: success keeps the config, or the failure a test switched on.
     */
    public static void init(Context context, final TTAdConfig config, final InitCallback callback) {
        final String error = Networks.initError("toutiao");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    callback.fail(-1, error);
                    return;
                }
                initConfig = config;
                callback.success();
            }
        });
    }

    /**
     * Keeps the config's data (settings such as personal_ads_type) for the ads loaded after it.
     */
    public static void updateAdConfig(TTAdConfig config) {
        adConfig = config;
    }

    /**
     * The config last given to updateAdConfig, or null.
     */
    public static TTAdConfig getAdConfig() {
        return adConfig;
    }
}
