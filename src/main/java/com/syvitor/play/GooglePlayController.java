/*
 * Wraps a billing-client singleton to query product details, start purchases, read cached
 * purchases, and consume or acknowledge them. Every outcome goes to the game through
 * PayUACommunication as strings such as "true|sku" or "false|msg". A purchase flows from
 * GoodsPurchase into the listener registered in Init, which verifies each purchase with
 * AdjustPurchase; unless verification fails outright, it then calls ConsumeOrder() to consume an
 * in-app item or acknowledge a subscription. Shared fields carry state between these asynchronous
 * callbacks, and Init must run first because it fills the SKU lists that GoodsPurchase,
 * QueryPurchases and ConsumeOrder() read.
 */
package com.syvitor.play;

import android.app.Activity;
import android.os.Handler;

import com.adjust.sdk.purchase.ADJPVerificationInfo;
import com.adjust.sdk.purchase.ADJPVerificationState;
import com.adjust.sdk.purchase.AdjustPurchase;
import com.adjust.sdk.purchase.OnADJPVerificationFinished;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.syvitor.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class GooglePlayController {

    private static String TAG="GooglePlayController";

    /**
     * skuType, price, skuId and description hold the last product-details result, and only price
     * reaches the game. mySkuType and mySku record the last GoodsPurchase request, and an empty
     * mySkuType makes ConsumeOrder() decide by subsSkuList membership instead.
     */
    private String skuType = "", price = "", skuId = "", description = "", mySkuType = "", mySku = "";
    /**
     * Holds the result of the most recent QueryPurchases call, whichever type it asked for, so
     * ConsumeOrder(String,String) can only find purchases of that type.
     */
    private List<Purchase> purchaseList = null;
    /**
     * Overwritten for each purchase in onPaySuccess; ConsumeOrder() acts on whatever this holds
     * when a verification callback runs.
     */
    private Purchase myPurchase;
    /**
     * isConsumeOrder is written by the consume callback. The two subscription flags are set by
     * QueryPurchases for SUBS and cleared only when that query returns an empty or null list.
     */
    private boolean isConsumeOrder = false,isPremiumSubs, isStandardSubs;

    /**
     * Filled by InitSkuList. In subsSkuList, index 0 marks the standard subscription and index 1
     * the premium one, so both the order and the presence of two entries matter to QueryPurchases.
     */
    private List<String> inappSkuList = new ArrayList<>();
    private List<String> subsSkuList = new ArrayList<>();

    /**
     * Set true when verification passes and false on any other verification result.
     */
    public boolean isAdjustVerify = false;//是否Adjust验证通过未通过


    /**
     * Fills the SKU lists, registers the purchase listener with the billing client, then reports
     * cached in-app and subscription purchases to the game.
     */
    public void Init(Activity activty)
    {
        LogUtil.d(TAG,"Init --- ");

        // Runs before the queries below because QueryPurchases for SUBS reads subsSkuList by
        // index.
        InitSkuList();

        GooglePlayBillingClient.GetInstance().Init(activty, new PurchaseCallBackListener() {
            @Override
            public void onPaySuccess(List<Purchase> list) {
              // Each purchase is verified separately; consuming or acknowledging happens only in
              // the verification callback, not here.
              for (Purchase purchase : list)
              {
                 LogUtil.d(TAG,String.format("PurchaseCallBack购买成功 --- onPaySuccess: [orderId=%s][sku=%s][isAcknowledged=%s][purchaseState=%s]",
                         purchase.getOrderId(),purchase.getSku(),purchase.isAcknowledged(),purchase.getPurchaseState()));

                 myPurchase = purchase;

                  AdjustVerifyPurchase(purchase.getSku(),purchase.getPurchaseToken(),purchase.getDeveloperPayload());
              }
            }

            @Override
            public void onUserCancel() {
                LogUtil.d(TAG,"PurchaseCallBack购买取消 --- onUserCancel");

                // An empty message after "false|" tells the game the user cancelled, while a
                // billing failure appends the debug message instead.
                PayUACommunication.PurchaseCallBack("false|");//支付取消
            }

            @Override
            public void responseCode(int i, String s) {

                LogUtil.d(TAG,"PurchaseCallBack购买失败 --- responseCode : resultCode = " + i + ",resultMsg = " + s);

                PayUACommunication.PurchaseCallBack("false|" + s);//支付失败
            }
        });

        // new Handler() binds to the calling thread's Looper, so Init must run on a thread that
        // has one, such as the main thread.
        if (GooglePlayBillingClient.GetInstance().mIsServiceConnected) {

            QueryPurchases(BillingClient.SkuType.INAPP);
            QueryPurchases(BillingClient.SkuType.SUBS);

        } else {
            // billing service not connected yet: retry the queries later
            Handler handler = new Handler();
            // The retry runs once, 2000 ms after Init, and queries both types in the same order as
            // the connected branch.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    QueryPurchases(BillingClient.SkuType.INAPP);
                    QueryPurchases(BillingClient.SkuType.SUBS);

                }
            }, 2000);
        }

    }


    //商品详情查询/服务器端无验证购买
    public String QuerySkuDetailsAsync(String _sku,String _skuType)
    {
        // The price reaches the game only through PayUACommunication.QuerySkuDetails in the
        // callback; the string this method returns is always empty.
        LogUtil.d(TAG,String.format("QuerySkuDetailsAsync 查询商品详情--- [sku=%s][itemType=%s]",_sku,_skuType));

        List<String> skuList = new ArrayList<>();
        skuList.add(_sku);

        GooglePlayBillingClient.GetInstance().QuerySkuDetailsAsync(_skuType, skuList, new SkuDetailsResponseListener()
        {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list)
            {
                LogUtil.d(TAG,String.format("onSkuDetailsResponse --- [billingResultCode=%s][billingResultMes=%s]",billingResult.getResponseCode(),billingResult.getDebugMessage()));

                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null)
                {
                    // Reset so that an OK response with an empty list reports "" to the game; if
                    // several details arrive, the last one's fields win.
                    price = "";
                    for (SkuDetails skuDetails : list)
                    {
                        price = skuDetails.getPrice();
                        skuId = skuDetails.getSku();
                        description = skuDetails.getDescription();
                        skuType = skuDetails.getType();

                        String title = skuDetails.getTitle();

                        LogUtil.d(TAG,"onSkuDetailsResponse   ---  title = "+title);
                    }

                    LogUtil.d(TAG,"onSkuDetailsResponse succeed --- price = " + price + ",sku = " + skuId + ",description = " + description + ",skuType = " + skuType);

                    PayUACommunication.QuerySkuDetails(price);
                }
                else
                {
                    LogUtil.d(TAG,String.format("onSkuDetailsResponse failed --- [billingResultCode=%s][billingResultMes=%s]",billingResult.getResponseCode(),billingResult.getDebugMessage()));

                    // An error code or a null list also reports "", the same value as an empty OK
                    // result.
                    PayUACommunication.QuerySkuDetails("");
                }
            }
        });

        return "";
    }



    // 发起购买/服务器端无验证购买
    public void GoodsPurchase(String _sku,String _skuType) {

        LogUtil.d(TAG,String.format("GoodsPurchase 购买 --- [sku=%s][itemType=%s]",_sku,_skuType));

        // Corrects the type by SKU: GoodsPurchase of the first subsSkuList entry with INAPP
        // launches a SUBS purchase, while any other type string passes through unchanged.
        for (String _subSku : subsSkuList) {
            if (_subSku.equals(_sku)) {
                if (_skuType.equals(BillingClient.SkuType.INAPP)) {
                    _skuType = BillingClient.SkuType.SUBS;
                }
            }
        }

        // Saved so that ConsumeOrder(), after verification, can choose between consuming and
        // acknowledging by the type actually launched.
        mySkuType = _skuType;
        mySku = _sku;

        GooglePlayBillingClient.GetInstance().GoodsPurchase(_sku, _skuType);
    }


    //确认订单(消耗型商品)/服务器端无验证购买
    public void ConsumeResponse(final Purchase _purchase)
    {
        LogUtil.d(TAG,String.format("ConsumeResponse确认购买(一次性商品) --- [orderId=%s][sku=%s][isAcknowledged=%s]",_purchase.getOrderId(),_purchase.getSku(),_purchase.isAcknowledged()));

        // Consumption completes asynchronously, so isConsumeOrder changes only when this callback
        // runs, which can be after ConsumeResponse has returned.
        GooglePlayBillingClient.GetInstance().ConsumeResponse(_purchase, new ConsumeResponseListener()
        {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String s)
            {
                LogUtil.d(TAG,String.format("onConsumeResponse确认购买(一次性商品) --- [billingResultCode=%s][billingResultMsg=%s][String=%s]",billingResult.getResponseCode(),billingResult.getDebugMessage(),s));

                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK)
                {
                    LogUtil.d(TAG,"ConsumeResponse确认购买成功(一次性商品)");
                    isConsumeOrder = true;
                }
                else
                {
                    isConsumeOrder = false;
                    LogUtil.d(TAG,"onConsumeResponse --- 确认购买失败  error = " + s + ",billingResult = "+billingResult.getDebugMessage());
                }
            }
        });

        // Shows the value isConsumeOrder held when the request was sent, not the outcome of this
        // consume.
        LogUtil.d(TAG,"ConsumeResponse确认购买(一次性商品)  isConsumeOrder = " + isConsumeOrder);
    }


    //确认订阅购买/服务器端无验证购买
    public void AcknowledgePurchase(final Purchase _purchase) {
        LogUtil.d(TAG,String.format("AcknowledgePurchase 确认订阅购买--- [orderId=%s][sku=%s][isAcknowledged=%s]",_purchase.getOrderId(),_purchase.getSku(),_purchase.isAcknowledged()));


        // The acknowledgement result is only logged; no field changes and nothing is reported to
        // the game.
        GooglePlayBillingClient.GetInstance().AcknowledgePurchase(_purchase, new AcknowledgePurchaseResponseListener()
        {
            @Override
            public void onAcknowledgePurchaseResponse(BillingResult billingResult)
            {
                LogUtil.d(TAG,"onAcknowledgePurchaseResponse --- billingResultCode = " + billingResult.getResponseCode());

                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    LogUtil.d(TAG,"onAcknowledgePurchaseResponse --- 确认订阅购买成功");
                } else {
                    LogUtil.d(TAG,"onAcknowledgePurchaseResponse --- 确认订阅购买失败   error  billingResult = "+ billingResult.getDebugMessage());
                }
            }
        });
    }


    //查询缓存产品记录/服务器端无验证购买
    public void QueryPurchases(String skuType)
    {
        LogUtil.d(TAG,"QueryPurchases查询缓存购买记录(不发起网络请求) --- mIsServiceConnected = " + GooglePlayBillingClient.GetInstance().mIsServiceConnected+",skuType = " + skuType);

        // Replaces purchaseList for either type, so a SUBS query discards the in-app purchases
        // that an earlier INAPP query stored.
        purchaseList = GooglePlayBillingClient.GetInstance().QueryPurchases(skuType);

        LogUtil.d(TAG,"QueryPurchases查询缓存购买记录(不发起网络请求)  --- count = " + (purchaseList == null ? "null" : purchaseList.size()));



        if(purchaseList != null)
        {
            if (purchaseList.size() > 0)
            {
                for (Purchase purchase : purchaseList)
                {
                    LogUtil.d(TAG,"QueryPurchases查询缓存购买记录(不发起网络请求) --- OrderId = " + purchase.getOrderId() + ",Sku = " + purchase.getSku());

                    // Each cached in-app purchase is reported separately as "orderId|sku" so the
                    // game can restore it.
                    if (BillingClient.SkuType.INAPP.equals(skuType))
                    {
                        PayUACommunication.RecoveryPlayerDropPay(purchase.getOrderId() + "|" + purchase.getSku());
                    }

                    if(BillingClient.SkuType.SUBS.equals(skuType))
                    {
                        // Indexing 0 and 1 requires the two entries that InitSkuList adds; with
                        // fewer, get throws IndexOutOfBoundsException.
                        LogUtil.d(TAG,"QueryPurchases查询缓存购买记录(不发起网络请求) --- subsSkuList.get(0) = " + subsSkuList.get(0) + ",subsSkuList.get(1) = "+subsSkuList.get(1));
                        // Flags are only raised here, never lowered per item; holding both
                        // subscription SKUs sets both flags, and they drop only on an empty or
                        // null SUBS result.
                        if(purchase.getSku().equals(subsSkuList.get(0)))
                        {
                            isStandardSubs = true;
                        }
                        if(purchase.getSku().equals(subsSkuList.get(1)))
                        {
                            isPremiumSubs = true;
                        }

                       boolean myIsAutoRenewing = purchase.isAutoRenewing();
                       int purchaseState = purchase.getPurchaseState();

                        LogUtil.d(TAG,"QueryPurchases查询购买记录(不发起网络请求)  --- myIsAutoRenewing订阅是否自动续订 = "+myIsAutoRenewing + ", purchaseState订阅付款状态 = " + purchaseState);

                        String subsState ="";

                        // The game receives the E_SubscriptionState ordinal joined with the SKU by
                        // "|", so reordering that enum changes the codes it sees.
                        if(purchaseState == Purchase.PurchaseState.UNSPECIFIED_STATE)
                        {
                            LogUtil.d(TAG,"QueryPurchases查询购买记录(不发起网络请求)  --- purchaseState订阅付款状态(订阅保留状态) = "+purchaseState);
                            subsState = E_SubscriptionState.retain.ordinal()+"|"+purchase.getSku();
                            PayUACommunication.SubsState(subsState);
                        }
                        else
                        {
                            LogUtil.d(TAG,"QueryPurchases查询购买记录(不发起网络请求)  --- 订阅状态");
                            // For any state other than UNSPECIFIED_STATE, an auto-renewing
                            // subscription is reported as recover and a non-renewing one as
                            // cancel.
                            if(myIsAutoRenewing)
                            {
                                LogUtil.d(TAG,"QueryPurchases查询购买记录(不发起网络请求)  --- 订阅恢复状态");
                               subsState = E_SubscriptionState.recover.ordinal()+"|"+purchase.getSku();
                                PayUACommunication.SubsState(subsState);
                            }
                            else
                            {
                                LogUtil.d(TAG,"QueryPurchases查询购买记录(不发起网络请求)  --- 订阅取消状态");
                                subsState = E_SubscriptionState.cancel.ordinal()+"|"+purchase.getSku();
                                PayUACommunication.SubsState(subsState);
                            }

                        }

                    }
                }

            }
            else
            {
                LogUtil.d(TAG,"QueryPurchases查询购买记录(不发起网络请求) --- purchaseList.size() <= 0");

                // An empty INAPP result sends "" so the game knows nothing needs restoring; an
                // empty SUBS result clears both flags and sends nothing.
                if (BillingClient.SkuType.INAPP.equals(skuType))
                {
                    PayUACommunication.RecoveryPlayerDropPay("");
                }
                else if(BillingClient.SkuType.SUBS.equals(skuType))
                {
                    isStandardSubs = false;
                    isPremiumSubs = false;
                }
            }
        }
        else
        {
            // With a null list, both flags are cleared for SUBS, and "" is sent for restoration
            // whatever the type, including SUBS.
            if(skuType.equals(BillingClient.SkuType.SUBS))
            {
                isStandardSubs = false;
                isPremiumSubs = false;
            }

            // Unlike the empty-list branch, this sends "" for every type, SUBS included.
            PayUACommunication.RecoveryPlayerDropPay("");
        }
    }


    //查询最近的购买记录/服务器端无验证购买
    public void QueryPurchaseHistoryAsync(final String skuType)
    {
        // History records are only logged; nothing is stored or sent to the game, and an error
        // code or null list returns silently.
        LogUtil.d(TAG,"QueryPurchaseHistoryAsync查询最近的购买交易（发起网络请求） --- skuType = " + skuType);

        GooglePlayBillingClient.GetInstance().QueryPurchaseHistoryAsync(skuType, new PurchaseHistoryResponseListener() {
            @Override
            public void onPurchaseHistoryResponse(BillingResult billingResult, List<PurchaseHistoryRecord> list)
            {
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || list == null)
                {
                    return;
                }
                else
                {
                    for (PurchaseHistoryRecord purchaseHistoryRecord : list)
                    {
                        LogUtil.d(TAG,"QueryPurchaseHistoryAsync查询最近的购买交易（发起网络请求）--- Json = " + purchaseHistoryRecord.getOriginalJson());
                        LogUtil.d(TAG,String.format("QueryPurchaseHistoryAsync查询最近的购买交易（发起网络请求）  --- [Sku=%s][PurchaseTime=%s]",purchaseHistoryRecord.getSku(),purchaseHistoryRecord.getPurchaseTime()));
                    }
                }
            }
        });
    }

    //当前是否高级订阅  服务器端无验证购买
    public boolean IsPremiumSubs() {

        // Reflects the last SUBS QueryPurchases; it stays false until one returns a purchase
        // matching subsSkuList.get(1).
        LogUtil.d(TAG,"isPremiumSubs = " + isPremiumSubs);

        return isPremiumSubs;
    }

    //当前是否标准订阅  服务器端无验证购买
    public boolean IsStandardSubs() {

        LogUtil.d(TAG,"isStandardSubs = " + isStandardSubs);

        return isStandardSubs;
    }


    //消耗对应product  服务器端无验证购买
    public void ConsumeOrder(String _itemID ,String _itemType)
    {
        LogUtil.d(TAG,String.format("ConsumeOrder消耗订单 --- [sku=%s][itemType=%s]",_itemID,_itemType));

        // Matching is by SKU alone within purchaseList, so the item is found only if the last
        // QueryPurchases was for its type, and each matching purchase is consumed.
        if(purchaseList != null)
        {
            for (Purchase purchase : purchaseList)
            {
                LogUtil.d(TAG,String.format("ConsumeOrder --- [orderId=%s][sku=%s][isAcknowledged=%s]",purchase.getOrderId(),purchase.getSku(),purchase.isAcknowledged()));

                if (purchase.getSku().equals(_itemID))
                {
                    LogUtil.d(TAG,String.format("ConsumeOrder消耗订单 ---"));

                    ConsumeResponse(purchase);

                    if(isConsumeOrder == true)
                    {
                        PayUACommunication.PurchaseCallBack("true|" + purchase.getSku());
                    }

                }
            }
        }
    }

    //消耗对应product  服务器端无验证购买
    public void ConsumeOrder()
    {
        // Reached from the verification callback. myPurchase is dereferenced in every branch, and
        // already-acknowledged purchases are skipped in each one.
        LogUtil.d(TAG,String.format("ConsumeOrder消耗商品 --- [myPurchase = %b]  [mySkuType = %s]",myPurchase != null,mySkuType));

        // An empty mySkuType means no GoodsPurchase has run on this instance, so the SKU decides:
        // a subscription SKU is acknowledged and anything else is consumed.
        if(mySkuType.equals(""))
        {
            if(myPurchase.isAcknowledged()==false)
            {
                if (subsSkuList.contains(myPurchase.getSku()))
                {
                    AcknowledgePurchase(myPurchase);
                }
                else
                {
                    ConsumeResponse(myPurchase);//消耗
                }
            }
        }
        else if(mySkuType.equals(BillingClient.SkuType.INAPP))
        {
            if(myPurchase.isAcknowledged()==false)
            {
                ConsumeResponse(myPurchase);//消耗
            }
        }
        else if(mySkuType.equals(BillingClient.SkuType.SUBS))
        {
            if(myPurchase.isAcknowledged()==false)
            {
                AcknowledgePurchase(myPurchase);
            }
        }
    }


    /**
     * Appends without clearing, so each call adds the SKUs again. The order of the subscription
     * entries decides standard (first) versus premium (second).
     */
    public void InitSkuList()
    {
        inappSkuList.add("endless.nightmare.horror.scary.free.android.ads");
        inappSkuList.add("endless.nightmare.horror.scary.free.android.ticket1.199");
        inappSkuList.add("endless.nightmare.horror.scary.free.android.ticket2.599");
        inappSkuList.add("endless.nightmare.horror.scary.free.android.dogfood1.099");
        inappSkuList.add("endless.nightmare.horror.scary.free.android.dogfood2.299");
        inappSkuList.add("endless.nightmare.horror.scary.free.android.dog1.999");
        inappSkuList.add("endless.nightmare.horror.scary.free.android.dog2.999");

        inappSkuList.add("endless.nightmare.horror.scary.free.android.chap2");

        subsSkuList.add("endless.nightmare.horror.scary.free.android.subs1");
        subsSkuList.add("endless.nightmare.horror.scary.free.android.subs2");
    }



    //Adjust验证交易token
    public void AdjustVerifyPurchase(String sku,String token,String developerPayload)
    {
        // The token is masked as "***" in the log, while the developer payload is logged as is.
        LogUtil.d(TAG,"AdjustVerifyPurchase --- Adjust支付验证 sku = " + sku+", token = "+(token == null ? "null" : "***")+", developerPayload"+developerPayload);

        // Copied into a final local so the anonymous callback can report the SKU it verified.
        final String verifiedSku = sku;

        AdjustPurchase.verifyPurchase(sku, token,developerPayload,new OnADJPVerificationFinished() {
            @Override
            public void onVerificationFinished(ADJPVerificationInfo verificationInfo) {
                // Three outcomes follow. Passed consumes or acknowledges and reports success.
                // Failed reports "false|" and leaves the purchase untouched. Any other state also
                // consumes and reports success, but sets isAdjustVerify false.
                if (verificationInfo.getVerificationState() == ADJPVerificationState.ADJPVerificationStatePassed) {

                    LogUtil.d(TAG,"AdjustVerifyPurchase ---  Adjust支付验证 购买验证成功 mySkuType = " + mySkuType);

                    isAdjustVerify = true;

                    // Success is reported right after the consume or acknowledge request is sent,
                    // not after that request completes.
                    ConsumeOrder();

                    PayUACommunication.PurchaseCallBack("true|" + verifiedSku);
                } else if (verificationInfo.getVerificationState() == ADJPVerificationState.ADJPVerificationStateFailed) {

                    LogUtil.d(TAG,"AdjustVerifyPurchase ---  Adjust支付验证 购买验证失败111");

                    isAdjustVerify = false;

                    PayUACommunication.PurchaseCallBack("false|");

                } else {
                    LogUtil.d(TAG,"AdjustVerifyPurchase ---  Adjust支付验证 购买验证失败222");

                    isAdjustVerify = false;

                    ConsumeOrder();

                    PayUACommunication.PurchaseCallBack("true|" + verifiedSku);

                }
            }
        });
    }


}
