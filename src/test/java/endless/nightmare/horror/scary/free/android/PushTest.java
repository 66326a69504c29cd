/*
 * Robolectric tests of OneSignalManager.Instance. They read OneSignalController's debug log to see
 * the JSON payload posted and the reply received. Each test first calls LogUtil.SetIsDebug(true),
 * because LogUtil writes nothing while debug is off, and logged() would then find no lines.
 */
package endless.nightmare.horror.scary.free.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import com.syvitor.oneSignal.OneSignalManager;
import com.syvitor.util.LogUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/** Push notifications through OneSignalManager.Instance, as the game calls it. */
public class PushTest extends ShellTestBase {
    /**
     * Log prefixes for the posted payload, the success reply and the failure reply. logged()
     * strips them to leave the JSON.
     */
    private static final String PAYLOAD = "PostNotification  ---  str = ";
    private static final String SUCCESS = "PostNotification  推送成功---  response = ";
    private static final String FAILURE = "PostNotification  推送失败---  response = ";

    @Test
    public void initGivesAnIdAndAPostIsSentToItAMinuteAheadAndCancelClears() throws Exception {
        LogUtil.SetIsDebug(true);
        OneSignalManager push = OneSignalManager.Instance;
        push.Init();
        String id = push.GetUserId();
        assertNotNull(id);
        assertFalse(id.isEmpty());

        long now = System.currentTimeMillis();
        // One of these two zones is on daylight-saving time at any moment of the year.
        TimeZone daylight = TimeZone.getTimeZone("America/New_York");
        // The chosen zone is on daylight time at the send moment. This checks that send_after,
        // written with its zone name, parses back to the right instant.
        TimeZone.setDefault(daylight.inDaylightTime(new Date(now + 60_000)) ? daylight : TimeZone.getTimeZone("Australia/Sydney"));
        push.PostNotification("en", "Come back", "Nightmare", 60);
        JSONObject payload = new JSONObject(logged(PAYLOAD));
        assertEquals("Come back", payload.getJSONObject("contents").getString("en"));
        assertEquals("Nightmare", payload.getJSONObject("headings").getString("en"));
        assertEquals(id, payload.getJSONArray("include_player_ids").getString(0));
        // send_after is date, time and zone text. Parsed back to epoch milliseconds, it must lie
        // within 2 s of now plus 60 s.
        long sendAfter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss z").parse(payload.getString("send_after")).getTime();
        assertTrue(payload.getString("send_after"), Math.abs(sendAfter - (now + 60_000)) <= 2_000);
        // The success reply counts one recipient, the id from GetUserId.
        assertEquals(1, new JSONObject(logged(SUCCESS)).getInt("recipients"));
        assertNull(logged(FAILURE));

        Context app = RuntimeEnvironment.getApplication();
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // A notification is posted directly through the system service so that CancelNotification
        // has something to clear.
        notifications.createNotificationChannel(new NotificationChannel("push", "Push", NotificationManager.IMPORTANCE_DEFAULT));
        notifications.notify(7, new Notification.Builder(app, "push")
                .setSmallIcon(android.R.drawable.ic_dialog_info).setContentTitle("Nightmare").build());
        assertEquals(1, shadowOf(notifications).size());
        push.CancelNotification();
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void postBeforeInitHasNoPlayerAndTakesTheFailureCallback() throws Exception {
        LogUtil.SetIsDebug(true);
        OneSignalManager push = OneSignalManager.Instance;
        // Without Init there is no player id, so the post names no recipient and the reply carries
        // errors.
        assertNull(push.GetUserId());

        push.PostNotification("en", "Come back", "Nightmare", 60);
        assertTrue(new JSONObject(logged(FAILURE)).has("errors"));
        assertNull(logged(SUCCESS));
    }

    /** The rest of the OneSignalController log line that starts with prefix, or null. */
    private static String logged(String prefix) {
        // Scans only the controller's lines, in logged order, and returns the first match.
        List<String> lines = logMessages("OneSignalController");
        for (String line : lines) {
            if (line.startsWith(prefix)) {
                return line.substring(prefix.length());
            }
        }
        return null;
    }
}
