package com.huawei.hms.ads.nativead;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AppInfo;
import com.huawei.hms.ads.Image;
import com.huawei.hms.ads.MediaContent;
import com.huawei.hms.ads.VideoOperator;

import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for a native ad: an app-download ad with a title, source, call to action, three
 * images, media content, app info and no video.
 */
public class NativeAd {
    /**
     * The interaction type of an ad that offers an app to download.
     */
    public static final int APP_DOWNLOAD = 2;
    private final AdListener listener;
    private final List<Image> images = Arrays.asList(new Image(Color.RED), new Image(Color.GREEN), new Image(Color.BLUE));
    private final VideoOperator videoOperator = new VideoOperator();
    private final AppInfo appInfo = new AppInfo();
    public boolean autoDownloadApp;

    public NativeAd(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Fixed text, unlike the Ads Kit, where the title, source and call to action come from the
     * served ad.
     */
    public String getTitle() {
        return "Stand-in native ad";
    }

    public String getAdSource() {
        return "Stand-in source";
    }

    public String getCallToAction() {
        return "Open";
    }

    public List<Image> getImages() {
        return images;
    }

    public MediaContent getMediaContent() {
        return new MediaContent(images.get(0));
    }

    public VideoOperator getVideoOperator() {
        return videoOperator;
    }

    public int getInteractionType() {
        return APP_DOWNLOAD;
    }

    public AppInfo getAppInfo() {
        return appInfo;
    }

    public void setAutoDownloadApp(boolean autoDownload) {
        autoDownloadApp = autoDownload;
    }

    /**
     * Only logs, unlike the Ads Kit, which opens the offered app's detail page.
     */
    public void showAppDetailPage(Context context) {
        Log.i("NativeAd", "app detail page");
    }

    void impression() {
        new Handler(Looper.getMainLooper()).post(listener::onAdImpression);
    }

    public interface NativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd ad);
    }
}
