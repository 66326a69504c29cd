/*
 * Wraps one Activity to read the app's own version and to launch outside screens: a store listing,
 * a privacy web page, or a link picked by a numeric selector. It can also make a blocking HTTP
 * request and parse the first response line as JSON. Every launch goes through the held Activity's
 * startActivity, so the instance needs the Activity given to its constructor before any call. Two
 * public methods report a start flag and a fixed state to callers.
 */
package com.syvitor.common;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.syvitor.util.LogUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonClass
{
    /**
     * Public static slot for a shared instance; this class never assigns it, so it stays null
     * unless other code sets it.
     */
    public static CommonClass Instance;
    private String TAG = "CommonClass";

    private Activity mActivity;
    
    /**
     * Defaults to true and is public, so callers can change what IsStartGame reports.
     */
    public boolean isStartGame = true;


    public CommonClass( Activity activity )
    {
        mActivity = activity;
    }

    public String getVersionName()
    {
        try
        {
            // Flag 0 requests no extra package details; only versionName is read.
            PackageInfo packageInfo = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0);
            LogUtil.d(TAG, "getVersionName当前版本号是：" + packageInfo.versionName);
            return packageInfo.versionName;

        } catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
            // Null comes back when the app's own package lookup fails, so callers must handle a
            // null version.
            return null;
        }
    }


    public void GotoMarket()
    {
        LogUtil.d( TAG , "GotoMarket" );

        Uri uri;
        String url;
        try
        {
            url = "endless.nightmare.horror.scary.free.android";
            if( TextUtils.isEmpty( url ) )
            {
                return;
            }

            uri = Uri.parse( "market://details?id=" + url );
            Intent intent = new Intent( Intent.ACTION_VIEW , uri );
            String packName = "com.android.vending";
            if( !TextUtils.isEmpty( packName ) )
            {
                // Pins the intent to the store app's package; if that app is absent, startActivity
                // throws ActivityNotFoundException, which the catch below only prints.
                intent.setPackage( packName );
            }
            mActivity.startActivity( intent );

        } catch (Exception e)
        {
            e.printStackTrace();
        }

    }


    public void ShowPrivacyPolicy()
    {
        Intent intent = new Intent();
        Uri content_url = Uri.parse( "https://sites.example/privacy-policy/" );
        intent.setData( content_url );
        intent.setAction( Intent.ACTION_VIEW );
        // No catch here, so an exception from a missing web handler reaches the caller.
        mActivity.startActivity( intent );
    }


    /**
     * ident selects the target: 0 to 3 map to fixed social app packages and 4 opens webURL
     * unconditionally. Any other value does nothing, and appUrl is never used.
     */
    public void CheckAppInstalled( int ident , String webURL , String appUrl )
    {
        LogUtil.d( TAG , String.format( "CheckAppInstalled ident=%s" , ident ) );

        if( ident == 0 )
        {
            OpenApplication( "com.facebook.katana" , webURL);
        }
        else if( ident == 1 )
        {
            OpenApplication( "com.google.android.youtube" , webURL);
        }
        else if( ident == 2 )
        {
            OpenApplication( "com.instagram.android" , webURL);

        }
        else if( ident == 3 )
        {
            OpenApplication( "com.twitter.android" , webURL);
        }
        else if( ident == 4 )
        {
            // Selector 4 uses the one-argument overload, which skips any install check and always
            // opens webURL.
            OpenApplication( webURL);
        }
    }

    /**
     * @param packageName  包名
     * @param url          网页
     * @param appUrl       线上对应的Url
     * */
    public  void OpenApplication( String packageName , String url , String appUrl )
    {
        LogUtil.d( TAG , String.format( "OpenApplication   packageName=%s,webUrl=%s,appUrl=%s",packageName,url,appUrl ) );
        //判断是否安装APP
        Intent packageIntent = mActivity.getPackageManager().getLaunchIntentForPackage( packageName );
        // getLaunchIntentForPackage returns null when the package has no launchable entry, which
        // is taken to mean the app is not installed.
        if(  packageIntent == null )
        {
            //没有安装
            //打开网页
            LogUtil.d("CommonClass","OpenApplication  打开网页");
            Uri parse = Uri.parse( url );
            Intent intent = new Intent( Intent.ACTION_VIEW , parse );
            mActivity.startActivity(intent);
        }
        else
        {
            //安装了APP，打开对应的Url
            Intent intent = new Intent( Intent.ACTION_VIEW , Uri.parse( appUrl ) );
            mActivity.startActivity( intent );
        }

    }
    //无条件调起网页
    public  void  OpenApplication(String webUrl)
    {
        LogUtil.d( TAG , String.format( "OpenApplication ---- webURL=%s",webUrl) );

        Intent intent = new Intent( Intent.ACTION_VIEW , Uri.parse( webUrl ) );
        mActivity.startActivity( intent );

    }
    /**
     * @param packageName  包名
     * @param webUrl       网页
     * */
    public  void OpenApplication( String packageName , String webUrl )
    {
        LogUtil.d( TAG , String.format( "OpenApplication   packageName=%s,webUrl=%s",packageName,webUrl ) );
        //判断是否安装APP
        Intent packageIntent = mActivity.getPackageManager().getLaunchIntentForPackage( packageName );
        // Both branches build the same view intent for webUrl, so the install check only decides
        // which log line is written.
        if(  packageIntent == null )
        {
            //没有安装
            //打开网页
            LogUtil.d("CommonClass","OpenApplication  没有APP打开网页");
            Uri parse = Uri.parse( webUrl );
            Intent intent = new Intent( Intent.ACTION_VIEW , parse );
            mActivity.startActivity(intent);
        }
        else
        {
            //安装了APP
            //直接打开网页 不去唤起APP
            Intent intent = new Intent( Intent.ACTION_VIEW , Uri.parse( webUrl) );
            mActivity.startActivity( intent );
        }

    }

    /**
     * Blocks the calling thread for up to the 5000 ms connect timeout plus the 5000 ms read
     * timeout, and returns nothing.
     */
    public void RequestNetwork( String _url , String _get )
    {
        try
        {
            URL url = new URL( _url );
            HttpURLConnection conn = ( HttpURLConnection ) url.openConnection();
            conn.setConnectTimeout( 5000 );//设置连接超时
            conn.setReadTimeout( 5000 );//设置读取超时
            // _get is used as the HTTP method name, for example "GET"; an unknown name makes
            // setRequestMethod throw ProtocolException, an IOException caught below.
            conn.setRequestMethod( _get );//设置请求方法
            int responseCode = conn.getResponseCode();
            InputStream is = null;
            JSONObject jsonObject = null;
            BufferedReader br = null;
            String line = null;
            // Any status other than 200 skips reading, leaving both readers null so the close
            // steps do nothing.
            if( responseCode == HttpURLConnection.HTTP_OK ) //判断是否成功
            {
                is = conn.getInputStream(); //获取返回的数据
                br = new BufferedReader( new InputStreamReader( is ) );
                // Only the first line is read, so the response must be a one-line JSON object; a
                // body that continues over several lines leaves an incomplete object and makes the
                // parse throw JSONException.
                line = br.readLine();
                jsonObject = new JSONObject( line );
                // The parsed object is only logged; nothing is stored or handed back.
                Log.d( TAG , "RequestNetwork  --- jsonObject = " + jsonObject.toString() );
            }

            if( br != null )
            {
                br.close();
            }
            if( is != null )
            {
                is.close();
            }

            conn.disconnect();

        } catch (MalformedURLException e1)
        {
            e1.printStackTrace();
        } catch (IOException e1)
        {
            e1.printStackTrace();
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Reports the public flag, which stays true unless a caller changes it.
     */
    public boolean IsStartGame()
    {
        LogUtil.d( TAG , "IsStartGame  ---  isStartGame = " + isStartGame );
        return isStartGame;
    }

    public boolean SwichState()
    {
        // Returns true on every call, without reading any state.
        return true;
    }
}
