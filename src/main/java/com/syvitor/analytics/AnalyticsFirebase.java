/*
 * Sends game analytics events to Firebase Analytics as one implementation of AnalyticsBase. Init
 * must run first: it gets the FirebaseAnalytics instance for the activity and sets the user id on
 * it. Every other method calls logEvent on that stored instance, so calling any of them before
 * Init throws a NullPointerException. Each event method logs its arguments through LogUtil, packs
 * them into a new Bundle under fixed parameter keys, and logs one event. The event name is either
 * fixed in the method or passed in by the caller.
 */
package com.syvitor.analytics;

import android.app.Activity;
import android.os.Bundle;

import com.syvitor.util.LogUtil;
import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsFirebase extends AnalyticsBase {
    /**
     * Set only by Init and null until then; all event methods read it.
     */
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    public void Init(Activity activity, String uid) {
        LogUtil.d(TAG, "Firebase Initialize  state = " + uid);

        // getInstance takes the activity as its Context. The user id set on the next line is
        // attached by Firebase to events logged after it.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
        mFirebaseAnalytics.setUserId(uid);
    }

    @Override
    public void OnGetPropsEvent(String propsName) {
        LogUtil.d(TAG, String.format("AnalyticsFirebase   OnGetPropsEvent propsName = %s", propsName));
        Bundle params = new Bundle();
        // The get, use and watch item events all use the same "props_name" key, so they differ
        // only in event name.
        params.putString("props_name", propsName);
        mFirebaseAnalytics.logEvent("item_get", params);
    }

    @Override
    public void OnUsePropsEvent(String propsName) {
        LogUtil.d(TAG, String.format("AnalyticsFirebase   OnUsePropsEvent propsName = %s", propsName));
        Bundle params = new Bundle();
        params.putString("props_name", propsName);
        mFirebaseAnalytics.logEvent("item_use", params);
    }

    @Override
    public void OnWatchPropsEvent(String propsName) {
        LogUtil.d(TAG, String.format("AnalyticsFirebase   OnWatchPropsEvent propsName = %s", propsName));
        Bundle params = new Bundle();
        params.putString("props_name", propsName);
        mFirebaseAnalytics.logEvent("item_watch", params);
    }

    @Override
    public void OnFirstPillUseEvent(int duration) {
        LogUtil.d(TAG, String.format("AnalyticsFirebase   OnFirstPillUseEvent duration = %s", duration));
        Bundle params = new Bundle();
        // The duration is stored with putInt, so it arrives as a numeric parameter rather than as
        // text.
        params.putInt("game_duration", duration);
        mFirebaseAnalytics.logEvent("pill_use", params);
    }

    @Override
    public void OnFirstSceneEvent(String sceneName, int duration) {
        LogUtil.d(TAG, String.format("AnalyticsFirebase   OnFirstSceneEvent  scene = %s, duration = %s", sceneName, duration));
        Bundle params = new Bundle();
        params.putString("scene_name", sceneName);
        params.putInt("game_duration", duration);
        mFirebaseAnalytics.logEvent("reach_room", params);
    }

    @Override
    public void OnFirstGameFinishEvent(int duration) {
        LogUtil.d(TAG, String.format("AnalyticsFirebase   OnFirstGameFinishEvent  duration = %s", duration));
        Bundle params = new Bundle();
        params.putInt("game_duration", duration);
        mFirebaseAnalytics.logEvent("finish_game_fr", params);
    }

    @Override
    public void OnSecondaryGameFinishEvent(int duration) {
        LogUtil.d(TAG, String.format("AnalyticsFirebase   OnFirstGameSecondaryEvent  duration = %s", duration));
        Bundle params = new Bundle();
        params.putInt("game_duration", duration);
        mFirebaseAnalytics.logEvent("finish_game_sc", params);
    }

    @Override
    public void OnPlayerDieEvent(int die, int duration) {
        LogUtil.d(TAG, String.format("AnalyticsFirebase   OnPlayerDieEvent  dieCount = %s ,duration = %s", die,duration));
        Bundle params = new Bundle();
        params.putInt("game_duration", duration);
        params.putInt("die_count", die);
        // Records a single death with both the running death count and the game duration. The two
        // finish events below carry only the count.
        mFirebaseAnalytics.logEvent("killed_one", params);
    }

    @Override
    public void OnPlayerDieFinishEvent(int die) {
        LogUtil.d(TAG, String.format("AnalyticsFirebase   OnPlayerDieFinishEvent   dieCount = %s", die));
        Bundle params = new Bundle();
        params.putInt("die_count", die);
        // Pairs with killed_finish_sc below, the same way finish_game_fr pairs with
        // finish_game_sc. Which one is logged depends only on whether the caller invokes the first
        // or the secondary method.
        mFirebaseAnalytics.logEvent("killed_finish_fr", params);
    }

    @Override
    public void OnPlayerDieSecondaryEvent(int die) {
        LogUtil.d(TAG, String.format("AnalyticsFirebase   OnPlayerDieSecondaryEvent  dieCount = %s", die));
        Bundle params = new Bundle();
        params.putInt("die_count", die);
        mFirebaseAnalytics.logEvent("killed_finish_sc", params);
    }

    @Override
    public void OnRewardVideoFirst(String sceneName, int duration) {
        LogUtil.d(TAG, String.format("AnalyticsFirebase   OnRewardVideoFirst  scene = %s,duration = %s", sceneName, duration));
        Bundle params = new Bundle();
        params.putString("ad_scene", sceneName);
        params.putInt("game_duration", duration);
        mFirebaseAnalytics.logEvent("first_rvad", params);
    }

    @Override
    public void OnRewardVideoButton(String sceneName) {
        LogUtil.d(TAG, String.format("AnalyticsFirebase   OnRewardVideoButton  scene = %s", sceneName));
        Bundle params = new Bundle();
        params.putString("ad_scene", sceneName);
        mFirebaseAnalytics.logEvent("rvad_button_impression", params);
    }

    @Override
    public void OnRewardVideoClick(String event, String data) {
        LogUtil.d(TAG, String.format("AnalyticsFirebase   OnRewardVideoClick  scene = %s", data));
        Bundle params = new Bundle();
        params.putString("ad_scene", data);
        // The caller chooses the event name instead of the method fixing it, so one method can log
        // several different click events. The data value is sent as the ad scene.
        mFirebaseAnalytics.logEvent(event, params);
    }

    @Override
    public void OnRewardVideoFinish(String event, String data) {
        LogUtil.d(TAG, String.format("AnalyticsFirebase   OnRewardVideoFinish  scene = %s", data));
        Bundle params = new Bundle();
        params.putString("ad_scene", data);
        // Same shape as OnRewardVideoClick: the caller chooses the event name, and data is stored
        // under "ad_scene".
        mFirebaseAnalytics.logEvent(event, params);

    }

    @Override
    public void OnFirebaseEvent(String event) {
        LogUtil.d(TAG, String.format("AnalyticsFirebase   OnFirebaseEvent  eventName = %s", event));

        // An empty Bundle logs the event with no custom parameters.
        mFirebaseAnalytics.logEvent(event, new Bundle());
    }

    @Override
    public void OnFirebaseEvent(String event, String param) {
        LogUtil.d(TAG, String.format("AnalyticsFirebase   OnFirebaseEvent  eventName = %s,param = %s", event, param));

        Bundle params = new Bundle();
        // The parameter string is used as both key and value, so a param of "level_5" produces the
        // single pair level_5 = level_5.
        params.putString(param, param);
        mFirebaseAnalytics.logEvent(event, params);

    }

    @Override
    public void OnFirebaseEvent(String event, String param1, String param2) {
        LogUtil.d(TAG, String.format("AnalyticsFirebase   OnFirebaseEvent  eventName = %s,param1 = %s,,param2 = %s", event, param1, param2));

        Bundle params = new Bundle();
        // Uses the same key-equals-value scheme for two parameters. If param1 and param2 are
        // equal, the second put overwrites the first and leaves one entry; for example "a", "a"
        // gives just a = a.
        params.putString(param1, param1);
        params.putString(param2, param2);
        mFirebaseAnalytics.logEvent(event, params);
    }
}
