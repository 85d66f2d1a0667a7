/*
 * Keeps per-app, per-day usage counters and an advertising id for an ad SDK, plus in-memory per-ad
 * statistics. Counters are stored through PrefsHelper under keys built from the appName field, a
 * label and the date from getTodayDate, so each counter starts over when the date string changes
 * while earlier days' keys stay stored. getAppName fills appName and should run before the counter
 * methods, otherwise their keys use whatever appName holds. initAdId resolves the advertising id,
 * persists it and notifies AnalyticsHelper, and getOaId reads it back. recordAdEvent and
 * getAdShowDuration share adStatsMap.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.zenmedor.common.CommonData;
import com.zenmedor.iaasdk.utils.LogUtil;
import com.huawei.hms.ads.identifier.AdvertisingIdClient;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class SdkData {

    /**
     * Default channel; getAppName replaces it with the manifest meta-data value CHANNEL when that
     * value is non-empty.
     */
    public static String channel = "huawei";
    /**
     * Set by initAdId; getOaId returns it directly when it is non-empty.
     */
    public static String oaId;
    public static String appName;
    /**
     * Created lazily by recordAdEvent or getAdShowDuration; each key is the format name, an
     * underscore, then the ad id.
     */
    public static Map<String, AdStats> adStatsMap;

    public static void addDownloadCount() {
        int count = getDownloadCount();
        String currentDate = getTodayDate();
        // The pre-increment stores the new value, so a stored count of 2 becomes 3, and the log
        // shows 3.
        PrefsHelper.getInstance().putInt(appName + "AutoDownload"+currentDate, ++count);
        LogUtil.SDKLog("ZenmedorSDK-SDKData", "AddDownloadCount:" + appName + "-AutoDownload-" + currentDate + "[" + count +"]");
    }

    public static int getDownloadCount() {
        String currentDate = getTodayDate();
        int count = PrefsHelper.getInstance().getInt(appName + "AutoDownload"+currentDate);
        LogUtil.SDKLog("ZenmedorSDK-SDKData", "GetDownloadCount:" + appName + "-AutoDownload-" + currentDate + "[" + count +"]");
        return count;
    }

    /**
     * The lookup order is the in-memory field, then the persisted id, then the AdSwitchChecker
     * fallback; values from the second and third steps are not written back to the field.
     */
    public static String getOaId() {
        if (!TextUtils.isEmpty(oaId)) {
            return oaId;
        }
        String oaid = PrefsHelper.getInstance().getString("bath_oa_id");
        // An empty stored id or the zero-id literal counts as unusable.
        if (TextUtils.isEmpty(oaid) || "00000000-0000-0000-0000-000000000000".equals(oaid)) {
            oaid = AdSwitchChecker.getFallbackOaId();
        }
        LogUtil.SDKLog("ZenmedorSDK-SDKData", "OA_ID=  " + oaid);
        return oaid;
    }

    /**
     * Counts distinct days on which this method is called, not launches: the counter rises only
     * when the stored date differs from today, and it is never reset. With a stored count of 3
     * from an earlier date, the first call today stores and returns 4, and later calls today
     * return 4.
     */
    public static int getAppLaunchCount() {
        int count = PrefsHelper.getInstance().getInt(appName + "AppDateCount");
        String storedDate = PrefsHelper.getInstance().getString(appName + "AppDate");
        String today = getTodayDate();
        if (today.equals(storedDate)) {
            LogUtil.SDKLog("ZenmedorSDK-SDKData", "getDate:" + appName + "-AppDateCount-"  + getTodayDate() + "[" + count + "]");
            return count;
        } else {
            ++count;
            PrefsHelper.getInstance().putInt(appName + "AppDateCount", count);
            PrefsHelper.getInstance().putString(appName + "AppDate", today);
            LogUtil.SDKLog("ZenmedorSDK-SDKData", "getDate:" + appName + "-AppDateCount-"  + today + "[" + count + "]");
            return count;
        }
    }

    /**
     * Keyed like the download counter but with AdLoad_ and the enum name, so each format and day
     * has its own key.
     */
    public static int getAdLoadCount(AdModel.AdFormat adType) {
        String currentDate = getTodayDate();
        int count = PrefsHelper.getInstance().getInt(appName + "AdLoad_" + adType.name() + currentDate);
        LogUtil.SDKLog("ZenmedorSDK-SDKData", "getAdLoadCount:" + appName + "-AdLoad_" + adType.name() + currentDate + "[" + count +"]");
        return count;
    }
    /**
     * Reads through getAdLoadCount and writes back one more under the same key.
     */
    public static void addAdLoadCount(AdModel.AdFormat adType) {
        int count = getAdLoadCount(adType);
        String currentDate = getTodayDate();
        PrefsHelper.getInstance().putInt(appName + "AdLoad_" + adType.name() + currentDate, ++count);
        LogUtil.SDKLog("ZenmedorSDK-SDKData", "addAdLoadCount:" + appName + "-AdLoad_" + adType.name() + currentDate + "[" + count +"]");
    }

    /**
     * Returns today's total as accumulated by addGameTime; the unit is whatever callers pass.
     */
    public static long getGameTime() {
        String currentDate = getTodayDate();
        return PrefsHelper.getInstance().getLong(appName + "GameTime" + currentDate);
    }

    public static String getAppName() {
        Context context = CommonData.getContext();
        // Without a context, returns an empty string and leaves appName and channel untouched.
        if(null == context){
            return "";
        }

        if (TextUtils.isEmpty(appName)) {
            String name = "";
            try {
                ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (info != null) {
                    // Concatenating onto the empty string turns the label CharSequence into a
                    // String.
                    name = name + info.loadLabel(context.getPackageManager());
                    if (info.metaData != null && !TextUtils.isEmpty(info.metaData.getString("CHANNEL"))) {
                        channel = info.metaData.getString("CHANNEL");
                    }
                }
            } catch (Exception e) {
            }
            // Any exception while reading the label is swallowed, so appName may end up empty and
            // the next call repeats the lookup.
            appName = name;
            return name;
        } else {
            return appName;
        }
    }

    /**
     * Uses the default locale and time zone; this string is the day boundary for every daily
     * counter.
     */
    public static String getTodayDate(){
        String pattern = "yyyy-MM-dd";
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        return format.format(new Date());
    }

    /**
     * Maps each format to a display label used in log text; a format without a case gets an empty
     * string.
     */
    public static String getAdTypeName(AdModel.AdFormat adType) {
        String adName = "";
        switch (adType) {
            case Splash:
                adName = "开屏";
                break;
            case Native:
                adName = "原生";
                break;
            case Reward:
                adName = "激励";
                break;
            case Inter:
                adName = "插屏";
                break;
            case Banner:
                adName = "横幅";
                break;
            case NativeSplash:
                adName = "原生仿开屏";
                break;
            case NativeBanner:
                adName = "原生仿横幅";
                break;
        }
        return adName;
    }

    /**
     * Adds the amount to today's total, for example a stored 1000 plus 500 stores 1500.
     */
    public static void addGameTime(long gameTime) {
        long currentGameTime = getGameTime();
        String currentDate = getTodayDate();
        PrefsHelper.getInstance().putLong(appName + "GameTime" + currentDate, currentGameTime + gameTime);
    }

    // 获取oaid-广告标识符的数据查询接口类
    public static void initAdId(final Context context) {
        // An already persisted id skips the lookup entirely, so the background lookup runs only
        // while no id has been stored.
        String oaid = PrefsHelper.getInstance().getString("bath_oa_id");
        if (TextUtils.isEmpty(oaid)) {
            // Because the lookup runs on a separate thread, AnalyticsHelper.onAdIdReady is called
            // on that worker thread here but on the caller's thread in the else branch.
            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    String oaid = null;
                    try {
                        AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context.getApplicationContext());
                        if (info != null) {
                            LogUtil.SDKLog("ZenmedorSDK-SDKData", "info id="+info.getId()+", isLimitAdTrackingEnabled="
                                    +info.isLimitAdTrackingEnabled());
                            oaid = info.getId();
                        }
                    } catch (IOException e) {
                        LogUtil.SDKLog("ZenmedorSDK-SDKData", "getAdvertisingIdInfo Exception: " + e.toString());
                    } catch (Exception e) {
                        LogUtil.SDKLog("ZenmedorSDK-SDKData", "getAdvertisingIdInfo Exception: " + e.toString());
                    } catch (NoClassDefFoundError e) {
                        LogUtil.SDKLog("ZenmedorSDK-SDKData", "getAdvertisingIdInfo Exception: " + e.toString());
                    }
                    // Two fallbacks are tried in turn, first the fallback oaid and then a device
                    // id, each only if the value so far is still empty or the zero-id literal.
                    if (TextUtils.isEmpty(oaid) || "00000000-0000-0000-0000-000000000000".equals(oaid)) {
                        oaid = AdSwitchChecker.getFallbackOaId();
                    }
                    if (TextUtils.isEmpty(oaid) || "00000000-0000-0000-0000-000000000000".equals(oaid)) {
                        oaid = AdSwitchChecker.getFallbackDeviceId();
                    }
                    oaId = oaid;
                    // Once the id is persisted, later calls take the else branch and skip the
                    // lookup.
                    PrefsHelper.getInstance().putString("bath_oa_id", oaId);
                    LogUtil.SDKLog("ZenmedorSDK-SDKData", "initAdid oaId: "+oaid);
                    AnalyticsHelper.onAdIdReady();
                }
            });
            // The lookup still runs; the worker thread ends once it is done.
            executor.shutdown();
        } else {
            oaId = oaid;
            LogUtil.SDKLog("ZenmedorSDK-SDKData", "initAdid oaId: "+oaId);
            AnalyticsHelper.onAdIdReady();
        }
    }

    public static long getAdShowDuration(String adId, AdModel.AdFormat type,
                                      AdModel.AdEvent event, AdModel.ListenerType adListener,
                                      String code) {
        if (adStatsMap == null) {
            adStatsMap = new HashMap<>();
        }

        long durationMillis = 0L;
        // The key has the same format as in recordAdEvent, so both methods read and write the same
        // entry.
        String key = type.name() + "_" + adId;

        // When no stats exist for the key, the duration is 0. The event, listener and code
        // parameters are not read here.
        AdStats stats = adStatsMap.get(key);
        if (stats != null) {
            durationMillis = stats.getShowDuration();
        }
        LogUtil.AdLog("ZenmedorSDK-SDKData", getAdTypeName(type) + " 广告关闭,广告id:" + adId + ",展示时长：" + durationMillis + "毫秒");

        return durationMillis;
    }

    /**
     * Finds or creates the AdStats entry for this format and ad id, applies the event, saves the
     * entry and puts it back in the map.
     */
    public static void recordAdEvent(String adId, AdModel.AdFormat type,
                                      AdModel.AdEvent event, AdModel.ListenerType adListener,
                                      String code) {
        if (adStatsMap == null) {
            adStatsMap = new HashMap<>();
        }

        String key = type.name() + "_" + adId;
        AdStats stats = adStatsMap.get(key);
        if (stats == null) {
            stats = new AdStats();
            stats.adId = adId;
            stats.type = type;
        }
        // Events without a case leave the stats unchanged but still reach save and the map.
        switch (event) {
            case AD_LOADED:
                stats.onLoaded();
                break;
            case AD_LOAD_FAIL:
                stats.onLoadFail();
                break;
            case AD_SHOW:
                stats.onShow();
                break;
            case AD_CLICK:
                stats.onClick();
                break;
            case AD_APP_DOWNLOAD:
                stats.onDownload();
                break;
        }
        stats.save();
        // The put is what adds a newly created entry to the map; for an existing entry it stores
        // the same object again.
        adStatsMap.put(key, stats);
    }
}
