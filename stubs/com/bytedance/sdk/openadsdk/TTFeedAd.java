// Stand-in for Toutiao's SDK (outside code, not rebuilt): only what this project calls.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.Networks;

/**
 * A self-render feed ad. Ad i of a load (1-based) is built from the slot id and i: i % 3 == 1 an
 * image ad that opens a page, 2 an image ad that downloads an app, 0 a video ad. The registered
 * container on screen is the show, a click on a registered view the click (and an app ad's
 * download); a video starts when its view is on screen.
 */
public class TTFeedAd implements TTNativeAd {
    private final Context context;
    private final String title;
    private final String description;
    private final int interactionType;
    private final int imageMode;
    private final List<TTImage> imageList = new ArrayList<>();
    private final TTImage icon;
    private final Map<String, Object> mediaExtraInfo = new HashMap<>();
    private View adView;
    private AdInteractionListener interactionListener;
    private TTAppDownloadListener downloadListener;
    private VideoAdListener videoAdListener;

    public interface VideoAdListener {
        void onVideoLoad(TTFeedAd ad);

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay(TTFeedAd ad);

        void onVideoAdPaused(TTFeedAd ad);

        void onVideoAdContinuePlay(TTFeedAd ad);

        void onProgressUpdate(long current, long duration);

        void onVideoAdComplete(TTFeedAd ad);
    }

    public TTFeedAd(Context context, String codeId, int index) {
        String base = Networks.imageUrl("toutiao/" + codeId + "/" + index);
        this.context = context;
        this.title = "Toutiao ad " + index + " of " + codeId;
        this.description = "Toutiao ad served for slot " + codeId;
        this.interactionType = index % 3 == 2 ? 4 : 3;
        this.imageMode = index % 3 == 0 ? 5 : 3;
        imageList.add(new TTImage(base + ".png"));
        icon = new TTImage(base + "_icon.png");
        if (interactionType == 4) {
            mediaExtraInfo.put("package_name", "com.standin." + codeId.replaceAll("[^A-Za-z0-9_]", "_") + ".app" + index);
        }
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getSource() {
        return "Toutiao";
    }

    /**
     * 3 opens a page, 4 downloads an app.
     */
    public int getInteractionType() {
        return interactionType;
    }

    /**
     * 3 large image, 5 video.
     */
    public int getImageMode() {
        return imageMode;
    }

    public List<TTImage> getImageList() {
        return imageList;
    }

    public TTImage getIcon() {
        return icon;
    }

    /**
     * For an app-download ad: "package_name".
     */
    public Map<String, Object> getMediaExtraInfo() {
        return mediaExtraInfo;
    }

    /**
     * The video view of a video ad, null for an image ad.
     */
    public View getAdView() {
        if (imageMode != 5) {
            return null;
        }
        if (adView == null) {
            FrameLayout videoView = Networks.adView(new FrameLayout(context), title, null);
            adView = videoView;
            Networks.whenShown(videoView, new Runnable() {
                @Override
                public void run() {
                    if (videoAdListener != null) {
                        videoAdListener.onVideoAdStartPlay(TTFeedAd.this);
                    }
                }
            });
        }
        return adView;
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                           AdInteractionListener listener) {
        interactionListener = listener;
        Networks.whenShown(container, new Runnable() {
            @Override
            public void run() {
                interactionListener.onAdShow(TTFeedAd.this);
            }
        });
        for (View view : clickViews) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    interactionListener.onAdClicked(v, TTFeedAd.this);
                    download(interactionType, downloadListener, title);
                }
            });
        }
        for (View view : creativeViews) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    interactionListener.onAdCreativeClick(v, TTFeedAd.this);
                    download(interactionType, downloadListener, title);
                }
            });
        }
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        downloadListener = listener;
    }

    public void setVideoAdListener(VideoAdListener listener) {
        videoAdListener = listener;
    }

    /**
     * An app ad's (interaction type 4) download states in order, told to the listener: started,
     * progress, finished, installed.
     */
    static void download(int interactionType, final TTAppDownloadListener listener, final String appName) {
        if (interactionType != 4 || listener == null) {
            return;
        }
        Networks.post(new Runnable() {
            @Override
            public void run() {
                listener.onDownloadActive(100, 0, appName + ".apk", appName);
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onDownloadActive(100, 50, appName + ".apk", appName);
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onDownloadFinished(100, appName + ".apk", appName);
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onInstalled(appName + ".apk", appName);
            }
        });
    }
}
