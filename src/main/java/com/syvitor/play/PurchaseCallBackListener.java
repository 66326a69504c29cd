package com.syvitor.play;

import com.android.billingclient.api.Purchase;

import java.util.List;

/**
 * The results of a billing flow, handed on by GooglePlayBillingClient.
 */
public interface PurchaseCallBackListener {
    void onPaySuccess(List<Purchase> purchases);

    void onUserCancel();

    void responseCode(int code, String message);
}
