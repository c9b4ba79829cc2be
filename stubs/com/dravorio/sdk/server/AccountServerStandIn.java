package com.dravorio.sdk.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the SDK's account server, which is not rebuilt here: a plain in-memory server on
 * 127.0.0.1 that answers the requests AccountRequest sends. Users live as long as the process.
 * A device's guest user is kept until reset gives the device a fresh one; a social account it has
 * not seen gets a new user; a social account belongs to one user at a time. Whoever plays the
 * store (the example, a test) records orders with recordOrder.
 */
public class AccountServerStandIn {

    /** The port the shipped SDKConfig_Android.json's serverUrl names. */
    public static final int PORT = 18731;

    private static HttpServer sServer;
    private static int sLastUserId;
    private static final Map<String, JSONObject> USERS = new HashMap<>();
    private static final Map<String, String> DEVICE_GUESTS = new HashMap<>();
    private static final Map<String, List<JSONObject>> ORDERS = new HashMap<>();

    /**
     * Starts listening once; later calls do nothing.
     */
    public static synchronized void start() throws IOException {
        if (sServer != null) {
            return;
        }
        sServer = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        sServer.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] body;
                try {
                    body = answer(exchange.getRequestURI().getPath(), new JSONObject(read(exchange.getRequestBody()))).toString().getBytes("UTF-8");
                } catch (JSONException e) {
                    body = ("{\"code\":400,\"message\":\"" + e.getMessage().replace('"', '\'') + "\"}").getBytes("UTF-8");
                }
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(200, body.length);
                OutputStream os = exchange.getResponseBody();
                os.write(body);
                os.close();
            }
        });
        sServer.start();
    }

    public static synchronized void recordOrder(String userId, JSONObject order) {
        if (!ORDERS.containsKey(userId)) {
            ORDERS.put(userId, new ArrayList<JSONObject>());
        }
        ORDERS.get(userId).add(order);
    }

    private static synchronized JSONObject answer(String path, JSONObject request) throws JSONException {
        String deviceId = request.optString("deviceId");
        switch (path) {
            case "/login/guest":
                if (!DEVICE_GUESTS.containsKey(deviceId)) {
                    DEVICE_GUESTS.put(deviceId, newUser().getString("userId"));
                }
                return user(USERS.get(DEVICE_GUESTS.get(deviceId)));
            case "/reset":
                DEVICE_GUESTS.put(deviceId, newUser().getString("userId"));
                return user(USERS.get(DEVICE_GUESTS.get(deviceId)));
            case "/login/social": {
                String key = socialKey(request);
                JSONObject owner = owner(key, request.optString("socialId"));
                if (owner == null) {
                    owner = newUser().put(key, request.optString("socialId"));
                }
                return user(owner);
            }
            case "/bind":
            case "/bind/update": {
                JSONObject user = USERS.get(request.optString("userId"));
                String key = socialKey(request);
                String socialId = request.optString("socialId");
                JSONObject owner = owner(key, socialId);
                if (user == null) {
                    return result(20001, "Unknown user");
                } else if (owner != null && owner != user) {
                    return result(20017, "This social account is bound to another user");
                } else if (path.equals("/bind") && !user.optString(key).isEmpty() && !user.optString(key).equals(socialId)) {
                    return result(20018, "Another social account is bound; update the binding instead");
                }
                return user(user.put(key, socialId));
            }
            case "/unbind": {
                JSONObject user = USERS.get(request.optString("userId"));
                String key = socialKey(request);
                if (user == null) {
                    return result(20001, "Unknown user");
                } else if (!user.optString(key).equals(request.optString("socialId"))) {
                    return result(40001, "This social account is not bound to the user");
                }
                return user(user.put(key, ""));
            }
            case "/orders": {
                List<JSONObject> orders = ORDERS.get(request.optString("userId"));
                return result(0, "ok").put("orders", new JSONArray(orders == null ? new ArrayList<JSONObject>() : orders));
            }
            default:
                return result(404, "Unknown request " + path);
        }
    }

    private static String socialKey(JSONObject request) throws JSONException {
        switch (request.optString("socialType")) {
            case "10":
                return "facebookId";
            case "15":
                return "twitterId";
            default:
                throw new JSONException("Unknown socialType " + request.optString("socialType"));
        }
    }

    private static JSONObject owner(String key, String socialId) {
        for (JSONObject user : USERS.values()) {
            if (!socialId.isEmpty() && socialId.equals(user.optString(key))) {
                return user;
            }
        }
        return null;
    }

    private static JSONObject newUser() throws JSONException {
        String userId = String.valueOf(++sLastUserId);
        JSONObject user = new JSONObject().put("userId", userId).put("facebookId", "").put("twitterId", "");
        USERS.put(userId, user);
        return user;
    }

    private static JSONObject user(JSONObject user) throws JSONException {
        return result(0, "ok").put("user", new JSONObject(user.toString()));
    }

    private static JSONObject result(int code, String message) throws JSONException {
        return new JSONObject().put("code", code).put("message", message);
    }

    private static String read(InputStream is) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = is.read(buffer)) != -1) {
            body.write(buffer, 0, read);
        }
        return body.toString("UTF-8");
    }
}
