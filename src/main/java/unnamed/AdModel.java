package unnamed;

import android.os.Bundle;

import com.zenmedor.iaasdk.utils.LogUtil;

/**
 * One ad event: counted in SdkData, written as an AD log line for the log capture, and sent to
 * analytics.
 */
public abstract class AdModel {

    /**
     * The constant names go into stats keys and analytics params, so renaming one changes stored
     * keys.
     */
    public enum AdFormat {
        Splash,
        Native,
        Reward,
        Inter,
        Banner,
        NativeSplash,
        NativeBanner
    }

    public enum AdEvent {
        AD_LOADED,
        AD_LOAD_FAIL,
        AD_SHOW,
        AD_CLICK,
        AD_APP_DOWNLOAD,
        AD_CLOSE
    }

    public enum ListenerType {
        Other
    }

    /**
     * code is "99" for an event that is no error, else the error code; placement names where the
     * game asked for the ad.
     */
    public static void reportAdEvent(String adId, AdFormat type, AdEvent event, ListenerType listener,
                                     String code, String placement) {
        // The event is counted before it is logged or sent.
        SdkData.recordAdEvent(adId, type, event, listener, code);
        // AdsTest searches log lines for these fragments, such as "激励 AD_SHOW" and "placement:",
        // so keep the wording.
        LogUtil.AdLog("AdModel", SdkData.getAdTypeName(type) + " " + event.name() + ",广告id:" + adId
                + ",code:" + code + ",placement:" + placement);
        Bundle params = new Bundle();
        params.putString("adId", adId);
        params.putString("adType", type.name());
        params.putString("code", code);
        params.putString("placement", placement);
        // The analytics event is named after the AdEvent constant.
        AnalyticsHelper.onEvent(event.name(), params);
    }
}
