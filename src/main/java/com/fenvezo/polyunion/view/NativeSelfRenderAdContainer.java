package com.fenvezo.polyunion.view;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The app's outer container for a self-render native ad. NativeAdsResponse moves its children
 * into a NativeSelfRenderAdInnerContainer when the ad is bound.
 */
public class NativeSelfRenderAdContainer extends FrameLayout {
    public NativeSelfRenderAdContainer(Context context) {
        super(context);
    }
}
