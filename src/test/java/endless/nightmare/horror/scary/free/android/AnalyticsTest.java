/*
 * Robolectric tests of the analytics fan-out. They call AnalyticsManager.Instance and read what
 * each provider produced: Adjust packages, GameAnalytics log lines and Firebase's "FA" log lines.
 * Every test calls Init with uid player-7 first, since the providers attach that id. Adjust builds
 * its packages only after startAdjustSession sends the app to the background and back, so tests
 * that read Adjust call it right after Init.
 */
package endless.nightmare.horror.scary.free.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.adjust.sdk.ActivityPackage;
import com.syvitor.analytics.AnalyticsManager;

import org.json.JSONObject;
import org.junit.Test;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/** Analytics through AnalyticsManager.Instance, as the game calls it. */
public class AnalyticsTest extends ShellTestBase {
    /**
     * Firebase's debug log line for one event: the name, the parameters in key order and the user
     * id set by Init.
     */
    private static final String FA = "Logging event: name=%s, params={%s}, user_id=player-7";

    @Test
    public void initGivesFirebaseGameAnalyticsAndAdjustTheUid() throws Exception {
        AnalyticsManager.Instance.Init("player-7");
        startAdjustSession();

        // Adjust gets the uid as a session callback parameter, GameAnalytics logs it at
        // initialization, and Firebase uses it as each event's user id.
        assertEquals(Map.of("uid", "player-7"), callbackParams(awaitAdjustPackage("SESSION")));
        assertEquals(List.of("Initialized: user_id=player-7"), logMessages("GameAnalytics"));
        AnalyticsManager.Instance.OnFirebaseEvent("open");
        // A one-argument Firebase event has no parameters, so the braces are empty.
        assertEquals(List.of(String.format(FA, "open", "")), logMessages("FA"));
    }

    @Test
    public void firebaseEventsCarryTheirNamesAndParameters() {
        AnalyticsManager a = AnalyticsManager.Instance;
        a.Init("player-7");
        a.OnGetPropsEvent("knife");
        a.OnUsePropsEvent("knife");
        a.OnWatchPropsEvent("torch");
        a.OnFirstPillUseEvent(30);
        a.OnFirstSceneEvent("hall", 45);
        a.OnFirstGameFinishEvent(600);
        a.OnSecondaryGameFinishEvent(900);
        a.OnPlayerDieEvent(3, 120);
        a.OnPlayerDieFinishEvent(4);
        a.OnPlayerDieSecondaryEvent(5);
        a.OnRewardVideoFirst("shop", 200);
        a.OnRewardVideoButton("shop");
        a.OnRewardVideoClick("rvad_click", "revive");
        a.OnRewardVideoFinish("rvad_finish", "revive");
        a.OnFirebaseEvent("start");
        a.OnFirebaseEvent("level", "level_up");
        // Each parameter name is logged with itself as value. Names a and a leave a single key, so
        // a=a appears once.
        a.OnFirebaseEvent("level", "a", "b");
        a.OnFirebaseEvent("level", "a", "a");

        // Named events map to fixed Firebase names such as item_get or killed_one and put their
        // values under fixed parameter names. Reward video click and finish use their eventId as
        // the event name and the scene as ad_scene.
        assertEquals(List.of(
                String.format(FA, "item_get", "props_name=knife"),
                String.format(FA, "item_use", "props_name=knife"),
                String.format(FA, "item_watch", "props_name=torch"),
                String.format(FA, "pill_use", "game_duration=30"),
                String.format(FA, "reach_room", "game_duration=45, scene_name=hall"),
                String.format(FA, "finish_game_fr", "game_duration=600"),
                String.format(FA, "finish_game_sc", "game_duration=900"),
                String.format(FA, "killed_one", "die_count=3, game_duration=120"),
                String.format(FA, "killed_finish_fr", "die_count=4"),
                String.format(FA, "killed_finish_sc", "die_count=5"),
                String.format(FA, "first_rvad", "ad_scene=shop, game_duration=200"),
                String.format(FA, "rvad_button_impression", "ad_scene=shop"),
                String.format(FA, "rvad_click", "ad_scene=revive"),
                String.format(FA, "rvad_finish", "ad_scene=revive"),
                String.format(FA, "start", ""),
                String.format(FA, "level", "level_up=level_up"),
                String.format(FA, "level", "a=a, b=b"),
                String.format(FA, "level", "a=a")), logMessages("FA"));
    }

