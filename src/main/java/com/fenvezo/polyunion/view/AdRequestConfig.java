/*
 * Holds the options for one ad request, including size, counts, timeouts, splash container,
 * default third-party source and display flags. The constructor is private, so instances come only
 * from Builder. Builder mutates a single config and build hands back that same object. Some
 * builder methods range-check their input and keep the previous value when it is rejected; the
 * others assign directly. A few getters normalize what they return instead of the setters doing
 * so.
 */
package com.fenvezo.polyunion.view;

import android.widget.RelativeLayout;

import com.fenvezo.polyunion.bean.AdSource;
import com.fenvezo.polyunion.util.Log;
import com.fenvezo.polyunion.util.NativeInterstialAdType;
import com.fenvezo.polyunion.util.StringUtil;
import com.baidu.mobads.sdk.api.RequestParameters;

public class AdRequestConfig {

    public enum VideoAutoPlayPolicy {
        //wifi下自动播放
        WIFI,
        //总是播放
        ALWAYS,
        //不自动播放
        NEVER,
    }

    /**
     * Builder stores any value here; getRequestAdCount raises values below 1 to 1.
     */
    private int requestAdCount = 1;
    private int widthDp;
    private int heightDp;
    private int widthPx;
    private int heightPx;
    private VideoAutoPlayPolicy videoAutoPlayPolicy = VideoAutoPlayPolicy.ALWAYS;
    /**
     * OT渠道的实际包名
     */
    private String realPkg = "";

    private String slotId = "";

    /**
     * 默认使用渠道广告的AppId
     */
    private String defThirdAppId = null;
    /**
     * 默认使用渠道广告的SlotId
     */
    private String defThirdSlotId = null;
    /**
     * 默认使用渠道广告
     */
    private AdSource defAdSource = null;

    private boolean tryOtherSource = true;

    private boolean videoVoiceOn = false;

    /**
     * Defaults to 5000 and is set through requestTimeOutMillis, so it is in milliseconds.
     */
    private long requestTimeout = 5000;

    //开屏特有
    private RelativeLayout splashContainer;
    /**
     * Both splash timeouts default to 3600, which lies inside the 3000 to 5000 range that their
     * builder methods accept.
     */
    private long gdtSplashTimeoutMillis = 3600;
    private long toutiaoSplashTimeoutMillis = 3600;
    //开屏特有 end

    private boolean showDownloadConfirmDialog = true;

    private int countdownTime = 5;//默认倒计时5秒

    private boolean wholeScreenClickable = false;
    private boolean isFloatWindowAd;
    private boolean adNeedRemoveDuplicates = false;
    /**
     * Stays null unless setBaiduNativeRequestParameters is called.
     */
    private RequestParameters baiduNativeRequestParameters;
    private boolean confirmDownloadWhenNoWifi = true;
    private int adSize = 20151019;
    /**
     * Only 0 or a value from 30 to 120 can be stored here; see Builder.bannerInterval.
     */
    private int bannerInterval = 0;
    /**
     * The accepted express view sizes default to 0 unless they are set.
     */
    private int expressViewAcceptedSizeWidth;
    private int expressViewAcceptedSizeHeight;
    private boolean showCountdown;
    private int nativeInterstialAdShowType = 1;

    /**
     * Defaults to -1 until setJDAdAspectRatio assigns a ratio.
     */
    private float jdAdAspectRatio = -1f;

    private boolean openPageIsHomePage = false;
    private boolean adDetailPageEnabled = true;
    private boolean nativeAd = true;

    private AdRequestConfig() {
    }

    public boolean confirmDownloadWhenNoWifi() {
        return confirmDownloadWhenNoWifi;
    }

    public int getAdSize() {
        return adSize;
    }

    public RequestParameters getBaiduNativeRequestParameters() {
        return baiduNativeRequestParameters;
    }

    public int getBannerInterval() {
        return bannerInterval;
    }

    public int getCountdownTime() {
        return countdownTime;
    }

    public AdSource getDefAdSource() {
        return defAdSource;
    }

    public String getDefThirdAppId() {
        return defThirdAppId;
    }

    public String getDefThirdSlotId() {
        return defThirdSlotId;
    }

    public int getExpressViewAcceptedSizeHeight() {
        return expressViewAcceptedSizeHeight;
    }

    public int getExpressViewAcceptedSizeWidth() {
        return expressViewAcceptedSizeWidth;
    }

    public long getGdtSplashTimeoutMillis() {
        return gdtSplashTimeoutMillis;
    }

    public int getHeightDp() {
        return heightDp;
    }

    public int getHeightPx() {
        return heightPx;
    }

