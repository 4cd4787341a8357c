// Stand-in for GDT's SDK (outside code, not rebuilt): only what this project calls.
package com.qq.e.comm.managers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import standin.Networks;

public class GDTAdSdk {
    private static volatile String appId;

    public interface OnStartListener {
        void onStartSuccess();

        void onStartFailed(int code, String msg);
    }

    /**
     * Answers on the main looper: success stores the app id, or the failure a test switched on.
     */
    public static void init(Context context, final String appId, final OnStartListener listener) {
        final String error = Networks.initError("gdt");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    listener.onStartFailed(-1, error);
                    return;
                }
                GDTAdSdk.appId = appId;
                listener.onStartSuccess();
            }
        });
    }

    public static String getAppId() {
        return appId;
    }
}
