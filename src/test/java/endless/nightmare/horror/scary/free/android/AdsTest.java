/*
 * Robolectric tests that drive AdManager.Instance as the game does. They check the static load
 * states on AdControllerBase, the banner views' layout rules, the messages sent to Unity and
 * Adjust's ad revenue package. Each test starts with every slot loaded, as the first assertions
 * show. Ad work is posted to the main looper, so idle() runs it before the assertions that follow.
 * A state checked before idle() shows only what the call changed synchronously.
 */
package endless.nightmare.horror.scary.free.android;

import static com.syvitor.ad.AdControllerBase.State_Load_Failed;
import static com.syvitor.ad.AdControllerBase.State_Load_Ing;
import static com.syvitor.ad.AdControllerBase.State_Load_None;
import static com.syvitor.ad.AdControllerBase.State_Load_Success;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import com.adjust.sdk.ActivityPackage;
import com.mopub.mobileads.MoPubView;
import com.syvitor.ad.AdControllerBase;
import com.syvitor.ad.AdManager;
import com.syvitor.ad.E_AdBannerType;
import com.syvitor.analytics.AnalyticsManager;

import org.json.JSONObject;
import org.junit.Test;

import java.util.Arrays;
import java.util.Timer;

/** Banners, interstitial, rewarded video, the retry timer, ad revenue and the load-state rules. */
public class AdsTest extends ShellTestBase {
    /**
     * Reads one RelativeLayout rule. A rule set without an anchor holds RelativeLayout.TRUE (-1),
     * and an unset rule holds 0.
     */
    private static int rule(View view, int verb) {
        return ((RelativeLayout.LayoutParams) view.getLayoutParams()).getRules()[verb];
    }

    @Test
    public void bannersShowAtTheirPlaceHideAndLoadAgain() {
        AdManager ads = AdManager.Instance;
        MoPubView banner = activity.findViewById(R.id.ad_mopub_banner);
        MoPubView rectangle = activity.findViewById(R.id.ad_mopub_banner_rectangle);
        assertTrue(ads.BannerEnable());

        // "Up" aligns the horizontal banner to the parent's top.
        ads.ShowBanner("Up");
        idle();
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(RelativeLayout.TRUE, rule(banner, RelativeLayout.ALIGN_PARENT_TOP));
        ads.ShowBanner("Down");
        idle();
        assertEquals(RelativeLayout.TRUE, rule(banner, RelativeLayout.ALIGN_PARENT_BOTTOM));
        // Moving to "Down" clears the earlier top rule rather than adding a second alignment.
        assertEquals(0, rule(banner, RelativeLayout.ALIGN_PARENT_TOP));
        // "Middle" shows the rectangle slot.
        ads.ShowBanner("Middle");
        idle();
        assertEquals(View.VISIBLE, rectangle.getVisibility());

        // Hiding starts fresh loads for both banner slots. Both read as loading, and BannerEnable
        // stays false until idle() delivers the loads.
        ads.HideBanner();
        assertFalse(ads.BannerEnable());
        assertEquals(View.GONE, rectangle.getVisibility());
        assertEquals(State_Load_Ing, AdControllerBase.State_LoadBanner);
        assertEquals(State_Load_Ing, AdControllerBase.State_LoadBannerRectangle);
        idle();
        assertTrue(ads.BannerEnable());
        assertEquals(State_Load_Success, AdControllerBase.State_LoadBanner);
        assertEquals(State_Load_Success, AdControllerBase.State_LoadBannerRectangle);

        // With both slots loaded, LoadBanner posts nothing, so the looper is already idle and both
        // states are unchanged.
        ads.LoadBanner("Side");
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
        assertEquals(State_Load_Success, AdControllerBase.State_LoadBanner);
        assertEquals(State_Load_Success, AdControllerBase.State_LoadBannerRectangle);
        assertTrue(ads.BannerEnable());
    }

