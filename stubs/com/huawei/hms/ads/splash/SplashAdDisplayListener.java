package com.huawei.hms.ads.splash;

/**
 * Stand-in for the listener of a splash ad's display.
 */
public abstract class SplashAdDisplayListener {
    public void onAdShowed() {
    }

    public void onAdClick() {
    }
}
