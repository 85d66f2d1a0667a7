package com.huawei.hms.ads.splash;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.HwAds;

/**
 * Stand-in for the splash ad view: a load reports the ad loaded and shown, and dismissed three
 * seconds later; an empty unit id, or HwAds.failLoads, makes it fail with an error code.
 */
public class SplashView extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private SplashAdDisplayListener displayListener;
    public int sloganResId;
    public View logo;
    public Bitmap logoBitmap;
    public String mediaName;
    public int audioFocusType;

    public SplashView(Context context) {
        super(context);
    }

    public SplashView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdDisplayListener(SplashAdDisplayListener listener) {
        displayListener = listener;
    }

    public void setSloganResId(int resId) {
        sloganResId = resId;
        setBackgroundResource(resId);
    }

    public void setLogo(View logo) {
        this.logo = logo;
    }

    public void setLogoBitmap(Bitmap bitmap) {
        logoBitmap = bitmap;
    }

    public void setMediaNameString(String name) {
        mediaName = name;
    }

    public void setAudioFocusType(int type) {
        audioFocusType = type;
    }

    public void load(String adId, int orientation, AdParam param, final SplashAdLoadListener listener) {
        final int error = HwAds.loadError(adId);
        if (error != 0) {
            handler.post(() -> listener.onAdFailedToLoad(error));
            return;
        }
        handler.post(() -> {
            listener.onAdLoaded();
            if (displayListener != null) {
                displayListener.onAdShowed();
            }
        });
        // Dismisses after a fixed three seconds, unlike the Ads Kit, where the ad's own display
        // time or a skip ends it.
        handler.postDelayed(listener::onAdDismissed, 3000);
    }

    /**
     * Empty, unlike the Ads Kit, where pauseView and resumeView pause and resume the splash ad.
     */
    public void pauseView() {
    }

    public void resumeView() {
    }

    public void destroyView() {
        handler.removeCallbacksAndMessages(null);
    }

    public abstract static class SplashAdLoadListener {
        public void onAdLoaded() {
        }

        public void onAdFailedToLoad(int errorCode) {
        }

        public void onAdDismissed() {
        }
    }
}
