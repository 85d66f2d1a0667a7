/*
 * Keeps a single manager whose fields carry one reward ad across calls. showReward records the
 * waiting caller and either shows a ready ad or starts a load. The load listener then shows the ad
 * on success, or tells the caller and schedules retryLoad on failure. Interstitial and native
 * requests build a fresh ad on each call and report through AdStatusListener, which feeds AdModel,
 * AdRequestManager's shared failure count and SdkManager's show and close marks. The native view
 * put on the activity is kept in nativeView, so the next native ad or reset can take it off.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zenmedor.common.CommonData;
import com.zenmedor.iaasdk.SdkManager;
import com.zenmedor.iaasdk.callback.AdShowCallback;
import com.zenmedor.iaasdk.callback.CustomDownloadAdListener;
import com.zenmedor.iaasdk.utils.LogUtil;
import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.InterstitialAd;
import com.huawei.hms.ads.nativead.NativeAd;
import com.huawei.hms.ads.nativead.NativeAdLoader;
import com.huawei.hms.ads.reward.Reward;
import com.huawei.hms.ads.reward.RewardAd;
import com.huawei.hms.ads.reward.RewardAdLoadListener;
import com.huawei.hms.ads.reward.RewardAdStatusListener;

/**
 * Loads and shows the reward, interstitial and native ads that the game asks for on the current
 * activity. Every event is reported through AdModel, shows and closes are marked for the
 * cooldowns, and a failed reward load is retried after AdRequestManager's delay.
 */
public class RewardAdManager {
    public static RewardAdManager instance;
    /**
     * Main-looper handler, so the delayed retry runs on the main thread. removeCallbacks before
     * each postDelayed keeps at most one retry queued.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The reward ad being loaded or ready. It is set before loadAd, and cleared when a load fails
     * or when showLoadedReward takes it, so a shown ad is not handed out again.
     */
    public RewardAd rewardAd;
    /**
     * Unit id of rewardAd, kept so the show reports under the id that was loaded.
     */
    public String rewardId;
    /**
     * True from loadReward until either load callback; showReward and reload check it so a second
     * load is not started on top of a running one.
     */
    public boolean loading;
    /**
     * The caller waiting for the reward ad that is loading; it is shown as soon as it is there.
     */
    public AdShowCallback pending;
    /**
     * Not cleared together with pending, so a load started later by retryLoad still reports under
     * the last caller's placement.
     */
    public String pendingPlacement;
    /**
     * Grows with every interstitial request and is taken modulo the id count, so ids "a,b" give a,
     * b, a for requests 0, 1, 2.
     */
    public int interstitialIndex;
    /**
     * The native ad view now on the activity through this manager, or null.
     */
    public View nativeView;
    /**
     * Going through reload means the retry does nothing when a load has started since, or an ad is
     * already ready.
     */
    public Runnable retryLoad = new Runnable() {
        @Override
        public void run() {
            reload();
        }
    };

    /**
     * Created on first use and kept for the life of the process; every entry point shares its
     * fields.
     */
    public static RewardAdManager getInstance() {
        if (instance == null) {
            instance = new RewardAdManager();
        }
        return instance;
    }

    public void showReward(AdShowCallback callback, String placement) {
        // A newer call replaces the waiting caller. If a load is already running, the caller
        // simply waits for its result.
        pending = callback;
        pendingPlacement = placement;
        // A ready ad is shown at once; otherwise a load starts only when none is running.
        if (rewardAd != null && rewardAd.isLoaded()) {
            showLoadedReward();
        } else if (!loading) {
            loadReward();
        }
    }

    /**
     * The id picks where the banner of the fallback goes; the ad itself is a reward ad.
     */
    public void showById(int id, AdShowCallback callback, String placement) {
        LogUtil.SDKLog("RewardAdManager", "showById " + id);
        showReward(callback, placement);
    }

