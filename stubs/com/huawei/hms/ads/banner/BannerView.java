package com.huawei.hms.ads.banner;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.BannerAdSize;
import com.huawei.hms.ads.HwAds;

/**
 * Stand-in for a banner ad: a plain view that loads, then shows a solid block of its size with
 * one word on it and makes its impression.
 */
public class BannerView extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String adId;
    private AdListener listener = new AdListener();
    public BannerAdSize size;
    public long refreshSeconds;

    public BannerView(Context context) {
        super(context);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setBannerAdSize(BannerAdSize size) {
        this.size = size;
        setMinimumHeight(Math.round(size.height * getResources().getDisplayMetrics().density));
    }

    /**
     * Only stores the interval: this stub never reloads, unlike the Ads Kit, which refreshes the
     * banner at that interval.
     */
    public void setBannerRefresh(long seconds) {
        refreshSeconds = seconds;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdParam param) {
        final int error = HwAds.loadError(adId);
        handler.post(() -> {
            if (error != 0) {
                listener.onAdFailed(error);
            } else {
                TextView word = new TextView(getContext());
                word.setText("横幅广告");
                word.setTextColor(Color.WHITE);
                setBackgroundColor(0xFFBF360C);
                removeAllViews();
                addView(word, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
                listener.onAdLoaded();
                listener.onAdImpression();
            }
        });
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }
}