    public float getJdAdAspectRatio() {
        return jdAdAspectRatio;
    }

    public boolean isAdDetailPageEnabled() {
        return adDetailPageEnabled;
    }

    public int getNativeInterstialAdShowType() {
        return nativeInterstialAdShowType;
    }

    public String getRealPkg() {
        // otaRealPkg can store null, so the getter maps null to an empty string.
        return realPkg == null ? "" : realPkg;
    }

    public int getRequestAdCount() {
        // For example, 0 or -3 yields 1, while 5 yields 5.
        return requestAdCount >= 1 ? requestAdCount : 1;
    }

    public long getRequestTimeout() {
        return requestTimeout;
    }

    public String getSlotId() {
        return slotId;
    }

    public RelativeLayout getSplashContainer() {
        return splashContainer;
    }

    /**
     * Narrows the stored long to int. Values accepted by the builder, from 3000 to 5000, fit
     * without loss.
     */
    public int getToutiaoSplashTimeoutMillis() {
        return (int) toutiaoSplashTimeoutMillis;
    }

    public VideoAutoPlayPolicy getVideoAutoPlayPolicy() {
        return videoAutoPlayPolicy;
    }

    public int getWidthDp() {
        return widthDp;
    }

    public int getWidthPx() {
        return widthPx;
    }

    public boolean isAdNeedRemoveDuplicates() {
        return adNeedRemoveDuplicates;
    }

    /**
     * True only when both ids are non-empty and the source is set and reports itself installed. If
     * one of the three is missing, the default-source parameters count as invalid.
     */
    public boolean isDefAdSourceParamValid() {
        return StringUtil.isNotEmpty(defThirdAppId) && StringUtil.isNotEmpty(defThirdSlotId) && defAdSource != null && defAdSource.isAdSourceInstalled();
    }

    public boolean isFloatWindowAd() {
        return isFloatWindowAd;
    }

    public boolean isNativeAd() {
        return nativeAd;
    }

    public boolean isShowCountdown() {
        return showCountdown;
    }

    public boolean isShowDownloadConfirmDialog() {
        return showDownloadConfirmDialog;
    }

    public boolean isTryOtherSource() {
        return tryOtherSource;
    }

    public boolean isVideoVoiceOn() {
        return videoVoiceOn;
    }

    public boolean isWholeScreenClickable() {
        return wholeScreenClickable;
    }

    public boolean ismOpenPageIsHomePage() {
        return openPageIsHomePage;
    }

    /**
     * This and setShowDownloadConfirmDialog are the only setters on the config itself, so these
     * two flags can still change after build.
     */
    public void setNativeAd(boolean nativeAd) {
        this.nativeAd = nativeAd;
    }

    public void setShowDownloadConfirmDialog(boolean showDownloadConfirmDialog) {
        this.showDownloadConfirmDialog = showDownloadConfirmDialog;
    }

    /**
     * Fluent builder: every method except build returns this, so calls can be chained in any
     * order, and later calls overwrite earlier ones.
     */
    public static class Builder {
        private AdRequestConfig config;

        /**
         * Each Builder owns exactly one config, created here with the field defaults.
         */
        public Builder() {
            config = new AdRequestConfig();
        }

        public Builder AdSize(int adSize) {
            config.adSize = adSize;
            return this;
        }

        public Builder bannerInterval(int bannerInterval) {
            // For example, 60 is stored, while 20 or 150 is ignored and the previous value, 0 by
            // default, is kept. No error is logged.
            if (bannerInterval == 0 || (bannerInterval >= 30 && bannerInterval <= 120)) {
                config.bannerInterval = bannerInterval;
            }
            return this;
        }

        /**
         * Returns the same instance, not a copy, so builder calls made after build still change
         * the returned config.
         */
        public AdRequestConfig build() {
            return config;
        }

        public Builder gdtSplashTimeoutMillis(int timeoutMillis) {
            // For example, 2500 is logged and ignored, leaving the default 3600 or whatever value
            // was accepted last.
            if (timeoutMillis >= 3000 && timeoutMillis <= 5000) {
                config.gdtSplashTimeoutMillis = timeoutMillis;
            } else {
                Log.e("gdtSplashTimeoutMillis只接受3000~5000");
            }
            return this;
        }

        public Builder heightDp(int heightDp) {
            config.heightDp = heightDp;
            return this;
        }

        public Builder heightPX(int heightPX) {
            config.heightPx = heightPX;
            return this;
        }

        public Builder isAdNeedRemoveDuplicates(boolean adNeedRemoveDuplicates) {
            config.adNeedRemoveDuplicates = adNeedRemoveDuplicates;
            return this;
        }

