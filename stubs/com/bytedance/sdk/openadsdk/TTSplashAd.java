// Stand-in for Toutiao's SDK (outside code, not rebuilt): only what this project calls.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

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
    private boolean shown;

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
            splashView = new FrameLayout(context);
            TextView titleView = new TextView(context);
            titleView.setText(title);
            splashView.addView(titleView);
            splashView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    if (shown) {
                        return;
                    }
                    shown = true;
                    if (interactionListener != null) {
                        interactionListener.onAdShow(v, 3);
                    }
                    if (splashClickEyeListener != null) {
                        splashClickEyeListener.isSupportSplashClickEye(true);
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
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
