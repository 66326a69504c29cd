/*
 * Wraps the Google Play Billing client in one shared instance that connects to the Play service,
 * looks up product details, launches purchases and then consumes or acknowledges them. Init must
 * run first: it builds the client, installs the listener that routes each purchase result to the
 * PurchaseCallBackListener, and starts the connection. Most public methods call
 * StartServiceConnection when mIsServiceConnected is false, but that connection reports back later
 * through its listener, so the request they send next does not wait for it. Purchase outcomes
 * reach the caller only through the listener given to Init, not through GoodsPurchase.
 */
package com.syvitor.play;

import android.app.Activity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.syvitor.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class GooglePlayBillingClient {
    private static String TAG = "GooglePlayBillingClient";
    /**
     * Created by the first GetInstance call; later calls return the same object, so all callers
     * share one billingClient and one connection flag.
     */
    private static GooglePlayBillingClient Instance;
    private Activity mActivity;
    private BillingClient billingClient;
    /**
     * Set to true only when setup finishes with OK and set to false on disconnect; a failed setup
     * leaves the previous value in place.
     */
    public boolean mIsServiceConnected = false;

    public static GooglePlayBillingClient GetInstance() {
        if (Instance == null) {
            Instance = new GooglePlayBillingClient();
        }
        return Instance;
    }

    public void Init(Activity activity, PurchaseCallBackListener purchaseListener) {
        LogUtil.d(TAG, "Init");
        mActivity = activity;
        // The client is built once, so a later Init replaces mActivity but keeps the
        // purchaseListener captured by the first call.
        if (billingClient == null) {
            billingClient = BillingClient.newBuilder(mActivity).setListener(new PurchasesUpdatedListener() {
                @Override
                public void onPurchasesUpdated(BillingResult billingResult,
                                               List<Purchase> purchases) {
                    // OK with a null list does not count as success, and USER_CANCELED with a null
                    // list is not reported as a cancel; both fall through to responseCode with the
                    // code and debug message.
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                        purchaseListener.onPaySuccess(purchases);
                    } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED && purchases != null) {
                        purchaseListener.onUserCancel();
                    } else {
                        purchaseListener.responseCode(billingResult.getResponseCode(),billingResult.getDebugMessage());
                    }
                }
            }).enablePendingPurchases().build();
        }
        // Runs on every Init, even when the client already existed, so calling Init again also
        // reconnects.
        StartServiceConnection();
    }

    private void StartServiceConnection() {
        LogUtil.d(TAG, String.format("StartServiceConnection --- [billingClient=%s]", billingClient != null));
        if (billingClient != null) {
            // startConnection returns at once; only onBillingSetupFinished tells whether the
            // service is ready.
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        LogUtil.d(TAG, "onBillingSetupFinished --- ResponseCode = " + billingResult.getResponseCode());
                        mIsServiceConnected = true;
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                    LogUtil.d(TAG, "onBillingServiceDisconnected --- ");
                    mIsServiceConnected = false;
                }
            });
        }
    }

    public void QuerySkuDetailsAsync(String skuType, List<String> skus, SkuDetailsResponseListener listener) {
        LogUtil.d(TAG, "QuerySkuDetailsAsync  mIsServiceConnected = " + mIsServiceConnected);
        if (!mIsServiceConnected) {
            StartServiceConnection();
        }
        // With a null sku list nothing is sent, and the listener is never called.
        if (billingClient != null && skus != null) {
            SkuDetailsParams skuDetailsParams = SkuDetailsParams.newBuilder().setType(skuType).setSkusList(skus).build();
            billingClient.querySkuDetailsAsync(skuDetailsParams, listener);
        }
    }

    public void GoodsPurchase(String sku,String itemType){
        LogUtil.d(TAG, String.format("GoodsPurchase ---- [sku =%s][itemType = %s][mIsServiceConnected = %s][billingClient = %s][mActivity]",sku,itemType,mIsServiceConnected,billingClient!=null,mActivity != null));
        if (!mIsServiceConnected) {
            StartServiceConnection();
        }
        // The single sku is wrapped in a one-element list because the details query takes a list.
        List<String> skuLists = new ArrayList<>();
        skuLists.add(sku);

        // Both the client and an Activity are needed, since launchBillingFlow shows the purchase
        // screen on mActivity; if either is missing the call does nothing.
        if (billingClient != null && mActivity != null) {
            SkuDetailsParams skuDetailsParams = SkuDetailsParams.newBuilder().setSkusList(skuLists).setType(itemType).build();
            billingClient.querySkuDetailsAsync(skuDetailsParams, new SkuDetailsResponseListener() {
                @Override
                public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                    // A non-OK response or a null list ends the purchase silently, with no call to
                    // the purchase listener.
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
                        for (SkuDetails details : skuDetailsList) {
                            String skus = details.getSku();
                            String price = details.getPrice();
                            String type = details.getType();

                            BillingFlowParams flowParams = BillingFlowParams.newBuilder().setSkuDetails(details).build();
                            // The returned result only says whether the flow started; the outcome
                            // of the purchase arrives later in onPurchasesUpdated from Init.
                            BillingResult result = billingClient.launchBillingFlow(mActivity, flowParams);

                            LogUtil.d(TAG, String.format("GoodsPurchase --- [skus=%s][price=%s][details=%s][result=%s][msg=%s]",skus,price,type,result.getResponseCode(),result.getDebugMessage()));
                        }
                    }
                }
            });
        }
    }

    /**
     * Consumes a purchased product
     * */
    public void ConsumeResponse(Purchase purchase, ConsumeResponseListener listener) {
        LogUtil.d(TAG, String.format("ConsumeResponse --- [orderId=%s][sku=%s][isAcknowledged=%s][mIsServiceConnected=%s][billingClient=%s][PurchaseState=%s]",
                purchase.getOrderId(),purchase.getSku() ,purchase.isAcknowledged() ,mIsServiceConnected ,billingClient != null ,purchase.getPurchaseState()));
        if (!mIsServiceConnected) {
            StartServiceConnection();
        }
        // Purchases that are not in the PURCHASED state, such as pending ones, are skipped, and
        // the listener is not called for them.
        if (billingClient != null && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
            billingClient.consumeAsync(consumeParams, listener);
        }
    }

    /**
     * Acknowledges a purchase when subscriptions are supported
     * */
    public void AcknowledgePurchase(Purchase purchase, AcknowledgePurchaseResponseListener listener) {
        LogUtil.d(TAG,"AcknowledgePurchase --- purchase.getSku = " + purchase.getSku()  + ",purchaseState = " + purchase.getPurchaseState());
        if (!mIsServiceConnected) {
            StartServiceConnection();
        }
        // The purchase is acknowledged only when the Play service supports subscriptions and the
        // purchase is PURCHASED; otherwise the listener is not called.
        if (billingClient != null && isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS) && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
            billingClient.acknowledgePurchase(acknowledgePurchaseParams, listener);
        }
    }

    /**
     * Synchronous query of the purchases of the given type
     * */
    public List<Purchase> QueryPurchases(String skuType) {
        LogUtil.d(TAG, String.format("QueryPurchases --- [skuType=%s][billingClient=%s][isReady=%s]",skuType ,billingClient != null ,billingClient != null && billingClient.isReady()));
        // Checks billingClient.isReady() rather than mIsServiceConnected, and does not try to
        // reconnect.
        if (billingClient != null && billingClient.isReady()) {
            Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases(skuType);
            return purchasesResult.getPurchasesList();
        }
        // Null, not an empty list, means the client was missing or not ready, so callers must
        // check for it.
        return null;
    }

    /**
     * subs    subscription
     * */
    public void QueryPurchaseHistoryAsync(final String type, PurchaseHistoryResponseListener response) {
        LogUtil.d(TAG, "QueryPurchaseHistoryAsync --- type = " + type);
        // Unlike the other requests, this one neither checks nor restarts the connection before
        // querying.
        if (billingClient != null) {
            billingClient.queryPurchaseHistoryAsync(type, response);
        }
    }

    /**
     * You need to check that the feature is supported before calling the subscription interface
     * */
    public boolean isFeatureSupported(String type) {
        LogUtil.d(TAG, "isFeatureSupported --- feature = " + type);
        if (!mIsServiceConnected) {
            StartServiceConnection();
        }
        if (billingClient != null) {
            // The check runs synchronously against the current connection, so a reconnect just
            // started above has not finished yet.
            BillingResult result = billingClient.isFeatureSupported(type);
            if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                return true;
            } else {
                LogUtil.d(TAG, "isFeatureSupported --- isFeatureSupported = false , errorMsg : " + result.getDebugMessage());
                return false;
            }
        } else {
            // A missing client counts as unsupported, which in turn stops AcknowledgePurchase.
            return false;
        }
    }

}
