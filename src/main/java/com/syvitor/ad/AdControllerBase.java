/*
 * Tracks the load status of five ad kinds (static interstitial, video interstitial, rewarded
 * video, banner, rectangle banner) in shared static integers and moves each through None, loading,
 * Success or Failed. Each load method marks its kind as loading. The matching success or failure
 * callback moves it on only while it is still loading, so a stray callback for an idle kind is
 * ignored. A single static Timer periodically calls timerUpdate, which restarts any load left in
 * Failed. Close callbacks start a new load, and reward and close events go to the game side
 * through AdUnitySendMessage.
 */
package com.syvitor.ad;

import android.app.Activity;

import com.syvitor.util.LogUtil;
import com.google.android.gms.ads.AdView;
import com.mopub.mobileads.MoPubView;

import java.util.Timer;
import java.util.TimerTask;

public abstract class AdControllerBase
{

    /**
     * Reason passed to onRewardedVideoDisplayFailed, which only logs it.
     */
    protected enum E_ShowError
    {
        UnKnow,
        Limit,  //观看次数做多
        NoAd
    }
    /**
     * Reason passed to the load-failure callbacks, which log it and record Failed.
     */
    protected enum E_LoadError
    {
        UnKnow,
        Net,
    }
    //广告播放状态回调
    public enum E_AdState
    {
        /**
         * Ordinal 0, and showADRewardVideo sends the ordinal rather than the name, so reordering
         * these constants changes the number the receiver gets.
         */
        CallShow,//请求播放
        Start,  //开始播放广告，只会触发一次
        StartPlay,//广告可见，重复触发
        Click,//点击
        LeftApplication,//从程序离开
        Completed,//完成
        Rewarded,//给奖励
        Close,//关闭
        PlayNoAd,//默认广告已缓存好，但请求播放广告播放失败后回调
    }

    protected int mRewardVideoType = -1;
    /**
     * Incremented by onInterstitialClosed each time either interstitial kind closes, and shared by
     * all instances.
     */
    public static int Count_InterstitialDisplay = 0;
    /**
     * Retry period in milliseconds, read only when startTimer creates the Timer, so a later change
     * takes effect only after the timer is stopped and started again.
     */
    public static int Schedule_Timer = 20000;
    /**
     * Static, so at most one retry timer exists across all controllers; null means no timer is
     * running.
     */
    public static Timer timer;

    private String TAG = "AdControllerBase";

    public boolean isBannerEnable;
    public Activity mActivity;

    /**
     * Assigned by AdManager.Init before Init(activity) runs.
     */
    public MoPubView moPubBanner;
    public MoPubView moPubBannerRectangle;

    public AdView mAdViewBanner;
    public AdView mAdViewBannerRectangle;

    /**
     * Load states form the chain 0 None, 1 loading, 2 Success, 3 Failed, each derived from the one
     * before by adding one.
     */
    public static int State_Load_None = 0;
    public static int State_Load_Ing = State_Load_None + 1;
    public static int State_Load_Success = State_Load_Ing + 1;
    public static int State_Load_Failed = State_Load_Success + 1;

    /**
     * Per-kind states are static, so every controller instance reads and writes the same values;
     * all start at None, which the timer never retries.
     */
    public static int State_LoadInterstitial_Static = State_Load_None;
    public static int State_LoadInterstitial_Video = State_Load_None;
    public static int State_LoadRewardVideo = State_Load_None;
    public static int State_LoadBanner = State_Load_None;
    public static int State_LoadBannerRectangle = State_Load_None;


    public AdControllerBase()
    {
    }

    /**
     * The AdUnitySendMessage calls below pass mActivity as is, so Init has to run before any show
     * or close callback.
     */
    public void Init(Activity activity)
    {
        mActivity = activity;
    }

    //Destroy
    public abstract void Destroy();

    public abstract void Pause();

    public abstract void Resume();

    //timer
    public void startTimer()
    {
        // The null check keeps repeated calls from starting a second timer; the first run comes
        // 1000 ms after scheduling, then every Schedule_Timer ms, e.g. at 1 s, 21 s and 41 s with
        // the default 20000.
        if (timer == null)
        {
            timer = new Timer();
            TimerTask task = new TimerTask()
            {
                @Override
                public void run()
                {
                    timerUpdate();
                }
            };
            timer.schedule(task, 1000, Schedule_Timer);
        }
    }
    public void StopTimer()
    {
        if (timer != null)
        {
            // A cancelled Timer cannot accept new tasks, so the field is cleared to let startTimer
            // build a fresh one.
            timer.cancel();
            timer = null;
        }
    }
    /**
     * Runs on the Timer's own thread, not the UI thread. Each kind is checked on its own, so
     * several failed kinds are all retried in one tick. Kinds in None, loading or Success are left
     * alone, so a load that never calls back stays loading and is not retried.
     */
    public void timerUpdate()
    {
        LogUtil.d(TAG,"timerUpdate------------");

        if (State_LoadInterstitial_Static == State_Load_Failed)
        {
            LogUtil.d(TAG,"LoadInterstitial_Static--State_Load_Failed");
            loadADInterstitialStatic();
        }

        if (State_LoadInterstitial_Video == State_Load_Failed)
        {
            LogUtil.d(TAG,"LoadInterstitial_Video--State_Load_Failed");
            loadADInterstitialVideo();
        }

        if (State_LoadRewardVideo == State_Load_Failed)
        {
            LogUtil.d(TAG,"LoadRewardVideo--State_Load_Failed");
            loadADRewardVideo();
        }

        if (State_LoadBanner == State_Load_Failed)
        {
            LogUtil.d(TAG,"LoadBanner--State_Load_Failed");
            loadADBanner();
        }

        if (State_LoadBannerRectangle == State_Load_Failed)
        {
            LogUtil.d(TAG,"LoadBannerRectangle--State_Load_Failed");
            loadBannerRectangle();
        }
    }

