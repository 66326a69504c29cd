// Stand-in for Google Play Billing's PurchaseHistoryRecord: the record of an owned purchase (the store answers unpaid here).
package com.android.billingclient.api;

public class PurchaseHistoryRecord {
    private final Purchase purchase;

    PurchaseHistoryRecord(Purchase purchase) {
        this.purchase = purchase;
    }

    public String getOriginalJson() {
        return purchase.originalJson;
    }

    public String getSku() {
        return purchase.getSku();
    }

    public long getPurchaseTime() {
        return purchase.purchaseTime;
    }
}
