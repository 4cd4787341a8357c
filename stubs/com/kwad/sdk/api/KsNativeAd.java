// Stand-in for Kuaishou's SDK (outside code, not rebuilt): only what this project calls.
package com.kwad.sdk.api;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import standin.Networks;

/**
 * A self-render ad. Ad i of a load (1-based) is built from the slot id and i: i % 3 == 1 an image
 * ad that opens a page, 2 an image ad that downloads an app, 0 a video ad. The registered
 * container on screen is the show, a click on a registered view the click (and an app ad's
 * download); a video starts when its view is on screen.
 */
public class KsNativeAd {
    private final String actionDescription;
    private final String appName;
    private final String appPackageName;
    private final String appIconUrl;
    private final int interactionType;
    private final int materialType;
    private final List<KsImage> imageList = new ArrayList<>();
    private View videoView;
    private AdInteractionListener interactionListener;
    private KsAppDownloadListener downloadListener;
    private VideoPlayListener videoPlayListener;

    public interface AdInteractionListener {
        void onAdClicked(View view, KsNativeAd ad);

        void onAdShow(KsNativeAd ad);

        boolean handleDownloadDialog(DialogInterface.OnClickListener listener);
    }

    public interface VideoPlayListener {
        void onVideoPlayStart();

        void onVideoPlayComplete();

        void onVideoPlayError(int what, int extra);
    }

    public KsNativeAd(String posId, int index) {
        String base = Networks.imageUrl("kuaishou/" + posId + "/" + index);
        actionDescription = "Kuaishou ad " + index + " of " + posId;
        interactionType = index % 3 == 2 ? 1 : 2;
        materialType = index % 3 == 0 ? 1 : 2;
        appName = interactionType == 1 ? "App " + index + " of " + posId : "";
        appPackageName = interactionType == 1 ? "com.standin." + posId.replaceAll("[^A-Za-z0-9_]", "_") + ".app" + index : "";
        appIconUrl = base + "_icon.png";
        if (materialType == 2) {
            imageList.add(new KsImage(base + ".png"));
        }
    }

    public String getActionDescription() {
        return actionDescription;
    }

    public String getAdSource() {
        return "Kuaishou";
    }

    public String getAppIconUrl() {
        return appIconUrl;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppPackageName() {
        return appPackageName;
    }

    public String getAppDownloadCountDes() {
        return interactionType == 1 ? "0" : "";
    }

    public float getAppScore() {
        return interactionType == 1 ? 4f : 0f;
    }

    /**
     * 1 downloads an app, 2 opens a page.
     */
    public int getInteractionType() {
        return interactionType;
    }

    /**
     * 1 video, 2 single image.
     */
    public int getMaterialType() {
        return materialType;
    }

    public List<KsImage> getImageList() {
        return imageList;
    }

    /**
     * The video view of a video ad, null for an image ad.
     */
    public View getVideoView(Context context, KsAdVideoPlayConfig config) {
        if (materialType != 1) {
            return null;
        }
        if (videoView == null) {
            FrameLayout view = Networks.adView(new FrameLayout(context), actionDescription, null);
            videoView = view;
            Networks.whenShown(view, new Runnable() {
                @Override
                public void run() {
                    if (videoPlayListener != null) {
                        videoPlayListener.onVideoPlayStart();
                    }
                }
            });
        }
        return videoView;
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, AdInteractionListener listener) {
        interactionListener = listener;
        Networks.whenShown(container, new Runnable() {
            @Override
            public void run() {
                interactionListener.onAdShow(KsNativeAd.this);
            }
        });
        for (View view : clickViews) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    interactionListener.onAdClicked(v, KsNativeAd.this);
                    if (interactionType == 1 && downloadListener != null) {
                        download(downloadListener);
                    }
                }
            });
        }
    }

    public void setDownloadListener(KsAppDownloadListener listener) {
        downloadListener = listener;
    }

    /**
     * The app download's states in order, told to the listener: started, progress, finished,
     * installed.
     */
    private static void download(final KsAppDownloadListener listener) {
        Networks.post(new Runnable() {
            @Override
            public void run() {
                listener.onDownloadStarted();
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onProgressUpdate(50);
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onDownloadFinished();
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onInstalled();
            }
        });
    }

    public void setVideoPlayListener(VideoPlayListener listener) {
        videoPlayListener = listener;
    }

}
