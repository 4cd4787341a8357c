package com.fenvezo.polyunion.listener;

/**
 * What an AdView tells the app about its banner, splash or interstitial ad.
 */
public interface AdViewListener {
    void onAdReady();

    void onAdShow();

    void onAdClick();

    void onAdFailed(String msg);

    void onAdDismissed(String msg);
}
