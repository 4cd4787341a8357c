// Stand-in for JD's ads SDK (outside code, not rebuilt): only what this project calls.
package com.jd.ad.sdk.core.an;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A self-render ad holding its content. Clicks on the registered click and close views reach the
 * interaction listener; a test drives the other events through getInteractionListener.
 */
public class JadNativeAd {
    private final List<JadMaterialData> dataList = new ArrayList<>();
    private JadNativeAdInteractionListener interactionListener;
    private ViewGroup container;
    private boolean destroyed;

    public JadNativeAd(String slotId, int index) {
        dataList.add(new JadMaterialData(slotId, index));
    }

    public List<JadMaterialData> getDataList() {
        return dataList;
    }

    public void registerNativeView(Activity activity, ViewGroup container, List<View> clickViews, List<View> closeViews,
                                   JadNativeAdInteractionListener listener) {
        this.container = container;
        this.interactionListener = listener;
        for (View view : clickViews) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    interactionListener.nativeAdDidClick(JadNativeAd.this, v);
                }
            });
        }
        for (View view : closeViews) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    interactionListener.nativeAdDidClose(JadNativeAd.this, v);
                }
            });
        }
    }

    public ViewGroup getContainer() {
        return container;
    }

    public JadNativeAdInteractionListener getInteractionListener() {
        return interactionListener;
    }

    public void destroy() {
        destroyed = true;
    }

    public boolean isDestroyed() {
        return destroyed;
    }
}
