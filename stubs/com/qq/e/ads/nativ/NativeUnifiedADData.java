// Stand-in for GDT's SDK (outside code, not rebuilt): only what this project calls.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.compliance.DownloadConfirmListener;

import java.util.ArrayList;
import java.util.List;

import standin.Networks;

/**
 * A self-render ad. Ad i of a load (1-based) is built from the slot id and i: i % 3 == 1 an image
 * ad, 2 an image ad that downloads an app, 0 a video ad. Clicks on the bound views reach the event
 * listener; a test drives the other events through the listener getters and setAppStatus.
 */
public class NativeUnifiedADData {
    private final String title;
    private final String desc;
    private final String imgUrl;
    private final String iconUrl;
    private final List<String> imgList = new ArrayList<>();
    private final String apkInfoUrl;
    private final int adPatternType;
    private int appStatus;
    private int progress;
    private NativeADEventListener eventListener;
    private NativeADMediaListener mediaListener;
    private DownloadConfirmListener downloadConfirmListener;
    private NativeAdContainer container;
    private MediaView mediaView;
    private VideoOption videoOption;
    private boolean destroyed;

    public NativeUnifiedADData(String posId, int index) {
        String base = Networks.imageUrl("gdt/" + posId + "/" + index);
        title = "GDT ad " + index + " of " + posId;
        desc = "GDT ad served for slot " + posId;
        imgUrl = base + ".png";
        iconUrl = base + "_icon.png";
        imgList.add(imgUrl);
        apkInfoUrl = index % 3 == 2
                ? "https://ads.invalid/gdt/apkinfo?pkg=com.standin." + posId.replaceAll("[^A-Za-z0-9_]", "_") + ".app" + index
                : null;
        adPatternType = index % 3 == 0 ? 2 : 1;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public List<String> getImgList() {
        return imgList;
    }

    /**
     * Null for an ad that downloads no app; otherwise the app's info page, its package in "pkg".
     */
    public String getApkInfoUrl() {
        return apkInfoUrl;
    }

    public boolean isAppAd() {
        return apkInfoUrl != null;
    }

    public int getAppScore() {
        return isAppAd() ? 4 : 0;
    }

    /**
     * 1 image, 2 video.
     */
    public int getAdPatternType() {
        return adPatternType;
    }

    /**
     * 0 not started, 1 installed, 4 downloading, 8 downloaded, 16 failed, 32 paused.
     */
    public int getAppStatus() {
        return appStatus;
    }

    public int getProgress() {
        return progress;
    }

    /**
     * A change of the app download's state: kept and told to the event listener.
     */
    public void setAppStatus(int appStatus, int progress) {
        this.appStatus = appStatus;
        this.progress = progress;
        if (eventListener != null) {
            eventListener.onADStatusChanged();
        }
    }

    public void setNativeAdEventListener(NativeADEventListener listener) {
        eventListener = listener;
    }

    public NativeADEventListener getNativeAdEventListener() {
        return eventListener;
    }

    public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams logoParams,
                             List<View> clickViews) {
        this.container = container;
        for (View view : clickViews) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (eventListener != null) {
                        eventListener.onADClicked();
                    }
                }
            });
        }
    }

    public NativeAdContainer getContainer() {
        return container;
    }

    public void bindMediaView(MediaView mediaView, VideoOption videoOption, NativeADMediaListener listener) {
        this.mediaView = mediaView;
        this.videoOption = videoOption;
        this.mediaListener = listener;
    }

    public MediaView getMediaView() {
        return mediaView;
    }

    public NativeADMediaListener getMediaListener() {
        return mediaListener;
    }

    public void setDownloadConfirmListener(DownloadConfirmListener listener) {
        downloadConfirmListener = listener;
    }

    public DownloadConfirmListener getDownloadConfirmListener() {
        return downloadConfirmListener;
    }

    public void resume() {
        // The stand-in plays no video, so there is nothing to resume.
    }

    public void destroy() {
        destroyed = true;
    }

    public boolean isDestroyed() {
        return destroyed;
    }
}