    /**
     * Returns 1 only in the Success state and 0 otherwise, including while a load is pending.
     */
    public int rewardVideoEnable()
    {
        return State_LoadRewardVideo == State_Load_Success ? 1 : 0;
    }
    /**
     * "Dead" checks the static interstitial, "TV" and "Resurrection" check the rewarded video, and
     * any other name gives false; a null adType throws NullPointerException because equals is
     * called on it.
     */
    public boolean AdEnable(String adType)
    {
        if (adType.equals("Dead"))
        {
            if (State_LoadInterstitial_Static == State_Load_Success)
            {
                return true;
            }
        }
        else if (adType.equals("TV") ||
                adType.equals("Resurrection"))
        {
            if (State_LoadRewardVideo == State_Load_Success)
            {
                return true;
            }
        }

        return false;
    }

    /**
     * In this class a load only records the loading state, which is the precondition the loaded
     * and failed callbacks check before they change it.
     */
    public void loadADInterstitialStatic()
    {
        State_LoadInterstitial_Static = State_Load_Ing;
    }

    public void loadADInterstitialVideo()
    {
        State_LoadInterstitial_Video = State_Load_Ing;
    }

    public void ShowAdTest()
    {

    }

    /**
     * Also reached from onRewardedVideoAdClosed and from the timer after a failure.
     */
    public void loadADRewardVideo()
    {
        State_LoadRewardVideo = State_Load_Ing;
    }

    //------------------------------------------------
    //Void CreateBannerAd (String place)
    //place: ad position in the screen ( "Up”, “Down" or "Middle")
    public void CreateBannerAd(String place)
    {
        LogUtil.d(TAG,"CreateBannerAd ---  place = " + place);
    }

    public void CreateBannerRectangle()
    {
    }

    public void loadADBanner()
    {
        State_LoadBanner = State_Load_Ing;
    }

    public void loadBannerRectangle()
    {
        State_LoadBannerRectangle = State_Load_Ing;
    }

    //------------------------------------------------

    public void showADInterstitial(boolean isStrict)
    {
    }

    public void showADRewardVideo()
    {
        // Reports CallShow (ordinal 0) to the game as soon as a show is requested.
        AdUnitySendMessage.UIThread_AdRewardVideoStateChange(mActivity,E_AdState.CallShow.ordinal());
    }

    //------------------------------------------------

    public void onRewardedVideoAdFailedToLoad(E_LoadError error)
    {
        LogUtil.d(TAG,"onRewardedVideoAdFailedToLoad:" + error);

        // Only a pending load becomes Failed; a failure that arrives while the state is None or
        // Success leaves it unchanged, so the timer does not retry it.
        if (State_LoadRewardVideo == State_Load_Ing)
        {
            State_LoadRewardVideo = State_Load_Failed;
        }
    }

    public void onRewardedVideoAdLoaded()
    {
        LogUtil.d(TAG,"onRewardedVideoAdLoaded");

        if (State_LoadRewardVideo == State_Load_Ing)
        {
            State_LoadRewardVideo = State_Load_Success;
        }
    }

    public void onRewarded(String rewardItem)
    {
        LogUtil.d(TAG,"onRewarded");
        // Sends "true" with "1" when the reward arrives, while onRewardedVideoAdClosed sends
        // "false" with "1" and onInterstitialClosed sends "false" with "0".
        AdUnitySendMessage.UIThread_RewardAd(mActivity,"true", "1");
    }

    public void onRewardedVideoAdLeftApplication()
    {
        LogUtil.d(TAG,"onRewardedVideoAdLeftApplication");
    }

    public void onRewardedVideoAdClosed()
    {
        LogUtil.d(TAG,"onRewardedVideoAdClosed");

        // The reload runs before the message, so the state is already loading when the game hears
        // of the close, and rewardVideoEnable returns 0 until the new ad loads.
        loadADRewardVideo();

        AdUnitySendMessage.UIThread_RewardAd(mActivity,"false", "1");
    }

    public void onRewardedVideoAdOpened()
    {
        LogUtil.d(TAG,"onRewardedVideoAdOpened");
    }

    public void onRewardedVideoStarted()
    {
        LogUtil.d(TAG,"onRewardedVideoStarted");
    }

    public void onRewardedVideoCompleted()
    {
        LogUtil.d(TAG,"onRewardedVideoCompleted");
    }

