package com.dravorio.sdk.facebook;

import android.app.Activity;

import com.dravorio.sdk.common.SocialUser;
import com.facebook.login.LoginManager;

import java.util.List;

/**
 * Facebook sign-in for the account calls. The share, photo, request and friends listener types are
 * what Unity's bridge formats; nothing in this SDK raises them.
 */
public class PZFacebookHelper {

    // Facebook errors and cancels get codes of their own, so callers can tell them apart.
    private static final int LOGIN_ERROR = 42001;
    private static final int LOGIN_CANCEL = 42002;

    private static PZFacebookHelper _instance;

    private PZFacebookHelper() {
    }

    public static PZFacebookHelper getInstance() {
        if (_instance == null) {
            synchronized (PZFacebookHelper.class) {
                if (_instance == null) {
                    _instance = new PZFacebookHelper();
                }
            }
        }
        return _instance;
    }

    /**
     * Reports the signed-in account, and asks the person to sign in first when there is none.
     */
    public void acquireUserInfo(Activity activity, FBLoginListener listener) {
        String userId = LoginManager.getInstance().getCurrentUserId();
        if (userId == null) {
            login(activity, listener);
        } else {
            listener.onLoginFinish(0, "Facebook user found", new FBUserInfo(userId));
        }
    }

    /**
     * Always asks the person to sign in.
     */
    public void login(Activity activity, final FBLoginListener listener) {
        LoginManager.getInstance().logIn(activity, new LoginManager.Callback() {
            @Override
            public void onSuccess(String userId) {
                listener.onLoginFinish(0, "Facebook login success", new FBUserInfo(userId));
            }

            @Override
            public void onCancel() {
                listener.onLoginFinish(LOGIN_CANCEL, "Facebook login cancel", null);
            }

            @Override
            public void onError(String message) {
                listener.onLoginFinish(LOGIN_ERROR, message, null);
            }
        });
    }

    public void logout() {
        LoginManager.getInstance().logOut();
    }

    public interface FBLoginListener {
        void onLoginFinish(int errorCode, String errorMessage, FBUserInfo userInfo);
    }

    public interface ShareLinkListener {
        void shareLinkCallback(int code, String message);
    }

    public interface SharePhotoListener {
        void sharePhotoCallback(int code, String message);
    }

    public interface FBGameRequestListener {
        void requestCallback(int code, String message);
    }

    public interface FBFriendListener {
        void onFriends(int code, String message, List<FBFriendInfo> friendInfos);
    }

    /**
     * The signed-in Facebook account; its userId is the Facebook id.
     */
    public static class FBUserInfo extends SocialUser {

        public FBUserInfo(String id) {
            super(id);
        }

        public String getId() {
            return userId;
        }
    }

    public static class FBFriendInfo {

        private String id;
        private String name;

        public FBFriendInfo(String id, String name) {
            this.id = id;
            this.name = name;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
