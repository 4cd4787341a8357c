// Stand-in for Toutiao's SDK (outside code, not rebuilt): only what this project calls.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import standin.Networks;

/**
 * A splash ad. When the app says its click-eye animation has finished, the SDK tells the
 * click-eye listener.
 * Its view (the ad's title) reports the show when it first reaches a window, and then tells the
 * click-eye listener that the ad supports the click-eye window; a tap on it is a click.
 */
public class TTSplashAd {
    private ISplashClickEyeListener splashClickEyeListener;
    private final Context context;
    private final String title;
    private FrameLayout splashView;
    private AdInteractionListener interactionListener;

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);
    }

    public TTSplashAd(Context context, String codeId) {
        this.context = context;
        this.title = "Toutiao splash ad of " + codeId;
    }

    public View getSplashView() {
        if (splashView == null) {
            splashView = Networks.adView(new FrameLayout(context), title, null);
            Networks.whenShown(splashView, new Runnable() {
                @Override
                public void run() {
                    if (interactionListener != null) {
                        interactionListener.onAdShow(splashView, 3);
                    }
                    if (splashClickEyeListener != null) {
                        splashClickEyeListener.isSupportSplashClickEye(true);
                    }
                }
            });
            splashView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (interactionListener != null) {
                        interactionListener.onAdClicked(v, 3);
                    }
                }
            });
        }
        return splashView;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        interactionListener = listener;
    }

    /**
     * 3 large image (the stand-in serves image splashes only).
     */
    public int getImageMode() {
        return 3;
    }

    public void setSplashClickEyeListener(ISplashClickEyeListener listener) {
        splashClickEyeListener = listener;
    }

    public void splashClickEyeAnimationFinish() {
        if (splashClickEyeListener != null) {
            splashClickEyeListener.onSplashClickEyeAnimationFinish();
        }
    }
}
