/*
 * Bridges SDK callbacks to Unity by sending every result to the Unity object named PZSDKCallback
 * through sendMessageToUnity, using a constant below as the method name. Each listener field
 * receives results from one part of the SDK and turns them into a string. Results with structured
 * data go into the shared json field through format helpers this class inherits, are logged, and
 * are sent as JSON text. Simple results go through formatMessage or are passed on unchanged. The
 * static deep-link entry point works without any instance.
 */
package com.dravorio.sdk.unity.base;

import com.dravorio.sdk.PZSDKListener;
import com.dravorio.sdk.account.PZAccount;
import com.dravorio.sdk.account.PZUserInfo;
import com.dravorio.sdk.analyze.PZRUMHelper;
import com.dravorio.sdk.facebook.PZFacebookHelper;
import com.dravorio.sdk.payment.PZOrder;
import com.dravorio.sdk.payment.PZProduct;
import com.dravorio.sdk.utils.Logger;
import com.dravorio.sdk.webview.PZWebViewHelper;
import com.unity3d.player.UnityPlayer;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UnityMessage extends ConvertTools {

    private static final String TAG = "UnityMessage";

    // 消息回调
    private static final int TYPE_LOGIN = 0;
    /**
     * The TYPE values 0 to 3 are passed to formatUserInfoResult so that login, reset, switch and
     * bind results can all share PassportCallback and still be told apart on the Unity side.
     */
    private static final int TYPE_RESET = 1;
    private static final int TYPE_SWITCH_ACCOUNT = 2;
    private static final int TYPE_BIND = 3;
    /**
     * Each string below is used as a method name for UnitySendMessage, so it must match the name
     * of a method on the Unity receiver exactly, including case.
     */
    private static final String PassportInitCallback = "PassportInitCallback";
    private static final String PASSPORT_CALLBACK = "PassportCallback";
    private static final String PURCHASED_CALLBACK = "PurchasedCallback";
    private static final String PRODUCTS_CALLBACK = "ProductsCallback";
    private static final String NOTIFICATION_CALLBACK = "RecvNotificationCallback";
    private static final String PUSH_DEVICE_TOKEN_CALLBACK = "PushDeviceTokenCallback";
    /**
     * TYPE_PAYMENT and TYPE_REPAIR reuse the values 0 and 1, but only formatOrder sees them, so
     * they do not clash with the account TYPE values.
     */
    private static final int TYPE_PAYMENT = 0;
    private static final int TYPE_REPAIR = 1;
    private static final String PAYMENT_CALLBACK = "PaymentCallback";
    private static final String HISTORY_ORDERS_CALLBACK = "HistoryOrdersCallback";
    private static final String WEB_VIEW_CALLBACK = "WebViewCallback";
    private static final String FRIENDS_CALLBACK = "FriendsCallback";
    private static final String SHARE_LINK_CALLBACK = "ShareLinkCallback";
    private static final String SHARE_PHOTO_CALLBACK = "SharePhotoCallback";
    private static final String INVITE_CALLBACK = "InviteCallback";
    private static final String REQUEST_CALLBACK = "RequestCallback";
    private static final String RUM_CALLBACK = "RUMCallback";
    private static final String DEEP_LINK_CALLBACK = "DeepLinkCallback";
    private static final String HAS_GRANTED_CALLBACK = "HasGrantedCallback";

    /**
     * Static, so a deep-link URL can be forwarded even when no UnityMessage instance exists; the
     * URL is passed on as-is.
     */
    public static void unitySendDeepLinkMessage(String url) {
        sendMessageToUnity(UnityMessage.DEEP_LINK_CALLBACK, url);
    }

    /**
     * Account callbacks each write their result into the shared json field, log it, and send it at
     * once, so the field only ever holds the latest result. Init, push token and notification
     * callbacks bypass the field and forward plain strings.
     */
    protected PZSDKListener mSDKListener = new PZSDKListener() {
        @Override
        public void onSDKInitFinish(int code, String message) {
            UnityMessage.sendMessageToUnity(UnityMessage.PassportInitCallback, UnityMessage.this.formatMessage(code, message));
        }

        @Override
        public void onPushDeviceToken(String token) {
            UnityMessage.sendMessageToUnity(UnityMessage.PUSH_DEVICE_TOKEN_CALLBACK, token);
        }

        @Override
        public void onNotificationClicked(String data) {
            UnityMessage.sendMessageToUnity(UnityMessage.NOTIFICATION_CALLBACK, data);
        }

        @Override
        public void onLoginFinish(int state, String message, PZUserInfo userinfo) {
            // TYPE_LOGIN goes into the payload because reset, switch and bind results arrive on
            // the same PassportCallback method.
            json = formatUserInfoResult(TYPE_LOGIN, state, message, userinfo);
            Logger.d(TAG, json.toString());
            UnityMessage.sendMessageToUnity(UnityMessage.PASSPORT_CALLBACK, json.toString());
        }

        @Override
        public void onLogoutFinish(int state, String message) {

        }

        @Override
        public void onResetFinish(int state, String message, PZUserInfo userinfo) {
            json = formatUserInfoResult(TYPE_RESET, state, message, userinfo);
            Logger.d(TAG, json.toString());
            UnityMessage.sendMessageToUnity(UnityMessage.PASSPORT_CALLBACK, json.toString());
        }


        @Override
        public void onSwitchAccountFinish(int state, String message, PZUserInfo userinfo) {
            json = formatUserInfoResult(TYPE_SWITCH_ACCOUNT, state, message, userinfo);
            Logger.d(TAG, json.toString());
            UnityMessage.sendMessageToUnity(UnityMessage.PASSPORT_CALLBACK, json.toString());
        }

        @Override
        public void onBindFinish(int state, String message, PZUserInfo userinfo) {
            json = formatUserInfoResult(TYPE_BIND, state, message, userinfo);
            Logger.d(TAG, json.toString());
            UnityMessage.sendMessageToUnity(UnityMessage.PASSPORT_CALLBACK, json.toString());
        }

        @Override
        public void onUnbindFinish(int state, String message, PZUserInfo userinfo) {

        }

        @Override
        public void onLocalizedProducts(int state, String message, List<PZProduct> products) {
            // formatProducts packs the state, the message and the whole product list into one JSON
            // object, so a single ProductsCallback delivers the full list.
            json = formatProducts(state, message, products);
            Logger.d(TAG, json.toString());
            UnityMessage.sendMessageToUnity(UnityMessage.PRODUCTS_CALLBACK, json.toString());
        }

        @Override
        public void onPurchasedFinish(PZOrder order) {
            // The order is written out key by key, without a state or message. If one put throws,
            // the keys added before it are still sent.
            json = new JSONObject();
            try {
                json.put("userId", order.getUserId());
                json.put("playerId", order.getPlayerId());
                json.put("serverId", order.getServerId());
                json.put("orderId", order.getOrderId());
                json.put("productId", order.getProductId());
                json.put("productName", order.getProductName());
                json.put("payload", order.getPayload());
                json.put("amount", order.getAmount());
                json.put("currency", order.getCurrency());
                json.put("transactionId", order.getTransactionId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            UnityMessage.sendMessageToUnity(UnityMessage.PURCHASED_CALLBACK, json.toString());
        }

        @Override
        public void onPayFinish(int state, String message, PZOrder order) {
            // Payment and repair both go to PaymentCallback; the TYPE_PAYMENT or TYPE_REPAIR value
            // in the payload is what separates them on the Unity side.
            json = formatOrder(TYPE_PAYMENT, state, message, order);
            Logger.d(TAG, json.toString());
            UnityMessage.sendMessageToUnity(UnityMessage.PAYMENT_CALLBACK, json.toString());
        }

        @Override
        public void onRepairOrder(int state, String message, PZOrder order) {
            json = formatOrder(TYPE_REPAIR, state, message, order);
            Logger.d(TAG, json.toString());
            UnityMessage.sendMessageToUnity(UnityMessage.PAYMENT_CALLBACK, json.toString());
        }
    };

    protected PZAccount.OnHistoryOrdersListener mHistoryOrdersListener = new PZAccount.OnHistoryOrdersListener() {
        @Override
        public void onHistoryOrders(int state, String message, List<PZOrder> orders) {
            // All history orders are batched into one JSON message rather than sent one callback
            // per order.
            json = formatOrders(state, message, orders);
            Logger.d(TAG, json.toString());
            UnityMessage.sendMessageToUnity(UnityMessage.HISTORY_ORDERS_CALLBACK, json.toString());
        }
    };

    protected PZWebViewHelper.WebViewListener mWebViewListener = new PZWebViewHelper.WebViewListener() {
        @Override
        public void onWebViewClose(int state, String message) {
            // formatMessage combines the close state and message into the single string that
            // UnitySendMessage can carry.
            UnityMessage.sendMessageToUnity(UnityMessage.WEB_VIEW_CALLBACK, UnityMessage.this.formatMessage(state, message));
        }
    };

    protected PZFacebookHelper.ShareLinkListener mShareLinkListener = new PZFacebookHelper.ShareLinkListener() {
        @Override
        public void shareLinkCallback(int state, String message) {
            UnityMessage.sendMessageToUnity(UnityMessage.SHARE_LINK_CALLBACK, UnityMessage.this.formatMessage(state, message));
        }
    };

    protected PZFacebookHelper.SharePhotoListener mSharePhotoListener = new PZFacebookHelper.SharePhotoListener() {
        @Override
        public void sharePhotoCallback(int state, String message) {
            UnityMessage.sendMessageToUnity(UnityMessage.SHARE_PHOTO_CALLBACK, UnityMessage.this.formatMessage(state, message));
        }
    };

    /**
     * Same listener type as requestListener, but it reports to InviteCallback, so Unity learns
     * which kind of request finished from the method that gets called.
     */
    protected PZFacebookHelper.FBGameRequestListener inviteRequestListener = new PZFacebookHelper.FBGameRequestListener() {
        @Override
        public void requestCallback(int state, String message) {
            UnityMessage.sendMessageToUnity(UnityMessage.INVITE_CALLBACK, UnityMessage.this.formatMessage(state, message));
        }
    };

    protected PZFacebookHelper.FBGameRequestListener requestListener = new PZFacebookHelper.FBGameRequestListener() {
        @Override
        public void requestCallback(int state, String message) {
            UnityMessage.sendMessageToUnity(UnityMessage.REQUEST_CALLBACK, UnityMessage.this.formatMessage(state, message));
        }
    };

    protected PZFacebookHelper.FBFriendListener mFriendListener = new PZFacebookHelper.FBFriendListener() {
        @Override
        public void onFriends(int state, String message, List<PZFacebookHelper.FBFriendInfo> friendInfos) {
            // The friend list is formatted and sent in one message together with the state and
            // message.
            json = formatFriends(state, message, friendInfos);
            Logger.d(TAG, json.toString());
            UnityMessage.sendMessageToUnity(UnityMessage.FRIENDS_CALLBACK, json.toString());
        }
    };

    protected PZRUMHelper.RUMHandleEvent rumHandleEvent = new PZRUMHelper.RUMHandleEvent() {
        @Override
        public void handleEvent(String data) {
            // RUM event data is forwarded untouched, so its format is whatever the RUM helper
            // produces.
            UnityMessage.sendMessageToUnity(UnityMessage.RUM_CALLBACK, data);
        }
    };

    /**
     * UnitySendMessage looks up the GameObject named PZSDKCallback and calls the named method with
     * message as its only string argument. The running scene therefore needs an object with
     * exactly that name.
     */
    private static void sendMessageToUnity(String method, String message) {
        UnityPlayer.UnitySendMessage("PZSDKCallback", method, message);
    }

    /**
     * The grant result is forwarded exactly as the caller passes it, with no formatting.
     */
    protected void notificationEnable(String hasGranted) {
        UnityMessage.sendMessageToUnity(UnityMessage.HAS_GRANTED_CALLBACK, hasGranted);
    }
}
