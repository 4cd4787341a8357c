// Stand-in for Toutiao's SDK (outside code, not rebuilt): only what this project calls.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

import standin.Networks;

/**
 * An express ad. Ad i of a load (1-based) is built from the slot id and i: i % 3 == 1 an image ad
 * that opens a page, 2 an image ad that downloads an app, 0 a video ad. render() builds the view
 * (the title and a dislike mark) and answers onRenderSuccess on the main looper; the view on
 * screen is the show (and starts a video ad), a click on it the click (and an app ad's download),
 * the dislike mark the dislike.
 */
public class TTNativeExpressAd {
    private final Context context;
    private final String title;
    private final int interactionType;
    private final int imageMode;
    private final float widthDp;
    private final float heightDp;
    private final Map<String, Object> mediaExtraInfo = new HashMap<>();
    private FrameLayout expressView;
    private ExpressAdInteractionListener interactionListener;
    private TTAppDownloadListener downloadListener;
    private ExpressVideoAdListener videoAdListener;
    private TTAdDislike.DislikeInteractionCallback dislikeCallback;
    private boolean destroyed;

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface ExpressVideoAdListener {
        void onVideoLoad();

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay();

        void onVideoAdPaused();

        void onVideoAdContinuePlay();

        void onProgressUpdate(long current, long duration);

        void onVideoAdComplete();

        void onClickRetry();
    }

    public TTNativeExpressAd(Context context, String codeId, int index, float widthDp, float heightDp) {
        this.context = context;
        this.title = "Toutiao express ad " + index + " of " + codeId;
        this.interactionType = index % 3 == 2 ? 4 : 3;
        this.imageMode = index % 3 == 0 ? 5 : 3;
        this.widthDp = widthDp;
        this.heightDp = heightDp;
        if (interactionType == 4) {
            mediaExtraInfo.put("package_name", "com.standin." + codeId.replaceAll("[^A-Za-z0-9_]", "_") + ".app" + index);
        }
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

    /**
     * For an app-download ad: "package_name".
     */
    public Map<String, Object> getMediaExtraInfo() {
        return mediaExtraInfo;
    }

    public View getExpressAdView() {
        if (expressView == null) {
            // The dislike mark: the user picks the stand-in's one reason.
            expressView = Networks.adView(new FrameLayout(context), title, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dislikeCallback != null) {
                        dislikeCallback.onShow();
                        dislikeCallback.onSelected(0, "不感兴趣", false);
                    }
                }
            });
            Networks.whenShown(expressView, new Runnable() {
                @Override
                public void run() {
                    if (interactionListener != null) {
                        interactionListener.onAdShow(expressView, interactionType);
                    }
                    if (videoAdListener != null) {
                        videoAdListener.onVideoAdStartPlay();
                    }
                }
            });
            expressView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (interactionListener != null) {
                        interactionListener.onAdClicked(v, interactionType);
                    }
                    TTFeedAd.download(interactionType, downloadListener, title);
                }
            });
        }
        return expressView;
    }

    public void render() {
        final View view = getExpressAdView();
        Networks.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && interactionListener != null) {
                    interactionListener.onRenderSuccess(view, widthDp, heightDp);
                }
            }
        });
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        interactionListener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        downloadListener = listener;
    }

    public void setVideoAdListener(ExpressVideoAdListener listener) {
        videoAdListener = listener;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        dislikeCallback = callback;
    }

    public void destroy() {
        destroyed = true;
        if (expressView != null) {
            expressView.removeAllViews();
        }
    }
}
