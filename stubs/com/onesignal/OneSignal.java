// Stand-in for the OneSignal SDK: init gives this install a player id (kept in SharedPreferences);
// postNotification checks the payload and its recipients here instead of on OneSignal's server.
package com.onesignal;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class OneSignal {
    private static Context appContext;
    private static String userId;

    public enum OSInFocusDisplayOption {
        None,
        InAppAlert,
        Notification,
    }

    public interface PostNotificationResponseHandler {
        void onSuccess(JSONObject response);

        void onFailure(JSONObject response);
    }

    public static Builder startInit(Context context) {
        return new Builder(context.getApplicationContext());
    }

    public static class Builder {
        private final Context context;

        Builder(Context context) {
            this.context = context;
        }

        /**
         * Ignored in this stub, while the OneSignal SDK uses the option to pick how notifications
         * show while the app is in focus.
         */
        public Builder inFocusDisplaying(OSInFocusDisplayOption option) {
            return this;
        }

        /**
         * Ignored too, whereas the SDK uses this flag to unsubscribe the device once the user
         * disables notifications.
         */
        public Builder unsubscribeWhenNotificationsAreDisabled(boolean unsubscribe) {
            return this;
        }

        public void init() {
            SharedPreferences prefs = context.getSharedPreferences("OneSignal", Context.MODE_PRIVATE);
            String id = prefs.getString("player_id", null);
            if (id == null) {
                id = UUID.randomUUID().toString();
                prefs.edit().putString("player_id", id).apply();
            }
            appContext = context;
            userId = id;
        }
    }

    public static OSPermissionSubscriptionState getPermissionSubscriptionState() {
        return new OSPermissionSubscriptionState();
    }

    public static class OSPermissionSubscriptionState {
        public OSSubscriptionState getSubscriptionStatus() {
            return new OSSubscriptionState();
        }
    }

    public static class OSSubscriptionState {
        public String getUserId() {
            return userId;
        }
    }

    public static void postNotification(String json, PostNotificationResponseHandler handler) {
        try {
            JSONObject notification = new JSONObject(json);
            JSONArray players = notification.getJSONArray("include_player_ids");
            int recipients = 0;
            for (int i = 0; i < players.length(); i++) {
                // Only this install's own id counts, so ids of other devices never add a recipient
                // here.
                if (userId != null && userId.equals(players.optString(i))) {
                    recipients++;
                }
            }
            if (recipients == 0) {
                handler.onFailure(new JSONObject().put("errors",
                        new JSONArray().put("All included players are not subscribed")));
                return;
            }
            handler.onSuccess(new JSONObject().put("id", UUID.randomUUID().toString()).put("recipients", recipients));
        } catch (JSONException e) {
            try {
                handler.onFailure(new JSONObject().put("errors", new JSONArray().put(e.getMessage())));
            } catch (JSONException ignored) {
            }
        }
    }

    public static void clearOneSignalNotifications() {
        if (appContext != null) {
            ((NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        }
    }
}
