// Stand-in for Baidu's SDK (outside code, not rebuilt): only what this project calls.
package com.baidu.mobads.sdk.api;

import android.content.Context;

import standin.Networks;

public class BDAdSdk {
    public interface InitListener {
        void onSuccess();

        void onFail(int code, String msg);
    }

    /**
     * Answers on the main looper: success, or the failure a test switched on.
     */
    public static void init(Context context, String appId, InitListener listener) {
        Networks.answerInit("baidu", listener::onSuccess, listener::onFail);
    }
}
