/*
 * Gives the rest of the app one shared helper, held in the static Instance and bound to an
 * Activity, for version lookup, the in-app review flow, the privacy page, store or social links, a
 * logged JSON request, and a few flags the game polls. Each launch method builds an ACTION_VIEW
 * intent and starts it from the bound activity, so the helper must be built with a live activity
 * before those calls. The isStartGame flag is written by the activity's lifecycle callbacks and
 * read back through IsStartGame.
 */
package com.syvitor.util;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.Task;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonUtil {
    /**
     * Set by the activity in onCreate and recreated by its lifecycle callbacks when found null;
     * other classes reach the helper through this field.
     */
    public static CommonUtil Instance;
    private String TAG = "CommonUtil";
    private Activity mActivity;
    /**
     * True while the activity is started or resumed and false after pause, stop or destroy; it
     * starts true, so a read before any callback reports the game as running.
     */
    public boolean isStartGame = true;
    public CommonUtil(Activity activity){
        mActivity = activity;
    }
    /**
     * 获得当前app版本名称
     * @return
     */
    public String getVersionName(){
        // Reads versionName from the installed package info; if the lookup fails, the exception is
        // printed and null is returned, so callers must handle null.
        try {
            PackageManager pm = mActivity.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(mActivity.getPackageName(), 0);
            String verName = packageInfo.versionName;
            LogUtil.d(TAG,"getVersionName当前版本号是：" + verName );
            return verName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }
    public void  GotoMarket(){
        LogUtil.d(TAG,"GotoMarket");
        ReviewManager manager = ReviewManagerFactory.create(mActivity);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        // The review flow is launched only when the request succeeds; a failed request is dropped
        // with no log or callback, and the completion listener does nothing, so the caller never
        // learns whether a review was shown.
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                // We can get the ReviewInfo object
                ReviewInfo reviewInfo = task.getResult();
                Task<Void> flow = manager.launchReviewFlow(mActivity, reviewInfo);
                flow.addOnCompleteListener(task2 -> {
                    // The flow has finished.
                });
            }
        });
    }
    // 打开隐私政策的网页链接
    public void ShowPrivacyPolicy() {
        Intent intent= new Intent();
        intent.setData(Uri.parse("https://privacy-policy.example/"));
        intent.setAction("android.intent.action.VIEW");
        mActivity.startActivity(intent);
    }

    /**
     * 检查第三方应用是否安装我们就跳转链接
     * @param ident
     */
    public void CheckAppInstalled(int ident,String webUrl,String appUrl){
        LogUtil.d(TAG,String.format("CheckAppInstalled ident=%s",ident));
        // Ident values 0 to 3 each pick a fixed package name and go through the two-argument
        // overload, which views webUrl either way; ident 4 opens webUrl directly, and any other
        // value does nothing.
        if(ident == 0){
          //facebook
            OpenApplication("com.facebook.katana",webUrl);
        }else if(ident == 1){
          //YouTube
            OpenApplication("com.google.android.youtube",webUrl);
        }else if(ident == 2){
          //Instagram
            OpenApplication("com.instagram.android",webUrl);
        }else if(ident == 3){
          //Twitter
            OpenApplication("com.twitter.android",webUrl);
        }else if(ident == 4){
            OpenApplication(webUrl);
        }
    }

    /**
     * 打开程序的工具类
     * @param packageName   要打开的程序包名
     * @param webUrl        没有程序，网页跳转的链接
     * @param appUrl        有程序，要打开默认程序的位置链接
     */
    public void OpenApplication(String packageName, String webUrl, String appUrl){
      LogUtil.d(TAG,String.format("OpenApplication   packageName=%s,webUrl=%s,appUrl=%s",packageName,webUrl,appUrl));
      PackageManager packageManager = mActivity.getPackageManager();
      //检查是否有程序
      Intent intent = packageManager.getLaunchIntentForPackage(packageName);
      // A non-null launch intent means the package is installed, so appUrl is viewed and the
      // system picks its handler; otherwise webUrl is viewed instead.
      if(intent != null){
        //有程序
        mActivity.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(appUrl)));
      }else{
        LogUtil.d("CommonClass","OpenApplication  打开网页");
        //无程序
        intent = new Intent(Intent.ACTION_VIEW,Uri.parse(webUrl));
        mActivity.startActivity(intent);
      }
    }
    /**
     * 打开网页的工具类
     * @param webUrl        没有程序，网页跳转的链接
     */
    public void OpenApplication(String webUrl){
        LogUtil.d(TAG,String.format("OpenApplication ---- webURL=%s",webUrl));
        Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(webUrl));
        mActivity.startActivity(intent);
    }
    /**
     * 打开程序的工具类
     * @param packageName   要打开的程序包名
     * @param webUrl        没有程序，网页跳转的链接
     */
    public void OpenApplication(String packageName, String webUrl){
      LogUtil.d(TAG,String.format("OpenApplication   packageName=%s,webUrl=%s",packageName,webUrl));
      PackageManager packageManager = mActivity.getPackageManager();
      //检查是否有程序
      Intent intent = packageManager.getLaunchIntentForPackage(packageName);
      // The launch-intent lookup only decides which log line is written; both branches start a
      // view intent for webUrl.
      if(intent == null){
        LogUtil.d("CommonClass","OpenApplication  没有APP打开网页");
        //无程序
        intent = new Intent(Intent.ACTION_VIEW,Uri.parse(webUrl));
        mActivity.startActivity(intent);
      }else{
        //有程序
        mActivity.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(webUrl)));
      }
    }
    public void RequestNetwork(String url, String method){
        try {
            URL netUrl = new URL(url);
            HttpURLConnection urlConnection = (HttpURLConnection)
                    netUrl.openConnection();
            // Connect and read each time out after 5000 ms with an IOException, which the catch
            // below prints.
            urlConnection.setConnectTimeout(5 * 1000);
            urlConnection.setReadTimeout(5 * 1000);
            urlConnection.setRequestMethod(method);
            // 判断请求Url是否成功
            BufferedReader reader=null;
            InputStream inStream=null;
            // Only an HTTP 200 response is read, and only its first line is parsed as a JSON
            // object and logged; nothing is returned to the caller, and any other status goes
            // straight to disconnect.
            if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                inStream = urlConnection
                        .getInputStream();
                reader = new BufferedReader(new InputStreamReader(inStream));
                String line = reader.readLine();
                JSONObject jsonObject = new JSONObject(line);
                Log.d(TAG,"RequestNetwork  --- jsonObject = " +jsonObject.toString());
            }
            if (reader != null) {
                reader.close();
            }
            if (inStream != null) {
                inStream.close();
            }
            urlConnection.disconnect();
        } catch (MalformedURLException e1) {
            e1.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    public boolean IsStartGame(){
        LogUtil.d(TAG,"IsStartGame  ---  isStartGame = " + isStartGame);
        return isStartGame;
    }
    /**
     * Reports the current debug logging switch, which the activity's double tap sets.
     */
    public boolean IsLog(){
        return LogUtil.isDebug;
    }
    public boolean SwichState(){
        return true;
    }
}
