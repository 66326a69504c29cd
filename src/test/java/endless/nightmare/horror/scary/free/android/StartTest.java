/*
 * Checks, in one test, what ShellTestBase's start leaves behind. Five manager singletons exist,
 * and the main container holds the UnityPlayer under a splash FrameLayout. Both MoPub views are
 * the ones the ad controller holds, with one child each. The four static load states read success,
 * and an ad timer exists.
 */
package endless.nightmare.horror.scary.free.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mopub.mobileads.MoPubView;
import com.syvitor.ad.AdControllerBase;
import com.syvitor.ad.AdManager;
import com.syvitor.analytics.AnalyticsManager;
import com.syvitor.oneSignal.OneSignalManager;
import com.syvitor.play.GooglePlayManager;
import com.syvitor.util.CommonUtil;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;

/** The start. */
public class StartTest extends ShellTestBase {
    @Test
    public void startMakesManagersAndShowsSplashOverUnityWithBannersLoaded() {
        assertNotNull(CommonUtil.Instance);
        assertNotNull(AnalyticsManager.Instance);
        assertNotNull(AdManager.Instance);
        assertNotNull(GooglePlayManager.Instance);
        assertNotNull(OneSignalManager.Instance);

        FrameLayout container = activity.findViewById(R.id.main_layout_container);
        // Child order is drawing order, so the splash at index 1 is drawn above the UnityPlayer at
        // index 0.
        assertEquals(2, container.getChildCount());
        assertTrue(container.getChildAt(0) instanceof UnityPlayer);
        assertTrue(container.getChildAt(1) instanceof FrameLayout);

        MoPubView banner = activity.findViewById(R.id.ad_mopub_banner);
        MoPubView rectangle = activity.findViewById(R.id.ad_mopub_banner_rectangle);
        // assertSame checks identity, so the controller must hold the very views from the layout.
        assertSame(banner, AdManager.Instance.adController.moPubBanner);
        assertSame(rectangle, AdManager.Instance.adController.moPubBannerRectangle);
        assertEquals(1, ((ViewGroup) banner).getChildCount());
        assertEquals(1, ((ViewGroup) rectangle).getChildCount());
        // resetStatics set these to State_Load_None before the start, so success here was reached
        // during this test's own start.
        assertEquals(AdControllerBase.State_Load_Success, AdControllerBase.State_LoadBanner);
        assertEquals(AdControllerBase.State_Load_Success, AdControllerBase.State_LoadBannerRectangle);
        assertEquals(AdControllerBase.State_Load_Success, AdControllerBase.State_LoadInterstitial_Static);
        assertEquals(AdControllerBase.State_Load_Success, AdControllerBase.State_LoadRewardVideo);
        assertNotNull(AdControllerBase.timer);
    }
}
