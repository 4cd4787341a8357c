// Stand-in for Baidu's SDK (outside code, not rebuilt): only what this project calls.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The SDK's view of an express ad: shows the ad's title.
 */
public class FeedNativeView extends RelativeLayout {
    private final TextView titleView;

    public FeedNativeView(Context context) {
        super(context);
        titleView = new TextView(context);
        addView(titleView);
    }

    public void setAdData(XAdNativeResponse adData) {
        titleView.setText(adData == null ? "" : adData.getTitle());
    }
}
