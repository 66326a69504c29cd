// Stand-in for Google Play Billing's Purchase: a purchase read from the store's JSON form (the store answers unpaid here, so only test code makes one).
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class Purchase {

    public interface PurchaseState {
        int UNSPECIFIED_STATE = 0;
        int PURCHASED = 1;
        int PENDING = 2;
    }

    final String originalJson;
    final long purchaseTime;
    private final String orderId;
    private final String sku;
    private final String purchaseToken;
    private final int purchaseState;
    private final boolean autoRenewing;
    private final String developerPayload;
    // Set by BillingClient.acknowledgePurchase.
    boolean acknowledged;

    // The signature is not checked here.
    public Purchase(String originalJson, String signature) throws JSONException {
        JSONObject json = new JSONObject(originalJson);
        this.originalJson = originalJson;
        orderId = json.optString("orderId");
        sku = json.optString("productId");
        purchaseToken = json.optString("purchaseToken");
        purchaseTime = json.optLong("purchaseTime");
        autoRenewing = json.optBoolean("autoRenewing");
        acknowledged = json.optBoolean("acknowledged");
        developerPayload = json.optString("developerPayload");
        // In the JSON form 0 is purchased and 4 is pending; a missing or other value is unspecified.
        switch (json.optInt("purchaseState", -1)) {
            case 0:
                purchaseState = PurchaseState.PURCHASED;
                break;
            case 4:
                purchaseState = PurchaseState.PENDING;
                break;
            default:
                purchaseState = PurchaseState.UNSPECIFIED_STATE;
        }
    }

    public String getOrderId() {
        return orderId;
    }

    public String getSku() {
        return sku;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    public boolean isAutoRenewing() {
        return autoRenewing;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public static class PurchasesResult {
        private final List<Purchase> purchases;

        PurchasesResult(List<Purchase> purchases) {
            this.purchases = purchases;
        }

        // Null when the client is not connected.
        public List<Purchase> getPurchasesList() {
            return purchases;
        }
    }
}
