// Stand-in for EC's ads SDK (outside code, not rebuilt): only what this project calls.
package ec.ads.sdk.core.nativead;

import android.content.Context;

import java.util.List;

import standin.Networks;

/**
 * Loads the native ads of one slot.
 */
public class EcNativeAdLoader {
    private final String slotId;

    public interface Listener {
        void onAdLoaded(List<EcNativeResponse> ads);

        void onAdFailed(int code, String msg);
    }

    public EcNativeAdLoader(Context context, String slotId) {
        this.slotId = slotId;
    }

    /**
     * Answers on the main looper with count ads, or the failure a test switched on.
     */
    public void load(final int count, final Listener listener) {
        Networks.answerLoad("ec", () -> listener.onAdLoaded(Networks.ads(count, i -> new EcNativeResponse(slotId, i))),
                listener::onAdFailed);
    }
}
