package com.zenmedor.iaasdk.callback;

/**
 * What the game hears of an ad it asked for.
 */
public interface AdShowCallback {
    /**
     * Every implementer must provide all three methods; none has a default body.
     */
    void onError(String msg);

    void onReward(boolean complete);

    void onShow();
}
