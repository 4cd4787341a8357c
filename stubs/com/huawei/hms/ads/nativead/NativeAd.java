// Stand-in for Huawei's ads SDK (outside code, not rebuilt): only what this project calls.
package com.huawei.hms.ads.nativead;

import com.huawei.hms.ads.VideoOperator;

import standin.Networks;

/**
 * A native ad. Ad i of a load (1-based) is built from the ad id and i: i % 3 == 1 an image ad
 * that opens a page, 2 an image ad that downloads an app, 0 a video ad.
 */
public class NativeAd {
    private final String title;
    private final String callToAction;
    private final MediaContent mediaContent;
    private final VideoOperator videoOperator;
    private boolean destroyed;

    public NativeAd(String adId, int index) {
        title = "Huawei ad " + index + " of " + adId;
        callToAction = index % 3 == 2 ? "Install" : "Open";
        mediaContent = new MediaContent(Networks.imageUrl("huawei/" + adId + "/" + index + ".png"));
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
        destroyed = true;
    }

    public boolean isDestroyed() {
        return destroyed;
    }
}
