// Stand-in for EC's ads SDK (outside code, not rebuilt): only what this project calls.
package ec.ads.sdk.core.nativead;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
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
        final String error = Networks.loadError("ec");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    listener.onAdFailed(-1, error);
                    return;
                }
                List<EcNativeResponse> ads = new ArrayList<>();
                for (int i = 1; i <= count; i++) {
                    ads.add(new EcNativeResponse(slotId, i));
                }
                listener.onAdLoaded(ads);
            }
        });
    }
}
