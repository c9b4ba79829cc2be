package com.dravorio.sdk.twitter;

import android.app.Activity;

import com.dravorio.sdk.common.AuthCallback;
import com.dravorio.sdk.common.SocialUser;
import com.dravorio.sdk.utils.PZChannelConfig;
import com.twitter.sdk.android.core.TwitterCore;

/**
 * Twitter sign-in for the account calls, with the consumer key and secret of the channel config.
 */
public class PZTwitterHelper {

    private static PZTwitterHelper _instance;

    private PZTwitterHelper() {
    }

    public static PZTwitterHelper getInstance() {
        if (_instance == null) {
            synchronized (PZTwitterHelper.class) {
                if (_instance == null) {
                    _instance = new PZTwitterHelper();
                }
            }
        }
        return _instance;
    }

    private TwitterCore getCore() {
        PZChannelConfig config = PZChannelConfig.getInstance();
        return TwitterCore.initialize(config.getTwitterConsumerKey(), config.getTwitterConsumerSecret());
    }

    /**
     * Reports the signed-in account, whose userId is the Twitter id, and asks the person to sign in
     * first when there is no session.
     */
    public void acquireUserInfo(Activity activity, final AuthCallback callback) {
        TwitterCore core = getCore();
        String userId = core.getSessionUserId();
        if (userId != null) {
            callback.onSuccess(new SocialUser(userId));
            return;
        }
        core.authorize(activity, new TwitterCore.Callback() {
            @Override
            public void success(String userId) {
                callback.onSuccess(new SocialUser(userId));
            }

            @Override
            public void failure(Exception e) {
                callback.onError(e);
            }

            @Override
            public void cancel() {
                callback.onCancel();
            }
        });
    }

    public void logout() {
        getCore().logOut();
    }
}
