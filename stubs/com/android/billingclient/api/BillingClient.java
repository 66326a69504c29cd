// Stand-in for Google Play Billing's BillingClient: connects at once and answers from catalogue.json (the store answers unpaid here).
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class BillingClient {

    public interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    public interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int FEATURE_NOT_SUPPORTED = -2;
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_NOT_OWNED = 8;
    }

    public interface FeatureType {
        String SUBSCRIPTIONS = "subscriptions";
    }

    /**
     * Purchases the user owns, of every type. Nothing here ever pays, so this stays empty unless
     * test code in this package adds to it.
     */
    static final List<Purchase> owned = new ArrayList<>();

    /** The client built last, so that test code in this package can reach its listener. */
    static BillingClient lastBuilt;

    private static JSONObject catalogue;

    final PurchasesUpdatedListener listener;
    // Every answer reaches the caller on the main thread, after the current message.
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /**
     * The context is ignored in this stub, whereas the real builder keeps it to bind to the Play
     * Store service.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        // Pending purchases need no setup here.
        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * The real build throws when no listener is set or pending purchases were not enabled;
         * this stub checks neither.
         */
        public BillingClient build() {
            lastBuilt = new BillingClient(listener);
            return lastBuilt;
        }
    }

    /** The connection always succeeds; the client is ready when the listener is told. */
    public void startConnection(final BillingClientStateListener stateListener) {
        // Setup always succeeds here with no service bound, unlike the real client, where setup
        // can fail or disconnect later.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public BillingResult isFeatureSupported(String feature) {
        if (!ready) {
            return disconnected();
        }
        // Only SUBSCRIPTIONS is reported as supported here, whereas the real client asks Google
        // Play about each feature.
        if (FeatureType.SUBSCRIPTIONS.equals(feature)) {
            return new BillingResult(BillingResponseCode.OK, "");
        }
        return new BillingResult(BillingResponseCode.FEATURE_NOT_SUPPORTED, "Feature not supported.");
    }

    /** Answers the asked skus of the asked type that the catalogue holds; others are left out. */
    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener responseListener) {
        if (!ready) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    responseListener.onSkuDetailsResponse(disconnected(), null);
                }
            });
            return;
        }
        final List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.skus) {
            // Details come from the bundled catalogue.json, not from Google Play, so a sku missing
            // there is silently left out.
            JSONObject entry = catalogue().optJSONObject(sku);
            if (entry != null && entry.optString("type").equals(params.type)) {
                details.add(new SkuDetails(sku, entry));
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                responseListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), details);
            }
        });
    }

    /**
     * The flow launches, but no payment can be made here: the listener is told the user
     * cancelled.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return disconnected();
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // No purchase screen is shown. Every flow ends as USER_CANCELED with null
                // purchases, so nothing can be bought, unlike the real client.
                listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED,
                        "No payment can be made here."), null);
            }
        });
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        if (!ready) {
            return new Purchase.PurchasesResult(null);
        }
        List<Purchase> purchases = new ArrayList<>();
        // Purchases come only from the static owned list, not from the device's purchase cache.
        for (Purchase purchase : owned) {
            if (isOfType(purchase, skuType)) {
                purchases.add(purchase);
            }
        }
        return new Purchase.PurchasesResult(purchases);
    }

    public void queryPurchaseHistoryAsync(String skuType, final PurchaseHistoryResponseListener responseListener) {
        final BillingResult result;
        final List<PurchaseHistoryRecord> records;
        if (ready) {
            result = new BillingResult(BillingResponseCode.OK, "");
            records = new ArrayList<>();
            for (Purchase purchase : owned) {
                if (isOfType(purchase, skuType)) {
                    records.add(new PurchaseHistoryRecord(purchase));
                }
            }
        } else {
            result = disconnected();
            records = null;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                responseListener.onPurchaseHistoryResponse(result, records);
            }
        });
    }

    /** Consuming removes the owned purchase with the token. */
    public void consumeAsync(ConsumeParams params, final ConsumeResponseListener responseListener) {
        final String token = params.purchaseToken;
        final BillingResult result;
        if (!ready) {
            result = disconnected();
        } else {
            Purchase purchase = findOwned(token);
            if (purchase == null) {
                result = notOwned();
            } else {
                owned.remove(purchase);
                result = new BillingResult(BillingResponseCode.OK, "");
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                responseListener.onConsumeResponse(result, token);
            }
        });
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params,
                                    final AcknowledgePurchaseResponseListener responseListener) {
        final BillingResult result;
        if (!ready) {
            result = disconnected();
        } else {
            Purchase purchase = findOwned(params.purchaseToken);
            if (purchase == null) {
                result = notOwned();
            } else {
                purchase.acknowledged = true;
                result = new BillingResult(BillingResponseCode.OK, "");
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                responseListener.onAcknowledgePurchaseResponse(result);
            }
        });
    }

    private static BillingResult disconnected() {
        return new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "Not connected; call startConnection first.");
    }

    private static BillingResult notOwned() {
        return new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "No owned purchase has this token.");
    }

    private static Purchase findOwned(String token) {
        for (Purchase purchase : owned) {
            if (purchase.getPurchaseToken().equals(token)) {
                return purchase;
            }
        }
        return null;
    }

    // A purchase's type is the catalogue's type for its sku; skus outside the catalogue have none.
    private static boolean isOfType(Purchase purchase, String skuType) {
        JSONObject entry = catalogue().optJSONObject(purchase.getSku());
        return entry != null && entry.optString("type").equals(skuType);
    }

    private static JSONObject catalogue() {
        if (catalogue == null) {
            try (InputStream in = BillingClient.class.getResourceAsStream("catalogue.json")) {
                if (in == null) {
                    throw new IllegalStateException("catalogue.json is not on the class path");
                }
                catalogue = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            } catch (IOException | JSONException e) {
                throw new IllegalStateException("catalogue.json cannot be read", e);
            }
        }
        return catalogue;
    }
}
