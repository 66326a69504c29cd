// Stand-in for Google Play Billing's PurchaseHistoryResponseListener: receives the answer to a purchase history query (the store answers unpaid here).
package com.android.billingclient.api;

import java.util.List;

public interface PurchaseHistoryResponseListener {
    void onPurchaseHistoryResponse(BillingResult billingResult, List<PurchaseHistoryRecord> records);
}
