// Stand-in for Toutiao's SDK (outside code, not rebuilt): only what this project calls.
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {
    private String data;

    private TTAdConfig() {
    }

    /**
     * A JSON array of {"name", "value"} settings.
     */
    public String getData() {
        return data;
    }

    public static class Builder {
        private final TTAdConfig config = new TTAdConfig();

        /**
         * The stand-in serves every app alike and keeps no app id.
         */
        public Builder appId(String appId) {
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