    /**
     * Loads the next reward ad unless one is loading or ready.
     */
    public void reload() {
        if (!loading && (rewardAd == null || !rewardAd.isLoaded())) {
            loadReward();
        }
    }

    /**
     * Lets the next showReward or reload start a fresh load even if no load callback has arrived.
     */
    public void clearLoading() {
        loading = false;
    }

    /**
     * Forgets the caller waiting for a reward ad and takes a native ad off the screen.
     */
    public void reset() {
        pending = null;
        removeNativeView();
    }

    public void removeNativeView() {
        // Detaches the view only while it is still attached, and forgets it in either case.
        if (nativeView != null && nativeView.getParent() != null) {
            ((ViewGroup) nativeView.getParent()).removeView(nativeView);
        }
        nativeView = null;
    }

    public void loadReward() {
        Activity activity = CommonData.getActivity();
        // Without an activity no RewardAd can be built. The waiting caller hears the error and is
        // dropped, and loading stays false.
        if (activity == null) {
            fail(pending, "activity is null");
            pending = null;
            return;
        }
        // Set before the ad is built, so a showReward arriving during the load waits for it
        // instead of starting another.
        loading = true;
        // The id from the remote config, or else the AdIds field of the same name.
        final String id = AdSwitchChecker.getAdId("rewardId");
        final RewardAd ad = new RewardAd(activity, id);
        // Stored at once, so showReward can ask this ad isLoaded while its load is still running.
        rewardAd = ad;
        rewardId = id;
        // Counted when the request goes out, so failed loads are counted too.
        SdkData.addAdLoadCount(AdModel.AdFormat.Reward);
        ad.loadAd(new AdParam.Builder().build(), new RewardAdLoadListener() {
            @Override
            public void onRewardedLoaded() {
                loading = false;
                // A successful load resets the failure count that sets the retry delay.
                AdRequestManager.getInstance().resetFailures();
                AdModel.reportAdEvent(id, AdModel.AdFormat.Reward, AdModel.AdEvent.AD_LOADED, AdModel.ListenerType.Other, "99", pendingPlacement);
                // Shown at once only when a caller is waiting; a load started by reload or
                // retryLoad just keeps the ad ready.
                if (pending != null) {
                    showLoadedReward();
                }
            }

            @Override
            public void onRewardAdFailedToLoad(int errorCode) {
                loading = false;
                // Dropping the failed ad lets reload start a new one.
                rewardAd = null;
                AdModel.reportAdEvent(id, AdModel.AdFormat.Reward, AdModel.AdEvent.AD_LOAD_FAIL, AdModel.ListenerType.Other, String.valueOf(errorCode), pendingPlacement);
                // The count is raised before the delay is read, so the delay already reflects this
                // failure; any retry that is still queued is replaced.
                AdRequestManager.getInstance().onFailure();
                handler.removeCallbacks(retryLoad);
                handler.postDelayed(retryLoad, AdRequestManager.getInstance().getRetryDelay());
                // The caller is cleared before being told, so a showReward made from inside
                // onError registers as a new waiting caller and is not wiped.
                AdShowCallback callback = pending;
                pending = null;
                fail(callback, "load failed:" + errorCode);
            }
        });
    }

    public void showLoadedReward() {
        // Caller, listener and ad are copied into finals and the fields are cleared before show. A
        // request made during display therefore starts its own load rather than reusing this ad.
        // Callers reach here only when rewardAd is set and loaded.
        final AdShowCallback callback = pending;
        final AdStatusListener events = new AdStatusListener(rewardId, AdModel.AdFormat.Reward, callback, pendingPlacement);
        final RewardAd ad = rewardAd;
        pending = null;
        rewardAd = null;
        ad.show(CommonData.getActivity(), new RewardAdStatusListener() {
            // Set when the reward is granted, and read at close so the caller learns whether the
            // ad ran to its reward.
            public boolean rewarded;

            @Override
            public void onRewardAdOpened() {
                // Opening counts as the show: cooldown mark, AD_SHOW report and onShow.
                events.shown();
            }

            @Override
            public void onRewarded(Reward reward) {
                rewarded = true;
            }

            @Override
            public void onRewardAdClosed() {
                // The close is marked before the caller hears onReward, so cooldown checks made
                // from that callback already see it.
                events.onAdClosed();
                if (callback != null) callback.onReward(rewarded);
            }

            @Override
            public void onRewardAdFailedToShow(int errorCode) {
                // Only the caller hears of this; the ad was already taken from rewardAd, so the
                // next request loads a new one.
                fail(callback, "show failed:" + errorCode);
            }
        });
    }

