/*
 * Hosts the Unity player and, in onCreate, builds the helper and manager singletons that the rest
 * of the app reaches through static Instance fields, then covers the game with a splash view until
 * HideSplash removes it. Lifecycle callbacks forward to the ad and attribution SDKs and keep
 * CommonUtil's isStartGame flag in step: it is true from start or resume and false from pause
 * onward. Until the splash is hidden, a quick double tap turns debug logging on and a slower
 * second tap turns it off. Volume keys adjust the music stream directly.
 */
package endless.nightmare.horror.scary.free.android;

import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.adjust.sdk.Adjust;
import com.chartboost.sdk.Chartboost;
import com.syvitor.ad.AdManager;
import com.syvitor.analytics.AnalyticsManager;
import com.syvitor.oneSignal.OneSignalManager;
import com.syvitor.play.GooglePlayManager;
import com.syvitor.util.CommonUtil;
import com.syvitor.util.LogUtil;
import com.google.android.gms.ads.AdView;
import com.ironsource.mediationsdk.IronSource;
import com.mopub.common.MoPub;
import com.mopub.mobileads.MoPubView;
import com.unity3d.player.UnityPlayerActivity;

public class MainActivity extends UnityPlayerActivity {
    private String TAG = "MainActivity";
    private FrameLayout mLayoutContainer = null;
    /**
     * Created while the activity is constructed on the main thread, so runnables posted here run
     * on the UI thread, where view changes are allowed.
     */
    private Handler handler = new Handler();
    /**
     * count, firstClick and secondClick track the double tap that toggles logging; totalTime is
     * its 1000 ms window.
     */
    private int count = 0;
    private long firstClick = 0;
    private long secondClick = 0;
    private final int totalTime = 1000;
    /**
     * Enables the double-tap log toggle; it is cleared once the splash is hidden, after which taps
     * no longer touch logging.
     */
    private boolean isLog = true;

