package com.syvitor.oneSignal;

import android.app.Activity;

import com.syvitor.util.LogUtil;
import com.onesignal.OneSignal;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class OneSignalController {
    private String TAG = "OneSignalController";
    private Activity mActivity;

    /**
     * Shows a system notification even while the app is in the foreground, and drops the
     * subscription while the user has notifications turned off.
     */
    public void Init(Activity act) {
        LogUtil.d(TAG, "Init  --- ");
        mActivity = act;
        OneSignal.startInit(mActivity)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .init();
    }

    /** 推送通知
     * @param language  语言
     * @param content   推送内容
     * @param headings  推送标题
     * @param time      延迟发送的时间(秒)
     */
    public void PostNotification(String language,String content, String headings,long time){
        LogUtil.d(TAG,String.format("PostNotification  ---  [language=%s][tittle=%s][message=%s]",language,headings,content));
        String lang = JSONObject.quote(language);
        // Single quotes work because org.json reads this payload and accepts them. Every value
        // goes through quote(), so quotes in the text cannot break the payload. send_after is
        // local time plus the zone's short name for that moment, daylight-saving or standard; for
        // example, time = 60 gives the moment one minute from now.
        String str = "{'headings': {"+lang+":"+JSONObject.quote(headings)+"},"+
                "'contents': {"+lang+":"+JSONObject.quote(content)+"}, 'include_player_ids': ["+JSONObject.quote(GetUserId())+"]," +
                "'send_after':'"+new SimpleDateFormat("yyyy-MM-dd HH:mm:ss z").format(new Date(System.currentTimeMillis() + time * 1000)) +
                "'}";
        LogUtil.d(TAG, "PostNotification  ---  str = " + str);
        OneSignal.postNotification(str ,new OneSignal.PostNotificationResponseHandler() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                LogUtil.d(TAG, "PostNotification  推送成功---  response = " + jsonObject.toString());
            }

            @Override
            public void onFailure(JSONObject jsonObject) {
                LogUtil.d(TAG, "PostNotification  推送失败---  response = " + jsonObject.toString());
            }
        });
    }

    public String GetUserId(){
        String userId = OneSignal.getPermissionSubscriptionState().getSubscriptionStatus().getUserId();
        LogUtil.d(TAG,"GetUserId  ---  userId = " + userId);
        return userId ;
    }

    public void CancelNotification(){
        LogUtil.d(TAG,"CancelNotification  ---  ");
        OneSignal.clearOneSignalNotifications();
    }
}
