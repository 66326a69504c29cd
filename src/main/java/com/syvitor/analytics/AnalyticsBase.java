/*
 * Base type for one analytics provider. Subclasses must implement Init. Every event hook has an
 * empty default, so a provider overrides only the events it reports and ignores the rest. The
 * overload sets let each provider pick the form it handles: reward video click and finish with or
 * without a scene parameter, and Firebase events with one, two or three arguments.
 */
package com.syvitor.analytics;

import android.app.Activity;

/**
 * One analytics provider. AnalyticsManager forwards every call to each provider; an event that a
 * provider does not override does nothing for it.
 */
public abstract class AnalyticsBase {
    /**
     * getClass() runs on the concrete instance, so the tag is the subclass name, for example
     * "AnalyticsGA" rather than "AnalyticsBase".
     */
    protected final String TAG = getClass().getSimpleName();

    /**
     * The only member a provider must supply. uid is the player id that the providers shown pass
     * to their SDK.
     */
    public abstract void Init(Activity activity, String uid);

    public void OnEvent(String eventId) {}

    public void OnRewardVideoClick(String eventId) {}

    public void OnRewardVideoClick(String eventId, String param) {}

    public void OnRewardVideoFinish(String eventId) {}

    public void OnRewardVideoFinish(String eventId, String param) {}

    public void OnRewardVideoFirst(String sceneName, int duration) {}

    public void OnRewardVideoButton(String sceneName) {}

    public void OnNoviceGuideFinish(String keyValue, String property, int eventValue) {}

    public void OnLonginEvent(String keyValue, String property, int value) {}

    public void OnRewardVideoCount(String keyValue, String property, int count) {}

    public void OnInterstitialCount(String keyValue, String property, int count) {}

    public void OnGetPropsEvent(String propsName) {}

    public void OnUsePropsEvent(String propsName) {}

    public void OnWatchPropsEvent(String propsName) {}

    public void OnFirstPillUseEvent(int duration) {}

    public void OnFirstSceneEvent(String sceneName, int duration) {}

    public void OnFirstGameFinishEvent(int duration) {}

    public void OnSecondaryGameFinishEvent(int duration) {}

    public void OnPlayerDieEvent(int die, int duration) {}

    public void OnPlayerDieFinishEvent(int die) {}

    public void OnPlayerDieSecondaryEvent(int die) {}

    public void OnAdjustEvent(String param1, String param2) {}

    public void OnFirebaseEvent(String event) {}

    public void OnFirebaseEvent(String event, String param) {}

    public void OnFirebaseEvent(String event, String param1, String param2) {}
}
