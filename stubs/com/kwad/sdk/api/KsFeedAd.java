// Stand-in for Kuaishou's SDK (outside code, not rebuilt): only what this project calls.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import standin.Networks;

/**
 * An express feed ad. Ad i of a load (1-based) is built from the slot id and i: i % 3 == 1 an
 * image ad that opens a page, 2 an image ad that downloads an app, 0 a video ad. Its view shows the
 * title and a dislike mark; the view on screen is the show, a click on it the click, the mark the
 * dislike.
 */
public class KsFeedAd {
    private final String title;
    private final int interactionType;
    private final int materialType;
    private View feedView;
    private AdInteractionListener interactionListener;

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onDislikeClicked();
    }

    public KsFeedAd(String posId, int index) {
        title = "Kuaishou feed ad " + index + " of " + posId;
        interactionType = index % 3 == 2 ? 1 : 2;
        materialType = index % 3 == 0 ? 1 : 2;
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

    public void setAdInteractionListener(AdInteractionListener listener) {
        interactionListener = listener;
    }

    public View getFeedView(Context context) {
        if (feedView == null) {
            FrameLayout view = Networks.adView(new FrameLayout(context), title, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (interactionListener != null) {
                        interactionListener.onDislikeClicked();
                    }
                }
            });
            Networks.whenShown(view, new Runnable() {
                @Override
                public void run() {
                    if (interactionListener != null) {
                        interactionListener.onAdShow();
                    }
                }
            });
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (interactionListener != null) {
                        interactionListener.onAdClicked();
                    }
                }
            });
            feedView = view;
        }
        return feedView;
    }
}
