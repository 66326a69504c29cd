/*
 * Thin wrapper that owns one OneSignalController for its activity and forwards initialization,
 * posting, the user id lookup and cancellation to it. GetUserId gives null until Init has run, as
 * the push tests show.
 */
package com.syvitor.oneSignal;

import android.app.Activity;

import com.syvitor.util.LogUtil;

public class OneSignalManager {

    private static String TAG = "OneSignalManager";

    public static OneSignalManager Instance;

    private OneSignalController oneSignalController = null;

    private Activity mActivity;

    public OneSignalManager(Activity activity)
    {
        this.mActivity = activity;

        // The field starts null in every new instance, so each manager creates its own controller
        // here.
        if(oneSignalController == null)
        {
            oneSignalController = new OneSignalController();
        }
    }

    public void Init()
    {
        LogUtil.d(TAG,"Init --- ");

        oneSignalController.Init(mActivity);
    }

    /**
     * time is passed through unchanged. The push test posts 60 and expects send_after about 60
     * seconds ahead.
     */
    public void PostNotification(String language, String content, String headings, long time)
    {
        oneSignalController.PostNotification(language, content, headings, time);
    }

    public String GetUserId()
    {
        return oneSignalController.GetUserId();
    }

    public void CancelNotification()
    {
        oneSignalController.CancelNotification();
    }
}
