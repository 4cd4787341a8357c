// Stand-in for the crash-report service the map SDK ships (outside code): only what TMSBugly calls.
// It keeps what it is given, so a run can read it back, and forgets it on closeBugly().
package com.tencent.bugly.tmsdk.crashreport;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Each call only stores its arguments in static fields, which the getters below read back; no
 * crash is caught or reported, unlike Bugly, whose init starts crash capture.
 */
public class CrashReport {
    private static UserStrategy strategy;
    private static String appId;
    private static boolean debug;
    private static boolean handleNativeCrashInJava;
    private static boolean developmentDevice;
    private static int sceneTag;
    private static final Map<String, String> sdkExtraData = new HashMap<>();
    private static final Map<String, String> userData = new HashMap<>();

    public static class UserStrategy {
        private String appChannel;
        private String appVersion;
        private String appPackageName;

        public UserStrategy(Context context) {
        }

        public void setAppChannel(String appChannel) {
            this.appChannel = appChannel;
        }

        public void setAppVersion(String appVersion) {
            this.appVersion = appVersion;
        }

        public void setAppPackageName(String appPackageName) {
            this.appPackageName = appPackageName;
        }

        public String getAppChannel() {
            return appChannel;
        }

        public String getAppVersion() {
            return appVersion;
        }

        public String getAppPackageName() {
            return appPackageName;
        }
    }

    /**
     * Only stores the id, debug flag and strategy; the context is ignored, and nothing checks the
     * app id or starts crash handling as Bugly's init does.
     */
    public static synchronized void initCrashReport(Context context, String appId, boolean debug, UserStrategy strategy) {
        CrashReport.appId = appId;
        CrashReport.debug = debug;
        CrashReport.strategy = strategy;
    }

    public static synchronized void setHandleNativeCrashInJava(boolean handle) {
        handleNativeCrashInJava = handle;
    }

    public static synchronized void setIsDevelopmentDevice(Context context, boolean isDevelopmentDevice) {
        developmentDevice = isDevelopmentDevice;
    }

    public static synchronized void setSdkExtraData(Context context, String key, String value) {
        sdkExtraData.put(key, value);
    }

    public static synchronized void setUserSceneTag(Context context, int tag) {
        sceneTag = tag;
    }

    public static synchronized void putUserData(Context context, String key, String value) {
        userData.put(key, value);
    }

    public static synchronized void closeBugly() {
        strategy = null;
        appId = null;
        debug = false;
        handleNativeCrashInJava = false;
        developmentDevice = false;
        sceneTag = 0;
        sdkExtraData.clear();
        userData.clear();
    }

    public static synchronized UserStrategy getStrategy() {
        return strategy;
    }

    public static synchronized String getAppId() {
        return appId;
    }

    public static synchronized boolean isDebug() {
        return debug;
    }

    public static synchronized boolean isHandleNativeCrashInJava() {
        return handleNativeCrashInJava;
    }

    public static synchronized boolean isDevelopmentDevice() {
        return developmentDevice;
    }

    public static synchronized int getUserSceneTag() {
        return sceneTag;
    }

    public static synchronized Map<String, String> getSdkExtraData() {
        return new HashMap<>(sdkExtraData);
    }

    public static synchronized Map<String, String> getUserData() {
        return new HashMap<>(userData);
    }
}
