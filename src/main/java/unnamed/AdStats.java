package unnamed;

import com.zenmedor.iaasdk.utils.LogUtil;

/**
 * The counts of one ad, by type and unit id, since the app started.
 */
public class AdStats {
    public String adId;
    public AdModel.AdFormat type;
    public int loads;
    public int loadFails;
    public int shows;
    public int clicks;
    public int downloads;
    /**
     * Wall-clock milliseconds of the last show. It stays 0 until the first show.
     */
    public long showTime;

    public void onLoaded() {
        loads++;
    }

    public void onLoadFail() {
        loadFails++;
    }

    public void onShow() {
        shows++;
        showTime = System.currentTimeMillis();
    }

    public void onClick() {
        clicks++;
    }

    public void onDownload() {
        downloads++;
    }

    /**
     * Stores the counts under today's date and writes them as an AD COUNT log line.
     */
    public void save() {
        // For example: "load:1,fail:0,show:1,click:0,download:0".
        String counts = "load:" + loads + ",fail:" + loadFails + ",show:" + shows + ",click:" + clicks
                + ",download:" + downloads;
        // The counts since app start overwrite today's key. A new day writes a new key and leaves
        // older ones.
        PrefsHelper.getInstance().putString(SdkData.appName + "AdStats_" + type.name() + "_" + adId
                + SdkData.getTodayDate(), counts);
        LogUtil.AdCountLog("AdStats", SdkData.getAdTypeName(type) + " 广告id:" + adId + " " + counts);
    }

    /**
     * Milliseconds from the last show to now; 0 when the ad was never shown.
     */
    public long getShowDuration() {
        // Uses the wall clock, so a clock change during the show shifts the result.
        return showTime > 0 ? System.currentTimeMillis() - showTime : 0L;
    }
}
