package com.huawei.hms.ads;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

/**
 * Stand-in for Huawei Ads Kit's entry. There is no ad server here: the ad stand-ins load at once,
 * unless the unit id is empty or a test has set failLoads.
 */
public class HwAds {
    public static final int INVALID_REQUEST = 1;
    public static final int NO_AD = 3;
    /**
     * Makes every load fail with NO_AD. Only tests set it.
     */
    public static boolean failLoads;

    /**
     * Only logs; HMS initialises the ads SDK here.
     */
    public static void init(Context context) {
        Log.i("HwAds", "init");
    }

    /**
     * The error code that a load of this unit id gets, or 0 when it loads.
     */
    public static int loadError(String adId) {
        if (TextUtils.isEmpty(adId)) {
            return INVALID_REQUEST;
        }
        return failLoads ? NO_AD : 0;
    }
}
