package com.huawei.hms.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for an interstitial ad: it loads, and when shown it opens, makes its impression and
 * closes three seconds later.
 */
public class InterstitialAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String adId;
    private AdListener listener = new AdListener();

    public InterstitialAd(Context context) {
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdParam param) {
        final int error = HwAds.loadError(adId);
        handler.post(() -> {
            if (error != 0) {
                listener.onAdFailed(error);
            } else {
                listener.onAdLoaded();
            }
        });
    }

    public void show(Activity activity) {
        handler.post(() -> {
            listener.onAdOpened();
            listener.onAdImpression();
        });
        // Closes on its own after three seconds, unlike the Ads Kit, where the user closes the ad.
        handler.postDelayed(() -> listener.onAdClosed(), 3000);
    }
}
