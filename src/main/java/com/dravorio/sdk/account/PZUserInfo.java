package com.dravorio.sdk.account;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A user of the game, as the account server reports it. A social account that is not bound has
 * no social data.
 */
public class PZUserInfo {

    private String userId;
    private SocialData facebookSocialData;
    private SocialData twitterSocialData;

    public PZUserInfo(JSONObject object) {
        userId = object.optString("userId");
        facebookSocialData = SocialData.of(object.optString("facebookId"));
        twitterSocialData = SocialData.of(object.optString("twitterId"));
    }

    public String getUserId() {
        return userId;
    }

    public SocialData getFacebookSocialData() {
        return facebookSocialData;
    }

    public SocialData getTwitterSocialData() {
        return twitterSocialData;
    }

    /**
     * The same keys the constructor reads, so the text can be stored and read back.
     */
    public JSONObject toJSON() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("userId", userId);
        object.put("facebookId", facebookSocialData == null ? "" : facebookSocialData.getId());
        object.put("twitterId", twitterSocialData == null ? "" : twitterSocialData.getId());
        return object;
    }

    public static class SocialData {

        private String id;

        private SocialData(String id) {
            this.id = id;
        }

        static SocialData of(String id) {
            return TextUtils.isEmpty(id) ? null : new SocialData(id);
        }

        public String getId() {
            return id;
        }
    }
}
