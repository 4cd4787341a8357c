package com.fenvezo.polyunion.util;

/**
 * How an interstitial lays out a native ad: the ad's image alone, or the image with its title
 * and description below.
 */
public enum NativeInterstialAdType {
    IMAGE(1),
    IMAGE_WITH_TEXT(2);

    private final int value;

    NativeInterstialAdType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
