package com.fenvezo.polyunion.listener;

import com.fenvezo.polyunion.view.NativeAdsResponse;

import java.util.List;

/**
 * What a NativeAd request hands back to the app.
 */
public interface NativeAdsListener {
    void onAdsLoaded(List<NativeAdsResponse> ads);

    void onAdFailed(String msg);
}
