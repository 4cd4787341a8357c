/*
 * Holds the SDK's blocking HTTP helper and the config request built on it, plus string and display
 * helpers. requestDspInfo runs on TaskRunner's background pool, builds the config URL through
 * UrlBuilder, fetches it with httpGet and hands the JSON answer to DspConfig.parse; sendMonitor
 * uses the same httpGet. Every request passes through toValidUrl before the connection opens, and
 * any status outside 2xx becomes an IOException, so callers see one failure path.
 */
package com.fenvezo.polyunion.util;

import android.content.Context;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.View;

import com.fenvezo.polyunion.bean.DspConfig;
import com.fenvezo.polyunion.listener.DspInfoBack;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * String checks, the SDK's HTTP calls to its server, and view size helpers.
 */
public class StringUtil {
    /**
     * Used for both connecting and reading, so each of the two phases can stall for up to about 10
     * seconds before the request fails.
     */
    private static final int TIMEOUT_MILLIS = 10000;

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    /**
     * Fetches the slot's channel list off the main thread and answers through back: the parsed
     * config and the HTTP time, or onError with whatever the server or the failure says.
     */
    public static void requestDspInfo(final Context context, final String appId, final String slotId, final String realPkg, final DspInfoBack back) {
        // The callbacks on back run on this background thread, not the main thread; a caller that
        // touches views must post to the main thread itself.
        TaskRunner.runInBackground(new Runnable() {
            @Override
            public void run() {
                long start = System.currentTimeMillis();
                String base = UrlBuilder.getBaseUrl();
                // With no server configured, this reports criteria -99 and a time of 0 without
                // making any network call.
                if (isEmpty(base)) {
                    back.onError("SDK server not set", "", -99, 0, 0);
                    return;
                }
                DspConfig config;
                JSONObject answer;
                long httpTime;
                try {
                    String url = base + "/config?appid=" + Uri.encode(appId) + "&slotid=" + Uri.encode(slotId)
                            + UrlBuilder.getCommonParams(context, appId, slotId, realPkg);
                    String body = httpGet(url);
                    // httpTime covers only the fetch; the JSON parsing that follows is not
                    // counted.
                    httpTime = System.currentTimeMillis() - start;
                    answer = new JSONObject(body);
                    // Only code 0 is parsed; a missing code reads as -1 and leaves config null,
                    // which is handled below.
                    config = answer.optInt("code", -1) == 0 ? DspConfig.parse(answer) : null;
                } catch (Exception e) {
                    Log.e("requestDspInfo", e);
                    // Network errors, non-2xx statuses, bad JSON and failures inside
                    // DspConfig.parse all land here, with the time elapsed up to the failure.
                    back.onError("SDK httpGetDspInfo error: " + e.getMessage(), "", -99, 0, System.currentTimeMillis() - start);
                    return;
                }
                if (config == null) {
                    // optString falls back only when "msg" is absent; e.g. an answer with code 5
                    // and no msg gives "config error 5", and a missing criteria_id gives -99.
                    back.onError(answer.optString("msg", "config error " + answer.optInt("code", -1)), answer.optString("search_id"),
                            answer.optInt("criteria_id", -99), answer.optInt("dsp_code"), httpTime);
                    return;
                }
                back.onDspInfosBack(config, httpTime, config.getDspCode());
            }
        });
    }

    /**
     * Sends one monitor hit; a failure is only logged.
     */
    public static void sendMonitor(String type, String url) {
        try {
            // The response body is discarded; only the 2xx check decides whether a failure is
            // logged.
            httpGet(url);
        } catch (IOException e) {
            Log.e("sendMonitor " + type + " failed", e);
        }
    }

    public static String httpGet(String url) throws IOException {
        return http(url, null);
    }

    public static String httpPost(String url, String body) throws IOException {
        return http(url, body);
    }

    private static String http(String url, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(toValidUrl(url)).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            // A null body means GET; any non-null body, even an empty one, makes a POST.
            if (body != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // Reads until the stream reports its end; the whole body is buffered in memory and
                // decoded as UTF-8 at the end.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, n);
                }
                return bytes.toString("UTF-8");
            }
        } finally {
            // Runs on every path, including the IOException thrown for a non-2xx status.
            connection.disconnect();
        }
    }

    /**
     * Percent-encodes what a URL may not hold (spaces, non-ASCII and other illegal characters, a
     * '%' that starts no escape); the query's own ?, &amp;, = and every valid character stay.
     */
    private static String toValidUrl(String url) {
        byte[] bytes = url.getBytes(StandardCharsets.UTF_8);
        StringBuilder out = new StringBuilder(bytes.length);
        for (int i = 0; i < bytes.length; i++) {
            int b = bytes[i] & 0xff;
            // A '%' is kept only when two hex digits follow it; e.g. "%2F" stays as it is, while
            // "%zz" becomes "%25zz".
            boolean escape = b == '%' && i + 2 < bytes.length && isHex(bytes[i + 1]) && isHex(bytes[i + 2]);
            // Kept bytes are printable ASCII other than space and the listed characters; e.g. a
            // space becomes %20, and each UTF-8 byte of a non-ASCII letter gets its own %XX.
            if (b > ' ' && b < 0x7f && "\"<>\\^`{|}".indexOf(b) < 0 && (b != '%' || escape)) {
                out.append((char) b);
            } else {
                out.append('%').append(Character.toUpperCase(Character.forDigit(b >> 4, 16)))
                        .append(Character.toUpperCase(Character.forDigit(b & 0xf, 16)));
            }
        }
        return out.toString();
    }

    private static boolean isHex(byte b) {
        return Character.digit(b, 16) >= 0;
    }

    public static int generateViewId() {
        return View.generateViewId();
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int dip2px(Context context, float dp) {
        // Rounds half up; e.g. at density 2.75, 21 dp gives (int)(57.75 + 0.5) = 58 px.
        return (int) (dp * getDisplayMetrics(context).density + 0.5f);
    }
}
