/*
 * Keeps one HiAnalytics instance, created by init, and forwards the player id, the OAID profile
 * value and named events to it. Each forwarding method checks the instance first, so calls made
 * before init are dropped without error.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.zenmedor.iaasdk.utils.LogUtil;
import com.huawei.hms.analytics.HiAnalytics;
import com.huawei.hms.analytics.HiAnalyticsInstance;

/**
 * Hands the player, the OAID and the ad events to Huawei analytics once it is set up.
 */
public abstract class AnalyticsHelper {
    public static HiAnalyticsInstance analytics;

    public static void init(Context context, boolean debug) {
        analytics = HiAnalytics.getInstance(context);
        LogUtil.SDKLog("AnalyticsHelper", "init debug=" + debug);
    }

    public static void setOpenId(String openId) {
        if (analytics != null) {
            analytics.setUserId(openId);
        }
    }

    public static void clear() {
        if (analytics != null) {
            analytics.setUserId(null);
        }
    }

    /**
     * Reads SdkData.oaId at call time, so it belongs after that field has been filled.
     */
    public static void onAdIdReady() {
        if (analytics != null) {
            analytics.setUserProfile("OAID", SdkData.oaId);
        }
    }

    public static void onEvent(String name, Bundle params) {
        if (analytics != null) {
            analytics.onEvent(name, params);
        }
    }
}
