/*
 * Drives AdMob interstitial and rewarded-video ads for one Activity and reports each ad event to
 * the superclass through its callback methods. Init must run first: it stores the Activity, builds
 * the interstitial and starts both loads. Each load calls the superclass first, then builds an
 * AdRequest with Vungle and AdColony extras and runs it on the UI thread. SDK listeners then
 * forward results to the matching super callbacks. The show methods and the enable checks combine
 * the inherited load-state fields with the SDK's own isLoaded().
 */
package com.syvitor.ad;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.syvitor.util.LogUtil;
import com.google.android.ads.mediationtestsuite.MediationTestSuite;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.jirbo.adcolony.AdColonyAdapter;
import com.jirbo.adcolony.AdColonyBundleBuilder;
import com.vungle.mediation.VungleAdapter;
import com.vungle.mediation.VungleExtrasBuilder;
import com.vungle.mediation.VungleInterstitialAdapter;

public class AdMobController extends AdControllerBase {
    // 静态插屏广告
    private InterstitialAd mInterstitialStaticAd = null;
	/**
	 * Replaced by a new instance on every rewarded load, so show calls and adLoadCallback always
	 * act on the latest one.
	 */
	private RewardedAd mRewardedAd = null;

    //Vungle插屏广告的ID
    private String Vungle_Placement_ID_INTERSTITIAL_Static = "YOUR_VUNGLE_INTERSTITIAL_PLACEMENT_ID";
    //Vungle激励视频的ID
    private String Vungle_Placement_ID_RewardVideo = "YOUR_VUNGLE_REWARDED_PLACEMENT_ID";

    //admob
    private String INTERSTITIAL_STATIC_AD_UNIT_ID = "YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID";
	private String REWARDED_AD_UNIT_ID = "YOUR_ADMOB_REWARDED_AD_UNIT_ID";

	@Override
    public void Init(Activity activity) {
		// Stored first because the ad objects created below are built with this Activity, and
		// every load and show runs on its UI thread.
		this.mActivity = activity;
        LogUtil.d(TAG, "AdMob  Initialize");
        MobileAds.initialize(this.mActivity, "YOUR_ADMOB_APP_ID");
 
        // 创建插屏广告
        CreateInterstitialStaticAd();
		loadADRewardVideo();
        
        // Runs only after both loads have been started.
        super.startTimer();
    }
	
	@Override
    public void Destroy() {

    }

    @Override
    public void Pause() {

    }

    @Override
    public void Resume() {

    }
 
