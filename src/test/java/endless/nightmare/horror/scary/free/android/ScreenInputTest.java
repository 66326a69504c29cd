/*
 * Drives the MainActivity that ShellTestBase starts with touches, keys and lifecycle steps. It
 * checks the effects on the CommonUtil and AdManager singletons, the music stream volume and the
 * view tree. waitMillis moves the paused main looper's clock, so the gap between two taps is
 * exact.
 */
package endless.nightmare.horror.scary.free.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mopub.mobileads.MoPubView;
import com.syvitor.ad.AdManager;
import com.syvitor.util.CommonUtil;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** Splash, log toggle, keys, back and the lifecycle. */
@Config(instrumentedPackages = "endless.nightmare.horror.scary.free.android")
public class ScreenInputTest extends ShellTestBase {
    /**
     * Sends only an ACTION_DOWN at (10, 10), with no up event, and each call counts as one tap.
     * The event is recycled after dispatch because obtain takes it from a shared pool.
     */
    private void tap() {
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0);
        activity.dispatchTouchEvent(down);
        down.recycle();
    }

    /** Lets the main looper's clock run on; System.currentTimeMillis follows it in PAUSED mode. */
    private static void waitMillis(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * After hiding, two back-to-back taps leave logging off. In the next test, two taps 500 ms
     * apart turn it on.
     */
    @Test
    public void hideSplashLeavesOnlyUnityViewAndEndsLogToggle() {
        // StartTest expects two children here before hiding: the UnityPlayer and the splash layer
        // above it.
        FrameLayout container = activity.findViewById(R.id.main_layout_container);
        activity.HideSplash();
        idle();
        assertEquals(1, container.getChildCount());
        assertTrue(container.getChildAt(0) instanceof UnityPlayer);

        tap();
        tap();
        assertFalse(CommonUtil.Instance.IsLog());
    }

    @Test
    public void doubleTapTurnsLoggingOnAndSlowSecondTapTurnsItOff() {
        // Worked case: two taps 500 ms apart leave IsLog true. Then one tap at once and another
        // 1500 ms later leave it false.
        tap();
        waitMillis(500);
        tap();
        assertTrue(CommonUtil.Instance.IsLog());

        tap();
        waitMillis(1500);
        tap();
        assertFalse(CommonUtil.Instance.IsLog());
    }

    @Test
    public void volumeKeysStepMusicVolumeAndOtherKeysGoOn() {
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // Starting from 5 makes one step up and two steps down visible, going 5 to 6 to 4. Flags 0
        // asks for no volume UI.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);

        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // KEYCODE_A is any key other than the two volume keys. False means the activity left it
        // unhandled, and the volume stays at 4.
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void backKeyFinishesTheActivity() {
        // Both halves are sent because default Activity back handling acts on the key-up that
        // follows a tracked key-down. idle then runs any work that was posted.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void lifecycleSetsStartGameAndDestroyEndsTheAds() {
        controller.pause();
        assertFalse(CommonUtil.Instance.IsStartGame());
        controller.resume();
        assertTrue(CommonUtil.Instance.IsStartGame());
        controller.pause().stop();
        assertFalse(CommonUtil.Instance.IsStartGame());
        controller.restart();
        assertTrue(CommonUtil.Instance.IsStartGame());

        // A callback that finds no CommonUtil makes one and still sets the flag.
        CommonUtil.Instance = null;
        // Only the result after pause is read, so this shows that the CommonUtil made by these
        // callbacks ends with the flag false.
        controller.resume().pause();
        assertFalse(CommonUtil.Instance.IsStartGame());

        controller.stop().destroy();
        idle();
        assertFalse(CommonUtil.Instance.IsStartGame());
        MoPubView banner = activity.findViewById(R.id.ad_mopub_banner);
        MoPubView rectangle = activity.findViewById(R.id.ad_mopub_banner_rectangle);
        // StartTest sees one child in each MoPub view after start, so zero here shows the content
        // is gone after destroy. A loadAd afterwards must not bring a child back.
        assertEquals(0, ((ViewGroup) banner).getChildCount());
        assertEquals(0, ((ViewGroup) rectangle).getChildCount());
        banner.loadAd();
        idle();
        assertEquals(0, ((ViewGroup) banner).getChildCount());
        assertFalse(AdManager.Instance.AdEnable("Dead"));
    }
}
