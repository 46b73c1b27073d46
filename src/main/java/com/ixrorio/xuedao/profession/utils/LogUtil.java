/*
 * Each method checks BuildConfig.DEBUG, fixed at build time, before passing the tag and message
 * unchanged to android.util.Log.
 */
package com.ixrorio.xuedao.profession.utils;

import android.util.Log;

import com.ixrorio.xuedao.profession.BuildConfig;

/**
 * Logs only in debug builds.
 */
public class LogUtil {

    public static void d(String tag, String msg) {
        if (BuildConfig.DEBUG) {
            Log.d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (BuildConfig.DEBUG) {
            Log.e(tag, msg);
        }
    }
}
