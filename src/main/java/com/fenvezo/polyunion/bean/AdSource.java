package com.fenvezo.polyunion.bean;

/**
 * The ad networks the SDK can route a slot to. The code is the channel number the config server
 * sends; a network counts as installed when its SDK classes are on the class path.
 */
public enum AdSource {
    FENVEZO(1, "com.fenvezo.union.AdView"),
    GDT(2, "com.qq.e.comm.managers.setting.GlobalSetting"),
    TOUTIAO(3, "com.bytedance.sdk.openadsdk.TTAdSdk"),
    KUAISHOU(4, "com.kwad.sdk.api.KsAdSDK"),
    BAIDU(5, "com.baidu.mobads.sdk.api.NativeResponse"),
    JD(6, "com.jd.ad.sdk.core.an.JadNativeAd"),
    HUAWEI(7, "com.huawei.hms.ads.nativead.NativeAd"),
    EC(8, "ec.ads.sdk.core.nativead.EcNativeResponse");

    private final int channel;
    private final String sdkClass;
    private volatile boolean initialized;

    AdSource(int channel, String sdkClass) {
        this.channel = channel;
        this.sdkClass = sdkClass;
    }

    public static AdSource fromChannel(int channel) {
        for (AdSource source : values()) {
            if (source.channel == channel) {
                return source;
            }
        }
        return null;
    }

    public boolean isAdSourceInstalled() {
        try {
            Class.forName(sdkClass);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }
}
