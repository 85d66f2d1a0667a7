package com.umeng.umcrash;

import android.util.Log;

/**
 * Stand-in for Umeng's crash reporting: it logs and keeps the callback it is given.
 */
public class UMCrash {
    public static IUMCrashCallbackWithType callback;

    /**
     * Kept but never called here; Umeng calls it on a crash.
     */
    public static void registerUMCrashCallback(IUMCrashCallbackWithType crashCallback) {
        Log.i("Umeng", "crash callback registered");
        callback = crashCallback;
    }
}
