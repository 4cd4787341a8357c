// Stand-in for the map SDK host's report settings (outside code): only what TMSBugly reads. The host
// sets them; no real key or app id is kept here.
package com.tencent.mapsdk.internal;

public class ReportConfig {
    public static boolean enabled = true;
    public static boolean debugMode = false;
    public static String appId = "";
    public static String sdkExtraKey = "";
    public static String version = "";

    /**
     * The channel the host was given, or "default" when it was given none.
     */
    public static String getChannel(String channel) {
        return channel == null || channel.isEmpty() ? "default" : channel;
    }

    public static String getVersion() {
        return version;
    }
}
