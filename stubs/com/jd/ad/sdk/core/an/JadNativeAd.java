// Stand-in for JD's ads SDK (outside code, not rebuilt): only what this project calls.
package com.jd.ad.sdk.core.an;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import standin.Networks;

/**
 * A self-render ad holding its content. The registered container on screen is the show; clicks on
 * the registered click and close views reach the interaction listener.
 */
public class JadNativeAd {
    private final List<JadMaterialData> dataList = new ArrayList<>();
    private JadNativeAdInteractionListener interactionListener;

    public JadNativeAd(String slotId, int index) {
        dataList.add(new JadMaterialData(slotId, index));
    }

    public List<JadMaterialData> getDataList() {
        return dataList;
    }

    public void registerNativeView(Activity activity, ViewGroup container, List<View> clickViews, List<View> closeViews,
                                   JadNativeAdInteractionListener listener) {
        this.interactionListener = listener;
        Networks.whenShown(container, new Runnable() {
            @Override
            public void run() {
                interactionListener.nativeAdBecomeVisible(JadNativeAd.this);
            }
        });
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

    public void destroy() {
        // The stand-in holds nothing to free.
    }
}