        public Builder isFloatWindowAd(boolean floatWindowAd) {
            config.isFloatWindowAd = floatWindowAd;
            return this;
        }

        public Builder isNativeAd(boolean nativeAd) {
            config.nativeAd = nativeAd;
            return this;
        }

        public Builder isVideoVoiceOn(boolean isVideoVoiceOn) {
            config.videoVoiceOn = isVideoVoiceOn;
            return this;
        }

        public Builder isWholeScreenClickable(boolean isWholeScreenClickable) {
            config.wholeScreenClickable = isWholeScreenClickable;
            return this;
        }

        public Builder otaRealPkg(String realPkg) {
            config.realPkg = realPkg;
            return this;
        }

        /**
         * Stores the count unchecked; clamping happens only in getRequestAdCount.
         */
        public Builder requestCount(int count) {
            config.requestAdCount = count;
            return this;
        }

        /**
         * Accepts any value, including zero or a negative number.
         */
        public Builder requestTimeOutMillis(long timeout) {
            config.requestTimeout = timeout;
            return this;
        }

        public Builder setBaiduNativeRequestParameters(RequestParameters parameters) {
            config.baiduNativeRequestParameters = parameters;
            return this;
        }

        public Builder setCountdownTime(int countdownTime) {
            config.countdownTime = countdownTime;
            return this;
        }

        /**
         * Each argument is applied only if it is non-empty or non-null, so a partial call keeps
         * the earlier values for the skipped fields.
         */
        public Builder setDefAdSourceParam(String defThirdAppId, String defThirdSlotId, AdSource defAdSource) {
            if (StringUtil.isNotEmpty(defThirdAppId)) {
                config.defThirdAppId = defThirdAppId;
            }
            if (StringUtil.isNotEmpty(defThirdSlotId)) {
                config.defThirdSlotId = defThirdSlotId;
            }
            if (defAdSource != null) {
                config.defAdSource = defAdSource;
            }
            return this;
        }

        public Builder setEnableDetailPage(boolean enableDetailPage) {
            config.adDetailPageEnabled = enableDetailPage;
            return this;
        }

        public Builder setExpressViewAcceptedSizeHeight(int height) {
            config.expressViewAcceptedSizeHeight = height;
            return this;
        }

        public Builder setExpressViewAcceptedSizeWidth(int width) {
            config.expressViewAcceptedSizeWidth = width;
            return this;
        }

        public Builder setJDAdAspectRatio(float ratio) {
            config.jdAdAspectRatio = ratio;
            return this;
        }

        public Builder setNativeInterstialAdShowType(NativeInterstialAdType type) {
            // Stores the enum's getValue result; a null type would throw NullPointerException
            // here.
            config.nativeInterstialAdShowType = type.getValue();
            return this;
        }

        public Builder setOpenPageIsHomePage(boolean openPageIsHomePage) {
            config.openPageIsHomePage = openPageIsHomePage;
            return this;
        }

        public Builder setShowCountdown(boolean showCountdown) {
            config.showCountdown = showCountdown;
            return this;
        }

        public Builder showConfirmDownloadNoWifi(boolean show) {
            config.confirmDownloadWhenNoWifi = show;
            return this;
        }

        public Builder showDownloadConfirmDialog(boolean showDownloadConfirmDialog) {
            config.showDownloadConfirmDialog = showDownloadConfirmDialog;
            return this;
        }

        public Builder slotId(String slotId) {
            config.slotId = slotId;
            return this;
        }

        public Builder splashContainer(RelativeLayout splashContainer) {
            config.splashContainer = splashContainer;
            return this;
        }

        public Builder toutiaoSplashTimeoutMillis(int timeoutMillis) {
            // Uses the same 3000 to 5000 range and log-and-keep rule as gdtSplashTimeoutMillis.
            if (timeoutMillis >= 3000 && timeoutMillis <= 5000) {
                config.toutiaoSplashTimeoutMillis = timeoutMillis;
            } else {
                Log.e("toutiaoSplashTimeoutMillis只接受3000~5000");
            }
            return this;
        }

        public Builder tryOtherSources(boolean tryOtherSource) {
            config.tryOtherSource = tryOtherSource;
            return this;
        }

        /**
         * Assigns unchecked, so a null argument replaces the ALWAYS default with null.
         */
        public Builder videoAutoPlayPolicy(VideoAutoPlayPolicy videoAutoPlayPolicy) {
            config.videoAutoPlayPolicy = videoAutoPlayPolicy;
            return this;
        }

        public Builder widthDp(int widthDp) {
            config.widthDp = widthDp;
            return this;
        }

        public Builder widthPX(int widthPX) {
            config.widthPx = widthPX;
            return this;
        }

    }
}
