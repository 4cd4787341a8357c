// Stand-in for Huawei's ads SDK (outside code, not rebuilt): only what this project calls.
package com.huawei.hms.ads.nativead;

import android.view.View;

import com.huawei.hms.ads.VideoOperator;

import standin.Networks;

/**
 * A native ad. Ad i of a load (1-based) is built from the ad id and i: i % 3 == 1 an image ad
 * that opens a page, 2 an image ad that downloads an app, 0 a video ad. The NativeView it is set
 * on is its view: on screen the impression (and a video's start), a click on it or on its
 * call-to-action view the click, told to the load's listener.
 */
public class NativeAd {
    private final String title;
    private final String callToAction;
    private final MediaContent mediaContent;
    private final VideoOperator videoOperator;
    private final NativeAdLoader.Listener listener;

    public NativeAd(String adId, int index, NativeAdLoader.Listener listener) {
        this.listener = listener;
        title = "Huawei ad " + index + " of " + adId;
        callToAction = index % 3 == 2 ? "Install" : "Open";
        mediaContent = new MediaContent();
        videoOperator = new VideoOperator(index % 3 == 0);
    }

    public String getTitle() {
        return title;
    }

    public String getAdSource() {
        return "Huawei";
    }

    public String getCallToAction() {
        return callToAction;
    }

    public MediaContent getMediaContent() {
        return mediaContent;
    }

    public VideoOperator getVideoOperator() {
        return videoOperator;
    }

    public void destroy() {
        // The stand-in holds nothing to free.
    }

    void showIn(NativeView view) {
        Networks.whenShown(view, new Runnable() {
            @Override
            public void run() {
                listener.onAdImpression(NativeAd.this);
                if (videoOperator.hasVideo() && videoOperator.getVideoLifecycleListener() != null) {
                    videoOperator.getVideoLifecycleListener().onVideoStart();
                }
            }
        });
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClicked(NativeAd.this);
            }
        };
        view.setOnClickListener(click);
        if (view.getCallToActionView() != null) {
            view.getCallToActionView().setOnClickListener(click);
        }
    }
}
