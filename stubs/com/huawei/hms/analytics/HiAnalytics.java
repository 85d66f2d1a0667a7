package com.huawei.hms.analytics;

import android.content.Context;

/**
 * Stand-in for Huawei analytics' entry: one instance for the app.
 */
public class HiAnalytics {
    private static HiAnalyticsInstance instance;

    public static synchronized HiAnalyticsInstance getInstance(Context context) {
        if (instance == null) {
            instance = new HiAnalyticsInstance();
        }
        return instance;
    }
}
