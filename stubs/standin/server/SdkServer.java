// Stand-in for the SDK's own server (outside, cannot be had): a small local replacement that
// answers the config request from a slot file, keeps every monitor hit and event it receives,
// and serves the union network's ads. Not the real server.
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Slot file: a JSON object keyed "appId/slotId", each value {"criteria_id", "dsp_code",
 * "parallel", "channels": [{"channel", "app_id", "slot_id", "express_type",
 * "show_download_confirm_dialog", "init_param", "init_extra"}]}. A union channel (channel 1) may
 * also give "native_type" (default 1) and "app_ad" (default false) for the ads it serves.
 * Every image path under /img/ answers with one plain placeholder PNG.
 */
public class SdkServer {
    public static final String BASE_URL_PROPERTY = "polyunion.server";

    private final HttpServer server;
    private final JSONObject slots;
    private final List<String> monitorHits = Collections.synchronizedList(new ArrayList<String>());
    private final List<JSONObject> events = Collections.synchronizedList(new ArrayList<JSONObject>());

    private SdkServer(JSONObject slots) throws IOException {
        this.slots = slots;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/config", exchange -> answer(exchange, config(query(exchange))));
        server.createContext("/monitor/", exchange -> {
            monitorHits.add(exchange.getRequestURI().toString());
            answer(exchange, new JSONObject());
        });
        server.createContext("/event", exchange -> {
            try {
                events.add(new JSONObject(body(exchange)));
                answer(exchange, new JSONObject());
            } catch (JSONException e) {
                exchange.sendResponseHeaders(400, -1);
                exchange.close();
            }
        });
        server.createContext("/union/ads", exchange -> answer(exchange, unionAds(query(exchange))));
        server.createContext("/img/", exchange -> {
            byte[] png = readAll(SdkServer.class.getResourceAsStream("placeholder.png"));
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, png.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(png);
            }
        });
    }

    /**
     * Starts on a free loopback port and points the SDK at it through its base URL setting.
     */
    public static SdkServer start(String slotsJson) throws IOException, JSONException {
        SdkServer sdkServer = new SdkServer(new JSONObject(slotsJson));
        sdkServer.server.start();
        System.setProperty(BASE_URL_PROPERTY, sdkServer.baseUrl());
        return sdkServer;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public List<String> monitorHits() {
        synchronized (monitorHits) {
            return new ArrayList<>(monitorHits);
        }
    }

    public List<JSONObject> events() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }

    public void stop() {
        server.stop(0);
        System.clearProperty(BASE_URL_PROPERTY);
    }

    private JSONObject config(Map<String, String> query) {
        try {
            JSONObject slot = slots.optJSONObject(query.get("appid") + "/" + query.get("slotid"));
            JSONObject answer = slot == null ? new JSONObject() : new JSONObject(slot.toString());
            answer.put("search_id", UUID.randomUUID().toString());
            if (slot == null) {
                answer.put("code", 404).put("msg", "unknown slot").put("criteria_id", -1).put("dsp_code", 0);
            } else {
                answer.put("code", 0).put("msg", "");
            }
            return answer;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The union network's ads: count plain ads built from the requested slot, of the kind its
     * union channel in the slot file gives.
     */
    private JSONObject unionAds(Map<String, String> query) {
        try {
            String slotId = query.get("slotid");
            int count = Integer.parseInt(query.getOrDefault("count", "1"));
            JSONObject channel = unionChannel(query.get("appid"), slotId);
            JSONArray ads = new JSONArray();
            for (int i = 1; i <= count; i++) {
                String image = baseUrl() + "/img/union/" + slotId + "_" + i + ".png";
                ads.put(new JSONObject().put("title", "Union ad " + i + " of " + slotId)
                        .put("desc", "Union ad served for slot " + slotId)
                        .put("img_url", image).put("img_urls", new JSONArray().put(image))
                        .put("logo_url", baseUrl() + "/img/union/logo.png")
                        .put("native_type", channel.optInt("native_type", 1)).put("app_ad", channel.optBoolean("app_ad")));
            }
            return new JSONObject().put("ads", ads);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The slot file's union channel with this app id and slot id; empty when there is none.
     */
    private JSONObject unionChannel(String appId, String slotId) {
        for (Iterator<String> keys = slots.keys(); keys.hasNext(); ) {
            JSONArray channels = slots.optJSONObject(keys.next()).optJSONArray("channels");
            for (int i = 0; channels != null && i < channels.length(); i++) {
                JSONObject channel = channels.optJSONObject(i);
                if (channel.optInt("channel") == 1 && channel.optString("app_id").equals(appId)
                        && channel.optString("slot_id").equals(slotId)) {
                    return channel;
                }
            }
        }
        return new JSONObject();
    }

    private static Map<String, String> query(HttpExchange exchange) throws IOException {
        Map<String, String> map = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw == null) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }

    private static String body(HttpExchange exchange) throws IOException {
        return new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
    }

    private static byte[] readAll(InputStream stream) throws IOException {
        try (InputStream in = stream) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toByteArray();
        }
    }

    private static void answer(HttpExchange exchange, JSONObject object) throws IOException {
        byte[] bytes = object.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
