package com.fenvezo.polyunion.view;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fenvezo.polyunion.bean.AdSource;
import com.fenvezo.polyunion.util.DeviceUtil;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.Networks;
import standin.server.SdkServer;

/**
 * Shared steps of the SDK's tests: the server stand-in with a slot file, initSDK as an app calls
 * it, and waiting for work that crosses the background threads and the main looper.
 */
public class SdkTestSupport {
    public static final String APP_ID = "app1";

    /**
     * A slot file with one slot of APP_ID; each channel is {code, slot number, expressType}, and
     * the slot number goes into the channel's slot id.
     */
    public static String slots(String slotId, int parallel, int[]... channels) {
        StringBuilder list = new StringBuilder();
        for (int[] channel : channels) {
            list.append(list.length() == 0 ? "" : ",").append("{\"channel\":").append(channel[0]).append(",\"app_id\":\"third")
                    .append(channel[0]).append("\",\"slot_id\":\"s").append(channel[0]).append('_').append(channel[1])
                    .append("\",\"express_type\":").append(channel[2]).append('}');
        }
        return "{\"" + APP_ID + "/" + slotId + "\":{\"criteria_id\":7,\"dsp_code\":3,\"parallel\":" + parallel
                + ",\"channels\":[" + list + "]}}";
    }

    /**
     * Starts the server stand-in, resets every network stand-in and initialises the SDK.
     */
    public static SdkServer start(String slotsJson) throws Exception {
        Networks.reset();
        for (AdSource source : AdSource.values()) {
            source.setInitialized(false);
        }
        SdkServer server = SdkServer.start(slotsJson);
        // Cleared first, so that the wait below sees this init and not an earlier test's. The
        // union log switch (off in this config) is the last thing the init's background task
        // hands the union network, so the wait lasts until that task can no longer overwrite
        // what a test's own initSDK sets.
        DeviceUtil.init(null, null);
        com.fenvezo.union.AdView.setLogSwitch(true);
        AdView.initSDK(RuntimeEnvironment.getApplication(), new InitSDKConfig.Builder().AppId(APP_ID).build());
        waitFor(() -> APP_ID.equals(DeviceUtil.getAppId()) && !com.fenvezo.union.AdView.isLogSwitchOn());
        return server;
    }

    /**
     * Runs the main looper until the condition holds; fails after ten seconds.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Runs the main looper one task at a time until the condition holds.
     */
    public static void stepUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                Thread.sleep(5);
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
    }

    /**
     * The names of the events of one channel whose name starts with prefix, sorted, with the
     * success extra when there is one; waits for count of them, then a little longer for extras.
     */
    public static List<String> events(SdkServer server, String slotId, String prefix, int count) throws InterruptedException {
        waitFor(() -> names(server, slotId, prefix).size() >= count);
        Thread.sleep(200);
        return names(server, slotId, prefix);
    }

    private static List<String> names(SdkServer server, String slotId, String prefix) {
        List<String> names = new ArrayList<>();
        for (JSONObject event : server.events()) {
            String name = event.optString("event");
            // AD_RESULT names the last channel tried, whatever the ad.
            if (slotId.equals(event.optString("third_slot_id")) && name.startsWith(prefix) && !"AD_RESULT".equals(name)) {
                JSONObject extras = event.optJSONObject("extras");
                names.add(name + (extras != null && extras.has("success") ? ":" + extras.optString("success") : ""));
            }
        }
        Collections.sort(names);
        return names;
    }
}
