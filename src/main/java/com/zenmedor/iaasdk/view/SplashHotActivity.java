/*
 * Full-screen splash ad screen built on the HMS SplashView. loadAd configures the view and starts
 * loading. The activity then finishes through tryJumpToApplication when the ad is dismissed, fails
 * to load, times out after 10 seconds while focused, or the activity is restarted. The hasPaused
 * flag allows that exit at most once per visible period: onStop sets it and cancels the timeout,
 * and onRestart clears it and exits at once. Load, show, click, failure and close events are
 * reported through AdModel and SdkData, keyed by adSlotId.
 */
package com.zenmedor.iaasdk.view;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.zenmedor.iaasdk.R;
import com.zenmedor.iaasdk.SdkManager;
import com.zenmedor.iaasdk.utils.LogUtil;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.splash.SplashAdDisplayListener;
import com.huawei.hms.ads.splash.SplashView;

import unnamed.AdIdResolver;
import unnamed.AdModel;
import unnamed.AdUnitIdProvider;
import unnamed.SdkData;

public class SplashHotActivity extends Activity {
    private static final String TAG = "SplashHotActivity";
    private String adSlotId;
    private SplashView splashView;
    /**
     * True once the activity has stopped or has already jumped; tryJumpToApplication does nothing
     * while it is set.
     */
    private boolean hasPaused = false;

    private Handler timeoutHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // A timeout that arrives while the window lacks focus is dropped and not rescheduled.
            if (SplashHotActivity.this.hasWindowFocus()) {
                tryJumpToApplication();
            }
            return false;
        }

    });
    private SplashView.SplashAdLoadListener adLoadListener = new SplashView.SplashAdLoadListener() {
        @Override
        public void onAdDismissed() {
            LogUtil.SDKLog(TAG,"SplashAdLoadListener onAdDismissed.");
            SdkData.getAdShowDuration(adSlotId, AdModel.AdFormat.Splash, AdModel.AdEvent.AD_CLOSE, AdModel.ListenerType.Other, "99");
            tryJumpToApplication();
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            AdModel.reportAdEvent(adSlotId, AdModel.AdFormat.Splash, AdModel.AdEvent.AD_LOAD_FAIL, AdModel.ListenerType.Other,
                    String.valueOf(errorCode), "splash");
            LogUtil.SDKLog(TAG,"SplashAdLoadListener onAdFailedToLoad, errorCode: " + errorCode);
            tryJumpToApplication();
        }

        @Override
        public void onAdLoaded() {
            // Loading does not cancel the timeout, so the 10-second deadline runs from the start
            // of loadAd even while the ad is on screen.
            AdModel.reportAdEvent(adSlotId, AdModel.AdFormat.Splash, AdModel.AdEvent.AD_LOADED, AdModel.ListenerType.Other, "99", "splash");
            LogUtil.SDKLog(TAG,"SplashAdLoadListener onAdLoaded.");
        }
    };

    private SplashAdDisplayListener adDisplayListener = new SplashAdDisplayListener() {
        @Override
        public void onAdClick() {
            LogUtil.SDKLog(TAG,"SplashAdDisplayListener onAdClick.");
            AdModel.reportAdEvent(adSlotId, AdModel.AdFormat.Splash, AdModel.AdEvent.AD_CLICK, AdModel.ListenerType.Other, "99", "splash");
        }

        @Override
        public void onAdShowed() {
            LogUtil.SDKLog(TAG,"SplashAdDisplayListener onAdShowed.");
            AdModel.reportAdEvent(adSlotId, AdModel.AdFormat.Splash, AdModel.AdEvent.AD_SHOW, AdModel.ListenerType.Other, "99", "splash");
            SdkManager.markAdShown();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sdk_activity_splash);
        loadAd();
    }

    private void loadAd() {
        LogUtil.SDKLog(TAG, "Start to load ad");
        // Set default screen orientation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        AdParam adParam = new AdParam.Builder().build();
        splashView = findViewById(R.id.splash_ad_view);
        splashView.setAdDisplayListener(adDisplayListener);
        // The slot ID is read before load, so every listener callback reports against it.
        adSlotId = AdUnitIdProvider.getSplashAdUnitId();
        // 设置广告默认标语
        splashView.setSloganResId(R.drawable.default_slogan);
        splashView.setLogo(findViewById(R.id.logo_area));

        // 使用App图标
        String appName = "";
        Drawable drawable = null;
        // Any failure reading the app's label or icon is swallowed, leaving an empty media name
        // and no logo bitmap set.
        try {
            String pkgName = getPackageName();
            PackageManager pkgManager = getPackageManager();
            ApplicationInfo appInfo = pkgManager.getApplicationInfo(pkgName, PackageManager.GET_META_DATA);
            if (appInfo != null) {
                appName += appInfo.loadLabel(getPackageManager());
                drawable = pkgManager.getApplicationIcon(appInfo);
            }
        } catch (Exception e) {
        }
        if (drawable != null) {
            // The launcher icon drawable is converted first, because the logo is set as a Bitmap.
            Bitmap bitmap = AdIdResolver.drawableToBitmap(drawable);
            splashView.setLogoBitmap(bitmap);
        }
        // 设置媒资名称
        splashView.setMediaNameString(appName);

        // 设置音频焦点类型
        splashView.setAudioFocusType(1);
        splashView.load(adSlotId, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, adParam, adLoadListener);
        LogUtil.SDKLog(TAG, "End to load ad " + adSlotId);

        // Clearing any pending 1001 message first keeps a single timeout outstanding, even if
        // loadAd runs again.
        timeoutHandler.removeMessages(1001);
        // 10秒超时跳转
        timeoutHandler.sendEmptyMessageDelayed(1001, 10 * 1000);
    }


    private void closeActivity() {
        finish();
    }


    @Override
    protected void onDestroy() {
        LogUtil.SDKLog(TAG,"SplashActivity onDestroy.");
        super.onDestroy();
        // splashView is only assigned inside loadAd, hence the null guard here and in onPause and
        // onResume.
        if (splashView != null) {
            splashView.destroyView();
        }
    }

    @Override
    protected void onPause() {
        LogUtil.SDKLog(TAG,"SplashActivity onPause.");
        super.onPause();
        if (splashView != null) {
            splashView.pauseView();
        }
    }

    @Override
    protected void onRestart() {
        LogUtil.SDKLog(TAG,"SplashActivity onRestart.");
        super.onRestart();
        // Returning to a stopped splash screen clears the flag and exits at once instead of
        // showing the ad again.
        hasPaused = false;
        tryJumpToApplication();
    }

    @Override
    protected void onResume() {
        LogUtil.SDKLog(TAG,"SplashActivity onResume.");
        super.onResume();
        if (splashView != null) {
            splashView.resumeView();
        }
    }

    @Override
    protected void onStop() {
        LogUtil.SDKLog(TAG,"SplashActivity onStop.");
        // Stopping cancels the pending timeout and blocks jumps while the activity is not visible;
        // onRestart undoes this by jumping directly.
        timeoutHandler.removeMessages(1001);
        hasPaused = true;
        super.onStop();
    }

    /**
     * Try to jump main activity, supposed not more than once.
     */
    private void tryJumpToApplication() {
        LogUtil.SDKLog(TAG, "jump hasPaused: " + hasPaused);
        // The first caller wins: the flag is set before finish, so dismissal, failure and timeout
        // cannot finish the activity twice.
        if (!hasPaused) {
            hasPaused = true;
            LogUtil.SDKLog(TAG,"jump into application");
            closeActivity();
        }
    }
}
