package com.twitter.sdk.android.core;

import android.app.Activity;
import android.text.TextUtils;

/**
 * Stand-in for Twitter's Android sign-in SDK, a sign-in service that is not rebuilt here. It
 * refuses to sign in without the app's consumer key and secret, and keeps the session until
 * logOut. Whoever plays the person at the sign-in page (the example, a test) chooses what each
 * sign-in does: sign in as an account, cancel, or fail.
 */
public class TwitterCore {

    public interface Callback {
        void success(String userId);

        void failure(Exception e);

        void cancel();
    }

    private static TwitterCore sInstance;

    private static String personAccount;
    private static String personError;

    private final String consumerKey;
    private final String consumerSecret;
    private String sessionUserId;

    private TwitterCore(String consumerKey, String consumerSecret) {
        this.consumerKey = consumerKey;
        this.consumerSecret = consumerSecret;
    }

    /**
     * The first call sets the app's keys; later calls return the same instance.
     */
    public static synchronized TwitterCore initialize(String consumerKey, String consumerSecret) {
        if (sInstance == null) {
            sInstance = new TwitterCore(consumerKey, consumerSecret);
        }
        return sInstance;
    }

    /**
     * The signed-in account, or null when there is no session.
     */
    public String getSessionUserId() {
        return sessionUserId;
    }

    public void authorize(Activity activity, Callback callback) {
        if (TextUtils.isEmpty(consumerKey) || TextUtils.isEmpty(consumerSecret)) {
            callback.failure(new IllegalStateException("Twitter consumer key and secret are not set"));
        } else if (personError != null) {
            callback.failure(new Exception(personError));
        } else if (personAccount == null) {
            callback.cancel();
        } else {
            sessionUserId = personAccount;
            callback.success(sessionUserId);
        }
    }

    public void logOut() {
        sessionUserId = null;
    }

    public static void personSignsInAs(String userId) {
        personAccount = userId;
        personError = null;
    }

    public static void personCancels() {
        personAccount = null;
        personError = null;
    }

    public static void personFails(String message) {
        personError = message;
    }
}