    public void CreateInterstitialStaticAd() {
		LogUtil.d(TAG, "CreateInterstitialStaticAd 开始创建静态插屏广告");
        // The interstitial object is reused across calls; only the ad unit and listener are set
        // again, so a repeat call swaps in a fresh listener and starts another load.
        if (mInterstitialStaticAd == null) {
            LogUtil.d(TAG, "CreateInterstitialStaticAd 创建静态插屏广告对象");
            mInterstitialStaticAd = new InterstitialAd(mActivity);
        }
        mInterstitialStaticAd.setAdUnitId(INTERSTITIAL_STATIC_AD_UNIT_ID);
        mInterstitialStaticAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                Log.d(TAG, "onAdClosed");
				LogUtil.d(TAG, "onAdClosed 静态插屏广告关闭");
                AdMobController.super.onInterstitialClosed(false);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                Log.d(TAG, "onAdFailedToLoad");
				LogUtil.d(TAG, String.format("onAdFailedToLoad 静态插屏广告加载失败 errorCode = %d", i));
                // The numeric error code is only logged; the superclass always receives
                // E_LoadError.UnKnow.
                AdMobController.super.onInterstitialFailedToLoad(false, E_LoadError.UnKnow);
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdOpened() {
				LogUtil.d(TAG, "onAdOpened 静态插屏广告显示");
                AdMobController.super.onInterstitialOpened(false);
            }

            @Override
            public void onAdLoaded() {
                Log.d(TAG, "onAdLoaded  静态插屏广告加载成功");
                AdMobController.super.onInterstitialLoaded(false);
            }

            @Override
            public void onAdImpression() {

            }

            @Override
            public void onAdClicked() {
				LogUtil.d(TAG, "onAdClicked 静态插屏广告点击");
                AdMobController.super.onInterstitialClicked(false);
            }
        });

        // Loading starts only after the listener is attached, so the load result reaches this
        // listener.
        loadADInterstitialStatic();
    }
	
	public void CreateRewardedAd() {
        // Each call drops the previous RewardedAd, so every rewarded load goes into a fresh
        // object.
        mRewardedAd = new RewardedAd(mActivity, REWARDED_AD_UNIT_ID);
	}

    @Override
    public int rewardVideoEnable() {
		// Both conditions must hold: for example, state success with isLoaded() false still
		// returns 0.
		if(State_LoadRewardVideo == State_Load_Success){
			return mRewardedAd.isLoaded()?1:0;
		}
        return 0;
    }

    @Override
    public boolean AdEnable(String type) {
		LogUtil.d(TAG, "AdEnable   adType = " + type);
        // type must be non-null because equals is called on it. "Dead" checks the interstitial
        // state, "TV" and "Resurrection" check the rewarded state, and any other string returns
        // false.
        if (type.equals("Dead")) {
            if (State_LoadInterstitial_Static == State_Load_Success) {
				LogUtil.d(TAG, "AdEnable   插屏加载成功");
                return true;
            }
        } else if (type.equals("TV") || type.equals("Resurrection"))
        {
            if (State_LoadRewardVideo == State_Load_Success) {
				LogUtil.d(TAG, "AdEnable   激励视频加载成功");
                return true;
            }
        }

        return false;
    }
 
    @Override
    public void loadADInterstitialStatic() {
        LogUtil.d(TAG, "loadADInterstitialStatic");
        // The superclass call runs on the caller's thread, before the request is posted.
        super.loadADInterstitialStatic();
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                String[] allPlacements = {Vungle_Placement_ID_INTERSTITIAL_Static};
                Bundle extras = new VungleExtrasBuilder(allPlacements).build();
                // The static AdColony flags are set before build() so that the built bundle
                // carries them.
                AdColonyBundleBuilder.setShowPostPopup(true);
                AdColonyBundleBuilder.setShowPrePopup(true);
                // The Vungle extras name only the interstitial placement and are keyed to
                // VungleInterstitialAdapter.
                AdRequest request = new AdRequest.Builder()
                        .addNetworkExtrasBundle(VungleInterstitialAdapter.class, extras)
                        .addNetworkExtrasBundle(AdColonyAdapter.class, AdColonyBundleBuilder.build())
                        .build();
                mInterstitialStaticAd.loadAd(request);
            }
        });
    }

	@Override
    public void loadADRewardVideo() {
		LogUtil.d(TAG, "loadADRewardVideo---" + (mRewardedAd==null));
        super.loadADRewardVideo();
		// The RewardedAd is created here, before posting, so the Runnable finds a non-null object.
		CreateRewardedAd();
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
				LogUtil.d(TAG, "loadADRewardVideo  run---" + (mRewardedAd==null));

				String[] allPlacements = {Vungle_Placement_ID_RewardVideo};
                Bundle extras = new VungleExtrasBuilder(allPlacements).build();
                AdColonyBundleBuilder.setShowPostPopup(true);
                AdColonyBundleBuilder.setShowPrePopup(true);
                // Here the Vungle extras are keyed to VungleAdapter and carry the rewarded
                // placement.
                AdRequest request = new AdRequest.Builder()
                        .addNetworkExtrasBundle(VungleAdapter.class, extras)
                        .addNetworkExtrasBundle(AdColonyAdapter.class, AdColonyBundleBuilder.build())
                        .build();
                // The load outcome arrives through adLoadCallback.
                mRewardedAd.loadAd(request,adLoadCallback);
            }
        });
    }
	
	@Override
    public void showADInterstitial(boolean showHead) {
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                // If the ad is missing or not loaded, nothing is shown and no callback is raised.
                if (null != mInterstitialStaticAd && mInterstitialStaticAd.isLoaded()) {
                    mInterstitialStaticAd.show();
                }
            }
        });
    }
	
	@Override
    public void showADRewardVideo() {
        super.showADRewardVideo();
		LogUtil.d(TAG, String.format("showADRewardVideo----Ad is Load [state=%b]", (State_LoadRewardVideo == State_Load_Success)));
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                LogUtil.d(TAG, String.format("showADRewardVideo Ad is Load runOnUiThread [state=%b][isLoad=%b]", (State_LoadRewardVideo == State_Load_Success), mRewardedAd.isLoaded()));
                if (null != mRewardedAd && mRewardedAd.isLoaded()) {
                    // adCallback forwards open, close, show-failure and reward events to the
                    // superclass.
                    mRewardedAd.show(mActivity, adCallback);
                }
            }
        });
    }

	@Override
    public void ShowAdTest() {
		// Registers a test device, then opens the mediation test suite over the current Activity.
		MediationTestSuite.addTestDevice("YOUR_TEST_DEVICE_ID");
        MediationTestSuite.launch(mActivity, "YOUR_ADMOB_TEST_SUITE_APP_ID");
    }

	/**
	 * mRewardedAd is read when a callback fires, not when this field is created, so the check sees
	 * the latest instance.
	 */
	RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback()
	{
		@Override
		public void onRewardedAdLoaded() {
			LogUtil.d(TAG, "onRewardedAdLoaded  激励视频加载成功");
			// Success is reported only if the current instance is loaded; otherwise nothing is
			// reported.
			if (null != mRewardedAd && mRewardedAd.isLoaded()) {
				AdMobController.super.onRewardedVideoAdLoaded();
			}
		}

		@Override
		public void onRewardedAdFailedToLoad(int errorCode) {
			LogUtil.d(TAG, "onRewardedAdFailedToLoad  激励视频加载失败");
			// errorCode is discarded; the superclass always receives E_LoadError.UnKnow.
			AdMobController.super.onRewardedVideoAdFailedToLoad(E_LoadError.UnKnow);
		}
	};

	RewardedAdCallback adCallback = new RewardedAdCallback()
	{
		@Override
		public void onRewardedAdOpened() {
			LogUtil.d(TAG, "onRewardedAdOpened  激励视频显示");
			AdMobController.super.onRewardedVideoAdOpened();
		}

		@Override
		public void onRewardedAdClosed() {
			LogUtil.d(TAG, "onRewardedAdClosed  激励视频关闭");
			AdMobController.super.onRewardedVideoAdClosed();
		}

		@Override
		public void onRewardedAdFailedToShow(int errorCode) {
			LogUtil.d(TAG, "onRewardedAdFailedToShow  激励视频显示失败");
			AdMobController.super.onRewardedVideoDisplayFailed(E_ShowError.UnKnow);
		}

		@Override
		public void onUserEarnedReward(RewardItem reward) {
			LogUtil.d(TAG, "onUserEarnedReward  激励视频发放奖励");
			// The reward is passed on only as its toString() text.
			AdMobController.super.onRewarded(reward.toString());
		}
	};
}
