// Stand-in for Huawei's ads SDK (outside code, not rebuilt): only what this project calls.
package com.huawei.hms.ads.nativead;

/**
 * The image or video a native ad shows.
 */
public class MediaContent {
    private final String imageUrl;

    public MediaContent(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
