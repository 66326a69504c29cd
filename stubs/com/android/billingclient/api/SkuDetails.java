// Stand-in for Google Play Billing's SkuDetails: one item of the store's catalogue, read from catalogue.json (the store answers unpaid here).
package com.android.billingclient.api;

import org.json.JSONObject;

public class SkuDetails {
    private final String sku;
    private final JSONObject entry;

    SkuDetails(String sku, JSONObject entry) {
        this.sku = sku;
        this.entry = entry;
    }

    public String getSku() {
        return sku;
    }

    public String getType() {
        return entry.optString("type");
    }

    public String getTitle() {
        return entry.optString("title");
    }

    public String getPrice() {
        return entry.optString("price");
    }

    public String getDescription() {
        return entry.optString("description");
    }
}
