/*
 * Connects the MoPub ad SDK to the callbacks of AdControllerBase for four ad kinds: interstitial,
 * rewarded video, a 50-high banner and a 250-high rectangle banner. Init starts the SDK on the UI
 * thread. When the SDK reports it is ready, the controller creates each ad, starts the first loads
 * and then calls the base timer. Each SDK listener turns ad events into calls on the base class's
 * notify methods, always passing the UnKnow error value. A separate impression listener sends
 * every impression's JSON to Adjust as ad revenue. Destroy releases the ad objects and removes
 * that impression listener.
 */
package com.syvitor.ad;

import android.app.Activity;
import android.view.View;

import com.adjust.sdk.Adjust;
import com.syvitor.util.LogUtil;
import com.mopub.common.MoPub;
import com.mopub.common.MoPubReward;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.common.logging.MoPubLog;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubRewardedVideoListener;
import com.mopub.mobileads.MoPubRewardedVideos;
import com.mopub.mobileads.MoPubView;
import com.mopub.network.ImpressionData;
import com.mopub.network.ImpressionListener;
import com.mopub.network.ImpressionsEmitter;

import java.util.Set;

public class AdMoPubController extends AdControllerBase{
    private String TAG = "AdMoPubController";
    private MoPubInterstitial mInterstitial;//全屏插屏广告
    /**
     * Kept in a field so Destroy can remove the same instance that Init added to
     * ImpressionsEmitter.
     */
    private ImpressionListener impressionListener;

    private String INTERSTITIAL_STATIC_AD_UNIT_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID";     // 全屏广告ID
    /**
     * Also given to SdkConfiguration in Init, so this unit is the one the SDK is initialized with.
     */
    private String REWARDED_AD_UNIT_ID = "YOUR_REWARDED_AD_UNIT_ID";     // 激励视频广告ID
    private String BANNER_AD_UNIT_ID = "YOUR_BANNER_AD_UNIT_ID";     // 横幅广告ID
    private String BANNER_RECTANGLE_AD_UNIT_ID = "YOUR_BANNER_RECTANGLE_AD_UNIT_ID";    // 纵幅广告ID

    /**
     * Set true on a rewarded load success, and false on a load failure or a playback error.
     * AdEnable needs both this flag and a cached video.
     */
    private boolean isEnable = false;//激励广告是否加载成功

