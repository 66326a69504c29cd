/*
 * Gives the game one entry point to billing: it owns a single GooglePlayController and forwards
 * each call to it, logging the arguments first. Build it with the activity, then call Init before
 * the other methods.
 */
package com.syvitor.play;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.syvitor.util.LogUtil;

public class GooglePlayManager  {

    private static String TAG="GooglePlayManager";

    public static GooglePlayManager Instance;

    private GooglePlayController googlePlayController = null;

    private Activity mActivtiy;

    /**
     * The activity is kept only to hand to the controller when Init runs; the constructor itself
     * makes no billing calls.
     */
    public GooglePlayManager(Activity mActivtiy)
    {
        this.mActivtiy = mActivtiy;

        if(googlePlayController == null)
        {
            googlePlayController = new GooglePlayController();
        }
    }

    public void Init()
    {
        LogUtil.d(TAG,"Init --- ");

        googlePlayController.Init(mActivtiy);
    }

    public String QuerySkuDetails( String itemID ,String itemType)
    {
        LogUtil.d(TAG,String.format("QuerySkuDetailsAsync --- [sku=%s][itemType=%s]",itemID,itemType));

        // Returns the controller's empty string; the real price arrives later through
        // PayUACommunication.QuerySkuDetails.
        return googlePlayController.QuerySkuDetailsAsync(itemID,itemType);
    }

    public void Purchase(String itemID ,String itemType)
    {
        LogUtil.d(TAG,String.format("GoodsPurchase --- [sku=%s][itemType=%s]",itemID,itemType));

        googlePlayController.GoodsPurchase(itemID,itemType);
    }

    /**
     * Re-reads cached subscriptions, which refreshes both subscription flags and sends a SubsState
     * message for each subscription found.
     */
    public void SubsStateChange()
    {
        LogUtil.d(TAG,"SubsStateChange --- ");

        // This also replaces the controller's purchaseList with subscriptions, which affects what
        // a later ConsumeOrder can find.
        googlePlayController.QueryPurchases(BillingClient.SkuType.SUBS);
    }

    public void ConsumeOrder(String itemID ,String itemType)
    {
        LogUtil.d(TAG,"ConsumeOrder --- sku = "+itemID);

        googlePlayController.ConsumeOrder(itemID,itemType);
    }

    public void QueryPurchases(String itemType)
    {
        LogUtil.d(TAG,"QueryPurchases --- itemType = "+itemType);

        googlePlayController.QueryPurchases(itemType);
    }

    public boolean IsPremiumSubs()
    {
        // The controller is called twice here, once for the log and once for the result, so its
        // own log line appears twice per call.
        LogUtil.d(TAG,"IsPremiumSubs  高级订阅 = "+googlePlayController.IsPremiumSubs());

        return googlePlayController.IsPremiumSubs();
    }

    public boolean IsStandardSubs()
    {
        LogUtil.d(TAG,"IsStandardSubs  标准订阅 = "+googlePlayController.IsStandardSubs());

        return googlePlayController.IsStandardSubs();
    }
}
