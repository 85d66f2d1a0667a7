/*
 * Shows, repositions and tears down a single banner ad over the current activity, reached through
 * a static instance that initInstance must create before showBanner or hideBanner do anything.
 * show moves to the UI thread and picks the ad id, which is a fixed id in debug or one looked up
 * by key otherwise. showBannerAd then either builds the banner once, by inflating a container,
 * adding it over the content, sizing and aligning the view and starting a load, or, if a banner
 * already exists, makes it visible at the new position. The listener reports load, click,
 * impression and close events and sets the showing flag. hide clears that flag and, on the UI
 * thread, destroys the view and detaches its container so the next show starts over.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zenmedor.common.CommonData;
import com.zenmedor.common.enums.BannerLayout;
import com.zenmedor.iaasdk.callback.AdShowCallback;
import com.zenmedor.iaasdk.utils.LogUtil;
import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.BannerAdSize;
import com.huawei.hms.ads.banner.BannerView;

public class BannerAdUtil {
    /**
     * Shared instance used by the static wrappers; until initInstance runs, showBanner and
     * hideBanner return without effect.
     */
    public static BannerAdUtil instance;
    /**
     * Non-null only between a build in showBannerAd and the next hide teardown; whether it is null
     * decides if showBannerAd builds or only repositions.
     */
    public BannerView bannerView;
    public View bannerContainer;
    /**
     * Set true on impression and false at the start of hide, so a banner that has loaded but has
     * no impression yet still reads false.
     */
    public boolean showing = false;

    public static void showBanner(final BannerLayout layout, final AdShowCallback callback, final String placement) {
        if (instance == null) return;
        instance.show(layout, callback, placement);
    }

    public static void initInstance() {
        instance = new BannerAdUtil();
    }

    public static void hideBanner() {
        if (instance == null) return;
        instance.hide();
    }

    /**
     * Returns the impression-based flag, not whether the view is currently visible.
     */
    public static boolean isShowing() {
        LogUtil.SDKLog("BannerAdUtil", "isShowing=" + instance.showing);
        return instance.showing;
    }

    /**
     * Only the activity check runs on the calling thread; the id choice and all view work are
     * posted to the UI thread. The callback is invoked here without a null check when there is no
     * activity.
     */
    public final void show(final BannerLayout layout, final AdShowCallback callback, final String placement) {
        Activity activity = CommonData.getActivity();
        if (activity == null) {
            callback.onError("activity is null");
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String id;
                // In debug the fixed id is used; otherwise the keyed lookup result goes on as is,
                // and a null or empty result is rejected in showBannerAd.
                if (CommonData.isDebug()) {
                    id = AdIds.bannerId;
                } else {
                    id = AdSwitchChecker.getAdId(AdConfig.BANNER_ID_KEY);
                }
                showBannerAd(id, layout, callback, placement);
            }
        });


    }
    /**
     * Runs on the UI thread via show. A null or empty id, or a missing activity, ends with onError
     * before any view is created.
     */
    public void showBannerAd(final String bannerId, final BannerLayout layout, final AdShowCallback callback, final String placement) {
        LogUtil.SDKLog("BannerAdUtil", "ShowBanner:id:" + bannerId);
        if (bannerId == null || bannerId.length() == 0) {
            LogUtil.SDKLog("BannerAdUtil", "ShowBanner id is Empty!");
            if (callback != null) callback.onError("ad id is null");
            return;
        }
        Activity activity = CommonData.getActivity();
        if (activity == null) {
            if (callback != null) callback.onError("activity is null");
            return;
        }
        // The first show builds everything; later shows while the banner exists take the else
        // branch and only reposition it.
        if (bannerView == null) {

            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent so that addContentView can attach it to the window with
            // full-size params.
            bannerContainer = inflater.inflate(com.zenmedor.iaasdk.R.layout.zenmedor_banner_layout, null);
            activity.addContentView(bannerContainer, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

            // The activity-wide lookup returns the first view with this id in the hierarchy, here
            // the one inside the container just added.
            bannerView = activity.findViewById(com.zenmedor.iaasdk.R.id.banner);
            bannerView.setAdId(bannerId);
            bannerView.setBannerAdSize(BannerAdSize.BANNER_SIZE_360_57);
            // The refresh interval comes from config, with 30 passed as the default.
            bannerView.setBannerRefresh(AdSwitchChecker.getAdLong(AdConfig.BANNER_REFRESH_KEY, 30L));
            bannerView.setAdListener(new AdListener() {

                @Override
                public void onAdClosed() {
                    LogUtil.SDKLog("BannerAdUtil", "BannerAd onAdClosed");
                    // Closing tears the banner down completely, so a later show rebuilds and
                    // reloads it.
                    hide();
                    SdkData.getAdShowDuration(bannerId, AdModel.AdFormat.Banner,
                            AdModel.AdEvent.AD_CLOSE, AdModel.ListenerType.Other, "99");
                }

                @Override
                public void onAdFailed(final int errorCode) {
                    LogUtil.SDKLog("BannerAdUtil", "BannerAd onAdFailed:" + errorCode);
                    if (callback != null) callback.onError("load failed");
                    // Tearing the failed banner down, container included, makes the next show
                    // build a new one.
                    hide();
                    AdModel.reportAdEvent(bannerId, AdModel.AdFormat.Banner,
                            AdModel.AdEvent.AD_LOAD_FAIL, AdModel.ListenerType.Other,
                            String.valueOf(errorCode), placement);
                }

                @Override
                public void onAdLeave() {
                    LogUtil.SDKLog("BannerAdUtil", "BannerAd onAdLeave");
                }

                @Override
                public void onAdOpened() {
                    LogUtil.SDKLog("BannerAdUtil", "BannerAd onAdOpened");
                }

                @Override
                public void onAdClicked() {
                    LogUtil.SDKLog("BannerAdUtil", "BannerAd onAdClicked");
                    AdModel.reportAdEvent(bannerId, AdModel.AdFormat.Banner,
                            AdModel.AdEvent.AD_CLICK, AdModel.ListenerType.Other, "99", placement);
                }

                @Override
                public void onAdLoaded() {
                    LogUtil.SDKLog("BannerAdUtil", "BannerAd onAdLoaded");
                    AdModel.reportAdEvent(bannerId, AdModel.AdFormat.Banner,
                            AdModel.AdEvent.AD_LOADED, AdModel.ListenerType.Other, "99", placement);
                }

                @Override
                public void onAdImpression() {
                    LogUtil.SDKLog("BannerAdUtil", "BannerAd onAdImpression");
                    // For both the caller and the showing flag, an impression counts as shown, not
                    // a load.
                    if (callback != null) callback.onShow();
                    showing = true;
                    AdModel.reportAdEvent(bannerId, AdModel.AdFormat.Banner,
                            AdModel.AdEvent.AD_SHOW, AdModel.ListenerType.Other, "99", placement);
                }
            });
            Point outSize = new Point();
            // getRealSize includes system bars, so x is the full physical width in the current
            // orientation.
            activity.getWindowManager().getDefaultDisplay().getRealSize(outSize);
            // Portrait: full screen width; landscape: 40% of the width
            int bannerW;
            if (outSize.y > outSize.x) {
                bannerW = outSize.x;
            } else {
                // Example: a 2400x1080 landscape screen gives round(2400 * 0.4) = 960 px, while a
                // 1080x2400 portrait screen gives 1080. A square screen falls into this branch.
                bannerW = Math.round(outSize.x * 0.4f);
            }
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(bannerW, RelativeLayout.LayoutParams.WRAP_CONTENT);
            LogUtil.SDKLog("BannerAdUtil", "bannerPos=" + layout);
            // The alignment rules go into params before they are set on the view, since
            // RelativeLayout reads them at layout time.
            applyLayoutRule(params, layout);
            bannerView.setLayoutParams(params);
            // The load starts only after the listener is attached, so every load outcome reaches
            // it.
            bannerView.loadAd(new AdParam.Builder().build());
        } else {
            bannerView.setVisibility(View.VISIBLE);
            bannerView.bringToFront();
            RelativeLayout.LayoutParams oldParams = (RelativeLayout.LayoutParams) bannerView.getLayoutParams();
            // New params copy only width and height. Reusing the old object would keep its
            // previous rules next to the new ones, for example TOP and BOTTOM both set.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(oldParams.width, oldParams.height);
            applyLayoutRule(params, layout);
            bannerView.setLayoutParams(params);
        }
    }

    /**
     * Clears the flag at once on the calling thread, then posts the teardown. With no activity,
     * only the flag changes and the views stay attached.
     */
    public void hide() {
        LogUtil.SDKLog("BannerAdUtil", "HideBanner");
        Activity activity = CommonData.getActivity();
        showing = false;
        if (activity == null) return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (bannerView != null) {
                    bannerView.setVisibility(View.GONE);
                    bannerView.destroy();
                }
                // Nulling the field is what makes the next showBannerAd rebuild instead of
                // reposition.
                bannerView = null;
                // Detaching the container removes the full-screen overlay that showBannerAd added.
                if (bannerContainer != null)
                    ((ViewGroup) bannerContainer.getParent()).removeView(bannerContainer);
                bannerContainer = null;
            }
        });
    }

    /**
     * Each case adds one vertical and one horizontal rule. A value outside the six cases adds
     * none, leaving the view at RelativeLayout's default top-left.
     */
    public static void applyLayoutRule(RelativeLayout.LayoutParams params, BannerLayout pos) {
        switch (pos) {
            case TopLeft:
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                break;
            case TopCenter:
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                break;
            case TopRight:
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                break;
            case BottomLeft:
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                break;
            case BottomCenter:
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                break;
            case BottomRight:
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                break;
        }
    }

    /**
     * The body is empty, so the call has no effect whatever the argument.
     */
    public static void placeholder(boolean b) {
    }
}
