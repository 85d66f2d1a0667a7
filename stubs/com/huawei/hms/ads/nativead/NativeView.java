package com.huawei.hms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.huawei.hms.ads.AppDownloadButton;

/**
 * Stand-in for the view that holds a native ad: a plain frame that knows its ad's views, and
 * reports the ad's impression once the ad is bound.
 */
public class NativeView extends FrameLayout {
    private View titleView;
    private View adSourceView;
    private View callToActionView;
    private MediaView mediaView;
    public NativeAd nativeAd;

    public NativeView(Context context) {
        super(context);
    }

    public NativeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public View getTitleView() {
        return titleView;
    }

    public void setTitleView(View view) {
        titleView = view;
    }

    public View getAdSourceView() {
        return adSourceView;
    }

    public void setAdSourceView(View view) {
        adSourceView = view;
    }

    public View getCallToActionView() {
        return callToActionView;
    }

    public void setCallToActionView(View view) {
        callToActionView = view;
    }

    public MediaView getMediaView() {
        return mediaView;
    }

    public void setMediaView(MediaView view) {
        mediaView = view;
    }

    /**
     * Reports the impression on binding; HMS reports it only once the ad is displayed.
     */
    public void setNativeAd(NativeAd ad) {
        nativeAd = ad;
        ad.impression();
    }

    /**
     * The download button serves only an ad that offers an app.
     */
    public boolean register(AppDownloadButton button) {
        return nativeAd != null && nativeAd.getAppInfo() != null;
    }
}