    private AdView adViewBanner;
    private AdView adViewRectangle;
    private MoPubView moPubBanner;
    private MoPubView moPubBannerRectangle;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MoPub.onCreate(this);
        setContentView(R.layout.activity_main);
        mLayoutContainer = findViewById(R.id.main_layout_container);
        moPubBanner = findViewById(R.id.ad_mopub_banner);
        moPubBannerRectangle = findViewById(R.id.ad_mopub_banner_rectangle);
        //初始化各个功能的控制类
        CommonUtil.Instance = new CommonUtil(this);
        AnalyticsManager.Instance = new AnalyticsManager(this);
        // AdManager receives the two banner views looked up above, so setContentView must run
        // before this.
        AdManager.Instance = new AdManager(this, moPubBanner,moPubBannerRectangle);
        GooglePlayManager.Instance = new GooglePlayManager(this);
        OneSignalManager.Instance = new OneSignalManager(this);
        //最后启动闪屏
        SetSplashLayoutEnable(true);
    }

    //设置闪屏的显示与隐藏
    public void SetSplashLayoutEnable(boolean isEnable) {
        LogUtil.d(TAG, "SetSplashLayoutEnable   isEnable = " + isEnable);
        View view;
        if (isEnable) {
            LogUtil.d(TAG, "SetSplashLayoutEnable  开启闪屏");
            view = LayoutInflater.from(this).inflate(R.layout.activity_sniper_terror, null);
            // Index order matters: the Unity view sits at 0 beneath the splash at 1, and the
            // disable branch removes whatever is at index 1, so it expects the enable branch to
            // have run once beforehand.
            mLayoutContainer.addView(mUnityPlayer, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            mLayoutContainer.addView(view, 1, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));

        } else {
            LogUtil.d(TAG, "SetSplashLayoutEnable  移除闪屏");
            mLayoutContainer.removeViewAt(1);
        }
    }

    //隐藏闪屏
    public void HideSplash() {
        LogUtil.d(TAG, "HideSplash  隐藏闪屏");
        // Posting moves the removal onto the UI thread, so this can be called from a non-UI
        // thread; clearing isLog there also ends the log toggle.
        handler.post(new Runnable() {
            @Override
            public void run() {
                SetSplashLayoutEnable(false);
                isLog = false;
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 获得声音控制器
        AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Volume keys change the music stream and are reported as consumed. Every other key,
        // back included, goes on to the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:// 声音增大
                // The key is reported as handled even when the audio service is missing, so a
                // volume key never reaches the default handling.
                if (audioManager != null) {
                    audioManager.adjustStreamVolume(
                            AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                }
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:// 声音减小
                if (audioManager != null) {
                    audioManager.adjustStreamVolume(
                            AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                }
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //是否支持Log日志的控制
        if (isLog && MotionEvent.ACTION_DOWN == ev.getAction()) {
            count++;
            if (1 == count) {    //第一次点击
                firstClick = System.currentTimeMillis();
            } else if (2 == count)    //第二次点击
            {
                secondClick = System.currentTimeMillis();
                // Example: taps at 0 ms and 600 ms differ by 600, which is under 1000, so logging
                // turns on and counting restarts from zero.
                if (secondClick - firstClick < totalTime) {    //判断两次点击的时间差是否小于1秒，双击事件
                    count = 0;
                    firstClick = 0;
                    LogUtil.SetIsDebug(true);
                    Log.d("", "开启Log日志");
                } else {
                    // Taps at 0 ms and 1500 ms turn logging off, and the 1500 ms tap becomes the
                    // first tap of a new pair, so a quick third tap at 1900 ms turns logging back
                    // on.
                    LogUtil.SetIsDebug(false);
                    Log.d("", "关闭Log日志");
                    firstClick = secondClick;
                    count = 1;
                }
                secondClick = 0;
            }
        }
        return super.dispatchTouchEvent(ev);
    }


    @Override
    protected void onStart() {
        super.onStart();
        LogUtil.d("CPDebugLog", "onStart");
        MoPub.onStart(this);
        // The helper is recreated if it is absent, so the flag write below never hits null; each
        // lifecycle callback repeats this, and start, restart and resume write true.
        if (CommonUtil.Instance == null) {
            CommonUtil.Instance = new CommonUtil(this);
            CommonUtil.Instance.isStartGame = true;
        } else {
            CommonUtil.Instance.isStartGame = true;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LogUtil.d("CPDebugLog", "onRestart");
        MoPub.onRestart(this);
        if (CommonUtil.Instance == null) {
            CommonUtil.Instance = new CommonUtil(this);
            CommonUtil.Instance.isStartGame = true;
        } else {
            CommonUtil.Instance.isStartGame = true;
        }
    }

    @Override
    protected void onResume() {
        // A failure in the base resume is printed and swallowed, so the SDK resume calls and the
        // flag update below still run.
        try {
            super.onResume();
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtil.d("CPDebugLog", "onResume");
        Adjust.onResume();
        IronSource.onResume(this);
        MoPub.onResume(this);
        if (CommonUtil.Instance == null) {
            CommonUtil.Instance = new CommonUtil(this);
            CommonUtil.Instance.isStartGame = true;
        } else {
            CommonUtil.Instance.isStartGame = true;
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.d("CPDebugLog", "onPause");
        Adjust.onPause();
        IronSource.onPause(this);
        MoPub.onPause(this);
        // Pause, stop and destroy write false, and IsStartGame then reports that value to the
        // game.
        if (CommonUtil.Instance == null) {
            CommonUtil.Instance = new CommonUtil(this);
            CommonUtil.Instance.isStartGame = false;
        } else {
            CommonUtil.Instance.isStartGame = false;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.d("CPDebugLog", "onStop");
        MoPub.onStop(this);
        if (CommonUtil.Instance == null) {
            CommonUtil.Instance = new CommonUtil(this);
            CommonUtil.Instance.isStartGame = false;
        } else {
            CommonUtil.Instance.isStartGame = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.d("CPDebugLog", "onDestroy");
        // Relies on AdManager.Instance having been set in onCreate.
        AdManager.Instance.OnDestroy();
        MoPub.onDestroy(this);
        if (CommonUtil.Instance == null) {
            CommonUtil.Instance = new CommonUtil(this);
            CommonUtil.Instance.isStartGame = false;
        } else {
            CommonUtil.Instance.isStartGame = false;
        }
    }

    @Override
    public void onBackPressed() {
        // When the interstitial SDK consumes the back press, both the default handling and the
        // other SDK's back hook are skipped.
        if (Chartboost.onBackPressed())
            return;
        else {
            super.onBackPressed();
            MoPub.onBackPressed(this);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.v("CPDebugLog", "onActivityResult");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtil.v("CPDebugLog", "onNewIntent");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtil.v("CPDebugLog", "onConfigurationChanged");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LogUtil.v("CPDebugLog", "onRequestPermissionsResult");
    }

}
