// Stand-in for Toutiao's SDK (outside code, not rebuilt): only what this project calls.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import standin.Networks;

public class TTAdSdk {
    private static volatile TTAdConfig adConfig;

    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }

    /**
     * Answers on the main looper: success, or the failure a test switched on.
     */
    public static void init(Context context, TTAdConfig config, InitCallback callback) {
        Networks.answerInit("toutiao", callback::success, callback::fail);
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
