/*
 * Every call builds a JSON body through params and hands it to request, which runs post on the
 * shared executor and then calls back on the activity's UI thread. User calls pass through
 * userRequest, which saves a returned user and picks the listener method by kind. The current user
 * is a static field, so all instances share one login, and params adds its userId to each later
 * request. Because the executor has a single thread, calls finish in the order they were made.
 */
package com.dravorio.sdk.account;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.dravorio.sdk.common.SocialUser;
import com.dravorio.sdk.payment.PZOrder;
import com.dravorio.sdk.utils.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Talks to the account server at the config's serverUrl. Requests run one at a time off the main
 * thread, and every result is reported on the UI thread. The current user, the login type that
 * auto login replays and the device id are kept in the "com.dravorio.sdk.account" preferences.
 */
public class AccountRequest {

    /**
     * One file holds three keys: "user" with the saved user JSON, "type" with the login type, and
     * "deviceId".
     */
    private static final String PREFERENCES = "com.dravorio.sdk.account";
    private static final int TIMEOUT = 15000;
    /**
     * Static, so requests from every instance queue on one thread; a post that waits out its
     * timeouts holds back all later requests.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    // Which listener method a user result goes to.
    private static final int LOGIN = 0;
    private static final int RESET = 1;
    private static final int SWITCH = 2;
    private static final int BIND = 3;
    private static final int UNBIND = 4;

    /**
     * Assigned only in save, after a user answer with code 0; isLogin and params read it.
     */
    private static PZUserInfo sCurrentUser;

    private AccountConfig mConfig;

    public AccountRequest(AccountConfig config) {
        mConfig = config;
    }

    /**
     * Guest login: the server answers with the user of this device.
     */
    void doLogin(Activity activity, PZAccountListener listener) {
        // Saves 1 as the login type, the guest value that Unity's login passes.
        userRequest(activity, "/login/guest", params(activity), LOGIN, 1, listener);
    }

    void socialLoginExecute(Activity activity, int socialType, SocialUser socialUser, PZAccountListener listener) {
        // The socialType is saved as the login type, e.g. 10 for Facebook, so auto login can
        // replay that provider.
        userRequest(activity, "/login/social", socialParams(activity, socialType, socialUser), LOGIN, socialType, listener);
    }

    void switchAccountExecute(Activity activity, int socialType, SocialUser socialUser, PZAccountListener listener) {
        userRequest(activity, "/login/social", socialParams(activity, socialType, socialUser), SWITCH, socialType, listener);
    }

    void bindAccountExecute(Activity activity, int socialType, SocialUser socialUser, PZAccountListener listener) {
        // Passes 0 so the saved login type stays as it was, while the returned user still replaces
        // the current one.
        userRequest(activity, "/bind", socialParams(activity, socialType, socialUser), BIND, 0, listener);
    }

    void executeUpdateBind(Activity activity, int socialType, SocialUser socialUser, PZAccountListener listener) {
        userRequest(activity, "/bind/update", socialParams(activity, socialType, socialUser), BIND, 0, listener);
    }

    void unbindAccountExecute(Activity activity, int socialType, SocialUser socialUser, PZAccountListener listener) {
        userRequest(activity, "/unbind", socialParams(activity, socialType, socialUser), UNBIND, 0, listener);
    }

    /**
     * The device gets a fresh guest user, which later auto logins reach as a guest.
     */
    void resetAccountExecute(Activity activity, String ex, PZAccountListener listener) {
        // Saves type 1, the guest value. A null ex leaves the "ex" key out of the body, since
        // org.json's put removes a key given null.
        userRequest(activity, "/reset", params(activity, "ex", ex), RESET, 1, listener);
    }

    void doQueryHistoryOrders(Activity activity, int socialType, final PZAccount.OnHistoryOrdersListener listener) {
        // Checked before any network work: with no current user the listener gets 21001 at once on
        // the calling thread, not through the UI-thread post.
        if (!isLogin()) {
            if (listener != null) {
                listener.onHistoryOrders(21001, "User not logged in !", null);
            }
            return;
        }
        request(activity, "/orders", params(activity, "socialType", String.valueOf(socialType)), new ResponseHandler() {
            @Override
            public void onResponse(int code, String message, JSONObject response) {
                List<PZOrder> orders = null;
                // A failed call leaves orders null, while a success without an "orders" array
                // gives an empty list, so callers can tell the two apart.
                if (code == 0) {
                    orders = new ArrayList<>();
                    JSONArray array = response.optJSONArray("orders");
                    for (int i = 0; array != null && i < array.length(); i++) {
                        orders.add(new PZOrder(array.optJSONObject(i)));
                    }
                }
                if (listener != null) {
                    listener.onHistoryOrders(code, message, orders);
                }
            }
        });
    }

    public static PZUserInfo getCurrentUserInfo() {
        return sCurrentUser;
    }

    /**
     * The user last saved on this device, read back from the preferences; null when there is none.
     */
    public static PZUserInfo getOfflineUser(Context context) {
        // Reads the text save stores under "user"; a stored text that is not a JSON object is
        // logged and gives null.
        String text = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString("user", null);
        try {
            return text == null ? null : new PZUserInfo(new JSONObject(text));
        } catch (JSONException e) {
            Logger.e("Offline user unreadable: " + e.getMessage());
            return null;
        }
    }

