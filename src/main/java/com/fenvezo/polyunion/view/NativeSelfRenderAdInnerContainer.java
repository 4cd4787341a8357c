package com.fenvezo.polyunion.view;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Holds the app's own ad views inside a NativeSelfRenderAdContainer; the network SDKs bind to it.
 */
public class NativeSelfRenderAdInnerContainer extends FrameLayout {
    public NativeSelfRenderAdInnerContainer(Context context) {
        super(context);
    }
}
