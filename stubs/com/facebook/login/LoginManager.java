package com.facebook.login;

import android.app.Activity;

/**
 * Stand-in for Facebook's Android sign-in SDK, a sign-in service that is not rebuilt here. It keeps
 * the signed-in account until logOut. Whoever plays the person at the sign-in page (the example, a
 * test) chooses what each sign-in does: sign in as an account, cancel, or fail.
 */
public class LoginManager {

    public interface Callback {
        void onSuccess(String userId);

        void onCancel();

        void onError(String message);
    }

    private static final LoginManager INSTANCE = new LoginManager();

    private static String personAccount;
    private static String personError;

    private String currentUserId;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /**
     * The signed-in account, or null when there is no session.
     */
    public String getCurrentUserId() {
        return currentUserId;
    }

    public void logIn(Activity activity, Callback callback) {
        if (personError != null) {
            callback.onError(personError);
        } else if (personAccount == null) {
            callback.onCancel();
        } else {
            currentUserId = personAccount;
            callback.onSuccess(currentUserId);
        }
    }

    public void logOut() {
        currentUserId = null;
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
