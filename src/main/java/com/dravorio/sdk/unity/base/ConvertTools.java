/*
 * Each format method starts from the object result builds, adds its own keys only when the data is
 * present, and returns it; formatMessage alone returns the text. A JSONException inside any of
 * them is logged and the partly built object is still returned. Orders go through order, so a
 * single order and a list of orders carry the same ten keys.
 */
package com.dravorio.sdk.unity.base;

import com.dravorio.sdk.account.PZUserInfo;
import com.dravorio.sdk.facebook.PZFacebookHelper;
import com.dravorio.sdk.payment.PZOrder;
import com.dravorio.sdk.payment.PZProduct;
import com.dravorio.sdk.utils.Logger;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns SDK results into the JSON texts Unity receives. Every result holds "code" and "message";
 * a missing user, order or list is left out.
 */
public class ConvertTools {

    protected JSONObject json;

    /**
     * E.g. code 0 and "ok" give {"code":0,"message":"ok"}.
     */
    protected String formatMessage(int code, String message) {
        return result(code, message).toString();
    }

    protected JSONObject formatUserInfoResult(int type, int code, String message, PZUserInfo userInfo) {
        JSONObject result = result(code, message);
        try {
            // The type goes in before the user, so it is present even if toJSON throws.
            result.put("type", type);
            if (userInfo != null) {
                // Unbound social accounts appear as empty strings in the user object.
                result.put("user", userInfo.toJSON());
            }
        } catch (JSONException e) {
            Logger.e("formatUserInfoResult: " + e.getMessage());
        }
        return result;
    }

    protected JSONObject formatProducts(int code, String message, List<PZProduct> products) {
        JSONObject result = result(code, message);
        try {
            // A null list leaves out "products", while an empty list gives "products":[].
            if (products != null) {
                JSONArray array = new JSONArray();
                for (PZProduct product : products) {
                    JSONObject item = new JSONObject();
                    item.put("productId", product.getProductId());
                    item.put("title", product.getTitle());
                    item.put("price", product.getPrice());
                    // A null field is left out of its item, since org.json's put removes a key
                    // given null.
                    item.put("currency", product.getCurrency());
                    array.put(item);
                }
                result.put("products", array);
            }
        } catch (JSONException e) {
            Logger.e("formatProducts: " + e.getMessage());
        }
        return result;
    }

    protected JSONObject formatOrder(int type, int code, String message, PZOrder order) {
        JSONObject result = result(code, message);
        try {
            // Set whether or not an order is present.
            result.put("type", type);
            if (order != null) {
                result.put("order", order(order));
            }
        } catch (JSONException e) {
            Logger.e("formatOrder: " + e.getMessage());
        }
        return result;
    }

    protected JSONObject formatOrders(int code, String message, List<PZOrder> orders) {
        JSONObject result = result(code, message);
        try {
            // AccountRequest passes null on a failed query and an empty list when the server sent
            // none, so Unity sees no key in the first case and [] in the second.
            if (orders != null) {
                JSONArray array = new JSONArray();
                for (PZOrder order : orders) {
                    array.put(order(order));
                }
                result.put("orders", array);
            }
        } catch (JSONException e) {
            Logger.e("formatOrders: " + e.getMessage());
        }
        return result;
    }

    protected JSONObject formatFriends(int code, String message, List<PZFacebookHelper.FBFriendInfo> friends) {
        JSONObject result = result(code, message);
        try {
            if (friends != null) {
                JSONArray array = new JSONArray();
                // Each friend becomes an object with "id" and "name"; a null name drops that key.
                for (PZFacebookHelper.FBFriendInfo friend : friends) {
                    JSONObject item = new JSONObject();
                    item.put("id", friend.getId());
                    item.put("name", friend.getName());
                    array.put(item);
                }
                result.put("friends", array);
            }
        } catch (JSONException e) {
            Logger.e("formatFriends: " + e.getMessage());
        }
        return result;
    }

    private JSONObject result(int code, String message) {
        JSONObject result = new JSONObject();
        try {
            result.put("code", code);
            // A null message is left out, e.g. code 5 with a null message gives {"code":5}.
            result.put("message", message);
        } catch (JSONException e) {
            Logger.e("result: " + e.getMessage());
        }
        return result;
    }

    // The same keys as the purchased order that UnityMessage sends.
    private JSONObject order(PZOrder order) throws JSONException {
        // Keys match PZOrder's JSON names, so an order read from the server goes back out under
        // the same names.
        JSONObject item = new JSONObject();
        item.put("userId", order.getUserId());
        item.put("playerId", order.getPlayerId());
        item.put("serverId", order.getServerId());
        item.put("orderId", order.getOrderId());
        item.put("productId", order.getProductId());
        item.put("productName", order.getProductName());
        item.put("payload", order.getPayload());
        item.put("amount", order.getAmount());
        item.put("currency", order.getCurrency());
        item.put("transactionId", order.getTransactionId());
        return item;
    }
}
