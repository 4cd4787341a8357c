/*
 * Loading starts in the constructor. A Toutiao channel goes through AdLoader's splash load and
 * SplashClickEyeManager, and any other channel goes through AdTypeLoader. Both successes end in
 * show(), which adds the view to rootContainer, reports ready, show and a success result, and
 * starts the tick. Failures ask AdView for the next channel. The tick, on a main-looper Handler,
 * counts secondsLeft down to dismiss(). The counting, paused, dismissed and destroyed flags decide
 * whether show(), dismiss() and resume() still act.
 */
package com.fenvezo.polyunion.view;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fenvezo.polyunion.bean.AdSource;
import com.fenvezo.polyunion.bean.DspConfig;
import com.fenvezo.polyunion.listener.AdViewListener;
import com.fenvezo.polyunion.util.AdLoader;
import com.fenvezo.polyunion.util.SplashClickEyeManager;
import com.fenvezo.polyunion.util.StringUtil;
import com.fenvezo.polyunion.util.UIUtils;
import com.bytedance.sdk.openadsdk.ISplashClickEyeListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;

/**
 * A splash ad in AdView's splash root container: one ad of the current channel (a Toutiao
 * channel through its splash ad, the others as a native ad), shown for getCountdownTime() seconds
 * and then dismissed through the listener's onAdDismissed. The countdown is shown, and skips the
 * ad when tapped, with isShowCountdown(); pause() holds it and resume() goes on.
 */
