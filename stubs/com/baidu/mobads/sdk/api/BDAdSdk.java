// Stand-in for Baidu's SDK (outside code, not rebuilt): only what this project calls.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import standin.Networks;

public class BDAdSdk {
    private static volatile String appId;

    public interface InitListener {
        void onSuccess();

        void onFail(int code, String msg);
    }

    /**
     * Answers on the main looper: success stores the app id, or the failure a test switched on.
     */
    public static void init(Context context, final String appId, final InitListener listener) {
        final String error = Networks.initError("baidu");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    listener.onFail(-1, error);
                    return;
                }
                BDAdSdk.appId = appId;
                listener.onSuccess();
            }
        });
    }

    public static String getAppId() {
        return appId;
    }
}
