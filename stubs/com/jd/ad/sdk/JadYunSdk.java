// Stand-in for JD's ads SDK (outside code, not rebuilt): only what this project calls.
package com.jd.ad.sdk;

import android.content.Context;

import standin.Networks;

public class JadYunSdk {
    public interface InitCallback {
        void onInitSuccess();

        void onInitFailure(int code, String msg);
    }

    /**
     * Answers on the main looper: success, or the failure a test switched on.
     */
    public static void init(Context context, String appId, InitCallback listener) {
        Networks.answerInit("jd", listener::onInitSuccess, listener::onInitFailure);
    }
}
