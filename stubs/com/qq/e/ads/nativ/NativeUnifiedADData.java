// Stand-in for GDT's SDK (outside code, not rebuilt): only what this project calls.
package com.qq.e.ads.nativ;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.compliance.DownloadConfirmCallBack;
import com.qq.e.comm.compliance.DownloadConfirmListener;

import java.util.ArrayList;
import java.util.List;

import standin.Networks;

/**
 * A self-render ad. Ad i of a load (1-based) is built from the slot id and i: i % 3 == 1 an image
 * ad, 2 an image ad that downloads an app, 0 a video ad. The bound container on screen is the
 * exposure, a click on a bound view the click (and, for an app ad, the download after the app's
 * confirmation when it asks for one); a video starts when its MediaView is on screen.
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
    private DownloadConfirmListener downloadConfirmListener;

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

    public void setNativeAdEventListener(NativeADEventListener listener) {
        eventListener = listener;
    }

    public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams logoParams,
                             List<View> clickViews) {
        Networks.whenShown(container, new Runnable() {
            @Override
            public void run() {
                if (eventListener != null) {
                    eventListener.onADExposed();
                }
            }
        });
        for (View view : clickViews) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (eventListener != null) {
                        eventListener.onADClicked();
                    }
                    if (isAppAd()) {
                        confirmThenDownload(v, downloadConfirmListener, apkInfoUrl, new Runnable() {
                            @Override
                            public void run() {
                                download();
                            }
                        });
                    }
                }
            });
        }
    }

    public void bindMediaView(MediaView mediaView, VideoOption videoOption, final NativeADMediaListener listener) {
        Networks.whenShown(mediaView, new Runnable() {
            @Override
            public void run() {
                listener.onVideoStart();
            }
        });
    }

    public void setDownloadConfirmListener(DownloadConfirmListener listener) {
        downloadConfirmListener = listener;
    }

    public void resume() {
        // The stand-in plays no video, so there is nothing to resume.
    }

    public void destroy() {
        // The stand-in holds nothing to free.
    }

    /**
     * Asks the app's confirm listener first when it set one and the view is in an activity's
     * layout: the download (null: nothing to tell) starts on confirm. Otherwise it starts at once.
     */
    static void confirmThenDownload(View view, DownloadConfirmListener listener, String infoUrl, final Runnable download) {
        Object activity = view.getContext();
        for (ViewParent parent = view.getParent(); !(activity instanceof Activity) && parent instanceof View; parent = parent.getParent()) {
            activity = ((View) parent).getContext();
        }
        if (listener == null || !(activity instanceof Activity)) {
            if (download != null) {
                download.run();
            }
            return;
        }
        listener.onDownloadConfirm((Activity) activity, 0, infoUrl, new DownloadConfirmCallBack() {
            @Override
            public void onConfirm() {
                if (download != null) {
                    download.run();
                }
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * The app download's states in order, each told to the event listener: started, progress,
     * downloaded, installed.
     */
    private void download() {
        final int[][] states = {{4, 0}, {4, 50}, {8, 100}, {1, 100}};
        for (final int[] state : states) {
            Networks.post(new Runnable() {
                @Override
                public void run() {
                    appStatus = state[0];
                    progress = state[1];
                    if (eventListener != null) {
                        eventListener.onADStatusChanged();
                    }
                }
            });
        }
    }
}
