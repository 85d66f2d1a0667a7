/*
 * Builds ready-to-show native ad views from a loaded NativeAd. Each create method inflates a
 * template layout, hands its title, media, source and call-to-action views to the layout's
 * NativeView, fills them from the ad, sets the ad's auto-download flag and binds the ad with
 * setNativeAd. When the download flag is set, the method then wires the layout's AppDownloadButton
 * through bindDownloadListener, applies NativeButtonStyle and registers it, swapping between that
 * button and the call-to-action view. bindAppInfo adds developer, version, permission, privacy and
 * detail views for download ads. All members are static and share no mutable state; per-button
 * state lives only in each DownloadStatusListener.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmedor.iaasdk.R;
import com.zenmedor.iaasdk.callback.CustomDownloadAdListener;
import com.zenmedor.iaasdk.utils.LogUtil;
import com.huawei.hms.ads.AppDownloadButton;
import com.huawei.hms.ads.AppDownloadButtonStyle;
import com.huawei.hms.ads.AppDownloadStatus;
import com.huawei.hms.ads.VideoOperator;
import com.huawei.hms.ads.nativead.NativeAd;
import com.huawei.hms.ads.nativead.NativeView;

/**
 * 工厂类
 */
public abstract class NativeAdViewFactory {

    /**
     * LogUtil日志标签
     */
    public static final String TAG = "ZenmedorSDK-NativeFactory";

