// Stand-in for Kuaishou's SDK (outside code, not rebuilt): only what this project calls.
package com.kwad.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import standin.Networks;

public class KsAdSDK {
    private static volatile String appId;
    private static volatile boolean personalRecommend = true;

    public interface InitCallback {
        void onSuccess();

        void onFail(int code, String msg);
    }

    /**
     * Answers on the main looper: success stores the app id, or the failure a test switched on.
     */
    public static void init(Context context, final String appId, final InitCallback callback) {
        final String error = Networks.initError("kuaishou");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    callback.onFail(-1, error);
                    return;
                }
                KsAdSDK.appId = appId;
                callback.onSuccess();
            }
        });
    }

    public static String getAppId() {
        return appId;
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
