/*
 * AccountRequest builds one from each element of the server's "orders" array, and ConvertTools
 * writes the same ten keys back out for Unity. Every field is a string that nothing changes after
 * construction, since there are no setters.
 */
package com.dravorio.sdk.payment;

import org.json.JSONObject;

/**
 * An order as the server reports it. Missing keys read as empty strings.
 */
public class PZOrder {

    private String userId;
    private String playerId;
    private String serverId;
    private String orderId;
    private String productId;
    private String productName;
    private String payload;
    private String amount;
    private String currency;
    private String transactionId;

    /**
     * object must not be null; numbers in it are kept as their text, e.g. an amount of 4.99
     * becomes "4.99".
     */
    public PZOrder(JSONObject object) {
        userId = object.optString("userId");
        playerId = object.optString("playerId");
        serverId = object.optString("serverId");
        orderId = object.optString("orderId");
        productId = object.optString("productId");
        productName = object.optString("productName");
        payload = object.optString("payload");
        amount = object.optString("amount");
        currency = object.optString("currency");
        transactionId = object.optString("transactionId");
    }

    public String getUserId() {
        return userId;
    }

    public String getPlayerId() {
        return playerId;
    }

    public String getServerId() {
        return serverId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getPayload() {
        return payload;
    }

    public String getAmount() {
        return amount;
    }

    public String getCurrency() {
        return currency;
    }

    public String getTransactionId() {
        return transactionId;
    }
}
