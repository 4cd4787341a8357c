// Stand-in for JD's ads SDK (outside code, not rebuilt): only what this project calls.
package com.jd.ad.sdk.imp.feed;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * An express ad: the SDK builds its view (the title) at load.
 */
public class FeedAd {
    private final FrameLayout feedView;
    private final float aspectRatio;
    private boolean destroyed;

    public FeedAd(Context context, String slotId, int index, float aspectRatio) {
        this.aspectRatio = aspectRatio;
        feedView = new FrameLayout(context);
        TextView titleView = new TextView(context);
        titleView.setText("JD express ad " + index + " of " + slotId);
        feedView.addView(titleView);
    }

    public View getFeedView() {
        return feedView;
    }

    public void destroy() {
        destroyed = true;
        feedView.removeAllViews();
    }

    public boolean isDestroyed() {
        return destroyed;
    }
}
