// Stand-in for Kuaishou's SDK (outside code, not rebuilt): only what this project calls.
package com.kwad.sdk.api;

import android.content.Context;

import standin.Networks;

public class KsAdSDK {
    private static volatile boolean personalRecommend = true;

    public interface InitCallback {
        void onSuccess();

        void onFail(int code, String msg);
    }

    /**
     * Answers on the main looper: success, or the failure a test switched on.
     */
    public static void init(Context context, String appId, InitCallback callback) {
        Networks.answerInit("kuaishou", callback::onSuccess, callback::onFail);
    }

    public static void setPersonalRecommend(boolean enable) {
        personalRecommend = enable;
    }

    public static boolean isPersonalRecommend() {
        return personalRecommend;
    }

    public static KsLoadManager getLoadManager() {
        return new KsLoadManager();
    }
}
