package com.fenvezo.polyunion.bean;

/**
 * The outcome of one channel in a request's route: the channel's app and slot ids, its result
 * ("success" or why it failed) and its channel code.
 */
public class DspResult {
    private final String appId;
    private final String slotId;
    private String result;
    private final String channel;

    public DspResult(String appId, String slotId, String result, String channel) {
        this.appId = appId;
        this.slotId = slotId;
        this.result = result;
        this.channel = channel;
    }

    public String getAppId() {
        return appId;
    }

    public String getSlotId() {
        return slotId;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getChannel() {
        return channel;
    }
}