public class SplashAd {
    private final Activity activity;
    private final AdView adView;
    private final AdRequestConfig requestConfig;
    private final DspConfig.AdChannel channel;
    private final FrameLayout rootContainer;
    private final int widthPx;
    private final int heightPx;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Started by show() or resume() with a 1000 ms delay. With a countdown of 5 the label shows 5
     * and then 4, 3, 2, 1 on each tick, and the fifth tick reaches 0 and dismisses, 5 s after
     * show() if not paused.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            secondsLeft--;
            if (secondsLeft <= 0) {
                dismiss();
            } else {
                showSecondsLeft();
                handler.postDelayed(this, 1000);
            }
        }
    };

    private AdTypeLoader loader;
    private NativeAdsResponse ad;
    private View adContent;
    private TextView countdownView;
    /**
     * Stays unknown until one of the load paths sets it from the loaded ad.
     */
    private int materialType = NativeAdsResponse.NATIVE_AD_MEDIA_TYPE_UNKNOWN;
    private int secondsLeft;
    /**
     * True from show() until dismiss() or destroy(). resume() uses it so no tick starts before an
     * ad is on screen.
     */
    private boolean counting = false;
    private boolean paused = false;
    private boolean dismissed = false;
    private boolean destroyed = false;

    public SplashAd(Activity activity, AdView adView, AdRequestConfig requestConfig, DspConfig.AdChannel channel, FrameLayout rootContainer,
                    int widthPx, int heightPx, String realPkg) {
        this.activity = activity;
        this.adView = adView;
        this.requestConfig = requestConfig;
        this.channel = channel;
        this.rootContainer = rootContainer;
        this.widthPx = widthPx;
        this.heightPx = heightPx;
        // AdView creates the root container before any channel is tried.
        if (channel.getAdSource() == AdSource.TOUTIAO) {
            // Toutiao channels use the platform's splash ad, and every other source loads as a
            // native ad.
            loadToutiao();
        } else {
            loadNative();
        }
    }

    private void loadNative() {
        loader = new AdTypeLoader(activity, requestConfig, channel, new AdTypeLoader.Callback() {
            @Override
            public void onAdLoaded(NativeAdsResponse response, View expressView) {
                ad = response;
                // Taken from the self-render media type even when an express view is shown.
                materialType = response.getSelfRenderAdMediaType();
                // The express view is preferred, otherwise a self-rendered view is built. Either
                // one is detached from any old parent before being added.
                View content = expressView != null ? expressView : AdTypeLoader.selfRenderView(activity, response, false, false);
                UIUtils.removeFromParent(content);
                show(content);
                // Registered for clicks only after show() has added it, and only when it is a
                // ViewGroup.
                if (content instanceof ViewGroup) {
                    response.registerNativeClickableView((ViewGroup) content);
                }
            }

            @Override
            public void onAdClick() {
                tellClick();
            }

            @Override
            public void onAdClose() {
                // The ad's own close ends the splash the same way the countdown does.
                dismiss();
            }

            @Override
            public void onError(String msg) {
                adView.requestNextDsp(msg);
            }
        });
        loader.load();
    }

    /**
     * The Toutiao splash ad also goes to SplashClickEyeManager, with the ad's answer whether it
     * supports the click-eye window in the next activity.
     */
    private void loadToutiao() {
        AdLoader.getInstance(activity).loadSplash(channel, requestConfig.getToutiaoSplashTimeoutMillis(), new AdLoader.SplashLoadListener() {
            @Override
            public void onSplashLoaded(TTSplashAd splashAd) {
                // A result that arrives after destroy() is dropped, with no view shown and no
                // fallback requested.
                if (destroyed) {
                    return;
                }
                View splashView = splashAd.getSplashView();
                if (splashView == null) {
                    // A splash without a view counts as a failure, and the next channel is tried.
                    adView.requestNextDsp("toutiao splash without a view");
                    return;
                }
                // Image mode 5 is recorded as video, and every other mode as image.
                materialType = splashAd.getImageMode() == 5 ? NativeAdsResponse.NATIVE_AD_MEDIA_TYPE_VIDEO
                        : NativeAdsResponse.NATIVE_AD_MEDIA_TYPE_IMAGE;
                final SplashClickEyeManager clickEyeManager = SplashClickEyeManager.getInstance(activity);
                // Reset to false until this ad answers through isSupportSplashClickEye.
                clickEyeManager.setSupportSplashClickEye(false);
                splashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        // Toutiao clicks are reported to the channel here; native clicks reach
                        // tellClick() through AdTypeLoader's onAdClick.
                        channel.reportClick(activity, null);
                        tellClick();
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        channel.reportShow(activity, null);
                    }
                });
                splashAd.setSplashClickEyeListener(new ISplashClickEyeListener() {
                    @Override
                    public boolean isSupportSplashClickEye(boolean isSupport) {
                        // Records the ad's answer and returns it unchanged.
                        clickEyeManager.setSupportSplashClickEye(isSupport);
                        return isSupport;
                    }

                    @Override
                    public void onSplashClickEyeAnimationStart() {
                    }

                    @Override
                    public void onSplashClickEyeAnimationFinish() {
                    }
                });
                // The manager gets the ad and its view before the view is put on screen.
                clickEyeManager.setSplashInfo(splashAd, splashView);
                UIUtils.removeFromParent(splashView);
                show(splashView);
            }

            @Override
            public void onError(int code, String msg) {
                if (!destroyed) {
                    // Code and message are joined with no separator, so code 102 and "timeout"
                    // give "onError: 102timeout".
                    adView.requestNextDsp("onError: " + code + msg);
                }
            }
        });
    }

    private void show(View content) {
        // A native load that finishes after destroy() adds nothing to the container.
        if (destroyed) {
            return;
        }
        // A non-positive width or height fills the container in that dimension, and the view is
        // centred.
        rootContainer.addView(content, new FrameLayout.LayoutParams(
                widthPx > 0 ? widthPx : ViewGroup.LayoutParams.MATCH_PARENT,
                heightPx > 0 ? heightPx : ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        adContent = content;
        // Without this setting there is no skip label, and showSecondsLeft() does nothing.
        if (requestConfig.isShowCountdown()) {
            countdownView = new TextView(activity);
            countdownView.setTextColor(Color.WHITE);
            countdownView.setBackgroundColor(0x66000000);
            int padding = StringUtil.dip2px(activity, 6);
            // Horizontal padding is twice the vertical: 12 dp on the sides, 6 dp top and bottom.
            countdownView.setPadding(padding * 2, padding, padding * 2, padding);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
            int margin = StringUtil.dip2px(activity, 16);
            lp.setMargins(0, margin, margin, 0);
            rootContainer.addView(countdownView, lp);
            countdownView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap skips the rest of the countdown.
                    dismiss();
                }
            });
        }
        AdViewListener listener = adView.getListener();
        if (listener != null) {
            // Ready and show are reported together, because the ad is only reported once it is
            // already on screen.
            listener.onAdReady();
            listener.onAdShow();
        }
        adView.reportResult(true);
        // If pause() came before the ad showed, no tick is posted here; a later resume() posts it
        // because counting is now true.
        secondsLeft = requestConfig.getCountdownTime();
        counting = true;
        showSecondsLeft();
        if (!paused) {
            handler.postDelayed(tick, 1000);
        }
    }

    private void showSecondsLeft() {
        if (countdownView != null) {
            // Math.max keeps the label from going below 0.
            countdownView.setText("跳过 " + Math.max(secondsLeft, 0));
        }
    }

    private void tellClick() {
        AdViewListener listener = adView.getListener();
        if (listener != null) {
            listener.onAdClick();
        }
    }

    /**
     * Ends the splash once: the countdown stops, the ad's views leave the container (a Toutiao
     * splash view stays with SplashClickEyeManager) and the listener is told.
     */
    private void dismiss() {
        if (dismissed || destroyed) {
            return;
        }
        dismissed = true;
        counting = false;
        handler.removeCallbacks(tick);
        UIUtils.removeFromParent(countdownView);
        UIUtils.removeFromParent(adContent);
        AdViewListener listener = adView.getListener();
        if (listener != null) {
            // Every dismissal passes an empty reason.
            listener.onAdDismissed("");
        }
    }

    /**
     * Only the pending tick is removed. secondsLeft keeps its value, so resume() goes on from
     * there.
     */
    public void pause() {
        paused = true;
        handler.removeCallbacks(tick);
    }

    public void resume() {
        paused = false;
        // Removing first keeps two resume() calls from posting two ticks, which would count down
        // twice a second.
        handler.removeCallbacks(tick);
        if (counting && !dismissed && !destroyed) {
            handler.postDelayed(tick, 1000);
        }
    }

    /**
     * The media type of the shown ad (NativeAdsResponse.NATIVE_AD_MEDIA_TYPE_*), unknown until an ad
     * is loaded.
     */
    public int getMaterialType() {
        return materialType;
    }

    /**
     * Stops the countdown and releases a native ad. A Toutiao splash ad is left to
     * SplashClickEyeManager, which the next activity may still use.
     */
    public void destroy() {
        // Unlike dismiss(), this leaves the views in the container and tells no listener.
        destroyed = true;
        counting = false;
        handler.removeCallbacksAndMessages(null);
        if (loader != null) {
            loader.cancel();
        }
        if (ad != null) {
            ad.onDestroy();
            ad = null;
        }
    }
}
