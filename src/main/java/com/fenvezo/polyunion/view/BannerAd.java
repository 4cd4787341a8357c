/*
 * Drives one banner slot through AdTypeLoader: each load cancels the previous loader, and a loaded
 * ad replaces the AdView's children, is registered for clicks and is reported to the AdView's
 * listener. A Handler on the main looper reposts refreshTask after each shown ad while the state
 * flags allow it; pause, resume, notifyWindowState, close and destroy flip those flags and then
 * reschedule or drop the pending refresh. Only the first shown ad reports a result to the AdView,
 * and load errors hand control to requestNextDsp.
 */
package com.fenvezo.polyunion.view;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fenvezo.polyunion.R;
import com.fenvezo.polyunion.bean.DspConfig;
import com.fenvezo.polyunion.listener.AdViewListener;
import com.fenvezo.polyunion.util.StringUtil;
import com.fenvezo.polyunion.util.UIUtils;

/**
 * A banner inside its AdView: one ad of the current channel, loaded at construction and again on
 * refresh() and, with a positive interval, every interval seconds while the AdView is resumed and
 * in its window. A failed load moves AdView on to its next channel.
 */
public class BannerAd {
    private final Activity activity;
    private final AdView adView;
    private final AdRequestConfig requestConfig;
    private final DspConfig.AdChannel channel;
    private final boolean floatWindowAd;
    private final int widthDp;
    private final int heightDp;
    private final int bannerInterval;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Goes through refresh(), so a timed reload is skipped after destroy and clears any other
     * pending refresh before it loads.
     */
    private final Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            refresh();
        }
    };

    /**
     * Only the latest loader is kept; load() cancels the previous one, so a slower earlier load
     * can't replace a newer ad.
     */
    private AdTypeLoader loader;
    private NativeAdsResponse ad;
    private View adContent;
    private boolean resultReported = false;
    private boolean paused = false;
    /**
     * Starts true, so the banner refreshes until the AdView reports that it has left its window.
     */
    private boolean inWindow = true;
    private boolean closed = false;
    private boolean destroyed = false;

    public BannerAd(Activity activity, AdView adView, AdRequestConfig requestConfig, DspConfig.AdChannel channel, boolean floatWindowAd,
                    int adSize, int widthDp, int heightDp, int bannerInterval, String realPkg) {
        this.activity = activity;
        this.adView = adView;
        this.requestConfig = requestConfig;
        this.channel = channel;
        this.floatWindowAd = floatWindowAd;
        this.widthDp = widthDp;
        this.heightDp = heightDp;
        this.bannerInterval = bannerInterval;
        // Loading starts here, so callbacks to the AdView can arrive as soon as the loader
        // answers.
        load();
    }

    /**
     * Loads a new ad now; the shown ad stays until the new one replaces it.
     */
    public void refresh() {
        if (destroyed) {
            return;
        }
        handler.removeCallbacks(refreshTask);
        load();
    }

    private void load() {
        if (loader != null) {
            loader.cancel();
        }
        loader = new AdTypeLoader(activity, requestConfig, channel, new AdTypeLoader.Callback() {
            @Override
            public void onAdLoaded(NativeAdsResponse response, View expressView) {
                show(response, expressView);
            }

            @Override
            public void onAdClick() {
                AdViewListener listener = adView.getListener();
                if (listener != null) {
                    listener.onAdClick();
                }
            }

            @Override
            public void onAdClose() {
                closeByUser();
            }

            @Override
            public void onError(String msg) {
                // Any load failure, whether the first load or a refresh, hands over to the
                // AdView's next channel.
                adView.requestNextDsp(msg);
            }
        });
        loader.load();
    }

    private void show(NativeAdsResponse response, View expressView) {
        // An ad that arrives after close, for example from refresh(), is destroyed at once and
        // never shown.
        if (closed) {
            response.onDestroy();
            return;
        }
        // The old view and the old ad are dropped only once the new ad is ready, so a failed
        // refresh leaves the shown ad in this banner.
        removeContent();
        if (ad != null) {
            ad.onDestroy();
        }
        ad = response;
        View content;
        if (expressView != null) {
            // An express view may still sit in the network's own parent, and a view can have only
            // one parent.
            UIUtils.removeFromParent(expressView);
            content = expressView;
        } else {
            content = AdTypeLoader.selfRenderView(activity, response, true, false);
        }
        // A width or height of 0 or less falls back to match_parent and wrap_content; e.g. 320 x
        // 50 dp at density 3 gives 960 x 150 px.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                widthDp > 0 ? StringUtil.dip2px(activity, widthDp) : ViewGroup.LayoutParams.MATCH_PARENT,
                heightDp > 0 ? StringUtil.dip2px(activity, heightDp) : ViewGroup.LayoutParams.WRAP_CONTENT);
        adView.addView(content, lp);
        adContent = content;
        if (floatWindowAd) {
            // A floating banner can be closed by the user.
            ImageView close = new ImageView(activity);
            close.setImageResource(R.drawable.fenvezo_poly_native_interstitial_close);
            int size = StringUtil.dip2px(activity, 21);
            RelativeLayout.LayoutParams closeLp = new RelativeLayout.LayoutParams(size, size);
            closeLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            closeLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            adView.addView(close, closeLp);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ad != null) {
                        ad.onCloseBtnClicked();
                    }
                    closeByUser();
                }
            });
        }
        // Only a ViewGroup can be registered; an express ad whose view is a plain View is shown
        // but not registered.
        if (content instanceof ViewGroup) {
            response.registerNativeClickableView((ViewGroup) content);
        }
        AdViewListener listener = adView.getListener();
        if (listener != null) {
            listener.onAdReady();
            listener.onAdShow();
        }
        // The request's result is the first ad; refreshed ads replace it without a new result.
        if (!resultReported) {
            resultReported = true;
            adView.reportResult(true);
        }
        scheduleRefresh();
    }

    private void scheduleRefresh() {
        handler.removeCallbacks(refreshTask);
        // Each condition matches one stopper: no ad yet, paused, out of its window, closed or
        // destroyed; e.g. an interval of 30 posts the reload 30000 ms later.
        if (bannerInterval > 0 && ad != null && !paused && inWindow && !closed && !destroyed) {
            handler.postDelayed(refreshTask, bannerInterval * 1000L);
        }
    }

    private void closeByUser() {
        close();
        AdViewListener listener = adView.getListener();
        if (listener != null) {
            listener.onAdDismissed("");
        }
    }

    private void removeContent() {
        // The AdView holds only the banner: the ad's view and a floating banner's close icon.
        adView.removeAllViews();
        adContent = null;
    }

    public void pause() {
        paused = true;
        // Only the pending refresh is dropped; a load already in flight still shows its ad, which
        // then schedules nothing while the banner is paused.
        handler.removeCallbacks(refreshTask);
    }

    public void resume() {
        paused = false;
        scheduleRefresh();
    }

    /**
     * state 0: the AdView has left its window, refreshing stops; any other value: it is back and
     * refreshing goes on.
     */
    public void notifyWindowState(int state) {
        inWindow = state != 0;
        // Rescheduling restarts the full interval from now rather than the time that was left.
        scheduleRefresh();
    }

    /**
     * Removes the banner from the AdView and stops refreshing.
     */
    public void close() {
        closed = true;
        handler.removeCallbacks(refreshTask);
        if (loader != null) {
            loader.cancel();
        }
        if (adContent != null) {
            removeContent();
        }
    }

    public void destroy() {
        destroyed = true;
        // Drops every callback and message on this handler, not only refreshTask.
        handler.removeCallbacksAndMessages(null);
        if (loader != null) {
            loader.cancel();
        }
        // close() leaves the shown ad alive; only destroy releases it.
        if (ad != null) {
            ad.onDestroy();
            ad = null;
        }
    }
}
