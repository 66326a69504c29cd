/*
 * Fans each analytics call out to several tracking backends held in one map. Init must be called
 * before anything else: it builds a new HashMap keyed by E_AnalyticsType holding one AnalyticsGA,
 * one AnalyticsAdjust and one AnalyticsFirebase. It then initializes each backend with the
 * constructor's activity and the user id. Every other method logs its arguments and passes the
 * same arguments to the same-named method on every backend in the map. Because the map is a
 * HashMap, the order in which backends receive a call is not the insertion order.
 */
package com.syvitor.analytics;

import android.app.Activity;

import com.syvitor.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsManager {

    /**
     * A static handle that this class never assigns; it stays null unless something outside sets
     * it.
     */
    public static AnalyticsManager Instance;
    final String TAG = "AnalyticsManager";

    /**
     * Kept from construction only so it can be passed to each backend's Init.
     */
    private Activity mActivity;
    /**
     * Null until Init runs, so any event method called earlier throws a NullPointerException on
     * values().
     */
    private Map<E_AnalyticsType, AnalyticsBase> mAnalytics;

    public AnalyticsManager(Activity activity) {
        mActivity = activity;
    }

    public void Init(String uid) {
        LogUtil.d(TAG, "Analytics  Initialize");

        // Builds a new map on every call, so calling Init again discards the old backends and
        // initializes three new ones.
        mAnalytics = new HashMap<E_AnalyticsType, AnalyticsBase>();
        mAnalytics.put(E_AnalyticsType.GameAnalytics, new AnalyticsGA());
        mAnalytics.put(E_AnalyticsType.Adjust, new AnalyticsAdjust());
        mAnalytics.put(E_AnalyticsType.FireBase, new AnalyticsFirebase());
        // If a backend's Init throws, the loop stops and any backends later in iteration order
        // stay uninitialized.
        for (AnalyticsBase item : mAnalytics.values()) {
            item.Init(mActivity, uid);
        }
    }

    public void OnEvent(String eventId) {

        LogUtil.d(TAG, String.format("OnEvent  eventId = %s", eventId));

        // An exception from one backend ends the loop, so the backends after it miss the event.
        // AnalyticsFirebase does not override OnEvent, so its handling of this call comes from
        // AnalyticsBase.
        for (AnalyticsBase item : mAnalytics.values()) {
            item.OnEvent(eventId);

        }
    }

    public void OnRewardVideoClick(String eventId) {

        LogUtil.d(TAG, String.format("OnRewardVideoClick  param = %s", eventId));

        for (AnalyticsBase item : mAnalytics.values()) {
            // AnalyticsFirebase overrides only the two-argument form, so it relies on
            // AnalyticsBase for this single-argument call.
            item.OnRewardVideoClick(eventId);

        }
    }

    public void OnRewardVideoClick(String eventId, String param) {

        LogUtil.d(TAG, String.format("OnRewardVideoClick  param = %s,scene = %s", eventId, param));

        for (AnalyticsBase item : mAnalytics.values()) {
            // AnalyticsFirebase logs eventId as the Firebase event name and stores param under
            // "ad_scene".
            item.OnRewardVideoClick(eventId, param);

        }
    }

    public void OnRewardVideoFinish(String eventId) {

        LogUtil.d(TAG, String.format("OnRewardVideoFinish  param = %s", eventId));

        for (AnalyticsBase item : mAnalytics.values()) {
            item.OnRewardVideoFinish(eventId);

        }
    }

    public void OnRewardVideoFinish(String scene, String data) {

        LogUtil.d(TAG, String.format("OnRewardVideoFinish  param = %s,scene = %s", scene, data));

        for (AnalyticsBase item : mAnalytics.values()) {
            // Despite its name, scene reaches AnalyticsFirebase as the event name, and data
            // becomes the "ad_scene" value.
            item.OnRewardVideoFinish(scene, data);

        }
    }

    public void OnRewardVideoFirst(String scene, int duration) {

        LogUtil.d(TAG, String.format("OnRewardVideoFirst  scene = %s,duration = %s", scene, duration));

        for (AnalyticsBase item : mAnalytics.values()) {
            item.OnRewardVideoFirst(scene, duration);

        }
    }

    public void OnRewardVideoButton(String scene) {
        LogUtil.d(TAG, String.format("OnRewardVideoButton  scene = %s", scene));
        for (AnalyticsBase item : mAnalytics.values()) {
            item.OnRewardVideoButton(scene);
        }
    }

    public void OnNoviceGuideFinish(String keyValue, String property, int eventValue) {
        LogUtil.d(TAG, String.format("OnNoviceGuideFinish  eventToken = %s,eventName = %s,userCount = %s", keyValue, property, eventValue));
        for (AnalyticsBase item : mAnalytics.values()) {
            // AnalyticsFirebase does not override this method or the login, reward-video and
            // interstitial count methods below, so it relies on AnalyticsBase for them.
            item.OnNoviceGuideFinish(keyValue, property, eventValue);
        }
    }

    public void OnLonginEvent(String keyValue, String property, int value) {
        LogUtil.d(TAG, String.format("OnLonginEvent  eventToken = %s,eventName = %s,totalDay = %s", keyValue, property, value));
        for (AnalyticsBase item : mAnalytics.values()) {
            item.OnLonginEvent(keyValue, property, value);
        }
    }

    public void OnRewardVideoCount(String keyValue, String property, int count) {
        LogUtil.d(TAG, String.format("OnRewardVideoCount  eventToken = %s,eventName = %s,count = %s", keyValue, property, count));
        for (AnalyticsBase item : mAnalytics.values()) {
            item.OnRewardVideoCount(keyValue, property, count);
        }
    }

    public void OnInterstitialCount(String keyValue, String property, int count) {
        LogUtil.d(TAG, String.format("OnInterstitialCount  eventToken = %s,eventName = %s,count = %s", keyValue, property, count));
        for (AnalyticsBase item : mAnalytics.values()) {
            item.OnInterstitialCount(keyValue, property, count);
        }
    }

    public void OnGetPropsEvent(String propsName) {

        LogUtil.d(TAG, String.format("OnGetPropsEvent  propsName = %s", propsName));

        for (AnalyticsBase item : mAnalytics.values()) {
            item.OnGetPropsEvent(propsName);

        }
    }

    public void OnUsePropsEvent(String propsName) {

        LogUtil.d(TAG, String.format("OnUsePropsEvent  propsName = %s", propsName));

        for (AnalyticsBase item : mAnalytics.values()) {
            item.OnUsePropsEvent(propsName);

        }
    }

    public void OnWatchPropsEvent(String propsName) {

        LogUtil.d(TAG, String.format("OnWatchPropsEvent  propsName = %s", propsName));

        for (AnalyticsBase item : mAnalytics.values()) {
            item.OnWatchPropsEvent(propsName);

        }
    }

    public void OnFirstPillUseEvent(int duration) {

        LogUtil.d(TAG, String.format("OnFirstPillUseEvent  duration = %s", duration));

        for (AnalyticsBase item : mAnalytics.values()) {
            item.OnFirstPillUseEvent(duration);

        }
    }

    public void OnFirstSceneEvent(String name, int duration) {

        LogUtil.d(TAG, String.format("OnFirstSceneEvent  scene = %s, duration = %s", name, duration));

        for (AnalyticsBase item : mAnalytics.values()) {
            item.OnFirstSceneEvent(name, duration);

        }
    }

    public void OnFirstGameFinishEvent(int duration) {

        LogUtil.d(TAG, String.format("OnFirstGameFinishEvent  duration = %s", duration));

        for (AnalyticsBase item : mAnalytics.values()) {
            item.OnFirstGameFinishEvent(duration);

        }
    }

    public void OnSecondaryGameFinishEvent(int duration) {

        LogUtil.d(TAG, String.format("OnSecondaryGameFinishEvent  duration = %s", duration));

        for (AnalyticsBase item : mAnalytics.values()) {
            item.OnSecondaryGameFinishEvent(duration);

        }
    }

    public void OnPlayerDieEvent(int die, int duration) {

        LogUtil.d(TAG, String.format("OnPlayerDieEvent   dieCount = %s,duration = %s", die, duration));

        for (AnalyticsBase item : mAnalytics.values()) {
            // AnalyticsFirebase logs this as one "killed_one" event carrying both die and
            // duration.
            item.OnPlayerDieEvent(die, duration);

        }
    }

    public void OnPlayerDieFinishEvent(int die) {

        LogUtil.d(TAG, String.format("OnPlayerDieFinishEvent   dieCount = %s", die));

        for (AnalyticsBase item : mAnalytics.values()) {
            item.OnPlayerDieFinishEvent(die);

        }
    }

    public void OnPlayerDieSecondaryEvent(int die) {
        LogUtil.d(TAG, String.format("OnPlayerDieSecondaryEvent   dieCount = %s", die));
        for (AnalyticsBase item : mAnalytics.values()) {
            item.OnPlayerDieSecondaryEvent(die);
        }
    }

    public void OnAdjustEvent(String param1, String param2) {

        LogUtil.d(TAG, String.format("OnAdjustEvent   param1 = %s,param2 = %s", param1, param2));

        for (AnalyticsBase item : mAnalytics.values()) {
            // AnalyticsFirebase does not override this method, but the call still goes to all
            // three backends.
            item.OnAdjustEvent(param1, param2);
        }
    }

    public void OnFirebaseEvent(String event) {

        LogUtil.d(TAG, String.format("OnFirebaseEvent   eventName = %s", event));

        for (AnalyticsBase item : mAnalytics.values()) {
            // Despite the name, the call goes to all backends, not only Firebase.
            // AnalyticsFirebase logs the event with an empty bundle.
            item.OnFirebaseEvent(event);
        }
    }

    public void OnFirebaseEvent(String event, String param) {

        LogUtil.d(TAG, String.format("OnFirebaseEvent   eventName = %s,param = %s", event, param));

        for (AnalyticsBase item : mAnalytics.values()) {
            // In Firebase, param becomes both the key and the value of the event's single
            // parameter.
            item.OnFirebaseEvent(event, param);
        }
    }

    public void OnFirebaseEvent(String event, String param1, String param2) {

        LogUtil.d(TAG, String.format("OnFirebaseEvent   eventName = %s,param1 = %s,param2 = %s", event, param1, param2));

        for (AnalyticsBase item : mAnalytics.values()) {
            // In Firebase, each parameter is its own key and value, so equal parameters collapse
            // into one entry.
            item.OnFirebaseEvent(event, param1, param2);
        }
    }

    /**
     * One constant per backend. Init uses each constant as a key exactly once, so the map holds
     * three entries after Init.
     */
    enum E_AnalyticsType {
        GameAnalytics,
        FireBase,
        Adjust,
    }


}
