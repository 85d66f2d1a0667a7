package com.huawei.hms.ads.reward;

/**
 * Stand-in for the listener of a reward ad's load.
 */
public abstract class RewardAdLoadListener {
    public void onRewardedLoaded() {
    }

    public void onRewardAdFailedToLoad(int errorCode) {
    }
}
