/*
 * Holds the start-up settings given to AdView.initSDK. The constructor is private, so instances
 * come from Builder, whose setters write straight into one object that build() returns. Getters
 * only read fields, and unset fields keep the defaults declared here.
 */
package com.fenvezo.polyunion.view;

/**
 * What the app hands AdView.initSDK. Built through Builder, in the style of AdRequestConfig.
 */
public class InitSDKConfig {
    /**
     * Values for allowedNetworkType. The field starts at NETWORK_TYPE_ALL.
     */
    public static final int NETWORK_TYPE_ALL = 0;
    public static final int NETWORK_TYPE_WIFI = 1;

    /**
     * String settings start as empty strings, so an unset getter returns "" rather than null. A
     * setter given null stores null.
     */
    private String appId = "";
    private String clientId = "";
    private String channelId = "";
    private String oaidProvider = "";
    private boolean logSwitchOn = false;
    private boolean debug = false;
    private int allowedNetworkType = NETWORK_TYPE_ALL;

    private InitSDKConfig() {
    }

    public String getAppId() {
        return appId;
    }

    public String getClientId() {
        return clientId;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getOaidProvider() {
        return oaidProvider;
    }

    public boolean isLogSwitchOn() {
        return logSwitchOn;
    }

    public boolean isDebug() {
        return debug;
    }

    public int getAllowedNetworkType() {
        return allowedNetworkType;
    }

    public static class Builder {
        private InitSDKConfig config;

        /**
         * The config object is created up front, and each setter returns this so calls can be
         * chained.
         */
        public Builder() {
            config = new InitSDKConfig();
        }

        public Builder AppId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder clientId(String clientId) {
            config.clientId = clientId;
            return this;
        }

        public Builder channelId(String channelId) {
            config.channelId = channelId;
            return this;
        }

        public Builder oaidProvider(String oaidProvider) {
            config.oaidProvider = oaidProvider;
            return this;
        }

        public Builder logSwitch(boolean on) {
            config.logSwitchOn = on;
            return this;
        }

        public Builder debug(boolean debug) {
            config.debug = debug;
            return this;
        }

        /**
         * The value is stored as given, with no check against the two constants.
         */
        public Builder allowedNetworkType(int type) {
            config.allowedNetworkType = type;
            return this;
        }

        /**
         * build() returns the builder's single instance rather than a copy, so setter calls made
         * on the same Builder afterwards still change it.
         */
        public InitSDKConfig build() {
            return config;
        }
    }
}
