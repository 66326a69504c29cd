// Test-only hooks into the billing stand-in: purchases the user owns, and a billing flow answered as paid.
package com.android.billingclient.api;

import org.json.JSONObject;

import java.util.Collections;
import java.util.List;

public final class BillingTestHooks {
    private BillingTestHooks() {
    }

    /** A purchase in the store's JSON form; jsonState 0 is purchased, 4 pending, other values unspecified. */
    public static Purchase purchase(String orderId, String sku, int jsonState, boolean autoRenewing) throws Exception {
        JSONObject json = new JSONObject().put("orderId", orderId).put("productId", sku)
                .put("purchaseToken", "token-" + orderId).put("purchaseState", jsonState)
                .put("purchaseTime", 1L).put("autoRenewing", autoRenewing).put("developerPayload", "");
        return new Purchase(json.toString(), "");
    }

    public static Purchase own(String orderId, String sku, int jsonState, boolean autoRenewing) throws Exception {
        Purchase purchase = purchase(orderId, sku, jsonState, autoRenewing);
        BillingClient.owned.add(purchase);
        return purchase;
    }

    public static List<Purchase> owned() {
        return BillingClient.owned;
    }

    /** Answers the last built client's billing flow as paid with this purchase. */
    public static void pay(Purchase purchase) {
        BillingClient.lastBuilt.listener.onPurchasesUpdated(
                new BillingResult(BillingClient.BillingResponseCode.OK, ""), Collections.singletonList(purchase));
    }
}
