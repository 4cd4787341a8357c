package com.fenvezo.polyunion.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvezo.polyunion.bean.DspConfig;
import com.fenvezo.polyunion.util.AdLoader;
import com.fenvezo.polyunion.util.Log;
import com.fenvezo.polyunion.util.StringUtil;
import com.fenvezo.polyunion.util.TaskRunner;
import com.fenvezo.polyunion.util.UIUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * The one-ad load that the banner, splash, interstitial and reward video share: one ad of AdView's
 * current channel through AdLoader, wrapped as a NativeAdsResponse, and answered once it can be
 * shown (an express ad after render(), a self-render ad at once). Every answer comes on the main
 * thread, at most once, and none after cancel().
 */
final class AdTypeLoader {

    interface Callback {
        /**
         * expressView is the rendered view of an express ad, null for a self-render ad.
         */
        void onAdLoaded(NativeAdsResponse ad, View expressView);

        void onAdClick();

        /**
         * The ad's own close button or dislike (express ads).
         */
        void onAdClose();

        void onError(String msg);
    }

    private final Activity activity;
    private final AdRequestConfig requestConfig;
    private final DspConfig.AdChannel channel;
    private final Callback callback;
    private NativeAdsResponse ad;
    private boolean answered = false;
    private boolean cancelled = false;

    AdTypeLoader(Activity activity, AdRequestConfig requestConfig, DspConfig.AdChannel channel, Callback callback) {
        this.activity = activity;
        this.requestConfig = requestConfig;
        this.channel = channel;
        this.callback = callback;
    }

    void load() {
        AdLoader.getInstance(activity).loadAds(channel, requestConfig, 1, new AdLoader.LoadListener() {
            @Override
            public void onAdsLoaded(List<Object> ads) {
                if (cancelled) {
                    return;
                }
                List<NativeAdsResponse> responses = DspAdLoader.wrap(activity, requestConfig, channel, ads);
                if (responses == null || responses.isEmpty()) {
                    fail("no ad");
                    return;
                }
                prepare(responses.get(0));
            }

            @Override
            public void onError(int code, String msg) {
                fail("onError: " + code + msg);
            }
        });
    }

    /**
     * Stops a pending load. An ad that was loaded but not yet answered is destroyed; an answered ad
     * belongs to the caller.
     */
    void cancel() {
        cancelled = true;
        if (!answered && ad != null) {
            ad.onDestroy();
        }
    }

    private void prepare(final NativeAdsResponse response) {
        ad = response;
        response.setNativeActionListener(new NativeAdsResponse.NativeActionListener() {
            @Override
            public void onError(String msg) {
                fail(msg);
            }

            @Override
            public void onAdShow() {
            }

            @Override
            public void onAdClick(String msg) {
                if (!cancelled) {
                    callback.onAdClick();
                }
            }

            @Override
            public void onAdClose(String msg) {
                if (!cancelled) {
                    callback.onAdClose();
                }
            }

            @Override
            public void onExpressRenderSuccess(View view, float width, float height) {
                // Networks that render without a view of their own answer null; their view is then
                // the express ad view.
                View expressView = view != null ? view : response.getExpressAdView();
                if (expressView == null) {
                    fail("express ad without a view");
                } else {
                    answer(expressView);
                }
            }

            @Override
            public void onExpressRenderFail(String msg) {
                fail("render fail: " + msg);
            }

            @Override
            public void onExpressRenderTimeout() {
                fail("render timeout");
            }

            @Override
            public void onDownloadConfirmDialogDismissed() {
            }
        });
        if (response.isExpressAd()) {
            response.render();
        } else {
            answer(null);
        }
    }

    private void answer(View expressView) {
        if (answered || cancelled) {
            return;
        }
        answered = true;
        callback.onAdLoaded(ad, expressView);
    }

    private void fail(String msg) {
        if (answered || cancelled) {
            return;
        }
        answered = true;
        if (ad != null) {
            ad.onDestroy();
        }
        Log.e("ad load failed: " + msg);
        callback.onError(msg);
    }

    /**
     * A self-render ad laid out in a NativeSelfRenderAdContainer: its video view or image, and with
     * withTitle its title (and with withDesc its description) below. The caller adds the container
     * to its parent and then registers it with registerNativeClickableView.
     */
    static NativeSelfRenderAdContainer selfRenderView(Context context, NativeAdsResponse ad, boolean withTitle, boolean withDesc) {
        NativeSelfRenderAdContainer container = new NativeSelfRenderAdContainer(context);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        View media = ad.getVideoView();
        if (media == null) {
            ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            image.setAdjustViewBounds(true);
            String url = ad.getImageUrl();
            if (StringUtil.isEmpty(url) && ad.getImageUrls() != null && !ad.getImageUrls().isEmpty()) {
                url = ad.getImageUrls().get(0);
            }
            loadImage(image, url);
            media = image;
        } else {
            UIUtils.removeFromParent(media);
        }
        column.addView(media, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        if (withTitle) {
            TextView title = new TextView(context);
            title.setText(ad.getTitle());
            column.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (withDesc) {
            TextView desc = new TextView(context);
            desc.setText(ad.getDesc());
            column.addView(desc, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        container.addView(column, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return container;
    }

    /**
     * Fetches the image off the main thread and sets it on the main thread; a failure leaves the
     * view empty and is logged.
     */
    private static void loadImage(final ImageView view, final String url) {
        if (StringUtil.isEmpty(url)) {
            return;
        }
        TaskRunner.runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    try {
                        connection.setConnectTimeout(10000);
                        connection.setReadTimeout(10000);
                        final Bitmap bitmap;
                        try (InputStream in = connection.getInputStream()) {
                            bitmap = BitmapFactory.decodeStream(in);
                        }
                        if (bitmap != null) {
                            TaskRunner.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    view.setImageBitmap(bitmap);
                                }
                            });
                        }
                    } finally {
                        connection.disconnect();
                    }
                } catch (Exception e) {
                    Log.e("ad image " + url + " not loaded", e);
                }
            }
        });
    }
}
