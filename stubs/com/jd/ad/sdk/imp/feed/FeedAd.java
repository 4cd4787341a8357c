// Stand-in for JD's ads SDK (outside code, not rebuilt): only what this project calls.
package com.jd.ad.sdk.imp.feed;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.jd.ad.sdk.JadAdLoader;

import standin.Networks;

/**
 * An express ad: the SDK builds its view (the title and a close mark) at load. The view on screen
 * is the exposure, a click on it the click, the close mark the close, each told to the load's
 * listener.
 */
public class FeedAd {
    private final FrameLayout feedView;

    public FeedAd(Context context, String slotId, int index, final JadAdLoader.FeedListener listener) {
        feedView = Networks.adView(new FrameLayout(context), "JD express ad " + index + " of " + slotId, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClose(FeedAd.this);
            }
        });
        Networks.whenShown(feedView, new Runnable() {
            @Override
            public void run() {
                listener.onExposure(FeedAd.this);
            }
        });
        feedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(FeedAd.this);
            }
        });
    }

    public View getFeedView() {
        return feedView;
    }

    public void destroy() {
        feedView.removeAllViews();
    }
}