    @Override
    public void Init(Activity activity) {
        super.Init(activity);
        LogUtil.d(TAG, "Init --- ");
        // SDK initialization is posted to the UI thread and finishes asynchronously, so Init
        // returns before any ad exists. The loads therefore start only in the completion callback.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SdkConfiguration sdkConfiguration = new SdkConfiguration.Builder(REWARDED_AD_UNIT_ID)
                        .withLogLevel(MoPubLog.LogLevel.NONE)
                        .withLegitimateInterestAllowed(false)
                        .build();
                // The order matters. The interstitial must be created before
                // loadADInterstitialStatic, otherwise that call only creates it and loads nothing.
                // The rewarded listener must be set before loadADRewardVideo so the load result is
                // received. Each banner Create call starts its own load.
                MoPub.initializeSdk(mActivity, sdkConfiguration, new SdkInitializationListener() {
                    @Override
                    public void onInitializationFinished() {
                        // SDK initialization has finished.
                        CreateInterstitialAd();
                        CreateRewardedAd();
                        CreateBannerRectangle();
                        CreateBannerAd("Down");

                        loadADInterstitialStatic();
                        loadADRewardVideo();

                        // Called only after all creates and first loads have been issued.
                        AdMoPubController.super.startTimer();
                    }
                });
            }
        });

        //监听adjust广告收入
        impressionListener = new ImpressionListener() {
            @Override
            public void onImpression(String adUnitId, ImpressionData impressionData) {
                LogUtil.d(TAG, String.format("onImpression --- [adUnitId = %s][impressionData = %s ]", adUnitId, impressionData != null));
                // A null impression is logged and skipped. Any exception from building the JSON or
                // from Adjust is caught and printed, so the SDK callback never throws.
                if(impressionData != null){
                    try {
                        Adjust.trackAdRevenue("mopub", impressionData.getJsonRepresentation());
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        };
        ImpressionsEmitter.addListener(impressionListener);
    }


    /** **************************************************************************************
     *                                          插屏广告
     ** **************************************************************************************/
    public void CreateInterstitialAd(){
        LogUtil.d(TAG, "CreateInterstitialAd --- 创建插屏广告");
        if(mInterstitial == null){
            mInterstitial = new MoPubInterstitial(mActivity, INTERSTITIAL_STATIC_AD_UNIT_ID);
        }
        mInterstitial.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
            @Override
            public void onInterstitialLoaded(MoPubInterstitial interstitial) {
                LogUtil.d(TAG, String.format("loadADInterstitialStatic  ---  onInterstitialLoaded 插屏广告加载成功  [mInterstitialStatic=%b][isReady=%b]", mInterstitial != null, interstitial.isReady()));
                // Loaded is reported only when the field is set and the SDK says the ad is ready
                // to show.
                if(mInterstitial != null && mInterstitial.isReady()){
                    AdMoPubController.super.onInterstitialLoaded(false);
                }
            }
            @Override
            public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
                LogUtil.d(TAG, String.format("loadADInterstitialStatic  ---  onInterstitialFailed 插屏广告加载失败  [interstitial=%s][errorCode=%s]", interstitial.isReady(), errorCode));
                // The MoPub error code is only logged. The base class always receives UnKnow.
                AdMoPubController.super.onInterstitialFailedToLoad(false, E_LoadError.UnKnow);
            }
            @Override
            public void onInterstitialShown(MoPubInterstitial interstitial) {
                LogUtil.d(TAG, String.format("loadADInterstitialStatic  ---  onInterstitialShown 插屏广告显示  [interstitial=%s]", interstitial.isReady()));
                AdMoPubController.super.onInterstitialOpened(false);
            }
            @Override
            public void onInterstitialClicked(MoPubInterstitial interstitial) {
                LogUtil.d(TAG, String.format("loadADInterstitialStatic  ---  onInterstitialClicked 插屏广告点击 [interstitial=%s]", interstitial.isReady()));
                AdMoPubController.super.onInterstitialClicked(false);
            }
            @Override
            public void onInterstitialDismissed(MoPubInterstitial interstitial) {
                LogUtil.d(TAG, String.format("loadADInterstitialStatic  ---  onInterstitialDismissed 插屏广告关闭  [interstitial=%s]", interstitial.isReady()));
                AdMoPubController.super.onInterstitialClosed(false);
            }
        });
    }
    /**
     * If no interstitial exists yet, this call creates one but does not load it, so a later call
     * is needed to start loading.
     */
    @Override
    public void loadADInterstitialStatic() {
        LogUtil.d(TAG, "loadADInterstitialStatic 加载静态插屏广告 ---  mInterstitial = " + (mInterstitial == null));
        super.loadADInterstitialStatic();
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mInterstitial != null) {
                    mInterstitial.load();
                }
                else{
                    CreateInterstitialAd();
                }
            }
        });
    }

    /**
     * When no interstitial is ready, nothing is shown and the base class is not told. The
     * try/catch keeps an exception from show() from escaping the UI runnable.
     */
    @Override
    public void showADInterstitial(boolean isNewAd) {
        super.showADInterstitial(isNewAd);
        LogUtil.d(TAG, "showADInterstitial --- 显示插屏广告");
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mInterstitial != null){
                        if(mInterstitial.isReady()){
                            mInterstitial.show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Maps placement names to ad kinds: "Dead" checks the interstitial, and "TV" or "Resurrection"
     * check the rewarded video. Any other name returns false. A null adType throws
     * NullPointerException at equals. Example: after a playback error clears isEnable,
     * AdEnable("TV") returns false even while hasRewardedVideo is still true.
     */
    @Override
    public boolean AdEnable(String adType) {
        LogUtil.d(TAG, "AdEnable   adType = " + adType);
        LogUtil.d(TAG, String.format("AdEnable  ----  [adType=%s][Interstitial.isReady=%s][RewardedVideo.isReady=%s][isEnable=%s] ", adType, mInterstitial != null && mInterstitial.isReady(), MoPubRewardedVideos.hasRewardedVideo(REWARDED_AD_UNIT_ID), isEnable));
        if(adType.equals("Dead"))
        {
            if(mInterstitial != null && mInterstitial.isReady()){
                LogUtil.d(TAG, "AdEnable   插屏加载成功");
                return true;
            }
        }
        else if(adType.equals("TV") || adType.equals("Resurrection"))
        {
            if(MoPubRewardedVideos.hasRewardedVideo(REWARDED_AD_UNIT_ID) && isEnable){
                LogUtil.d(TAG, "AdEnable   激励视频加载成功");
                return true;
            }
        }
        return false;
    }


    /** **************************************************************************************
     *                                          激励广告
     ** **************************************************************************************/
    public void CreateRewardedAd() {
        LogUtil.d(TAG, "CreateRewardedAd --- 创建激励视频广告");
        // The rewarded listener is set through a static call and receives events for any unit.
        // adUnitId is not compared, so each event is treated as belonging to REWARDED_AD_UNIT_ID.
        MoPubRewardedVideos.setRewardedVideoListener(new MoPubRewardedVideoListener() {
            @Override
            public void onRewardedVideoLoadSuccess(String adUnitId) {
                LogUtil.d(TAG, "onRewardedVideoLoadSuccess  --- 激励视频加载成功  ");
                // The flag is set before the cache check, so it becomes true even if loaded is not
                // forwarded to the base class.
                isEnable = true;
                if (MoPubRewardedVideos.hasRewardedVideo(REWARDED_AD_UNIT_ID)) {
                    AdMoPubController.super.onRewardedVideoAdLoaded();
                }
            }

            @Override
            public void onRewardedVideoLoadFailure(String adUnitId, MoPubErrorCode errorCode) {
                isEnable = false;
                LogUtil.d(TAG, "onRewardedVideoLoadFailure  --- 激励视频加载失败");
                // A failure reaches the base class only when no video is cached. A failed reload
                // while an older video is still cached only clears isEnable.
                if (!MoPubRewardedVideos.hasRewardedVideo(REWARDED_AD_UNIT_ID)) {
                    AdMoPubController.super.onRewardedVideoAdFailedToLoad(E_LoadError.UnKnow);
                }
            }

            @Override
            public void onRewardedVideoStarted(String adUnitId) {
                LogUtil.d(TAG, "onRewardedVideoStarted  --- 激励视频开始播放");
                AdMoPubController.super.onRewardedVideoStarted();
            }

            @Override
            public void onRewardedVideoPlaybackError(String adUnitId, MoPubErrorCode errorCode) {
                // Clearing the flag makes AdEnable report the rewarded video as unavailable until
                // the next load succeeds.
                isEnable = false;
                LogUtil.d(TAG, "onRewardedVideoPlaybackError  --- 激励视频播放失败");
                AdMoPubController.super.onRewardedVideoDisplayFailed(E_ShowError.UnKnow);
            }

            @Override
            public void onRewardedVideoClicked(String adUnitId) {
                LogUtil.d(TAG, "onRewardedVideoClicked  --- 激励视频点击");
                AdMoPubController.super.onRewardedVideoClick();
            }

            @Override
            public void onRewardedVideoClosed(String adUnitId) {
                LogUtil.d(TAG, "onRewardedVideoClosed  --- 激励视频关闭");
                AdMoPubController.super.onRewardedVideoAdClosed();
            }

            @Override
            public void onRewardedVideoCompleted(Set<String> adUnitIds, MoPubReward reward) {
                LogUtil.d(TAG, "onRewardedVideoCompleted  --- 激励视频发放奖励");
                // The base class receives the reward's toString text, not separate label and
                // amount values.
                AdMoPubController.super.onRewarded(reward.toString());
            }
        });
    }

    /**
     * No request is sent while a video is already cached. In that case no load callback fires, and
     * isEnable keeps whatever value it already had.
     */
    @Override
    public void loadADRewardVideo() {
        super.loadADRewardVideo();
        LogUtil.d(TAG, "loadADRewardVideo  --- 加载奖励视频广告");
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(!MoPubRewardedVideos.hasRewardedVideo(REWARDED_AD_UNIT_ID)) {
                    MoPubRewardedVideos.loadRewardedVideo(REWARDED_AD_UNIT_ID);
                }
            }
        });
    }

    /**
     * If no video is cached, nothing is shown and no failure callback is sent.
     */
    @Override
    public void showADRewardVideo() {
        LogUtil.d(TAG, "showADRewardVideo  ---  激励视频广告显示");
        super.showADRewardVideo();
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(MoPubRewardedVideos.hasRewardedVideo(REWARDED_AD_UNIT_ID)){
                    MoPubRewardedVideos.showRewardedVideo(REWARDED_AD_UNIT_ID);
                }
            }
        });
    }

    /** **************************************************************************************
     *                                          横板广告
     ** **************************************************************************************/
    @Override
    public void CreateBannerAd(String pos) {
        super.CreateBannerAd(pos);
        moPubBanner.setAdUnitId(BANNER_AD_UNIT_ID);
        moPubBanner.setAdSize(MoPubView.MoPubAdSize.HEIGHT_50);
        moPubBanner.setBannerAdListener(new MoPubView.BannerAdListener() {
            @Override
            public void onBannerLoaded(MoPubView banner) {
                // isBannerEnable is shared with the rectangle banner, so it holds the result of
                // whichever banner last reported load or failure.
                isBannerEnable = true;
                LogUtil.d(TAG, "onBannerLoaded 横幅广告加载成功 ---  isBannerEnable = " + isBannerEnable);
                AdMoPubController.super.onBannerLoaded(E_AdBannerType.banner);
            }

            @Override
            public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
                LogUtil.d(TAG, "onBannerFailed 横幅广告加载失败 ---  isBannerEnable = " + isBannerEnable + ", errorCode = " + errorCode);
                isBannerEnable = false;
                AdMoPubController.super.onBannerFailedToLoad(E_AdBannerType.banner);
            }

            @Override
            public void onBannerClicked(MoPubView banner) {
                LogUtil.d(TAG, "onBannerClicked  横幅广告点击");
                AdMoPubController.super.onBannerClicked(E_AdBannerType.banner);
            }

            @Override
            public void onBannerExpanded(MoPubView banner) {
                LogUtil.d(TAG, "onBannerExpanded 横幅广告显示");
                AdMoPubController.super.onBannerOpened(E_AdBannerType.banner);
            }
            @Override
            public void onBannerCollapsed(MoPubView banner) {
                // Collapse is only logged and is not forwarded to the base class.
                LogUtil.d(TAG, "onBannerCollapsed 横幅广告奔溃");
            }
        });
        loadADBanner();
    }

    @Override
    public void loadADBanner() {
        super.loadADBanner();
        LogUtil.d(TAG, "loadADBanner --- ");
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The request is started, then the view is hidden and the shared flag cleared.
                // onBannerLoaded later sets the flag again. This method never makes the view
                // visible.
                moPubBanner.loadAd();
                moPubBanner.setVisibility(View.GONE);
                isBannerEnable = false;
            }
        });
    }

    /** **************************************************************************************
     *                                          矩形广告
     ** **************************************************************************************/
    @Override
    public void CreateBannerRectangle() {
        super.CreateBannerRectangle();
        moPubBannerRectangle.setAdUnitId(BANNER_RECTANGLE_AD_UNIT_ID);
        moPubBannerRectangle.setAdSize(MoPubView.MoPubAdSize.HEIGHT_250);
        moPubBannerRectangle.setBannerAdListener(new MoPubView.BannerAdListener() {
            @Override
            public void onBannerLoaded(MoPubView banner) {
                isBannerEnable = true;
                LogUtil.d(TAG, "onBannerLoaded 横幅矩形广告加载成功 ---  isBannerEnable = " + isBannerEnable);
                AdMoPubController.super.onBannerLoaded(E_AdBannerType.rectangle);
            }

            @Override
            public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
                isBannerEnable = false;
                LogUtil.d(TAG, "onBannerFailed 横幅矩形广告加载失败 ---  isBannerEnable = " + isBannerEnable + ", errorCode = " + errorCode);
                AdMoPubController.super.onBannerFailedToLoad(E_AdBannerType.rectangle);
            }

            @Override
            public void onBannerClicked(MoPubView banner) {
                LogUtil.d(TAG, "onBannerClicked  横幅矩形广告点击");
                AdMoPubController.super.onBannerClicked(E_AdBannerType.rectangle);
            }

            @Override
            public void onBannerExpanded(MoPubView banner) {
                LogUtil.d(TAG, "onBannerExpanded 横幅矩形广告显示");
                AdMoPubController.super.onBannerOpened(E_AdBannerType.rectangle);
            }
            @Override
            public void onBannerCollapsed(MoPubView banner) {
                LogUtil.d(TAG, "onBannerCollapsed 横幅矩形广告奔溃");
            }
        });
        loadBannerRectangle();
    }
    @Override
    public void loadBannerRectangle() {
        super.loadBannerRectangle();
        LogUtil.d(TAG, "loadBannerRectangle --- ");
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Hides the rectangle and clears the same isBannerEnable flag that the 50-high
                // banner uses.
                moPubBannerRectangle.loadAd();
                moPubBannerRectangle.setVisibility(View.GONE);
                isBannerEnable = false;
            }
        });
    }

    /**
     * Destroys the interstitial and both banner views if they exist, then unregisters the
     * impression listener. The static rewarded-video listener is left in place.
     */
    @Override
    public void Destroy() {
        if (mInterstitial != null) {
            mInterstitial.destroy();
        }
        if(moPubBanner !=null){
            moPubBanner.destroy();
        }
        if (moPubBannerRectangle != null) {
            moPubBannerRectangle.destroy();
        }
        ImpressionsEmitter.removeListener(impressionListener);
    }
    /**
     * Pause and Resume do nothing for this network.
     */
    @Override
    public void Pause() {}
    @Override
    public void Resume() {}
}
