/*
 * Turns the config server's JSON answer for one slot into a DspConfig. parse reads the request's
 * ids, dsp code and parallel mode, then builds one AdChannel from each entry of channels, keeping
 * array order. Each AdChannel maps its channel number to an AdSource and holds that network's app
 * id, slot id, express type and init strings. The AdChannel report methods pass the channel
 * itself, an event name and the ad info to AdEventReporter, so each event is tied to the network
 * slot that produced it.
 */
package com.fenvezo.polyunion.bean;

import android.content.Context;

import com.fenvezo.polyunion.util.AdEventReporter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * A slot's channel list as the config server answers it: the channels to try in order, how to
 * try them (parallel mode 1 loads all at once, 2 one after another), and the ids the server gives
 * this request.
 */
public class DspConfig {
    /**
     * Stays -99 when the answer has no criteria_id, matching the default parse uses.
     */
    private int criteriaId = -99;
    /**
     * Empty rather than null when search_id is missing, since optString returns an empty string.
     */
    private String searchId = "";
    private int dspCode;
    private int parallelMode;
    private ArrayList<AdChannel> sources = new ArrayList<>();

    public static DspConfig parse(JSONObject object) throws JSONException {
        DspConfig config = new DspConfig();
        config.criteriaId = object.optInt("criteria_id", -99);
        config.searchId = object.optString("search_id");
        config.dspCode = object.optInt("dsp_code");
        // Defaults to 2 when parallel is absent or not a number.
        config.parallelMode = object.optInt("parallel", 2);
        JSONArray channels = object.optJSONArray("channels");
        // A missing or non-array channels value leaves the source list empty; an entry that is not
        // an object makes getJSONObject throw JSONException, which parse passes on.
        for (int i = 0; channels != null && i < channels.length(); i++) {
            AdChannel channel = AdChannel.parse(channels.getJSONObject(i));
            // A channel of a network this build does not know is left out of the route.
            if (channel.getAdSource() != null) {
                config.sources.add(channel);
            }
        }
        return config;
    }

    public int getCriteriaId() {
        return criteriaId;
    }

    public String getSearchId() {
        return searchId;
    }

    public int getDspCode() {
        return dspCode;
    }

    public int getParallelMode() {
        return parallelMode;
    }

    /**
     * Returns the live list, not a copy, so a caller that changes it changes this config.
     */
    public ArrayList<AdChannel> getSources() {
        return sources;
    }

    /**
     * One network's slot in the route.
     */
    public static class AdChannel {
        private AdSource adSource;
        private int channel;
        private String appId;
        private String slotId;
        private int expressType;
        /**
         * Boxed so that null can mean the key was absent, which false could not express.
         */
        private Boolean showDownloadConfirmDialog;
        private String initParam;
        private String initExtra;

        static AdChannel parse(JSONObject object) {
            AdChannel adChannel = new AdChannel();
            adChannel.channel = object.optInt("channel");
            // Null when the number matches no AdSource, for example channel 9, or a missing
            // channel that optInt reads as 0.
            adChannel.adSource = AdSource.fromChannel(adChannel.channel);
            adChannel.appId = object.optString("app_id");
            adChannel.slotId = object.optString("slot_id");
            adChannel.expressType = object.optInt("express_type");
            // Checking has keeps the field null when the key is absent, instead of optBoolean's
            // false.
            if (object.has("show_download_confirm_dialog")) {
                adChannel.showDownloadConfirmDialog = object.optBoolean("show_download_confirm_dialog");
            }
            adChannel.initParam = object.optString("init_param");
            adChannel.initExtra = object.optString("init_extra");
            return adChannel;
        }

        public AdSource getAdSource() {
            return adSource;
        }

        public int getChannel() {
            return channel;
        }

        public String getAppId() {
            return appId;
        }

        public String getSlotId() {
            return slotId;
        }

        public int getExpressType() {
            return expressType;
        }

        public Boolean getShowDownloadConfirmDialog() {
            return showDownloadConfirmDialog;
        }

        public String getInitParam() {
            return initParam;
        }

        public String getInitExtra() {
            return initExtra;
        }

        public void reportShow(Context context, JSONObject adInfo) {
            AdEventReporter.reportEvent(context, this, "AD_SHOW", null, adInfo);
        }

        public void reportClick(Context context, JSONObject adInfo) {
            AdEventReporter.reportEvent(context, this, "AD_CLICK", null, adInfo);
        }

        public void reportClose(Context context, JSONObject adInfo) {
            AdEventReporter.reportEvent(context, this, "AD_CLOSE", null, adInfo);
        }

        /**
         * Only this report sends an extra map, carrying the reason under dislike_reason; the other
         * reports pass null.
         */
        public void reportDislike(Context context, JSONObject adInfo, String reason) {
            Map<String, String> map = new HashMap<>();
            map.put("dislike_reason", reason);
            AdEventReporter.reportEvent(context, this, "AD_DISLIKE", map, adInfo);
        }
    }
}