    @Test
    public void interstitialShowsTellsTheGameCountsAndReloads() {
        AdManager ads = AdManager.Instance;
        assertTrue(ads.AdEnable("Dead"));

        // Showing starts a reload, so AdEnable("Dead") is false until idle() lets the load finish.
        ads.ShowADInterstitial();
        assertFalse(ads.AdEnable("Dead"));
        idle();
        // The interstitial reports RewardAd as false|0: no reward, with ad type 0.
        assertTrue(unityMessages().contains("UACommunication.RewardAd(false|0)"));
        // The display counter is static and counts shows, so it reads 1 after one show.
        assertEquals(1, AdControllerBase.Count_InterstitialDisplay);
        assertEquals(State_Load_Success, AdControllerBase.State_LoadInterstitial_Static);
        assertTrue(ads.AdEnable("Dead"));
    }

    @Test
    public void rewardVideoShowsRewardsClosesAndReloads() {
        AdManager ads = AdManager.Instance;
        // 1 means a rewarded video is ready. The later test shows 0 while the slot is loading.
        assertEquals(1, ads.RewardVideoEnable());
        assertTrue(ads.AdEnable("TV"));
        assertTrue(ads.AdEnable("Resurrection"));

        // TV and Resurrection both depend on the rewarded video slot, so both turn false once it
        // is shown.
        ads.ShowADRewardVideo();
        assertFalse(ads.AdEnable("TV"));
        assertFalse(ads.AdEnable("Resurrection"));
        idle();
        // Order matters. First the state change 0 arrives, then the reward true|1, then false|1.
        // Ad type 1 marks the rewarded video.
        assertEquals(Arrays.asList("UACommunication.AdRewardVideoStateChange(0)",
                "UACommunication.RewardAd(true|1)", "UACommunication.RewardAd(false|1)"), unityMessages());
        assertEquals(1, ads.RewardVideoEnable());
        assertTrue(ads.AdEnable("TV"));
        assertTrue(ads.AdEnable("Resurrection"));
    }

    @Test
    public void retryTimerReloadsOnlyFailedSlotsAndRestarts() {
        // Sets failures on three slots and leaves the horizontal banner loading. One timer tick
        // should then reload only the failed slots.
        AdControllerBase controller = AdManager.Instance.adController;
        AdControllerBase.State_LoadInterstitial_Video = State_Load_Ing;
        // true selects the video interstitial slot and false the static one. A failure moves only
        // a slot that was loading to failed.
        controller.onInterstitialFailedToLoad(true, null);
        assertEquals(State_Load_Failed, AdControllerBase.State_LoadInterstitial_Video);
        AdControllerBase.State_LoadInterstitial_Static = State_Load_Ing;
        controller.onInterstitialFailedToLoad(false, null);
        AdControllerBase.State_LoadBannerRectangle = State_Load_Ing;
        controller.onBannerFailedToLoad(E_AdBannerType.rectangle);
        assertEquals(State_Load_Failed, AdControllerBase.State_LoadInterstitial_Static);
        assertEquals(State_Load_Failed, AdControllerBase.State_LoadBannerRectangle);
        AdControllerBase.State_LoadBanner = State_Load_Ing;   // loading: left alone

        // A tick moves each failed slot back to loading. The loaded reward video and the loading
        // banner are left as they were.
        controller.timerUpdate();
        assertEquals(State_Load_Ing, AdControllerBase.State_LoadInterstitial_Static);
        assertEquals(State_Load_Ing, AdControllerBase.State_LoadBannerRectangle);
        assertEquals(State_Load_Success, AdControllerBase.State_LoadRewardVideo);
        assertEquals(State_Load_Ing, AdControllerBase.State_LoadInterstitial_Video);
        controller.onInterstitialLoaded(true);   // a video load changes only the video slot
        assertEquals(State_Load_Success, AdControllerBase.State_LoadInterstitial_Video);
        assertEquals(State_Load_Ing, AdControllerBase.State_LoadInterstitial_Static);
        // idle() delivers the reloads. The horizontal banner was only marked loading with no load
        // started, so it stays loading.
        idle();
        assertEquals(State_Load_Success, AdControllerBase.State_LoadInterstitial_Static);
        assertEquals(State_Load_Success, AdControllerBase.State_LoadBannerRectangle);
        assertEquals(State_Load_Ing, AdControllerBase.State_LoadBanner);

        Timer first = AdControllerBase.timer;
        // StartTimer keeps an existing timer instead of scheduling a second one. Only after
        // StopTimer clears it is a new timer made.
        AdManager.Instance.StartTimer();
        assertSame(first, AdControllerBase.timer);
        AdManager.Instance.StopTimer();
        assertNull(AdControllerBase.timer);
        AdManager.Instance.StartTimer();
        assertNotNull(AdControllerBase.timer);
        assertNotSame(first, AdControllerBase.timer);
    }

