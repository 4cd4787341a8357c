// Stand-in for JD's ads SDK (outside code, not rebuilt): only what this project calls.
package com.jd.ad.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import standin.Networks;

public class JadYunSdk {
    private static volatile String appId;

    public interface InitCallback {
        void onInitSuccess();

        void onInitFailure(int code, String msg);
    }

    /**
     * Answers on the main looper: success stores the app id, or the failure a test switched on.
     */
    public static void init(Context context, final String appId, final InitCallback callback) {
        final String error = Networks.initError("jd");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    callback.onInitFailure(-1, error);
                    return;
                }
                JadYunSdk.appId = appId;
                callback.onInitSuccess();
            }
        });
    }

    public static String getAppId() {
        return appId;
    }
}
