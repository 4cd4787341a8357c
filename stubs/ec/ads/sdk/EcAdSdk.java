// Stand-in for EC's ads SDK (outside code, not rebuilt): only what this project calls.
package ec.ads.sdk;

import android.content.Context;

import standin.Networks;

public class EcAdSdk {
    public interface InitListener {
        void onSuccess();

        void onFail(int code, String msg);
    }

    /**
     * Answers on the main looper: success, or the failure a test switched on.
     */
    public static void init(Context context, String appId, InitListener listener) {
        Networks.answerInit("ec", listener::onSuccess, listener::onFail);
    }
}
