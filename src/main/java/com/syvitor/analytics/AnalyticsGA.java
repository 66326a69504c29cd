/*
 * GameAnalytics provider. Init sets the user id before initializing with the game and secret keys.
 * The three single-argument hooks it overrides each log the eventId and send it unchanged as a
 * design event. The two-argument reward video overloads and every other hook keep the base class's
 * empty bodies, so they send nothing here.
 */
package com.syvitor.analytics;

import android.app.Activity;

import com.gameanalytics.sdk.GameAnalytics;
import com.syvitor.util.LogUtil;

/**
 * Sends design events to GameAnalytics.
 */
public class AnalyticsGA extends AnalyticsBase {
    private static final String GAME_KEY = "YOUR_GAME_KEY";
    private static final String SECRET_KEY = "YOUR_SECRET_KEY";

    @Override
    public void Init(Activity activity, String uid) {
        LogUtil.d(TAG, "GameAnalytics Initialize  uid = " + uid);
        // The user id is configured before initialization so the started session already carries
        // it.
        GameAnalytics.configureUserId(uid);
        GameAnalytics.initializeWithGameKey(activity, GAME_KEY, SECRET_KEY);
    }

    @Override
    public void OnEvent(String eventId) {
        LogUtil.d(TAG, "AnalyticsGA   OnEvent  eventId = " + eventId);
        GameAnalytics.addDesignEventWithEventId(eventId);
    }

    @Override
    public void OnRewardVideoClick(String eventId) {
        LogUtil.d(TAG, "AnalyticsGA   OnRewardVideoClick  eventId = " + eventId);
        GameAnalytics.addDesignEventWithEventId(eventId);
    }

    @Override
    public void OnRewardVideoFinish(String eventId) {
        LogUtil.d(TAG, "AnalyticsGA   OnRewardVideoFinish  eventId = " + eventId);
        GameAnalytics.addDesignEventWithEventId(eventId);
    }
}
