// Stand-in for JD's ads SDK (outside code, not rebuilt): only what this project calls.
package com.jd.ad.sdk.imp.feed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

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
        feedView = new FrameLayout(context);
        TextView titleView = new TextView(context);
        titleView.setText("JD express ad " + index + " of " + slotId);
        feedView.addView(titleView);
        TextView close = new TextView(context);
        close.setText("×");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClose(FeedAd.this);
            }
        });
        feedView.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.END));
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
