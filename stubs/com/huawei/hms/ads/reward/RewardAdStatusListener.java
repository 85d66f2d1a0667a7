package com.huawei.hms.ads.reward;

/**
 * Stand-in for the listener of a shown reward ad.
 */
public abstract class RewardAdStatusListener {
    public void onRewardAdOpened() {
    }

    public void onRewardAdClosed() {
    }

    public void onRewarded(Reward reward) {
    }

    public void onRewardAdFailedToShow(int errorCode) {
    }
}
