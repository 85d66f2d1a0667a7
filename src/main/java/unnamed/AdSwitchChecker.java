package unnamed;

import android.provider.Settings;
import android.text.TextUtils;

import com.zenmedor.common.CommonData;
import com.zenmedor.iaasdk.utils.LogUtil;

import java.util.UUID;

/**
 * Reads the switches, unit ids and numbers of the remote ad config, and the ids that stand in for
 * a missing OAID.
 */
public abstract class AdSwitchChecker {

    public static boolean isSwitchOn(String key) {
        // A missing key counts as off.
        return AdConfig.values.optBoolean(key, false);
    }

    /**
     * The configured unit id, or else the AdIds field of the same name.
     */
    public static String getAdId(String key) {
        // optString gives an empty string for a missing key, so an empty or absent configured id
        // both fall back.
        String id = AdConfig.values.optString(key);
        if (TextUtils.isEmpty(id)) {
            try {
                // The key must match a public static String field of AdIds. Without one, the empty
                // id is returned and the miss is logged.
                id = (String) AdIds.class.getField(key).get(null);
            } catch (Exception e) {
                LogUtil.SDKLog("AdSwitchChecker", "no ad id for " + key);
            }
        }
        return id;
    }

    public static long getAdLong(String key, long defaultValue) {
        // A missing or unreadable value gives defaultValue: getAdLong("bannerRefresh", 30) gives
        // 30 when the key is absent.
        return AdConfig.values.optLong(key, defaultValue);
    }

    /**
     * The device's Android id, or null when the system has none.
     */
    public static String getFallbackOaId() {
        return Settings.Secure.getString(CommonData.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * A random id; the caller stores it, so it stays the same on later launches.
     */
    public static String getFallbackDeviceId() {
        // A new value on every call.
        return UUID.randomUUID().toString();
    }
}
