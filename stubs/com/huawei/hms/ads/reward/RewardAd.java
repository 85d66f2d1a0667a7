package com.huawei.hms.ads.reward;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.HwAds;

/**
 * Stand-in for a reward ad: it loads, and when shown it opens, and three seconds later it grants
 * the reward and closes.
 */
public class RewardAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String adId;
    private boolean loaded;

    public RewardAd(Context context, String adId) {
        this.adId = adId;
    }

    public void loadAd(AdParam param, final RewardAdLoadListener listener) {
        final int error = HwAds.loadError(adId);
        handler.post(() -> {
            loaded = error == 0;
            if (loaded) {
                listener.onRewardedLoaded();
            } else {
                listener.onRewardAdFailedToLoad(error);
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show(Activity activity, final RewardAdStatusListener listener) {
        handler.post(listener::onRewardAdOpened);
        // Grants the reward after a fixed three seconds, unlike the Ads Kit, which grants it once
        // the ad is watched.
        handler.postDelayed(() -> {
            listener.onRewarded(new Reward());
            listener.onRewardAdClosed();
        }, 3000);
    }
}
