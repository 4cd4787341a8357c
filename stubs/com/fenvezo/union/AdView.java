// Stand-in for the FenveZo union network's SDK (outside code, not rebuilt): only what this project calls.
package com.fenvezo.union;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import standin.Networks;
import standin.server.SdkServer;

/**
 * The union network's entry points. Its ads come from the SDK's server: GET
 * {base}/union/ads?appid=&slotid=&count=N, base being the system property "polyunion.server".
 */
public class AdView {
    private static volatile boolean preLoaded;
    private static volatile String clientId = "";
    private static volatile String channelId = "";
    private static volatile boolean logSwitchOn;

    public interface InitListener {
        void onSuccess();

        void onFail(int code, String msg);
    }

    public interface NativeAdsListener {
        void onAdsLoaded(List<NativeVideoResponse> ads);

        void onFailed(int code, String msg);
    }

    /**
     * The stand-in loads over any network.
     */
    public static void setAllowedNetworkType(int type) {
    }

    /**
     * Keeps the app's ids for the union network's requests.
     */
    public static void preLoad(Context context, String clientId, String channelId, String oaidProvider) {
        AdView.clientId = clientId == null ? "" : clientId;
        AdView.channelId = channelId == null ? "" : channelId;
        preLoaded = true;
    }

    public static String getClientId() {
        return clientId;
    }

    public static void setLogSwitch(boolean on) {
        logSwitchOn = on;
    }

    public static boolean isLogSwitchOn() {
        return logSwitchOn;
    }

    /**
     * The stand-in has no debug mode.
     */
    public static void setIsDebug(boolean isDebug) {
    }

    /**
     * The union network's own parameters for a request of another network: "" until preLoad ran.
     */
    public static String getOtherDspReqparams(Context context, String appId, String slotId) {
        if (!preLoaded) {
            return "";
        }
        return "client_id=" + encode(clientId) + "&channel_id=" + encode(channelId) + "&appid=" + encode(appId)
                + "&slotid=" + encode(slotId);
    }

    /**
     * Answers on the main looper: success, or the failure a test switched on.
     */
    public static void init(Context context, String appId, InitListener listener) {
        Networks.answerInit("fenvezo", listener::onSuccess, listener::onFail);
    }

    /**
     * Fetches count ads of the slot from the server off the main thread and answers on the main
     * looper: the ads, or the failure (no server, an HTTP error, a failure a test switched on).
     */
    public static void loadNativeAds(Context context, final String appId, final String slotId, final int count,
                                     final NativeAdsListener listener) {
        final String error = Networks.loadError("fenvezo");
        if (error != null) {
            Networks.post(new Runnable() {
                @Override
                public void run() {
                    listener.onFailed(-1, error);
                }
            });
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<NativeVideoResponse> ads = new ArrayList<>();
                String failure = null;
                try {
                    String base = System.getProperty(SdkServer.BASE_URL_PROPERTY, "");
                    if (base.isEmpty()) {
                        throw new IllegalStateException("no union ad server set");
                    }
                    if (base.endsWith("/")) {
                        base = base.substring(0, base.length() - 1);
                    }
                    JSONArray array = new JSONObject(get(base + "/union/ads?appid=" + encode(appId) + "&slotid="
                            + encode(slotId) + "&count=" + count)).optJSONArray("ads");
                    for (int i = 0; array != null && i < array.length(); i++) {
                        ads.add(new NativeVideoResponse(array.getJSONObject(i)));
                    }
                } catch (Exception e) {
                    failure = String.valueOf(e.getMessage());
                }
                final String message = failure;
                Networks.post(new Runnable() {
                    @Override
                    public void run() {
                        if (message != null) {
                            listener.onFailed(-2, message);
                        } else {
                            listener.onAdsLoaded(ads);
                        }
                    }
                });
            }
        }, "union-ads").start();
    }

    private static String get(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        try {
            int code = connection.getResponseCode();
            if (code / 100 != 2) {
                throw new IllegalStateException("HTTP " + code);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
