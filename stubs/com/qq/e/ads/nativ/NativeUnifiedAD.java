// Stand-in for GDT's SDK (outside code, not rebuilt): only what this project calls.
package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.comm.util.AdError;

import java.util.List;

import standin.Networks;

/**
 * Loads self-render ads of one slot.
 */
public class NativeUnifiedAD {
    private final String posId;
    private final NativeADUnifiedListener listener;

    public interface NativeADUnifiedListener {
        void onADLoaded(List<NativeUnifiedADData> ads);

        void onNoAD(AdError error);
    }

    public NativeUnifiedAD(Context context, String posId, NativeADUnifiedListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    /**
     * Answers on the main looper with count ads, or the failure a test switched on.
     */
    public void loadData(final int count) {
        Networks.answerLoad("gdt", () -> listener.onADLoaded(Networks.ads(count, i -> new NativeUnifiedADData(posId, i))),
                (code, msg) -> listener.onNoAD(new AdError(code, msg)));
    }
}
