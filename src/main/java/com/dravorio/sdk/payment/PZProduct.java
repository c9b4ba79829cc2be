package com.dravorio.sdk.payment;

/**
 * A store product as Unity is told of it. Payment is not built in this SDK, so nothing here
 * produces products; the type is what the bridge formats.
 */
public class PZProduct {

    private String productId;
    private String title;
    private String price;
    private String currency;

    public PZProduct(String productId, String title, String price, String currency) {
        this.productId = productId;
        this.title = title;
        this.price = price;
        this.currency = currency;
    }

    public String getProductId() {
        return productId;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public String getCurrency() {
        return currency;
    }
}
