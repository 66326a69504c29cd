// Stand-in for Adjust's purchase verification: a purchase check with no verification server here,
// so every purchase is answered as failed.
package com.adjust.sdk.purchase;

public class AdjustPurchase {
    public static void verifyPurchase(String sku, String token, String developerPayload,
                                      OnADJPVerificationFinished callback) {
        callback.onVerificationFinished(new ADJPVerificationInfo(ADJPVerificationState.ADJPVerificationStateFailed));
    }
}
