// Stand-in for the GameAnalytics SDK: design events are logged under the tag "GameAnalytics"
// instead of being uploaded, and dropped with a warning before initialisation.
package com.gameanalytics.sdk;

import android.app.Activity;
import android.util.Log;

public class GameAnalytics {
    private static final String TAG = "GameAnalytics";
    private static String userId;
    private static boolean initialized;

    public static void configureUserId(String id) {
        userId = id;
    }

    public static void initializeWithGameKey(Activity activity, String gameKey, String secretKey) {
        initialized = true;
        Log.i(TAG, "Initialized: user_id=" + userId);
    }

    public static void addDesignEventWithEventId(String eventId) {
        if (!initialized) {
            Log.w(TAG, "Not initialized, design event dropped: " + eventId);
            return;
        }
        Log.i(TAG, "Add DESIGN event: {eventId:" + eventId + ", user_id:" + userId + "}");
    }
}
