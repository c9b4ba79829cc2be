/*
 * Holds the SDK's per-channel settings, loaded from the SDKConfig_Android.json asset. init reads
 * the whole asset into configContent, and parseJson copies values from the known top-level
 * sections into fields that the getters return. Until init runs, every getter returns null, false
 * or 0, except isAutoBind, which starts as true. A single process-wide instance is reached through
 * getInstance, so all callers share these fields. toString, which init logs, shows every field but
 * replaces the secret values with asterisks.
 */
package com.dravorio.sdk.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

public class PZChannelConfig {

    /**
     * Fields stay at their Java defaults until parseJson finds the matching key. A key missing
     * from a later load leaves the earlier value in place, so a second init call keeps any values
     * the new file does not mention.
     */
    private String gameId;
    private String callbackId;
    private boolean offlineEnable;
    private String channel;
    private String googlePlayIAPBase64Key;
    private String twitterConsumerKey;
    private String twitterConsumerSecret;
    private String appId_BLY;
    private String facebook_app_id;
    /**
     * The avatar sizes are read with optInt, so a non-numeric value in the JSON yields 0 instead
     * of stopping the parse.
     */
    private int avatarWidth;
    private int avatarHeight;
    private boolean friendsEnable;
    private String appToken_ADJ;
    private String firstLaunchEventToken_ADJ;
    private String loginEventToken_ADJ;
    private String completeTutorialEventToken_ADJ;
    private String paymentEventToken;
    private String appId_RUM;
    private String token_RUM;
    private String url_RUM;
    private boolean debug;
    private String appId_RUM_Debug;
    private String token_RUM_Debug;
    private String appId_EC;
    private String appKey_EC;
    private String domain_EC;
    private String tag_BI;
    private String key_BI;
    private String url_BI;
    private String gameSecret;
    private String serverUrl;
    /**
     * The raw asset text, joined without line breaks. It is returned by getConfigContent, which
     * lets callers read keys that parseJson never looks at.
     */
    private String configContent;

    public String getTwitterConsumerKey() {
        return twitterConsumerKey;
    }

    public String getTwitterConsumerSecret() {
        return twitterConsumerSecret;
    }

    public String getGameId() {
        return gameId;
    }

