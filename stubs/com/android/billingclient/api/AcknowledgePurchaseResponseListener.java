// Stand-in for Google Play Billing's AcknowledgePurchaseResponseListener: receives the answer to an acknowledge request (the store answers unpaid here).
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
