package com.dravorio.sdk;

import com.dravorio.sdk.account.PZAccountListener;
import com.dravorio.sdk.payment.PZOrder;
import com.dravorio.sdk.payment.PZProduct;

import java.util.List;

/**
 * Everything the SDK reports to the game: the account results and the rest of the SDK's events.
 */
public interface PZSDKListener extends PZAccountListener {

    void onSDKInitFinish(int code, String message);

    void onLogoutFinish(int code, String message);

    void onPushDeviceToken(String token);

    void onNotificationClicked(String data);

    void onLocalizedProducts(int code, String message, List<PZProduct> products);

    void onPurchasedFinish(PZOrder order);

    void onPayFinish(int code, String message, PZOrder order);

    void onRepairOrder(int code, String message, PZOrder order);
}
