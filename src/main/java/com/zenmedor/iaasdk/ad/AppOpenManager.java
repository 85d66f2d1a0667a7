/*
 * Shows a hot-start splash ad whenever the app process comes back to the foreground. The
 * constructor registers this object with the process lifecycle, so each onStart calls
 * showAdIfReady. That method continues only if open ads are enabled, the SdkManager reward
 * cooldown has passed, and the last pause was at least 60 s ago. It then opens SplashHotActivity
 * from the current activity, provided one exists and is not destroyed.
 */
package com.zenmedor.iaasdk.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.zenmedor.common.CommonData;
import com.zenmedor.iaasdk.SdkManager;
import com.zenmedor.iaasdk.utils.LogUtil;
import com.zenmedor.iaasdk.view.SplashHotActivity;

import unnamed.AdConfig;

public class AppOpenManager implements DefaultLifecycleObserver {

    public long createTime = 0;

    @Override
    public void onCreate(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onCreate(owner);
    }

    @Override
    public void onStart(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStart(owner);
        LogUtil.SDKLog("AppOpenManager", "onStart...");
        showAdIfReady();
    }

    public final void showAdIfReady() {
        // Within 10 s of construction this only logs; it does not stop the checks below.
        if (System.currentTimeMillis() - createTime < 10_000) {
            LogUtil.SDKLog("AppOpenManager", "first start");
        }

        if (!AdConfig.openAdEnabled) {
            LogUtil.SDKLog("AppOpenManager", "openEnanble = false");
            return;
        }

        LogUtil.SDKLog("AppOpenManager", "showAdIfReady...");
        if (!SdkManager.isRewardCooldownReady()) return;
        long now = System.currentTimeMillis();
        // Example: paused at 0 s and back at 45 s gives 45000 < 60000, so no ad is shown.
        if (now - SdkManager.lastPauseTime < 60000) {
            LogUtil.SDKLog("AppOpenManager", "onPause");
            return;
        }

        Activity activity = CommonData.getActivity();
        if (activity != null && !activity.isDestroyed()) {
            Intent intent = new Intent(activity, SplashHotActivity.class);
            activity.startActivity(intent);
        }
    }

    public AppOpenManager(Context context) {
        // The observer is added through the main looper because lifecycle observers must be added
        // on the main thread.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ProcessLifecycleOwner.get().getLifecycle().addObserver(AppOpenManager.this);
            }
        });
        createTime = System.currentTimeMillis();
    }
}
