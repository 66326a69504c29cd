/*
 * Gives each test a created, started, resumed and visible MainActivity in controller and activity,
 * plus helpers that read the app's output: the log by tag and the Adjust packages caught by
 * RecordingPackageHandler. startApp resets statics and installs the recorder before building the
 * activity. That way the start neither sees an earlier test's state nor hands packages to the
 * SDK's own sender. stopApp cancels the static ad timer and tears Adjust down before the next
 * test.
 */
package endless.nightmare.horror.scary.free.android;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import com.adjust.sdk.ActivityPackage;
import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustFactory;
import com.adjust.sdk.AdjustTestOptions;
import com.adjust.sdk.IActivityHandler;
import com.adjust.sdk.IPackageHandler;
import com.adjust.sdk.SessionParameters;
import com.adjust.sdk.network.IActivityPackageSender;
import com.syvitor.ad.AdControllerBase;
import com.syvitor.util.LogUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Starts the app as Android does (INTERNET granted as at install, MainActivity created, started
 * and resumed, the main looper run) after clearing the static state an earlier test in this JVM
 * left behind, as a new app process would have it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShellTestBase {
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;
    /** Every package the real Adjust SDK hands to its package handler (the send queue). */
    protected final List<ActivityPackage> adjustPackages = new CopyOnWriteArrayList<>();

    @Before
    public void startApp() throws Exception {
        resetStatics();
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric grants no permissions by itself, while on a device INTERNET is granted at
        // install.
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
        AdjustFactory.setPackageHandler(new RecordingPackageHandler());
        controller = Robolectric.buildActivity(MainActivity.class).create().start().resume().visible();
        activity = controller.get();
        // Runs the main-looper messages that are due now; delayed messages wait until the clock is
        // moved on.
        idle();
    }

    @After
    public void stopApp() {
        // The timer is static and outlives the activity, so it is cancelled and cleared here.
        // StartTest's non-null check then holds only if that test's own start made one.
        if (AdControllerBase.timer != null) {
            AdControllerBase.timer.cancel();
            AdControllerBase.timer = null;
        }
        AdjustTestOptions options = new AdjustTestOptions();
        options.context = RuntimeEnvironment.getApplication();
        options.teardown = true;
        Adjust.setTestOptions(options);
    }

    protected static void idle() {
        // Does not advance the clock, so it cannot stand in for a wait; ScreenInputTest's
        // waitMillis moves time.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The messages sent to the game, as "Object.Method(message)". */
    protected static List<String> unityMessages() {
        return logMessages("Unity");
    }

    protected static List<String> logMessages(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** Waits up to 5 s for Adjust's own thread to queue a package of this kind (SESSION, EVENT, AD_REVENUE). */
    protected ActivityPackage awaitAdjustPackage(String kind) throws InterruptedException {
        List<ActivityPackage> packages = awaitAdjustPackages(kind, 1);
        return packages.isEmpty() ? null : packages.get(0);
    }

    /** Waits up to 5 s for Adjust's own thread to queue n packages of this kind; gives those queued by then. */
    protected List<ActivityPackage> awaitAdjustPackages(String kind, int n) throws InterruptedException {
        // 100 rounds with a 50 ms sleep make the 5 s limit. The list is rebuilt each round while
        // Adjust's thread may still add packages. Iterating the copy-on-write list works on a
        // snapshot. The loop stops once n match, and more than n come back if more were queued.
        List<ActivityPackage> packages = new ArrayList<>();
        for (int i = 0; i < 100; i++) {
            packages.clear();
            for (ActivityPackage p : adjustPackages) {
                // kind must match the enum constant's name exactly, for example "SESSION", not
                // "session".
                if (p.getActivityKind().name().equals(kind)) {
                    packages.add(p);
                }
            }
            if (packages.size() >= n) {
                break;
            }
            Thread.sleep(50);
        }
        return packages;
    }

    /**
     * Puts back state that outlives an activity in one JVM: debug logging off, every ad load state
     * set to none, and the interstitial count at zero. The library collections, including
     * BillingClient's owned purchases, and the singletons are not public, so they are reached by
     * reflection. If a field is renamed, every test fails here in setup.
     */
    private static void resetStatics() throws Exception {
        LogUtil.isDebug = false;
        AdControllerBase.State_LoadInterstitial_Static = AdControllerBase.State_Load_None;
        AdControllerBase.State_LoadInterstitial_Video = AdControllerBase.State_Load_None;
        AdControllerBase.State_LoadRewardVideo = AdControllerBase.State_Load_None;
        AdControllerBase.State_LoadBanner = AdControllerBase.State_Load_None;
        AdControllerBase.State_LoadBannerRectangle = AdControllerBase.State_Load_None;
        AdControllerBase.Count_InterstitialDisplay = 0;
        ((Collection<?>) staticField("com.mopub.mobileads.MoPubRewardedVideos", "loadedUnits").get(null)).clear();
        ((Collection<?>) staticField("com.mopub.network.ImpressionsEmitter", "listeners").get(null)).clear();
        ((Collection<?>) staticField("com.android.billingclient.api.BillingClient", "owned").get(null)).clear();
        staticField("com.syvitor.play.GooglePlayBillingClient", "Instance").set(null, null);
        staticField("com.onesignal.OneSignal", "userId").set(null, null);
    }

    protected static Field staticField(String className, String name) throws Exception {
        // getDeclaredField sees only fields declared on that class itself, and setAccessible
        // allows private ones to be read and written. Static fields take null as the instance in
        // get and set.
        Field field = Class.forName(className).getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /**
     * Only addPackage does anything. The other methods are empty, so nothing is sent, and the
     * recorded list is the only trace of a package.
     */
    private class RecordingPackageHandler implements IPackageHandler {
        @Override
        public void init(IActivityHandler activityHandler, android.content.Context context, boolean startsSending,
                         IActivityPackageSender sender) {
        }

        @Override
        public void addPackage(ActivityPackage activityPackage) {
            // Runs on Adjust's own thread. The copy-on-write list lets the polling test thread
            // read it without locks.
            adjustPackages.add(activityPackage);
        }

        @Override
        public void sendFirstPackage() {
        }

        @Override
        public void pauseSending() {
        }

        @Override
        public void resumeSending() {
        }

        @Override
        public void updatePackages(SessionParameters sessionParameters) {
        }

        @Override
        public void flush() {
        }

        @Override
        public void teardown() {
        }
    }
}
