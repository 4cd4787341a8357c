// Stand-in for GDT's SDK (outside code, not rebuilt): only what this project calls.
package com.qq.e.comm.managers;

import android.content.Context;

import standin.Networks;

public class GDTAdSdk {
    public interface OnStartListener {
        void onStartSuccess();

        void onStartFailed(int code, String msg);
    }

    /**
     * Answers on the main looper: success, or the failure a test switched on.
     */
    public static void init(Context context, String appId, OnStartListener listener) {
        Networks.answerInit("gdt", listener::onStartSuccess, listener::onStartFailed);
    }
}
