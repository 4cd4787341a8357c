// Stand-in for Toutiao's SDK (outside code, not rebuilt): only what this project calls.
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {
    private String appId;
    private String data;

    private TTAdConfig() {
    }

    public String getAppId() {
        return appId;
    }

    /**
     * A JSON array of {"name", "value"} settings.
     */
    public String getData() {
        return data;
    }

    public static class Builder {
        private final TTAdConfig config = new TTAdConfig();

        public Builder appId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder data(String data) {
            config.data = data;
            return this;
        }

        public TTAdConfig build() {
            return config;
        }
    }
}
