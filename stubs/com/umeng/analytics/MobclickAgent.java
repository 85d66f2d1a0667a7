package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Umeng's page statistics: it logs what it is given.
 */
public class MobclickAgent {

    public static void onResume(Context context) {
        Log.i("Umeng", "onResume " + context);
    }

    public static void onPause(Context context) {
        Log.i("Umeng", "onPause " + context);
    }
}