    @Test
    public void adjustEventsAreTrackedWithTokenAndCallbackParameter() throws Exception {
        AnalyticsManager a = AnalyticsManager.Instance;
        a.Init("player-7");
        startAdjustSession();
        a.OnAdjustEvent("abc123", "shop_open");
        a.OnNoviceGuideFinish("gd1234", "guide_users", 1);
        a.OnLonginEvent("lg1234", "total_day", 7);
        a.OnRewardVideoCount("rv1234", "rv_count", 10);
        a.OnInterstitialCount("is1234", "is_count", 20);

        // Waits for the five event packages, which arrive in the order they were tracked.
        List<ActivityPackage> events = awaitAdjustPackages("EVENT", 5);
        String[][] expected = {{"abc123", "shop_open", "shop_open"}, {"gd1234", "guide_users", "1"},
                {"lg1234", "total_day", "7"}, {"rv1234", "rv_count", "10"}, {"is1234", "is_count", "20"}};
        assertEquals(5, events.size());
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i][0], events.get(i).getParameters().get("event_token"));
            // Each event carries the session's uid plus its own single key and value.
            assertEquals(Map.of("uid", "player-7", expected[i][1], expected[i][2]), callbackParams(events.get(i)));
        }
        // Adjust-only calls send nothing to Firebase.
        assertTrue(logMessages("FA").isEmpty());
    }

    @Test
    public void adjustRefusesAnEmptyTokenWithoutThrowingAndQueuesNothingForIt() throws Exception {
        AnalyticsManager a = AnalyticsManager.Instance;
        a.Init("player-7");
        startAdjustSession();
        // The empty token is dropped without an exception, so waiting for one package finds only
        // the good event.
        a.OnAdjustEvent("", "bad");
        a.OnAdjustEvent("abc123", "good");

        List<ActivityPackage> events = awaitAdjustPackages("EVENT", 1);
        assertEquals(1, events.size());
        assertEquals("abc123", events.get(0).getParameters().get("event_token"));
        assertEquals(Map.of("uid", "player-7", "good", "good"), callbackParams(events.get(0)));
    }

    @Test
    public void oneArgumentEventsBecomeGameAnalyticsDesignEventsOnly() {
        AnalyticsManager a = AnalyticsManager.Instance;
        a.Init("player-7");
        a.OnEvent("death:level1");
        a.OnRewardVideoClick("rv:click:revive");
        // Single-argument forms reach GameAnalytics as design events with the id unchanged, colons
        // included.
        a.OnRewardVideoFinish("rv:finish:revive");

        assertEquals(List.of("Initialized: user_id=player-7",
                "Add DESIGN event: {eventId:death:level1, user_id:player-7}",
                "Add DESIGN event: {eventId:rv:click:revive, user_id:player-7}",
                "Add DESIGN event: {eventId:rv:finish:revive, user_id:player-7}"), logMessages("GameAnalytics"));
        // None of them reaches Firebase.
        assertTrue(logMessages("FA").isEmpty());
    }

    /** The app going to the background and back, which makes Adjust's first session. */
    private void startAdjustSession() {
        controller.pause().resume();
        idle();
    }

    /**
     * Turns the package's callback_params JSON into a string map for comparison with Map.of. It
     * fails the test first if no package arrived.
     */
    private static Map<String, String> callbackParams(ActivityPackage p) throws Exception {
        assertNotNull(p);
        JSONObject json = new JSONObject(p.getParameters().get("callback_params"));
        Map<String, String> map = new TreeMap<>();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, json.getString(key));
        }
        return map;
    }
}
