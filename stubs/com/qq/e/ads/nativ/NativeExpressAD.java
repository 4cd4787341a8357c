// Stand-in for GDT's SDK (outside code, not rebuilt): only what this project calls.
package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.comm.util.AdError;

import java.util.List;

import standin.Networks;

/**
 * Loads express ads of one slot.
 */
public class NativeExpressAD {
    private final Context context;
    private final String posId;
    private final NativeExpressADListener listener;

    /**
     * Hears the load and then every loaded ad's events.
     */
    public interface NativeExpressADListener {
        void onADLoaded(List<NativeExpressADView> ads);

        void onNoAD(AdError error);

        void onRenderSuccess(NativeExpressADView ad);

        void onADExposure(NativeExpressADView ad);

        void onADClicked(NativeExpressADView ad);

        void onADClosed(NativeExpressADView ad);
    }

    public NativeExpressAD(Context context, String posId, NativeExpressADListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    /**
     * Answers on the main looper with count ads, or the failure a test switched on.
     */
    public void loadAD(final int count) {
        Networks.answerLoad("gdt", () -> listener.onADLoaded(Networks.ads(count, i -> new NativeExpressADView(context, posId, i, listener))),
                (code, msg) -> listener.onNoAD(new AdError(code, msg)));
    }
}