    /**
     * Builds the three-small-image template. fileServerConfigId 33 selects the _bth layout and its
     * own NativeView id, and any other value selects the plain one; no width is taken here. Title,
     * source and call-to-action are filled, the first three images of the ad go into the three
     * image views, and the download button is wired only when autoDownload is true. The method
     * returns the NativeView found inside the inflated layout, not the inflated root.
     */
    public static View createThreeImagesAdView(NativeAd ad, ViewGroup parent, boolean autoDownload, CustomDownloadAdListener listener, int fileServerConfigId) {
        LogUtil.SDKLog("ZenmedorSDK-NativeFactory", "createThreeImagesAdView");
        NativeView nativeView;
        //加载原生模板布局
        View adView;
        if (fileServerConfigId == 33) {
            // Inflated with a null root, so the root's layout_ attributes are not resolved against
            // any parent here; the caller's parent is used only for its Context.
            adView = LayoutInflater.from(parent.getContext()).inflate(R.layout.native_three_images_template_bth, null);
            nativeView = adView.findViewById(R.id.native_three_images_bth);
        } else {
            adView = LayoutInflater.from(parent.getContext()).inflate(R.layout.native_three_images_template, null);
            nativeView = adView.findViewById(R.id.native_three_images);
        }
        //sdk关联广告标题的id与NativeView的标题组件
        nativeView.setTitleView(adView.findViewById(R.id.ad_title));

        //sdk关联广告的来源媒体的id与NativeView的来源媒体组件
        nativeView.setAdSourceView(adView.findViewById(R.id.ad_source));

        //sdk关联广告的关联号召性按钮的id与NativeView的号召性按钮组件。
        nativeView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));

        //第一张小图组件
        ImageView imageView1 = adView.findViewById(R.id.image_view_1);

        //第二张小图组件
        ImageView imageView2 = adView.findViewById(R.id.image_view_2);

        //第三张小图组件
        ImageView imageView3 = adView.findViewById(R.id.image_view_3);

        //将组件和广告对应上
        ((TextView) nativeView.getTitleView()).setText(ad.getTitle());

        //展示广告的来源媒体
        if (null != ad.getAdSource()) {
            ((TextView) nativeView.getAdSourceView()).setText(ad.getAdSource());
        }
        // The source view is hidden with INVISIBLE rather than GONE, so it keeps its space when
        // the ad has no source; a null source also leaves the layout's default text in place.
        nativeView.getAdSourceView().setVisibility(null != ad.getAdSource() ? View.VISIBLE : View.INVISIBLE);

        //广告展示动作的提示
        if (null != ad.getCallToAction()) {
            ((Button) nativeView.getCallToActionView()).setText(ad.getCallToAction());

        }
        // The call-to-action follows the same rule: null text leaves the layout text and makes the
        // button INVISIBLE. The download branch below can still override this visibility.
        nativeView.getCallToActionView().setVisibility(null != ad.getCallToAction() ? View.VISIBLE : View.INVISIBLE);

        //由于展示的是三小图的广告，因此需要将三张素材都设置上去（包括第一张，第二张，第三张）
        if (null != ad.getImages() && ad.getImages().size() >= 3) {
            // Runs only when there are at least three images. With a null list or with 0, 1 or 2
            // images, all three views keep what the layout set, and images past the third are
            // ignored.
            imageView1.setImageDrawable(ad.getImages().get(0).getDrawable());
            imageView2.setImageDrawable(ad.getImages().get(1).getDrawable());
            imageView3.setImageDrawable(ad.getImages().get(2).getDrawable());
        }

        //设置是否自动下载应用
        ad.setAutoDownloadApp(autoDownload);
        // setAutoDownloadApp is applied before setNativeAd, and the download button is registered
        // only after it; every builder keeps this order.
        nativeView.setNativeAd(ad);

        //下载类广告使用AppDownloadButton
        if (autoDownload) {
            LogUtil.SDKLog("ZenmedorSDK-NativeFactory", "isDownload:" + autoDownload);
            // The layout must contain app_download_btn inside the NativeView, because the result
            // goes straight to bindDownloadListener, which calls refreshAppStatus on it.
            AppDownloadButton appDownloadButton = nativeView.findViewById(R.id.app_download_btn);
            // The listener is attached before register, based on the status read at this moment;
            // see bindDownloadListener.
            bindDownloadListener(appDownloadButton, listener);

            appDownloadButton.setAppDownloadButtonStyle(new NativeButtonStyle(parent.getContext()));

            //注册下载按钮成功时展示AppDownloadButton，否则展示号召性按钮
            if (nativeView.register(appDownloadButton)) {
                // Registration succeeded: the download button replaces the call-to-action, which
                // becomes GONE, and the button's status is refreshed again now that it is tied to
                // the ad.
                appDownloadButton.setVisibility(View.VISIBLE);
                appDownloadButton.refreshAppStatus();
                nativeView.getCallToActionView().setVisibility(View.GONE);
            } else {
                // Registration failed: the call-to-action is forced VISIBLE even if the ad had no
                // call-to-action text, in which case it shows the layout's default text.
                appDownloadButton.setVisibility(View.GONE);
                nativeView.getCallToActionView().setVisibility(View.VISIBLE);
            }
        }

        return nativeView;
    }

    /**
     * Builds the medium template with a media view. The two flags do different jobs: autoDownload
     * only picks the download layout native_common_medium_template2, while isDownload sets the
     * ad's auto-download flag and decides whether the download button is wired. Without
     * autoDownload, width picks the layout: 0 or less, or 200 and up, gives the larger layout, and
     * 1 to 199 gives the small one. For example, width 150 gives small and width 0 gives larger.
     * fileServerConfigId is not read.
     */
    public static View createMediumAdView(boolean autoDownload, NativeAd ad, ViewGroup parent, boolean isDownload, CustomDownloadAdListener listener, int fileServerConfigId, int width) {
        LogUtil.SDKLog("ZenmedorSDK-NativeFactory", "createMediumAdView autoDownload:" + autoDownload);
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View adView;
        if (autoDownload) {
            //加载下载类广告的模板布局
            adView = inflater.inflate(R.layout.native_common_medium_template2, null);
        } else {
            //加载原生模板布局
            if (width <= 0) {
                adView = inflater.inflate(R.layout.native_common_medium_template_larger, null);
            } else if (width >= 200) {
                adView = inflater.inflate(R.layout.native_common_medium_template_larger, null);
            } else {
                adView = inflater.inflate(R.layout.native_common_medium_template_small, null);
            }
        }
        // All three medium layouts must use native_medium_view as the NativeView id, since this
        // lookup does not depend on which layout was inflated.
        final NativeView nativeView = adView.findViewById(R.id.native_medium_view);

        //sdk关联广告标题的id与NativeView的标题组件
        nativeView.setTitleView(adView.findViewById(R.id.ad_title));

        //sdk关联广告主素材的id与NativeView的主素材组件
        nativeView.setMediaView(adView.findViewById(R.id.ad_media));

        //sdk关联广告的来源媒体的id与NativeView的来源媒体组件
        nativeView.setAdSourceView(adView.findViewById(R.id.ad_source));

        //sdk关联广告的关联号召性按钮的id与NativeView的号召性按钮组件。
        nativeView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));

        //展示广告标题
        ((TextView) nativeView.getTitleView()).setText(ad.getTitle());

        //设置主素材内容
        nativeView.getMediaView().setMediaContent(ad.getMediaContent());

        //展示广告的来源媒体
        if (null != ad.getAdSource()) {
            ((TextView) nativeView.getAdSourceView()).setText(ad.getAdSource());
        }
        nativeView.getAdSourceView().setVisibility(null != ad.getAdSource() ? View.VISIBLE : View.INVISIBLE);

        // Padding is the value AdIdResolver.dpToPx returns for 2, applied equally to all four
        // sides of the call-to-action view before its text and visibility are set.
        int padding = AdIdResolver.dpToPx(parent.getContext(), 2);
        nativeView.getCallToActionView().setPadding(padding, padding, padding, padding);
        //广告展示动作的提示
        if (null != ad.getCallToAction()) {
            ((Button) nativeView.getCallToActionView()).setText(ad.getCallToAction());
        }
        nativeView.getCallToActionView().setVisibility(null != ad.getCallToAction() ? View.VISIBLE : View.INVISIBLE);

        //视频类广告监听播放状态
        VideoOperator videoOperator = ad.getVideoOperator();
        // The ad must return a VideoOperator here. The lifecycle listener is attached only when
        // the ad has a video, and it only logs under getTag, so it never changes the view.
        if (videoOperator.hasVideo()) {
            videoOperator.setVideoLifecycleListener(new VideoOperator.VideoLifecycleListener() {

                //视频播放开始的回调
                @Override
                public void onVideoStart() {
                    LogUtil.SDKLog(getTag(), "NativeAd video play start.");
                }

                //视频播放结束时的回调
                @Override
                public void onVideoEnd() {
                    LogUtil.SDKLog(getTag(), "NativeAd video play end.");
                }

                //视频播放中的回调
                @Override
                public void onVideoPlay() {
                    LogUtil.SDKLog(getTag(), "NativeAd video playing.");
                }
            });
        }

        //设置是否自动下载应用
        ad.setAutoDownloadApp(isDownload);
        //将广告绑定到nativeView
        nativeView.setNativeAd(ad);

        //下载类广告使用AppDownloadButton
        if (isDownload) {
            // This branch keys on isDownload, the same flag given to setAutoDownloadApp above, not
            // on autoDownload, so the layout choice and the download behavior can differ.
            LogUtil.SDKLog("ZenmedorSDK-NativeFactory", "isDownload:" + isDownload);
            // With isDownload true but autoDownload false, the width-chosen layout must also
            // contain app_download_btn, since the lookup is the same for every layout.
            AppDownloadButton appDownloadButton = nativeView.findViewById(R.id.app_download_btn);
            bindDownloadListener(appDownloadButton, listener);

            appDownloadButton.setAppDownloadButtonStyle(new NativeButtonStyle(parent.getContext()));

            //注册下载按钮成功时展示AppDownloadButton，否则展示号召性按钮
            if (nativeView.register(appDownloadButton)) {
                appDownloadButton.setVisibility(View.VISIBLE);
                appDownloadButton.refreshAppStatus();
                nativeView.getCallToActionView().setVisibility(View.GONE);
            } else {
                appDownloadButton.setVisibility(View.GONE);
                nativeView.getCallToActionView().setVisibility(View.VISIBLE);
            }
        }

        return nativeView;
    }

    /**
     * Returns TAG, the tag that the video callbacks log under.
     */
    public static String getTag() {
        return TAG;
    }

    //仅在按钮处于待下载状态时监听下载状态变化
    public static void bindDownloadListener(AppDownloadButton appDownloadButton, CustomDownloadAdListener listener) {
        // refreshAppStatus reads the button's current status, and the listener is attached only
        // when that status is DOWNLOAD. A button already in another state at bind time gets no
        // listener, so the caller's listener is never told. Each call creates a new
        // DownloadStatusListener, so the one-time notice is per button.
        AppDownloadStatus appDownloadStatus = appDownloadButton.refreshAppStatus();
        if (appDownloadStatus == AppDownloadStatus.DOWNLOAD) {
            appDownloadButton.setOnDownloadStatusChangedListener(new DownloadStatusListener(listener));
        }

    }

    /**
     * Builds the media-only template: only the media and call-to-action views are registered, with
     * no title or source. Width picks the layout: 0 or less, or 200 and up, gives the larger
     * layout, and 1 to 199 gives the small one (note the layout name
     * native_image_only_template_samll). fileServerConfigId is not read, and app info views are
     * not bound here even for download ads.
     */
    public static View createImageOnlyAdView(NativeAd ad, ViewGroup parent, boolean autoDownload, CustomDownloadAdListener listener, int fileServerConfigId, int width) {
        LogUtil.SDKLog("ZenmedorSDK-NativeFactory", "createImageOnlyAdView");
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View adView;
        //加载原生模板布局
        if (width <= 0) {
            adView = inflater.inflate(R.layout.native_image_only_template_larger, null);
        } else if (width >= 200) {
            adView = inflater.inflate(R.layout.native_image_only_template_larger, null);
        } else {
            adView = inflater.inflate(R.layout.native_image_only_template_samll, null);
        }

        NativeView nativeView = adView.findViewById(R.id.native_image_only_view);

        //sdk关联广告主素材的id与NativeView的主素材组件
        nativeView.setMediaView(adView.findViewById(R.id.ad_media));

        //sdk关联广告的关联号召性按钮的id与NativeView的号召性按钮组件。
        nativeView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));

        //设置主素材内容
        nativeView.getMediaView().setMediaContent(ad.getMediaContent());

        //广告展示动作的提示
        if (null != ad.getCallToAction()) {
            ((Button) nativeView.getCallToActionView()).setText(ad.getCallToAction());
        }
        nativeView.getCallToActionView().setVisibility((null != ad.getCallToAction()) ? View.VISIBLE : View.INVISIBLE);

        int padding = AdIdResolver.dpToPx(parent.getContext(), 2);
        nativeView.getCallToActionView().setPadding(padding, padding, padding, padding);

        //设置是否自动下载应用
        ad.setAutoDownloadApp(autoDownload);
        //将广告绑定到nativeView
        nativeView.setNativeAd(ad);

        //应用下载类广告记录开发者名称
        if (ad.getInteractionType() == 2 || ad.getInteractionType() == 5) {
            // Runs only for interaction types 2 and 5 and only logs the developer name; getAppInfo
            // must be non-null for those ads, since it is dereferenced directly.
            LogUtil.SDKLog("ZenmedorSDK-NativeFactory", "getDeveloperName:" + ad.getAppInfo().getDeveloperName());
        }

        //下载类广告使用AppDownloadButton
        if (autoDownload) {
            LogUtil.SDKLog("ZenmedorSDK-NativeFactory", "isDownload:" + autoDownload);
            AppDownloadButton appDownloadButton = nativeView.findViewById(R.id.app_download_btn);
            bindDownloadListener(appDownloadButton, listener);

            appDownloadButton.setAppDownloadButtonStyle(new NativeButtonStyle(parent.getContext()));

            //注册下载按钮成功时展示AppDownloadButton，否则展示号召性按钮
            if (nativeView.register(appDownloadButton)) {
                appDownloadButton.setVisibility(View.VISIBLE);
                appDownloadButton.refreshAppStatus();
                nativeView.getCallToActionView().setVisibility(View.GONE);
            } else {
                appDownloadButton.setVisibility(View.GONE);
                nativeView.getCallToActionView().setVisibility(View.VISIBLE);
            }
        }

        return nativeView;
    }

    /**
     * Builds a banner. type 0 gives the image-only banner with just media and call-to-action, and
     * any other value gives the medium banner with title, media, source, padding and a video
     * lifecycle listener. When isDownload is true, bindAppInfo also fills developer and version
     * info, so either banner layout must then contain those views. No width is taken.
     */
    public static View createNativeBannerAdView(NativeAd ad, ViewGroup parent, boolean isDownload, CustomDownloadAdListener listener, int type) {
        LogUtil.SDKLog("ZenmedorSDK-NativeFactory", "createNativeBannerAdView autoDownload: type =" + type);
        NativeView nativeView;
        View adView;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (type == 0) {
            //加载纯图横幅模板布局
            adView = inflater.inflate(R.layout.native_image_only_template_banner, null);
            // The image-only banner reuses the image-only template's NativeView id, so its layout
            // must declare native_image_only_view.
            nativeView = adView.findViewById(R.id.native_image_only_view);

            //sdk关联广告主素材的id与NativeView的主素材组件
            nativeView.setMediaView(adView.findViewById(R.id.ad_media));

            //sdk关联广告的关联号召性按钮的id与NativeView的号召性按钮组件。
            nativeView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));

            //设置主素材内容
            nativeView.getMediaView().setMediaContent(ad.getMediaContent());

            //广告展示动作的提示
            if (null != ad.getCallToAction()) {
                ((Button) nativeView.getCallToActionView()).setText(ad.getCallToAction());
            }
            nativeView.getCallToActionView().setVisibility((null != ad.getCallToAction()) ? View.VISIBLE : View.INVISIBLE);

            //设置是否自动下载应用
            ad.setAutoDownloadApp(isDownload);

        } else {
            //加载中等横幅模板布局
            adView = inflater.inflate(R.layout.native_common_medium_template_banner, null);

            nativeView = adView.findViewById(R.id.native_medium_view);


            //sdk关联广告标题的id与NativeView的标题组件
            nativeView.setTitleView(adView.findViewById(R.id.ad_title));

            //sdk关联广告主素材的id与NativeView的主素材组件
            nativeView.setMediaView(adView.findViewById(R.id.ad_media));

            //sdk关联广告的来源媒体的id与NativeView的来源媒体组件
            nativeView.setAdSourceView(adView.findViewById(R.id.ad_source));

            //sdk关联广告的关联号召性按钮的id与NativeView的号召性按钮组件。
            nativeView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));

            //展示广告标题
            ((TextView) nativeView.getTitleView()).setText(ad.getTitle());

            //设置主素材内容
            nativeView.getMediaView().setMediaContent(ad.getMediaContent());

            //广告展示动作的提示
            if (null != ad.getCallToAction()) {
                ((Button) nativeView.getCallToActionView()).setText(ad.getCallToAction());
            }
            nativeView.getCallToActionView().setVisibility((null != ad.getCallToAction()) ? View.VISIBLE : View.INVISIBLE);

            //展示广告的来源媒体
            if (null != ad.getAdSource()) {
                ((TextView) nativeView.getAdSourceView()).setText(ad.getAdSource());
            }
            nativeView.getAdSourceView().setVisibility((null != ad.getAdSource()) ? View.VISIBLE : View.INVISIBLE);

            // Only the medium banner gets this padding; the image-only banner keeps the
            // call-to-action padding from its layout.
            int padding = AdIdResolver.dpToPx(parent.getContext(), 2);
            nativeView.getCallToActionView().setPadding(padding, padding, padding, padding);

            //视频类广告监听播放状态
            VideoOperator videoOperator = ad.getVideoOperator();
            if (videoOperator.hasVideo()) {
                videoOperator.setVideoLifecycleListener(new VideoOperator.VideoLifecycleListener() {

                    //视频播放开始的回调
                    @Override
                    public void onVideoStart() {
                        LogUtil.SDKLog(getTag(), "NativeAd video play start.");
                    }

                    //视频播放结束时的回调
                    @Override
                    public void onVideoEnd() {
                        LogUtil.SDKLog(getTag(), "NativeAd video play end.");
                    }

                    //视频播放中的回调
                    @Override
                    public void onVideoPlay() {
                        LogUtil.SDKLog(getTag(), "NativeAd video playing.");
                    }
                });
            }
        }
        //下载类广告展示开发者资质信息
        if (isDownload) {
            // bindAppInfo runs on adView, the inflated root, before setNativeAd; getAppInfo must
            // be non-null whenever isDownload is true.
            LogUtil.SDKLog("ZenmedorSDK-NativeFactory", "getDeveloperName:" + ad.getAppInfo().getDeveloperName());
            bindAppInfo(parent.getContext(), adView, ad);
        }

        //设置是否自动下载应用
        ad.setAutoDownloadApp(isDownload);
        //将广告绑定到nativeView
        nativeView.setNativeAd(ad);

        //下载类广告使用AppDownloadButton
        if (isDownload) {
            LogUtil.SDKLog("ZenmedorSDK-NativeFactory", "isDownload:" + isDownload);
            AppDownloadButton appDownloadButton = nativeView.findViewById(R.id.app_download_btn);
            bindDownloadListener(appDownloadButton, listener);

            appDownloadButton.setAppDownloadButtonStyle(new NativeButtonStyle(parent.getContext()));

            //注册下载按钮成功时展示AppDownloadButton，否则展示号召性按钮
            if (nativeView.register(appDownloadButton)) {
                appDownloadButton.setVisibility(View.VISIBLE);
                appDownloadButton.refreshAppStatus();
                nativeView.getCallToActionView().setVisibility(View.GONE);
            } else {
                appDownloadButton.setVisibility(View.GONE);
                nativeView.getCallToActionView().setVisibility(View.VISIBLE);
            }
        }

        return nativeView;
    }

    /**
     * Builds the small-image template. fileServerConfigId 33 selects the _bth layout and ignores
     * width. Any other value picks by width: 0 or less, or 200 and up, gives the larger layout,
     * and 1 to 199 gives the small one. For example, id 33 with width 150 still gets _bth, and id
     * 0 with width 150 gets small.
     */
    public static View createSmallImageAdView(NativeAd ad, ViewGroup parent, boolean autoDownload, CustomDownloadAdListener listener, int fileServerConfigId, int width) {
        LogUtil.SDKLog("ZenmedorSDK-NativeFactory", "createSmallImageAdView");
        NativeView nativeView;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View adView;
        if (fileServerConfigId == 33) {
            //加载原生模板布局
            adView = inflater.inflate(R.layout.native_small_image_template_bth, null);
            nativeView = adView.findViewById(R.id.native_small_view_bth);
        } else {
            //加载原生模板布局
            if (width <= 0) {
                adView = inflater.inflate(R.layout.native_small_image_template_larger, null);
            } else if (width >= 200) {
                adView = inflater.inflate(R.layout.native_small_image_template_larger, null);
            } else {
                adView = inflater.inflate(R.layout.native_small_image_template_small, null);
            }
            // The larger and small layouts share the native_small_view id, while the _bth layout
            // uses native_small_view_bth.
            nativeView = adView.findViewById(R.id.native_small_view);
        }


        //sdk关联广告标题的id与NativeView的标题组件
        nativeView.setTitleView(adView.findViewById(R.id.ad_title));

        //sdk关联广告主素材的id与NativeView的主素材组件
        nativeView.setMediaView(adView.findViewById(R.id.ad_media));

        //sdk关联广告的来源媒体的id与NativeView的来源媒体组件
        nativeView.setAdSourceView(adView.findViewById(R.id.ad_source));

        //sdk关联广告的关联号召性按钮的id与NativeView的号召性按钮组件。
        nativeView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));

        //展示广告标题
        ((TextView) nativeView.getTitleView()).setText(ad.getTitle());

        //设置主素材内容
        nativeView.getMediaView().setMediaContent(ad.getMediaContent());

        //展示广告的来源媒体
        if (null != ad.getAdSource()) {
            ((TextView) nativeView.getAdSourceView()).setText(ad.getAdSource());
        }
        nativeView.getAdSourceView().setVisibility((null != ad.getAdSource()) ? View.VISIBLE : View.INVISIBLE);

        //广告展示动作的提示
        if (null != ad.getCallToAction()) {
            ((Button) nativeView.getCallToActionView()).setText(ad.getCallToAction());
        }
        nativeView.getCallToActionView().setVisibility((null != ad.getCallToAction()) ? View.VISIBLE : View.INVISIBLE);

        int padding = AdIdResolver.dpToPx(parent.getContext(), 2);
        nativeView.getCallToActionView().setPadding(padding, padding, padding, padding);

        //设置是否自动下载应用
        ad.setAutoDownloadApp(autoDownload);
        //将广告绑定到nativeView
        nativeView.setNativeAd(ad);

        //下载类广告使用AppDownloadButton
        if (autoDownload) {
            LogUtil.SDKLog("ZenmedorSDK-NativeFactory", "isDownload:" + autoDownload);
            AppDownloadButton appDownloadButton = nativeView.findViewById(R.id.app_download_btn);
            bindDownloadListener(appDownloadButton, listener);

            appDownloadButton.setAppDownloadButtonStyle(new NativeButtonStyle(parent.getContext()));

            //注册下载按钮成功时展示AppDownloadButton，否则展示号召性按钮
            if (nativeView.register(appDownloadButton)) {
                appDownloadButton.setVisibility(View.VISIBLE);
                appDownloadButton.refreshAppStatus();
                nativeView.getCallToActionView().setVisibility(View.GONE);
            } else {
                appDownloadButton.setVisibility(View.GONE);
                nativeView.getCallToActionView().setVisibility(View.VISIBLE);
            }
        }

        return nativeView;
    }

    /**
     * Builds the template for download-button ads. Width maps to three layouts: 0 or less gives
     * _land, 200 and up gives _larger, and 1 to 199 gives _small. For example, -1 gives land, 320
     * gives larger and 120 gives small. autoDownload and fileServerConfigId are only logged, while
     * isDownload drives the app info, the ad's auto-download flag and the download button.
     */
    public static View createAppDownloadButtonAdView(boolean autoDownload, NativeAd ad, ViewGroup parent, boolean isDownload, CustomDownloadAdListener listener, int fileServerConfigId, int width) {
        LogUtil.SDKLog("ZenmedorSDK-NativeFactory", "createAppDownloadButtonAdView autoDownload: adType =" + fileServerConfigId + ",height=" + width);
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View adView;
        //加载原生模板布局
        if (width <= 0) {
            adView = inflater.inflate(R.layout.native_ad_with_app_download_btn_template_land, null);
        } else if (width >= 200) {
            adView = inflater.inflate(R.layout.native_ad_with_app_download_btn_template_larger, null);
        } else {
            adView = inflater.inflate(R.layout.native_ad_with_app_download_btn_template_small, null);
        }
        NativeView nativeView = adView.findViewById(R.id.native_app_download_button_view);

        //sdk关联广告标题的id与NativeView的标题组件
        nativeView.setTitleView(adView.findViewById(R.id.ad_title));

        //sdk关联广告主素材的id与NativeView的主素材组件
        nativeView.setMediaView(adView.findViewById(R.id.ad_media));

        //sdk关联广告的来源媒体的id与NativeView的来源媒体组件
        nativeView.setAdSourceView(adView.findViewById(R.id.ad_source));

        //sdk关联广告的关联号召性按钮的id与NativeView的号召性按钮组件。
        nativeView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));

        //展示广告标题
        ((TextView) nativeView.getTitleView()).setText(ad.getTitle());

        //设置主素材内容
        nativeView.getMediaView().setMediaContent(ad.getMediaContent());

        //展示广告的来源媒体
        if (null != ad.getAdSource()) {
            ((TextView) nativeView.getAdSourceView()).setText(ad.getAdSource());
        }
        // The source view follows the usual INVISIBLE rule. The call-to-action's visibility is not
        // set from its text here, so it stays as the layout left it unless the download branch
        // changes it.
        nativeView.getAdSourceView().setVisibility((null != ad.getAdSource()) ? View.VISIBLE : View.INVISIBLE);

        //广告展示动作的提示
        if (null != ad.getCallToAction()) {
            ((Button) nativeView.getCallToActionView()).setText(ad.getCallToAction());
        }

        //下载类广告展示开发者资质信息
        if (isDownload) {
            LogUtil.SDKLog("ZenmedorSDK-NativeFactory", "getDeveloperName:" + ad.getAppInfo().getDeveloperName());
            bindAppInfo(parent.getContext(), adView, ad);
        } else {
            // For non-download ads, only the interaction type is logged and no app info views are
            // touched.
            LogUtil.SDKLog("ZenmedorSDK-NativeFactory", "getInteractionType:" + ad.getInteractionType());
        }

        //设置是否自动下载应用
        ad.setAutoDownloadApp(isDownload);
        //将广告绑定到nativeView
        nativeView.setNativeAd(ad);

        //下载类广告使用AppDownloadButton
        if (isDownload) {
            LogUtil.SDKLog("ZenmedorSDK-NativeFactory", "isDownload:" + isDownload);
            AppDownloadButton appDownloadButton = nativeView.findViewById(R.id.app_download_btn);
            bindDownloadListener(appDownloadButton, listener);

            appDownloadButton.setAppDownloadButtonStyle(new NativeButtonStyle(parent.getContext()));

            //注册下载按钮成功时展示AppDownloadButton，否则展示号召性按钮
            if (nativeView.register(appDownloadButton)) {
                appDownloadButton.setVisibility(View.VISIBLE);
                appDownloadButton.refreshAppStatus();
                nativeView.getCallToActionView().setVisibility(View.GONE);
            } else {
                appDownloadButton.setVisibility(View.GONE);
                nativeView.getCallToActionView().setVisibility(View.VISIBLE);
            }
        }

        return nativeView;
    }

    /**
     * Binds the ad to the common template's NativeView without registering asset views or filling
     * text in this code; autoDownload, listener and fileServerConfigId are not read. Unlike the
     * other builders, the return type is NativeView.
     */
    public static NativeView createTemplateAdView(NativeAd ad, ViewGroup parent, boolean autoDownload, CustomDownloadAdListener listener, int fileServerConfigId) {
        LogUtil.SDKLog("ZenmedorSDK-NativeFactory", "createTemplateAdView");
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View adView = inflater.inflate(R.layout.native_common_template, null);
        NativeView nativeView = adView.findViewById(R.id.native_common_template_root);
        //将广告绑定到nativeView
        nativeView.setNativeAd(ad);
        return nativeView;
    }

    /**
     * Fills and shows the developer and version views and makes the permission, privacy and detail
     * views visible and clickable. The view must contain all five ids and ad.getAppInfo must be
     * non-null, or a NullPointerException follows. The version text is the app_version string, a
     * colon and the version name: with a string of Version and a version name of 2.1, it reads
     * Version:2.1.
     */
    public static void bindAppInfo(Context context, View view, NativeAd ad) {

        //绑定开发者资质信息
        TextView developerView = view.findViewById(R.id.ad_app_developer);
        TextView versionView = view.findViewById(R.id.ad_app_version);
        developerView.setText(ad.getAppInfo().getDeveloperName());
        developerView.setVisibility(View.VISIBLE);
        versionView.setText(context.getResources().getString(R.string.app_version) + ":" + ad.getAppInfo().getVersionName());
        versionView.setVisibility(View.VISIBLE);
        final TextView privacyPolicyView = view.findViewById(R.id.ad_privacy);
        final TextView permissionsView = view.findViewById(R.id.ad_permission);
        final TextView appDetailView = view.findViewById(R.id.ad_detail);

        permissionsView.setVisibility(View.VISIBLE);
        // Each click listener captures context and ad and reads the app info at click time, so
        // each page opens with the Context passed in here.
        permissionsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ad.getAppInfo().showPermissionPage(context);
            }
        });

        privacyPolicyView.setVisibility(View.VISIBLE);
        privacyPolicyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ad.getAppInfo().showPrivacyPolicy(context);
            }
        });

        appDetailView.setVisibility(View.VISIBLE);
        appDetailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The detail page is opened through the ad itself rather than through its app
                // info.
                ad.showAppDetailPage(context);
            }
        });
    }

    /**
     * Bridges download button status changes to the caller's CustomDownloadAdListener, calling
     * OnResult at most once per instance.
     */
    public static class DownloadStatusListener implements AppDownloadButton.OnDownloadStatusChangedListener {

        public CustomDownloadAdListener listener;
        /**
         * Set after the first notice so later status changes do not call OnResult again; with a
         * null listener it stays false and nothing is called.
         */
        public boolean isNotified = false;
        public DownloadStatusListener(CustomDownloadAdListener listener){
            this.listener = listener;
        }

        @Override
        public void onStatusChanged(AppDownloadStatus appDownloadStatus) {
            LogUtil.SDKLog("ZenmedorSDK-NativeFactory", "OnDownloadStatusChangedListener appDownloadStatus:" + appDownloadStatus.toString());
            // Any status counts: the first change after binding, whatever its value, triggers
            // OnResult, and every change is still logged.
            if (!isNotified && listener != null){
                listener.OnResult();
                isNotified = true;
            }
        }

        @Override
        public void onUserCancel(String s, String s1) {
            // A user cancel is only logged; it neither notifies the caller nor resets isNotified.
            LogUtil.SDKLog("ZenmedorSDK-NativeFactory", "onUserCancel");
        }
    }

    /**
     * Adjusts the download button's look: the normal state gets white text on the rounded-corner
     * drawable, and the processing state gets black text while its other attributes stay as the
     * base style set them.
     */
    public static class NativeButtonStyle extends AppDownloadButtonStyle {

        /**
         * A new instance is built for each download button from the parent's Context, so the
         * colors and drawable are read from that Context's resources each time.
         */
        public NativeButtonStyle(Context context) {
            super(context);
            normalStyle.setTextColor(context.getResources().getColor(R.color.white));
            normalStyle.setBackground(context.getResources().getDrawable(R.drawable.native_button_rounded_corners_shape));

            processingStyle.setTextColor(context.getResources().getColor(R.color.black));
        }
    }
}
