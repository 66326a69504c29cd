// Stand-in for Google Play Billing's BillingClientStateListener: told when the connection is set up or lost (the store answers unpaid here).
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
