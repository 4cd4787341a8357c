package com.fenvezo.polyunion.listener;

/**
 * What an AdView tells the app about its reward video.
 */
public interface RewardVideoListener {
    void onAdReady();

    void onAdShow();

    void onReward();

    void onAdClose();

    void onAdFailed(String msg);
}
