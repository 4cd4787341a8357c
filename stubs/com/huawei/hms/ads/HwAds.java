// Stand-in for Huawei's ads SDK (outside code, not rebuilt): only what this project calls.
package com.huawei.hms.ads;

import android.content.Context;

import standin.Networks;

public class HwAds {
    public interface InitListener {
        void onSuccess();

        void onFail(int code, String msg);
    }

    /**
     * Answers on the main looper: success, or the failure a test switched on.
     */
    public static void init(Context context, String appId, InitListener listener) {
        Networks.answerInit("huawei", listener::onSuccess, listener::onFail);
    }
}
