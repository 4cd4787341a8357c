package com.fenvezo.polyunion.util;

import android.content.Context;

import com.fenvezo.polyunion.view.InitSDKConfig;

/**
 * Holds what the app gave AdView.initSDK, for the parts of the SDK that run later.
 */
public class DeviceUtil {
    private static volatile InitSDKConfig config;

    public static void init(Context context, InitSDKConfig initSDKConfig) {
        config = initSDKConfig;
    }

    /**
     * "" until initSDK has stored a config.
     */
    public static String getAppId() {
        return config == null || config.getAppId() == null ? "" : config.getAppId();
    }

    public static int getAllowedNetworkType() {
        return config == null ? InitSDKConfig.NETWORK_TYPE_ALL : config.getAllowedNetworkType();
    }

    public static boolean isDebug() {
        return config != null && config.isDebug();
    }

    public static boolean isLogSwitchOn() {
        return config != null && config.isLogSwitchOn();
    }
}