    public static boolean isLogin() {
        // A user saved by an earlier run, which getOfflineUser can read, does not count until a
        // request here succeeds.
        return sCurrentUser != null;
    }

    /**
     * A user answer becomes the current user and is saved. loginType is saved for auto login
     * unless it is 0, which keeps the type already saved (auto login must never replay itself).
     */
    private void userRequest(final Activity activity, String path, JSONObject params, final int kind,
                             final int loginType, final PZAccountListener listener) {
        request(activity, path, params, new ResponseHandler() {
            @Override
            public void onResponse(int code, String message, JSONObject response) {
                PZUserInfo userInfo = null;
                // On failure nothing is saved, so the previous current user and stored preferences
                // stay, and the listener gets a null user.
                if (code == 0) {
                    userInfo = new PZUserInfo(response.optJSONObject("user"));
                    // Saved before deliver, so inside the listener isLogin is already true and
                    // getCurrentUserInfo returns the new user.
                    save(activity, userInfo, loginType);
                }
                deliver(listener, kind, code, message, userInfo);
            }
        });
    }

    private static void save(Context context, PZUserInfo userInfo, int loginType) {
        sCurrentUser = userInfo;
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit();
        try {
            editor.putString("user", userInfo.toJSON().toString());
        } catch (JSONException e) {
            Logger.e("User not saved: " + e.getMessage());
        }
        // E.g. a bind passes 0 and "type" keeps its value, while a Facebook login passes 10 and
        // overwrites it.
        if (loginType != 0) {
            editor.putInt("type", loginType);
        }
        editor.apply();
    }

    private static void deliver(PZAccountListener listener, int kind, int code, String message, PZUserInfo userInfo) {
        if (listener == null) {
            return;
        }
        // A kind outside LOGIN to UNBIND matches no case and the result is dropped.
        switch (kind) {
            case LOGIN:
                listener.onLoginFinish(code, message, userInfo);
                break;
            case RESET:
                listener.onResetFinish(code, message, userInfo);
                break;
            case SWITCH:
                listener.onSwitchAccountFinish(code, message, userInfo);
                break;
            case BIND:
                listener.onBindFinish(code, message, userInfo);
                break;
            case UNBIND:
                listener.onUnbindFinish(code, message, userInfo);
                break;
        }
    }

    private JSONObject socialParams(Context context, int socialType, SocialUser socialUser) {
        // socialUser must not be null; its userId is sent as "socialId".
        return params(context, "socialType", String.valueOf(socialType), "socialId", socialUser.userId);
    }

    /**
     * Every request names the game, the channel, the device and the current user, if any, then the
     * given key and value pairs.
     */
    private JSONObject params(Context context, String... keysAndValues) {
        JSONObject params = new JSONObject();
        try {
            // Fixed keys come first, so a pair below with the same name, such as "gameId",
            // overwrites them.
            params.put("gameId", mConfig.getGameId());
            params.put("channel", mConfig.getChannel());
            params.put("deviceId", getDeviceId(context));
            if (sCurrentUser != null) {
                params.put("userId", sCurrentUser.getUserId());
            }
            // Reads pairs; an odd last key has no value and is skipped, e.g. ("a", "1", "b") sends
            // only a.
            for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
                params.put(keysAndValues[i], keysAndValues[i + 1]);
            }
        } catch (JSONException e) {
            Logger.e("Request params: " + e.getMessage());
        }
        return params;
    }

    /**
     * Made once per installation and kept in the preferences.
     */
    private static String getDeviceId(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        String deviceId = sp.getString("deviceId", null);
        // The first call on an installation makes a random UUID and stores it; later calls return
        // the same text.
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
            sp.edit().putString("deviceId", deviceId).apply();
        }
        return deviceId;
    }

    /**
     * Posts params as JSON. The handler runs on the UI thread with the server's code and message,
     * or with 10000 when the server could not be reached or answered something unreadable.
     */
    private void request(final Activity activity, final String path, final JSONObject params, final ResponseHandler handler) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final JSONObject response = post(path, params);
                // The handler always runs on the activity's UI thread, on failure as well as
                // success.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (response == null) {
                            handler.onResponse(10000, "Net is not available!Please try later.", null);
                        } else {
                            // A body without a "code" also gives 10000, and a missing "message"
                            // gives an empty string.
                            handler.onResponse(response.optInt("code", 10000), response.optString("message"), response);
                        }
                    }
                });
            }
        });
    }

    private JSONObject post(String path, JSONObject params) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(mConfig.getServerUrl() + path).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            connection.setDoOutput(true);
            OutputStream os = connection.getOutputStream();
            os.write(params.toString().getBytes("UTF-8"));
            os.close();
            // Status 400 or above reads the error stream, so a JSON error body still reaches the
            // handler with the server's own code.
            InputStream is = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = is.read(buffer)) != -1) {
                body.write(buffer, 0, read);
            }
            is.close();
            // The body must be a single JSON object; anything else throws JSONException and is
            // reported as 10000.
            return new JSONObject(body.toString("UTF-8"));
        } catch (IOException | JSONException e) {
            Logger.e("Request " + path + " failed: " + e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Gets the code, the message and the whole parsed answer; response is null only when post
     * returned null.
     */
    private interface ResponseHandler {
        void onResponse(int code, String message, JSONObject response);
    }
}
