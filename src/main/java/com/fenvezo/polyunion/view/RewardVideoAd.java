/*
 * Loads one ad through AdTypeLoader and, on show(), puts its express view or a self-rendered view
 * in a black full-screen Dialog with a countdown label and a hidden close icon in the top-end
 * corner. show() does nothing until onAdLoaded has set ready, and it runs only once because it
 * sets shown. The tick Runnable on a main-looper Handler counts secondsLeft down once a second,
 * and at zero rewarded() swaps the label for the close icon. Every way the dialog is dismissed
 * leads to onClosed(), which stops the tick and reports the close to AdView's RewardVideoListener.
 */
package com.fenvezo.polyunion.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvezo.polyunion.R;
import com.fenvezo.polyunion.bean.DspConfig;
import com.fenvezo.polyunion.listener.RewardVideoListener;
import com.fenvezo.polyunion.util.StringUtil;
import com.fenvezo.polyunion.util.UIUtils;

/**
 * A reward video: one ad of the current channel, loaded by load() and shown once by show() in a
 * full-screen dialog. The video's time is the request's countdown: when it has run the reward is
 * reported and the close icon appears; closing the dialog reports the close.
 */
public class RewardVideoAd {
    private final Activity activity;
    private final AdView adView;
    private final AdRequestConfig requestConfig;
    private final DspConfig.AdChannel channel;
    private final int widthPx;
    private final int heightPx;
    /**
     * Main-looper handler, so the tick runs on the UI thread where countdownView can be changed;
     * destroy() clears every callback it holds.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Posted by show() with a 1000 ms delay and re-posted by itself. With a countdown of 3, show()
     * displays 3, the first tick displays 2, the second 1, and the third brings secondsLeft to 0
     * and calls rewarded() without posting again, 3 s after show().
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            secondsLeft--;
            if (secondsLeft <= 0) {
                rewarded();
            } else {
                countdownView.setText(String.valueOf(secondsLeft));
                handler.postDelayed(this, 1000);
            }
        }
    };

    private AdTypeLoader loader;
    private NativeAdsResponse ad;
    private View expressView;
    private Dialog dialog;
    private TextView countdownView;
    private ImageView closeView;
    private int secondsLeft;
    /**
     * ready is set by a successful load and shown by show(); rewarded and closed each let their
     * method act once; destroyed makes isReady() false.
     */
    private boolean ready = false;
    private boolean shown = false;
    private boolean rewarded = false;
    private boolean closed = false;
    private boolean destroyed = false;

    public RewardVideoAd(Activity activity, AdView adView, AdRequestConfig requestConfig, DspConfig.AdChannel channel, int widthPx, int heightPx,
                         String realPkg) {
        this.activity = activity;
        this.adView = adView;
        this.requestConfig = requestConfig;
        this.channel = channel;
        this.widthPx = widthPx;
        this.heightPx = heightPx;
    }

