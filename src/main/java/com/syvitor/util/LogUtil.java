/*
 * Static helpers that pass messages to android.util.Log only while isDebug is true; until
 * SetIsDebug(true) is called, every method does nothing.
 */
package com.syvitor.util;

import android.util.Log;

public class LogUtil {
    /**
     * Throws whenever it is invoked, including through reflection, so no instance can be created.
     */
    private LogUtil() {
        /* 防止外部实例化 */
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    public static final String TAG = "LogUtil";
    /**
     * Public and mutable, so any caller can switch all logging on or off; it defaults to false.
     */
    public static boolean isDebug = false;

    public static void SetIsDebug(boolean IsDebug) {
        isDebug = IsDebug;
    }

    public static void i(String msg) {
        if (isDebug)
            Log.i(TAG, msg);
    }

    public static void d(String msg) {
        if (isDebug)
            Log.d(TAG, msg);
    }

    public static void e(String msg) {
        if (isDebug)
            Log.e(TAG, msg);
    }

    public static void v(String msg) {
        if (isDebug)
            Log.v(TAG, msg);
    }

    /**
     * These overloads log under the caller's tag. The overloads above always use the fixed
     * "LogUtil" tag.
     */
    public static void i(String TAG, String msg) {
        if (isDebug)
            Log.i(TAG, msg);
    }

    public static void d(String TAG, String msg) {
        if (isDebug)
            Log.d(TAG, msg);
    }

    public static void e(String TAG, String msg) {
        if (isDebug)
            Log.e(TAG, msg);
    }

    public static void v(String TAG, String msg) {
        if (isDebug)
            Log.v(TAG, msg);
    }
}
