/*
 * Forwards purchase, dropped-payment recovery, price query and subscription results to the game by
 * logging each string and then sending it to the UACommunication object in the Unity scene, with
 * the receiving method named after the Java method.
 */
package com.syvitor.play;

import com.syvitor.util.LogUtil;
import com.unity3d.player.UnityPlayer;

public class PayUACommunication {
    private static String TAG = "GooglePayUACommunication";
    /**
     * The state string is passed through unchanged; its format is set by the caller and read by
     * the game.
     */
    public static void PurchaseCallBack(String state){
        LogUtil.d(TAG,"PurchaseCallBack --- state = " + state);
        UnityPlayer.UnitySendMessage("UACommunication", "PurchaseCallBack", state);
    }
    public static void RecoveryPlayerDropPay(String state){
        LogUtil.d(TAG,"RecoveryPlayerDropPay --- state = " + state);
        UnityPlayer.UnitySendMessage("UACommunication", "RecoveryPlayerDropPay", state);
    }
    public static void QuerySkuDetails(String price){
        LogUtil.d(TAG,"QuerySkuDetails --- price = " + price);
        UnityPlayer.UnitySendMessage("UACommunication", "QuerySkuDetails", price);
    }
    public static void SubsState(String state){
        LogUtil.d(TAG,"SubsState订阅状态 --- state = " + state);
        UnityPlayer.UnitySendMessage("UACommunication", "SubsState", state);
    }
}