    public void onRewardedVideoDisplayFailed(E_ShowError error)
    {
        LogUtil.d(TAG,"onRewardedVideoDisplayFailed:" + error.toString());
    }

    public void onRewardedVideoClick()
    {
        LogUtil.d(TAG,"onRewardedVideoClick:");
    }

    //------------------------------------------------

    public void onInterstitialLoaded(boolean isVideo)
    {
        LogUtil.d(TAG,"onInterstitialLoaded isVideo=" + isVideo);

        // isVideo picks which interstitial state to update, and either one changes only from
        // loading.
        if (isVideo)
        {
            if (State_LoadInterstitial_Video == State_Load_Ing)
            {
                State_LoadInterstitial_Video = State_Load_Success;
            }
        }
        else if (State_LoadInterstitial_Static == State_Load_Ing)
        {
            State_LoadInterstitial_Static = State_Load_Success;
        }
    }

    public void onInterstitialFailedToLoad(boolean isVideo, E_LoadError error)
    {
        LogUtil.d(TAG,"onInterstitialLoaded isVideo=" + isVideo + " error=" + error);

        if (isVideo)
        {
            if (State_LoadInterstitial_Video == State_Load_Ing)
            {
                State_LoadInterstitial_Video = State_Load_Failed;
            }
        }
        else if (State_LoadInterstitial_Static == State_Load_Ing)
        {
            State_LoadInterstitial_Static = State_Load_Failed;
        }
    }

    public void onInterstitialOpened(boolean isVideo)
    {
        LogUtil.d(TAG,"onInterstitialOpened isVideo=" + isVideo);
    }

    public void onInterstitialClosed(boolean isVideo)
    {
        LogUtil.d(TAG,"onInterstitialOpened: isVideo=" + isVideo);

        // The counter grows for both interstitial kinds, but only the static interstitial is
        // reloaded here, whatever isVideo is.
        Count_InterstitialDisplay += 1;

        loadADInterstitialStatic();

        AdUnitySendMessage.UIThread_RewardAd(mActivity,"false", "0");
    }

    public void onInterstitialClicked(boolean isVideo)
    {
        LogUtil.d(TAG,"onInterstitialClicked: isVideo=" + isVideo);
    }

    public void onInterstitialLeftApplication(boolean isVideo)
    {
        LogUtil.d(TAG,"onInterstitialLeftApplication: isVideo=" + isVideo);
    }

    public void onInterstitialDisplayFailed(boolean isVideo, E_LoadError error, String errorMsg)
    {
        LogUtil.d(TAG,String.format("onInterstitialDisplayFailed: [isVideo=%b][error=%s][msg=%s]", isVideo, error.toString(), errorMsg));
    }

    //------------------------------------------------

    //Banner广告事件
    public void onBannerLoaded(E_AdBannerType bannerType)
    {
        LogUtil.d(TAG,"onBannerLoaded ---  bannerType = " + bannerType.toString());

        // Banner types other than banner and rectangle match neither branch and change nothing;
        // the same holds in the failure and close handlers below.
        if (bannerType == E_AdBannerType.banner)
        {
            if (State_LoadBanner == State_Load_Ing)
            {
                State_LoadBanner = State_Load_Success;
            }
        }
        else if (bannerType == E_AdBannerType.rectangle)
        {
            if (State_LoadBannerRectangle == State_Load_Ing)
            {
                State_LoadBannerRectangle = State_Load_Success;
            }
        }
    }

    public void onBannerFailedToLoad(E_AdBannerType bannerType)
    {
        LogUtil.d(TAG,"onBannerFailedToLoad ---  bannerType = " + bannerType.toString());

        if (bannerType == E_AdBannerType.banner)
        {
            if (State_LoadBanner == State_Load_Ing)
            {
                State_LoadBanner = State_Load_Failed;
            }
        }
        else if (bannerType == E_AdBannerType.rectangle)
        {
            if (State_LoadBannerRectangle == State_Load_Ing)
            {
                State_LoadBannerRectangle = State_Load_Failed;
            }
        }
    }

    public void onBannerOpened(E_AdBannerType bannerType)
    {
        LogUtil.d(TAG,"onBannerOpened  --- bannerType = " + bannerType.toString());
    }

    public void onBannerClosed(E_AdBannerType bannerType)
    {
        LogUtil.d(TAG,"onBannerClosed --- bannerType = " + bannerType.toString());

        // Closing a banner starts a fresh load of the same type, which marks its state as loading
        // again.
        if (bannerType == E_AdBannerType.banner)
        {
            loadADBanner();
        }
        else if (bannerType == E_AdBannerType.rectangle)
        {
            loadBannerRectangle();
        }
    }

    public void onBannerClicked(E_AdBannerType bannerType)
    {
        LogUtil.d(TAG,"onBannerClicked  --- bannerType = " + bannerType.toString());
    }

    public void onBannerLeftApplication(E_AdBannerType bannerType)
    {
        LogUtil.d(TAG,"onBannerLeftApplication  --- bannerType = " + bannerType.toString());
    }
}
