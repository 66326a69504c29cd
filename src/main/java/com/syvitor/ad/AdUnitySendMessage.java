/*
 * Forwards ad results from Java to the Unity game. Each method logs its values, then posts a
 * Runnable to the activity's UI thread, and that Runnable calls UnityPlayer.UnitySendMessage on
 * the "UACommunication" object. The two methods share only the log tag.
 */
package com.syvitor.ad;

import android.app.Activity;

import com.syvitor.util.LogUtil;
import com.unity3d.player.UnityPlayer;

/**
 * Sends the ad results to the game's Unity object "UACommunication" on the activity's UI thread.
 */
public class AdUnitySendMessage
{
    private static String TAG = "AdUnitySendMessage";

    /**
     * state is sent as its decimal text, so 0 arrives as "0". It is final so the anonymous
     * Runnable can capture it.
     */
    public static void UIThread_AdRewardVideoStateChange(Activity activity, final int state)
    {
        LogUtil.d(TAG, "AdRewardVideoStateChange --- state = " + state);
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                UnityPlayer.UnitySendMessage("UACommunication", "AdRewardVideoStateChange", String.valueOf(state));
            }
        });
    }

    public static void UIThread_RewardAd(Activity activity, final String isReward, final String adType)
    {
        LogUtil.d(TAG, "RewardAd --- isReward = " + isReward + ", adType = " + adType);
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // Both values travel as one string joined by "|", so "true" and "1" arrive as
                // "true|1", and the receiver splits on that character.
                UnityPlayer.UnitySendMessage("UACommunication", "RewardAd", isReward + "|" + adType);
            }
        });
    }
}