    /**
     * Cancels any earlier loader before a new one starts. On success the listener hears onAdReady
     * and AdView gets a success result; on error AdView is asked to move on to the next channel
     * with the message.
     */
    public void load() {
        if (loader != null) {
            loader.cancel();
        }
        loader = new AdTypeLoader(activity, requestConfig, channel, new AdTypeLoader.Callback() {
            @Override
            public void onAdLoaded(NativeAdsResponse response, View view) {
                ad = response;
                // May be null; show() then builds a self-rendered view from the response.
                expressView = view;
                ready = true;
                RewardVideoListener listener = adView.getRewardVideoListener();
                if (listener != null) {
                    listener.onAdReady();
                }
                adView.reportResult(true);
            }

            @Override
            public void onAdClick() {
            }

            @Override
            public void onAdClose() {
                // The ad's own close only dismisses the dialog, and the close is reported from the
                // dismiss listener. Before show() there is no dialog, so nothing happens.
                if (dialog != null) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onError(String msg) {
                adView.requestNextDsp(msg);
            }
        });
        loader.load();
    }

    /**
     * True once the video is loaded, until it is shown.
     */
    public boolean isReady() {
        return ready && !shown && !destroyed;
    }

    public void show() {
        // Returns quietly when nothing is loaded, the ad was already shown, or destroy() ran.
        if (!isReady()) {
            return;
        }
        // Set before anything else, so a second call is turned away by isReady().
        shown = true;
        FrameLayout content = new FrameLayout(activity);
        content.setBackgroundColor(Color.BLACK);
        View adContent;
        if (expressView != null) {
            // Detached from any old parent first, since a View can have only one parent.
            UIUtils.removeFromParent(expressView);
            adContent = expressView;
        } else {
            adContent = AdTypeLoader.selfRenderView(activity, ad, false, false);
        }
        // A non-positive size fills the dialog in that dimension: widthPx 0 and heightPx 600 give
        // a full-width view 600 px high, centred.
        content.addView(adContent, new FrameLayout.LayoutParams(
                widthPx > 0 ? widthPx : ViewGroup.LayoutParams.MATCH_PARENT,
                heightPx > 0 ? heightPx : ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));

        int margin = StringUtil.dip2px(activity, 16);
        countdownView = new TextView(activity);
        countdownView.setTextColor(Color.WHITE);
        FrameLayout.LayoutParams countdownLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
        countdownLp.setMargins(0, margin, margin, 0);
        content.addView(countdownView, countdownLp);

        // Sits in the same top-end spot as the countdown and stays hidden until rewarded() swaps
        // the two.
        closeView = new ImageView(activity);
        closeView.setImageResource(R.drawable.fenvezo_poly_native_interstitial_close);
        closeView.setVisibility(View.GONE);
        int size = StringUtil.dip2px(activity, 21);
        FrameLayout.LayoutParams closeLp = new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END);
        closeLp.setMargins(0, margin, margin, 0);
        content.addView(closeView, closeLp);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ad is told of the close button first. The dismiss then reaches onClosed()
                // through the dismiss listener.
                ad.onCloseBtnClicked();
                dialog.dismiss();
            }
        });

        dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(content);
        // Dismissing by the close icon, by the ad's own onAdClose or by destroy() all lead here,
        // so the close is reported in one place.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                onClosed();
            }
        });
        dialog.show();
        // Only a ViewGroup can be registered for clicks. Registration happens after the dialog is
        // shown.
        if (adContent instanceof ViewGroup) {
            ad.registerNativeClickableView((ViewGroup) adContent);
        }
        RewardVideoListener listener = adView.getRewardVideoListener();
        if (listener != null) {
            listener.onAdShow();
        }
        // A countdown of 0 or less rewards at once, so the close icon appears straight away.
        secondsLeft = requestConfig.getCountdownTime();
        if (secondsLeft <= 0) {
            rewarded();
        } else {
            countdownView.setText(String.valueOf(secondsLeft));
            handler.postDelayed(tick, 1000);
        }
    }

    private void rewarded() {
        // Does nothing once the reward was given or after the dialog closed, so a close always
        // ends the video without a reward.
        if (rewarded || closed) {
            return;
        }
        rewarded = true;
        countdownView.setVisibility(View.GONE);
        closeView.setVisibility(View.VISIBLE);
        RewardVideoListener listener = adView.getRewardVideoListener();
        if (listener != null) {
            listener.onReward();
        }
    }

    /**
     * A close before the time has run ends the video without a reward.
     */
    private void onClosed() {
        if (closed) {
            return;
        }
        closed = true;
        // Removing the pending tick keeps rewarded() from running after the close.
        handler.removeCallbacks(tick);
        RewardVideoListener listener = adView.getRewardVideoListener();
        if (listener != null) {
            listener.onAdClose();
        }
    }

    /**
     * Marks the ad destroyed so isReady() is false, drops every pending handler message, and
     * cancels loading. It also dismisses a showing dialog, which reports the close through
     * onClosed(), and releases the ad.
     */
    public void destroy() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
        if (loader != null) {
            loader.cancel();
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (ad != null) {
            ad.onDestroy();
            ad = null;
        }
    }
}
