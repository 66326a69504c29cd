/*
 * Serves as the front end the game calls for ads: it owns one controller, created as an
 * AdMoPubController in Init, and forwards each load, show, query and timer call to it. Banner
 * display is handled here by choosing between the two views passed in and changing their layout
 * and visibility on the UI thread. ShowBanner records the chosen view in mCurrentADView, and
 * BannerClose later hides that same view.
 */
package com.syvitor.ad;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.syvitor.util.LogUtil;
import com.mopub.mobileads.MoPubView;

public class AdManager
{
    private String TAG = "AdManager";
    public static AdManager Instance;
    public AdControllerBase adController = null;
    private Activity mActivity;
    private View mCurrentADView;
    private View mAdViewBanner;
    private View mAdViewBannerRectangle;

    /**
     * The views are stored before Init because Init reads them, and both must be MoPubView
     * instances or the casts there throw ClassCastException.
     */
    public AdManager(Activity activity, View adViewBanner, View adViewBannerRectangle)
    {
        mAdViewBanner = adViewBanner;
        mAdViewBannerRectangle = adViewBannerRectangle;
        mActivity = activity;

        Init(activity);
    }

    public void Init(Activity activity)
    {
        // The controller is created only on the first call; later calls rebind the views and
        // activity to the same controller.
        if (adController == null)
        {
            adController = new AdMoPubController();
        }

        adController.moPubBanner = (MoPubView) mAdViewBanner;
        adController.moPubBannerRectangle = (MoPubView) mAdViewBannerRectangle;

        adController.Init(activity);
    }

    public  void PreLoadBanner()
    {
        // Starts the rectangle first and then the bottom banner, so both views begin loading ahead
        // of ShowBanner.
        adController.CreateBannerRectangle();
        adController.CreateBannerAd("Down");
        Log.d(TAG,"预加载banner广告:");
    }

    /**
     * The layout always starts aligned to the start edge with a 250-pixel start margin. "Up" and
     * "Down" use the standard banner view pinned to top or bottom, and "Middle" uses the rectangle
     * view with no vertical rule. Other values keep the view chosen by an earlier call, and a null
     * placeID makes the switch throw NullPointerException.
     */
    public void ShowBanner(String placeID)
    {
        Log.d(TAG,"设置当前的横幅可见  place = " + placeID + ",isBannerEnable = " + adController.isBannerEnable);

        RelativeLayout.LayoutParams relayout = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        relayout.addRule(RelativeLayout.ALIGN_PARENT_START);
        relayout.setMarginStart(250);

            switch (placeID) {
                case "Up":
                    mCurrentADView = mAdViewBanner;
                    relayout.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    break;
                case "Down":
                    mCurrentADView = mAdViewBanner;
                    relayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    break;
                case "Middle":
                    mCurrentADView = mAdViewBannerRectangle;
                    break;
                default:
                    break;
            }

            // View changes must run on the UI thread, so they are posted; the Runnable captures
            // the params built above.
            mActivity.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    mAdViewBanner.setLayoutParams(relayout);
                    mCurrentADView.setVisibility(View.VISIBLE);
                }
            });
    }

    /**
     * Clears the enable flag, hides the current view and then requests both banners again, so a
     * later ShowBanner has fresh ads.
     */
    public void HideBanner()
    {
        //重置当前的状态
        adController.isBannerEnable = false;

        BannerClose();

        PreLoadBanner();
    }

    public void BannerClose()
    {
        LogUtil.d(TAG,"BannerClose  --- ");
        // The hide is posted, so the log below can run before the view is gone. The visibility
        // check makes a second close do nothing, and clearAnimation drops any animation attached
        // to the view before it is set to GONE.
        mActivity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                if (mCurrentADView != null && mCurrentADView.getVisibility() == View.VISIBLE)
                {
                    mCurrentADView.clearAnimation();
                    mCurrentADView.setVisibility(View.GONE);
                }
            }
        });

        LogUtil.d(TAG,"BannerClose  --- bannerEnable = " + adController.isBannerEnable);
    }
    public boolean BannerEnable()
    {
        LogUtil.d(TAG,"BannerEnable  ---  bannerEnable = " + adController.isBannerEnable);

        return adController.isBannerEnable;
    }

    public void LoadBanner(String placeID)
    {
        LogUtil.d(TAG,"LoadBanner  --- place = " + placeID);

        // Both "Up" and "Down" go to CreateBannerAd with the place passed on, "Middle" goes to the
        // rectangle, and unknown places are ignored.
        switch (placeID)
        {
            case "Up":
            case "Down":
            {
                LogUtil.d(TAG,"LoadBanner  ---  222222");
                adController.CreateBannerAd(placeID);
            }
            break;
            case "Middle":
            {
                LogUtil.d(TAG,"LoadBanner  ---  111111");
                adController.CreateBannerRectangle();
            }
            break;
            default:
                break;
        }
    }

    public void LoadADInterstitialStatic()
    {
        LogUtil.d(TAG,"LoadADInterstitialStatic  --- ");
        adController.loadADInterstitialStatic();
    }

    public void LoadADInterstitialVideo()
    {
        LogUtil.d(TAG,"LoadADInterstitialVideo  --- ");
        adController.loadADInterstitialVideo();
    }

    public void LoadADRewardVideo()
    {
        LogUtil.d(TAG,"LoadADRewardVideo  --- ");
        adController.loadADRewardVideo();
    }

    public void ShowADInterstitial()
    {
        LogUtil.d(TAG,"ShowADInterstitial  --- ");
        // Always passes isStrict as false.
        adController.showADInterstitial(false);
    }

    public void ShowADRewardVideo()
    {
        LogUtil.d(TAG,"ShowADRewardVideo  --- ");
        adController.showADRewardVideo();
    }

    public int RewardVideoEnable()
    {
        // The controller is queried twice, once for the log and once for the result. Both calls
        // read the same static state, giving 1 when the rewarded video is loaded and 0 otherwise.
        LogUtil.d(TAG,"RewardVideoEnable  ---  rewardVideoEnable = " + adController.rewardVideoEnable());

        return adController.rewardVideoEnable();
    }

    public boolean AdEnable(String adType)
    {
        LogUtil.d(TAG,"AdEnable  ---  adType = " + adType);

        return adController.AdEnable(adType);
    }

    // 广告测试。
    public void ShowAdTest()
    {
        adController.ShowAdTest();
    }

    public void OnDestroy()
    {
        adController.Destroy();
    }

    public void StartTimer()
    {
        adController.startTimer();
    }
    public void StopTimer()
    {
        adController.StopTimer();
    }

}
