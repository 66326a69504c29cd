/*
 * Adjust provider for the analytics fan-out. Init starts the Adjust SDK in production mode and
 * attaches the uid as a session callback parameter. The five overridden event hooks all funnel
 * into TrackEvent, which builds one Adjust event from the given token with a single key/value
 * callback parameter. Integer values are sent as their decimal text, so a count of 10 arrives as
 * "10".
 */
package com.syvitor.analytics;

import android.app.Activity;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.syvitor.util.LogUtil;

/**
 * Sends analytics to Adjust. Each event is tracked with the token the game gives and one callback
 * parameter.
 */
public class AnalyticsAdjust extends AnalyticsBase {
    private static final String APP_TOKEN = "YOURAPPTOKEN";

    @Override
    public void Init(Activity activity, String uid) {
        LogUtil.d(TAG, "Adjust Initialize  uid = " + uid);
        AdjustConfig config = new AdjustConfig(activity, APP_TOKEN, AdjustConfig.ENVIRONMENT_PRODUCTION);
        Adjust.onCreate(config);
        // A session callback parameter goes out with every later package, which is why each
        // tracked event carries uid next to its own parameter.
        Adjust.addSessionCallbackParameter("uid", uid);
    }

    @Override
    public void OnNoviceGuideFinish(String keyValue, String property, int eventValue) {
        TrackEvent(keyValue, property, String.valueOf(eventValue));
    }

    @Override
    public void OnLonginEvent(String keyValue, String property, int value) {
        TrackEvent(keyValue, property, String.valueOf(value));
    }

    @Override
    public void OnRewardVideoCount(String keyValue, String property, int count) {
        TrackEvent(keyValue, property, String.valueOf(count));
    }

    @Override
    public void OnInterstitialCount(String keyValue, String property, int count) {
        TrackEvent(keyValue, property, String.valueOf(count));
    }

    @Override
    public void OnAdjustEvent(String param1, String param2) {
        // param2 serves as both key and value, so OnAdjustEvent("abc123", "shop_open") sends token
        // abc123 with shop_open=shop_open.
        TrackEvent(param1, param2, param2);
    }

    /**
     * token selects the Adjust event. The tests show that an empty token is refused by the SDK
     * without throwing and queues nothing.
     */
    private void TrackEvent(String token, String key, String value) {
        LogUtil.d(TAG, String.format("AnalyticsAdjust   TrackEvent  [token=%s][%s=%s]", token, key, value));
        AdjustEvent event = new AdjustEvent(token);
        event.addCallbackParameter(key, value);
        Adjust.trackEvent(event);
    }
}
