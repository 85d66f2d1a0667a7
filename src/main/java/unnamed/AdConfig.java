package unnamed;

import android.text.TextUtils;

import com.zenmedor.iaasdk.utils.LogUtil;
import com.huawei.agconnect.remoteconfig.AGConnectConfig;

import org.json.JSONObject;

/**
 * Ad settings read from the remote-config value "adsdk", a JSON object whose keys are the names of
 * the fields below. Keys it lacks, and an empty or unreadable value, keep what the fields hold.
 */
public abstract class AdConfig {
    /**
     * Both key constants are public and read by name in the "adsdk" object through
     * AdSwitchChecker, so a rename here renames the remote key.
     */
    public static final String BANNER_ID_KEY = "bannerId";
    public static final String BANNER_REFRESH_KEY = "bannerRefresh";
    public static String fallbackSwitchKey = "bannerFallback";

    public static String adCooldownConfig = "30";
    public static String rewardCooldownConfig = "30";
    public static boolean pointEnabled = false;
    public static boolean openAdEnabled = false;
    public static boolean logEnabled = false;
    public static boolean fastRetry = false;
    public static String[] adTypeOrder = {"R", "I", "N"};
    /**
     * The whole "adsdk" object, where AdSwitchChecker reads switches, unit ids and numbers.
     */
    public static JSONObject values = new JSONObject();

    /**
     * An empty value returns before any parsing, so the fields and values keep their last
     * readings.
     */
    public static void refreshConfig() {
        String json = AGConnectConfig.getInstance().getValueAsString("adsdk");
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            // Unreadable JSON throws here, before any field is assigned, so nothing changes.
            JSONObject config = new JSONObject(json);
            // optString turns a number into text, so 45 is read as "45".
            adCooldownConfig = config.optString("adCooldownConfig", adCooldownConfig);
            rewardCooldownConfig = config.optString("rewardCooldownConfig", rewardCooldownConfig);
            // A value that is not a boolean, such as "maybe", keeps the field's current value.
            pointEnabled = config.optBoolean("pointEnabled", pointEnabled);
            openAdEnabled = config.optBoolean("openAdEnabled", openAdEnabled);
            logEnabled = config.optBoolean("logEnabled", logEnabled);
            fastRetry = config.optBoolean("fastRetry", fastRetry);
            if (config.has("adTypeOrder")) {
                // Split as given, with no trimming. Unknown letters such as "X" are kept.
                adTypeOrder = config.getString("adTypeOrder").split(",");
            }
            // Replaced last, so a throw above leaves the old object in place.
            values = config;
        } catch (Exception e) {
            LogUtil.SDKLog("AdConfig", "adsdk config error: " + e);
        }
    }
}