    public String getGameSecret() {
        return gameSecret;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public String getCallbackId() {
        return callbackId;
    }

    public boolean isOfflineEnable() {
        return offlineEnable;
    }

    public boolean isDebug() {
        return debug;
    }

    public String getChannel() {
        return channel;
    }

    public String getGooglePlayIAPBase64Key() {
        return googlePlayIAPBase64Key;
    }

    public String getFacebook_app_id() {
        return facebook_app_id;
    }

    public String getAppId_BLY() {
        return appId_BLY;
    }

    public int getAvatarWidth() {
        return avatarWidth;
    }

    public int getAvatarHeight() {
        return avatarHeight;
    }

    public boolean isFriendsEnable() {
        return friendsEnable;
    }

    public String getAppToken_ADJ() {
        return appToken_ADJ;
    }

    public String getFirstLaunchEventToken_ADJ() {
        return firstLaunchEventToken_ADJ;
    }

    public String getLoginEventToken_ADJ() {
        return loginEventToken_ADJ;
    }

    public String getCompleteTutorialEventToken_ADJ() {
        return completeTutorialEventToken_ADJ;
    }

    public String getPaymentEventToken() {
        return paymentEventToken;
    }

    public String getAppId_EC() {
        return appId_EC;
    }

    public String getAppKey_EC() {
        return appKey_EC;
    }

    public String getDomain_EC() {
        return domain_EC;
    }

    public String getTag_BI() {
        return tag_BI;
    }

    public String getKey_BI() {
        return key_BI;
    }

    public String getUrl_BI() {
        return url_BI;
    }

    public String getConfigContent() {
        return configContent;
    }

    /**
     * Holder idiom: the JVM creates INSTANCE the first time getInstance touches this nested class,
     * and class initialization guarantees this happens once even with concurrent callers.
     */
    private static final class PZChannelConfigHolder {
        private static PZChannelConfig INSTANCE = new PZChannelConfig();
    }

    public static PZChannelConfig getInstance() {
        return PZChannelConfigHolder.INSTANCE;
    }

    /**
     * autoBind is the only field whose default is not zero, false or null. A config with an
     * autoBind key overrides it, and so does setAutoBind; a later init reads the key again and can
     * undo a setAutoBind call.
     */
    private boolean autoBind = true;

    public boolean isAutoBind() {
        return autoBind;
    }

    public void setAutoBind(boolean autoBind) {
        this.autoBind = autoBind;
    }

    /**
     * try-with-resources closes both the reader and the asset stream. If the asset is missing or
     * unreadable, the IOException is printed, every field keeps its current value, and the config
     * is still logged below.
     */
    public void init(Context pContext) {
        try (InputStream is = pContext.getAssets().open("SDKConfig_Android.json");
             BufferedReader reader = new BufferedReader(new InputStreamReader(is))) {
            StringBuilder builder = new StringBuilder();
            String str;
            // readLine strips the line terminators and nothing is appended between lines, so a
            // JSON string value that spans two lines would have its parts joined directly.
            while ((str = reader.readLine()) != null) {
                builder.append(str);
            }
            // configContent is set before parsing, so it holds the text even when parseJson fails
            // on it.
            configContent = builder.toString();
            parseJson(configContent);
        } catch (IOException e) {
            e.printStackTrace();
        }

        Logger.d(toString());
    }

    /**
     * Each section is fetched with optString and parsed again, so a section works whether it is a
     * nested JSON object or a string containing JSON. A section that is neither, such as the
     * number 5, throws JSONException. That exception is printed and ends parsing: sections before
     * it keep their new values, and sections after it keep their old ones.
     */
    private void parseJson(String jsonStr) {
        try {
            JSONObject object = new JSONObject(jsonStr);

            if(object.has("Puzzle")){
                JSONObject puzzle = new JSONObject(object.optString("Puzzle"));
                // has is checked before every opt call so that an absent key leaves the field
                // alone instead of overwriting it with the empty string, false or 0 that the opt
                // methods return for missing keys.
                if (puzzle.has("debug")) {
                    debug = puzzle.optBoolean("debug");
                }
                if (puzzle.has("gameId")) {
                    gameId = puzzle.optString("gameId");
                }
                if (puzzle.has("secret")) {
                    gameSecret = puzzle.optString("secret");
                }
                if (puzzle.has("channel")) {
                    channel = puzzle.optString("channel");
                }
                if (puzzle.has("serverUrl")) {
                    serverUrl = puzzle.optString("serverUrl");
                }
                if (puzzle.has("callbackId")) {
                    callbackId = puzzle.optString("callbackId");
                }
                if (puzzle.has("offlineEnable")) {
                    offlineEnable = puzzle.optBoolean("offlineEnable");
                }
                if (puzzle.has("googlePlayIAPBase64Key")) {
                    googlePlayIAPBase64Key = puzzle.optString("googlePlayIAPBase64Key");
                }
                if (puzzle.has("autoBind")) {
                    // A config value here replaces the true default; if the key is absent,
                    // autoBind keeps its current value.
                    autoBind = puzzle.optBoolean("autoBind");
                }
            }

            if (object.has("Facebook")) {
                JSONObject facebook = new JSONObject(object.optString("Facebook"));
                if (facebook.has("appId")) {
                    facebook_app_id = facebook.optString("appId");
                }
                if (facebook.has("avatarWidth")) {
                    avatarWidth = facebook.optInt("avatarWidth");
                }
                if (facebook.has("avatarHeight")) {
                    avatarHeight = facebook.optInt("avatarHeight");
                }

                if (facebook.has("friendsEnable")) {
                    friendsEnable = facebook.optBoolean("friendsEnable");
                }
            }

            if (object.has("Adjust")) {
                JSONObject adjust = new JSONObject(object.optString("Adjust"));
                if (adjust.has("appToken")) {
                    appToken_ADJ = adjust.optString("appToken");
                }
                if (adjust.has("firstLaunch")) {
                    firstLaunchEventToken_ADJ = adjust.optString("firstLaunch");
                }
                if (adjust.has("login")) {
                    loginEventToken_ADJ = adjust.optString("login");
                }
                if (adjust.has("completeTutorial")) {
                    completeTutorialEventToken_ADJ = adjust.optString("completeTutorial");
                }
                if (adjust.has("payment")) {
                    paymentEventToken = adjust.optString("payment");
                }
            }

            if (object.has("RUM")) {
                JSONObject rum = new JSONObject(object.optString("RUM"));
                // Release and debug ids and tokens are both stored whatever debug is set to;
                // parsing does not choose between them.
                if (rum.has("appId")) {
                    appId_RUM = rum.optString("appId");
                }
                if (rum.has("token")) {
                    token_RUM = rum.optString("token");
                }
                if (rum.has("appId_debug")) {
                    appId_RUM_Debug = rum.optString("appId_debug");
                }
                if (rum.has("token_debug")) {
                    token_RUM_Debug = rum.optString("token_debug");
                }
                if (rum.has("url")) {
                    url_RUM = rum.optString("url");
                }
            }

            if (object.has("Bugly")) {
                JSONObject bugly = new JSONObject(object.optString("Bugly"));
                if (bugly.has("appId")) {
                    appId_BLY = bugly.optString("appId");
                }
            }

            if (object.has("AIHelp")) {
                JSONObject aihelp = new JSONObject(object.optString("AIHelp"));
                if (aihelp.has("appId")) {
                    appId_EC = aihelp.optString("appId");
                }
                if (aihelp.has("appKey")) {
                    appKey_EC = aihelp.optString("appKey");
                }
                if (aihelp.has("domain")) {
                    domain_EC = aihelp.optString("domain");
                }
            }

            if (object.has("BI")) {
                JSONObject bi = new JSONObject(object.optString("BI"));
                if (bi.has("tag")) {
                    tag_BI = bi.optString("tag");
                }
                if (bi.has("key")) {
                    key_BI = bi.optString("key");
                }
                if (bi.has("url")) {
                    url_BI = bi.optString("url");
                    if (!TextUtils.isEmpty(url_BI) && !url_BI.startsWith("https://") && !url_BI.startsWith("http://")) {
                        url_BI = "https://" + url_BI;
                    }
                }
            }

            if (object.has("Twitter")) {
                JSONObject twitter = new JSONObject(object.optString("Twitter"));
                if (twitter.has("key")) {
                    twitterConsumerKey = twitter.optString("key");
                }
                if (twitter.has("secret")) {
                    twitterConsumerSecret = twitter.optString("secret");
                }
            }
        } catch (JSONException e) {
            // Only JSON errors are caught here, so the fields filled before the error stay set and
            // init goes on to log the partial result.
            e.printStackTrace();
        }
    }

    // Hides secret values so they don't end up in logs
    private static String mask(String value) {
        // Null or empty values are returned unchanged, so the log still shows whether a secret is
        // set at all. Any other value becomes *** whatever its length, for example "abc" and a
        // 40-character token both print as ***.
        return TextUtils.isEmpty(value) ? value : "***";
    }

    @Override
    public String toString() {
        // Fields wrapped in mask print as *** when they are set. Because init logs this string
        // after every load, it shows what the last parse produced.
        return "PZChannelConfig{" +
                "gameId='" + gameId + '\'' +
                ", gameSecret='" + mask(gameSecret) + '\'' +
                ", callbackId='" + callbackId + '\'' +
                ", offlineEnable=" + offlineEnable +
                ", debug=" + debug +
                ", channel='" + channel + '\'' +
                ", serverUrl='" + serverUrl + '\'' +
                ", googlePlayIAPBase64Key='" + googlePlayIAPBase64Key + '\'' +
                ", appId_BLY='" + appId_BLY + '\'' +
                ", facebook_app_id='" + facebook_app_id + '\'' +
                ", avatarWidth=" + avatarWidth +
                ", avatarHeight=" + avatarHeight +
                ", friendsEnable=" + friendsEnable +
                ", appToken_ADJ='" + appToken_ADJ + '\'' +
                ", firstLaunchEventToken_ADJ='" + firstLaunchEventToken_ADJ + '\'' +
                ", loginEventToken_ADJ='" + loginEventToken_ADJ + '\'' +
                ", completeTutorialEventToken_ADJ='" + completeTutorialEventToken_ADJ + '\'' +
                ", paymentEventToken='" + paymentEventToken + '\'' +
                ", appId_RUM='" + appId_RUM + '\'' +
                ", token_RUM='" + mask(token_RUM) + '\'' +
                ", url_RUM='" + url_RUM + '\'' +
                ", appId_RUM_Debug='" + appId_RUM_Debug + '\'' +
                ", token_RUM_Debug='" + mask(token_RUM_Debug) + '\'' +
                ", appId_EC='" + appId_EC + '\'' +
                ", appKey_EC='" + mask(appKey_EC) + '\'' +
                ", domain_EC='" + domain_EC + '\'' +
                ", tag_BI='" + tag_BI + '\'' +
                ", key_BI='" + mask(key_BI) + '\'' +
                ", url_BI='" + url_BI + '\'' +
                ", twitterConsumerKey='" + twitterConsumerKey + '\'' +
                ", twitterConsumerSecret='" + mask(twitterConsumerSecret) + '\'' +
                '}';
    }
}