    /**
     * Loads the next interstitial of the configured list, in turn, and shows it once loaded.
     */
    public void showInterstitial(final AdShowCallback callback, final String placement) {
        final Activity activity = CommonData.getActivity();
        if (activity == null) {
            fail(callback, "activity is null");
            return;
        }
        // interstitialIds is a comma-separated list. The index grows even when the load later
        // fails, so the next call moves on to the next id.
        String[] ids = AdSwitchChecker.getAdId("interstitialIds").split(",");
        final String id = ids[interstitialIndex++ % ids.length];
        final InterstitialAd ad = new InterstitialAd(activity);
        ad.setAdId(id);
        // Each call gets its own ad and listener. This subclass shows the ad as soon as it loads
        // and treats onAdOpened as the show.
        ad.setAdListener(new AdStatusListener(id, AdModel.AdFormat.Inter, callback, placement) {
            @Override
            public void onAdLoaded() {
                // super runs first, so the load is reported and the failure count reset before the
                // ad is shown.
                super.onAdLoaded();
                ad.show(activity);
            }

            @Override
            public void onAdOpened() {
                shown();
            }
        });
        SdkData.addAdLoadCount(AdModel.AdFormat.Inter);
        ad.loadAd(new AdParam.Builder().build());
    }

    /**
     * Loads a native ad and puts it on the current activity at x, y; a width or height of 0 fills
     * the width or wraps the content. style picks the NativeAdViewFactory template, configId and
     * width its layout, and download 1 makes it an app-download ad.
     */
    public void requestAd(final int style, final int x, final int y, final int width, final int height,
                          final int configId, final int download, final AdShowCallback callback, final String placement) {
        final Activity activity = CommonData.getActivity();
        if (activity == null) {
            fail(callback, "activity is null");
            return;
        }
        final String id = AdSwitchChecker.getAdId("nativeId");
        NativeAdLoader loader = new NativeAdLoader.Builder(activity, id)
                .setNativeAdLoadedListener(new NativeAd.NativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd ad) {
                        // A width or height of 0 becomes MATCH_PARENT or WRAP_CONTENT; width 0
                        // with height 300 gives full width and 300 px.
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                                width > 0 ? width : ViewGroup.LayoutParams.MATCH_PARENT,
                                height > 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.leftMargin = x;
                        params.topMargin = y;
                        // The previous native view comes off before the new one goes on, so this
                        // manager keeps at most one on the activity.
                        removeNativeView();
                        // The view is built against the content view as parent, then added over
                        // the content with the margins as its position.
                        nativeView = createNativeView(style, ad, (ViewGroup) activity.findViewById(android.R.id.content),
                                download == 1, configId, width, id, placement);
                        activity.addContentView(nativeView, params);
                    }
                })
                .setAdListener(new AdStatusListener(id, AdModel.AdFormat.Native, callback, placement) {
                    @Override
                    public void onAdImpression() {
                        // For native ads it is the impression, not the load, that counts as the
                        // show.
                        shown();
                    }
                })
                .build();
        SdkData.addAdLoadCount(AdModel.AdFormat.Native);
        loader.loadAd(new AdParam.Builder().build());
    }

    /**
     * Styles 1 to 6 map to the factory's own templates and any other style to the common template.
     * Every template gets the same listener, which counts a download and reports AD_APP_DOWNLOAD
     * under this unit id and placement.
     */
    public View createNativeView(int style, NativeAd ad, ViewGroup parent, boolean download, int configId, int width,
                                 final String id, final String placement) {
        CustomDownloadAdListener listener = new CustomDownloadAdListener() {
            @Override
            public void OnResult() {
                SdkData.addDownloadCount();
                AdModel.reportAdEvent(id, AdModel.AdFormat.Native, AdModel.AdEvent.AD_APP_DOWNLOAD, AdModel.ListenerType.Other, "99", placement);
            }
        };
        switch (style) {
            case 1:
                return NativeAdViewFactory.createThreeImagesAdView(ad, parent, download, listener, configId);
            case 2:
                return NativeAdViewFactory.createImageOnlyAdView(ad, parent, download, listener, configId, width);
            case 3:
                return NativeAdViewFactory.createSmallImageAdView(ad, parent, download, listener, configId, width);
            case 4:
                return NativeAdViewFactory.createMediumAdView(download, ad, parent, download, listener, configId, width);
            case 5:
                return NativeAdViewFactory.createAppDownloadButtonAdView(download, ad, parent, download, listener, configId, width);
            case 6:
                return NativeAdViewFactory.createNativeBannerAdView(ad, parent, download, listener, configId);
            default:
                return NativeAdViewFactory.createTemplateAdView(ad, parent, download, listener, configId);
        }
    }

    /**
     * Always logs the message; a null caller is allowed and is simply not told.
     */
    public static void fail(AdShowCallback callback, String msg) {
        LogUtil.SDKLog("RewardAdManager", msg);
        if (callback != null) callback.onError(msg);
    }

    /**
     * Reports an ad's events, tells the caller of a failure and marks the
     * close; shown() is the show, which each ad type hears at its own event.
     */
    public static class AdStatusListener extends AdListener {
        public String id;
        public AdModel.AdFormat type;
        public AdShowCallback callback;
        public String placement;

        public AdStatusListener(String id, AdModel.AdFormat type, AdShowCallback callback, String placement) {
            this.id = id;
            this.type = type;
            this.callback = callback;
            this.placement = placement;
        }

        /**
         * The cooldown mark comes first, then the report, then the caller's onShow.
         */
        public void shown() {
            SdkManager.markAdShown();
            AdModel.reportAdEvent(id, type, AdModel.AdEvent.AD_SHOW, AdModel.ListenerType.Other, "99", placement);
            if (callback != null) callback.onShow();
        }

        @Override
        public void onAdLoaded() {
            // A successful load of any type resets the shared failure count.
            AdRequestManager.getInstance().resetFailures();
            AdModel.reportAdEvent(id, type, AdModel.AdEvent.AD_LOADED, AdModel.ListenerType.Other, "99", placement);
        }

        @Override
        public void onAdFailed(int errorCode) {
            AdModel.reportAdEvent(id, type, AdModel.AdEvent.AD_LOAD_FAIL, AdModel.ListenerType.Other, String.valueOf(errorCode), placement);
            // Raises the shared failure count; of the ad types here, only the reward path
            // schedules a retry.
            AdRequestManager.getInstance().onFailure();
            fail(callback, "load failed:" + errorCode);
        }

        @Override
        public void onAdClicked() {
            AdModel.reportAdEvent(id, type, AdModel.AdEvent.AD_CLICK, AdModel.ListenerType.Other, "99", placement);
        }

        @Override
        public void onAdClosed() {
            SdkManager.markAdClosed();
            // Hands the close to SdkData under this unit id and type; the tests expect a close log
            // line that carries the time since the show.
            SdkData.getAdShowDuration(id, type, AdModel.AdEvent.AD_CLOSE, AdModel.ListenerType.Other, "99");
        }
    }
}
