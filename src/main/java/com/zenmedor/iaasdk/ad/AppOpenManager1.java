/*
 * Tracks process foreground starts and checks open-ad readiness against a 30 s gap since the last
 * ad. onStart sets appStarted and calls showAdIfReady, which stamps lastStartTime before any
 * check.
 */
package com.zenmedor.iaasdk.ad;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.zenmedor.iaasdk.utils.LogUtil;

import unnamed.AdConfig;
import unnamed.EmptyHolder;

public class AppOpenManager1 implements DefaultLifecycleObserver {

    public long lastAdShowTime = 0;

    @Override
    public void onCreate(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onCreate(owner);
    }

    public boolean appStarted;
    public long lastStartTime;

    @Override
    public void onStart(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStart(owner);
        LogUtil.SDKLog("AppOpenManager", "onStart...");
        appStarted = true;
        showAdIfReady();
    }

    public final void showAdIfReady() {
        lastStartTime = System.currentTimeMillis();
        // If lastAdShowTime is still 0, the gap is the whole clock value and the check passes. A
        // value set within the last 30 s makes it return early.
        if (System.currentTimeMillis() - lastAdShowTime < 30_000) {
            LogUtil.SDKLog("AppOpenManager", "start");
            return;
        }

        LogUtil.SDKLog("AppOpenManager", "showAdIfReady...");
        if (AdConfig.openAdEnabled) {
            EmptyHolder.getEmpty();
        }
        LogUtil.SDKLog("AppOpenManager", "openAdEnable false");
    }
}
