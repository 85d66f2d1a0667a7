/*
 * Static logging helpers that write to Android logcat only when CommonData reports a debug build
 * or AdConfig.logEnabled is set; three of them log at info level with a fixed prefix before the
 * message, while SDKLogE logs the message unchanged at error level.
 */
package com.zenmedor.iaasdk.utils;

import android.util.Log;

import com.zenmedor.common.CommonData;

import unnamed.AdConfig;

public class LogUtil {

    public static void SDKLog(String tag, String msg) {
        if (CommonData.isDebug() || AdConfig.logEnabled) {
            Log.i(tag, "SDK Log ==" + msg);
        }
    }

    public static void SDKLogE(String tag, String msg) {
        if (CommonData.isDebug() || AdConfig.logEnabled) {
            Log.e(tag, msg);
        }
    }

    public static void AdLog(String tag, String msg) {
        if (CommonData.isDebug() || AdConfig.logEnabled) {
            Log.i(tag, "AD SDK Log ==" + msg);
        }
    }
    public static void AdCountLog(String tag, String msg) {
        if (CommonData.isDebug() || AdConfig.logEnabled) {
            Log.i(tag, "AD COUNT SDK Log ==" + msg);
        }
    }
}