    @Test
    public void shownAdRevenueReachesAdjust() throws Exception {
        // Adjust sends packages only once a session has started, which the pause and resume bring
        // about.
        AnalyticsManager.Instance.Init("player-7");
        controller.pause().resume();
        idle();

        AdManager.Instance.ShowADInterstitial();
        idle();
        // The shown interstitial leads to an AD_REVENUE package with source mopub. Its payload
        // JSON holds the ad unit id.
        ActivityPackage revenue = awaitAdjustPackage("AD_REVENUE");
        assertNotNull(revenue);
        assertEquals("mopub", revenue.getParameters().get("source"));
        JSONObject payload = new JSONObject(revenue.getParameters().get("payload"));
        assertEquals("YOUR_INTERSTITIAL_AD_UNIT_ID", payload.getString("adunit_id"));
    }

    @Test
    public void lateCallbacksChangeNothingAndEnableFollowsEachSlot() {
        AdControllerBase controller = AdManager.Instance.adController;
        // Failure callbacks for slots that are not loading, here all loaded, change nothing.
        controller.onBannerFailedToLoad(E_AdBannerType.banner);
        controller.onInterstitialFailedToLoad(false, null);
        controller.onRewardedVideoAdFailedToLoad(null);
        assertEquals(State_Load_Success, AdControllerBase.State_LoadBanner);
        assertEquals(State_Load_Success, AdControllerBase.State_LoadInterstitial_Static);
        assertEquals(State_Load_Success, AdControllerBase.State_LoadRewardVideo);

        // A loaded callback likewise moves only a loading slot, so the none and failed states stay
        // put.
        AdControllerBase.State_LoadRewardVideo = State_Load_None;
        AdControllerBase.State_LoadBannerRectangle = State_Load_Failed;
        controller.onRewardedVideoAdLoaded();
        controller.onBannerLoaded(E_AdBannerType.rectangle);
        assertEquals(State_Load_None, AdControllerBase.State_LoadRewardVideo);
        assertEquals(State_Load_Failed, AdControllerBase.State_LoadBannerRectangle);

        AdControllerBase.State_LoadRewardVideo = State_Load_Ing;
        // RewardVideoEnable gives 0 while the video slot is loading.
        assertEquals(0, AdManager.Instance.RewardVideoEnable());

        AdManager ads = AdManager.Instance;
        // With the video slot loading and the others loaded, "Bonus" gives false.
        assertFalse(ads.AdEnable("Bonus"));
        // Showing the rewarded video leaves the interstitial slot untouched, so Dead stays true
        // while TV stays false.
        ads.ShowADRewardVideo();
        assertTrue(ads.AdEnable("Dead"));
        assertFalse(ads.AdEnable("TV"));
        // Only showing the interstitial turns Dead false.
        ads.ShowADInterstitial();
        assertFalse(ads.AdEnable("Dead"));
    }
}
