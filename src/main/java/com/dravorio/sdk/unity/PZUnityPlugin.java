package com.dravorio.sdk.unity;

import android.app.NotificationManager;
import android.content.Context;

import com.dravorio.sdk.PZPlatform;
import com.dravorio.sdk.account.PZAccount;
import com.dravorio.sdk.unity.base.UnityMessage;
import com.dravorio.sdk.webview.PZWebViewHelper;
import com.unity3d.player.UnityPlayer;

/**
 * The object Unity creates and calls. Each call runs on Unity's current activity, and every result
 * goes back to Unity through UnityMessage's listeners. Unbind is not offered: Unity ignores its
 * result.
 */
public class PZUnityPlugin extends UnityMessage {

    public void init() {
        PZPlatform.getInstance().init(UnityPlayer.currentActivity, mSDKListener);
    }

    /**
     * @param loginType 0 auto, 1 guest, 10 Facebook, 15 Twitter
     */
    public void login(int loginType) {
        PZAccount.getInstance().login(UnityPlayer.currentActivity, loginType);
    }

    public void resetAccount() {
        PZAccount.getInstance().resetAccount(UnityPlayer.currentActivity);
    }

    public void switchAccount(int socialType, boolean keepLogin) {
        PZAccount.getInstance().switchAccount(UnityPlayer.currentActivity, socialType, keepLogin);
    }

    public void bindAccount(int socialType, boolean keepLogin) {
        PZAccount.getInstance().bindAccount(UnityPlayer.currentActivity, socialType, keepLogin);
    }

    public void updateBind(int socialType) {
        PZAccount.getInstance().updateBind(UnityPlayer.currentActivity, socialType);
    }

    public boolean isBound(int socialType) {
        return PZAccount.getInstance().isBound(socialType);
    }

    public boolean isLogin() {
        return PZAccount.getInstance().isLogin();
    }

    public void historyOrders(int socialType) {
        PZAccount.getInstance().historyOrders(UnityPlayer.currentActivity, socialType, mHistoryOrdersListener);
    }

    public void showWebView(String url) {
        PZWebViewHelper.getInstance().showWebView(UnityPlayer.currentActivity, url, mWebViewListener);
    }

    /**
     * Tells Unity whether the user allows this app's notifications, as "true" or "false".
     */
    public void checkNotificationEnable() {
        NotificationManager manager = (NotificationManager) UnityPlayer.currentActivity.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationEnable(String.valueOf(manager.areNotificationsEnabled()));
    }
}
