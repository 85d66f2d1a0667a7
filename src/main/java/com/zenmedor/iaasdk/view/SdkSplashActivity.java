/*
 * Launch screen that shows a Huawei splash ad only after privacy consent. On create it either
 * loads the ad at once, when consent is already stored, or shows a consent dialog whose refusal
 * leads to a second exit dialog. Agreeing in either dialog stores consent, runs the reflective app
 * init and the SDK init, then loads the ad. The ad callbacks, a 10-second timeout message and
 * onRestart all lead to jumpToApp, where hasPaused lets SdkStartActivity launch once per visible
 * period. This activity then finishes 3 seconds after that launch.
 */
package com.zenmedor.iaasdk.view;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmedor.common.CommonData;
import com.zenmedor.iaasdk.R;
import com.zenmedor.iaasdk.SdkManager;
import com.zenmedor.iaasdk.utils.LogUtil;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.splash.SplashAdDisplayListener;
import com.huawei.hms.ads.splash.SplashView;

import java.lang.reflect.Method;

import unnamed.AdIdResolver;
import unnamed.AdModel;
import unnamed.AdUnitIdProvider;
import unnamed.LogcatHelper;
import unnamed.SdkData;

/**
 * 华为SDK自己开屏界面
 */
public class SdkSplashActivity extends Activity {
    /**
     * Null until loadSplashAd runs, and that happens only after consent, so the lifecycle methods
     * check it before forwarding pause, resume and destroy.
     */
    public SplashView adSplashView;
    public View splashContainer;
    public View dialogContainer;
    /**
     * Assigned in loadSplashAd just before the load call, so the ad callbacks report their events
     * under the id that was requested.
     */
    public String adUnitId;//华为开屏广告id

    public CommonDialog privacyDialog;//隐私政策和用户协议弹窗
    public CommonDialog exitDialog;//二次确认
    /**
     * Once-guard for jumpToApp: true means a jump already happened or the activity is stopped.
     * onStop and jumpToApp set it, and onRestart clears it.
     */
    public boolean hasPaused = false;
    /**
     * Handles message 1001, which loadSplashAd posts 10 seconds after the ad request. It jumps to
     * the app only while this window has focus, so a timeout that arrives while another window,
     * such as a dialog, holds focus is ignored.
     */
    public Handler timeoutHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (hasWindowFocus()) {
                jumpToApp();
            }
            return false;
        }
    });
    /**
     * A load failure and a dismissal both end the splash through jumpToApp. A successful load only
     * reports the event, leaving the display listener, the user and the timeout to decide what
     * follows.
     */
    public SplashView.SplashAdLoadListener adLoadListener = new SplashView.SplashAdLoadListener() {
        @Override
        public void onAdLoaded() {
            AdModel.reportAdEvent(adUnitId, AdModel.AdFormat.Splash, AdModel.AdEvent.AD_LOADED, AdModel.ListenerType.Other, "99", "splash");
            LogUtil.SDKLog("SdkSplashActivity", "SplashAdLoadListener onAdLoaded.");
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            // The numeric error code is reported as a string, in the slot where the other events
            // pass "99".
            AdModel.reportAdEvent(adUnitId, AdModel.AdFormat.Splash, AdModel.AdEvent.AD_LOAD_FAIL, AdModel.ListenerType.Other, String.valueOf(errorCode), "splash");
            LogUtil.SDKLog("SdkSplashActivity", "SplashAdLoadListener onAdFailedToLoad, errorCode: " + errorCode);
            jumpToApp();
        }

        @Override
        public void onAdDismissed() {
            LogUtil.SDKLog("SdkSplashActivity", "SplashAdLoadListener onAdDismissed.");
            // Records the show duration for the close event before leaving the splash.
            SdkData.getAdShowDuration(adUnitId, AdModel.AdFormat.Splash,AdModel.AdEvent.AD_CLOSE,AdModel.ListenerType.Other,"99");
            jumpToApp();
        }
    };

    public SplashAdDisplayListener adDisplayListener = new SplashAdDisplayListener() {
        @Override
        public void onAdShowed() {
            LogUtil.SDKLog("SdkSplashActivity", "SplashAdDisplayListener onAdShowed.");
            AdModel.reportAdEvent(adUnitId, AdModel.AdFormat.Splash, AdModel.AdEvent.AD_SHOW, AdModel.ListenerType.Other, "99", "splash");
            SdkManager.markAdShown();
        }

        @Override
        public void onAdClick() {
            LogUtil.SDKLog("SdkSplashActivity", "SplashAdDisplayListener onAdClick.");
            AdModel.reportAdEvent(adUnitId, AdModel.AdFormat.Splash, AdModel.AdEvent.AD_CLICK, AdModel.ListenerType.Other, "99", "splash");
        }
    };

    /**
     * Called from the timeout, the ad failure, the ad dismissal and onRestart. The first call
     * flips hasPaused and launches; later calls in the same visible period do nothing. Example:
     * the ad fails at 2 s and the jump launches; the 10 s timeout would then find hasPaused
     * already true.
     */
    public final void jumpToApp() {
        LogUtil.SDKLog("SdkSplashActivity", "jump hasPaused: " + hasPaused);
        if (!hasPaused) {
            hasPaused = true;
            LogUtil.SDKLog("SdkSplashActivity", "jump into application");
            launchStartActivity();
        }
    }

    public final void launchStartActivity() {
        Intent intent = new Intent(SdkSplashActivity.this, SdkStartActivity.class);
        startActivity(intent);
        // Finishing waits 3 seconds after SdkStartActivity is started, so this activity stays
        // alive briefly. If it is restarted within that window, onRestart can jump again.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 3 * 1000);
    }

    /**
     * Loads com.android.boot.Helper by name, builds an instance with its no-argument constructor
     * and calls applicationInit(Application) on it. A missing class or method, or an exception
     * from the call, is caught and printed, so the splash flow continues.
     */
    public final void initApplication() {
        Application app = this.getApplication();
        try {
            Class cls = Class.forName("com.android.boot.Helper");
            Method m = cls.getDeclaredMethod("applicationInit", Application.class);
            Object obj = cls.newInstance();
            m.invoke(obj, app);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtil.SDKLog("SdkSplashActivity", "onConfigurationChanged");
        if (privacyDialog != null && privacyDialog.isShowing()) {
            privacyDialog.onWindowFocusChanged(true);
        }
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.onWindowFocusChanged(true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // requestWindowFeature has to come before setContentView; Android rejects a feature
        // request once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window mWindow = this.getWindow();
        mWindow.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.sdk_main);
        splashContainer = findViewById(R.id.start_splash);
        dialogContainer = findViewById(R.id.start_dialog);
        LogUtil.SDKLog("SdkSplashActivity", "onCreate");
        // With stored consent the ad path starts immediately. Otherwise the dialog container is
        // filled with the app icon, name and company text and the consent dialog is shown, and the
        // ad waits for acceptPrivacy.
        if (CommonData.hasPrivacyAgree()) {
            LogUtil.SDKLog("SdkSplashActivity", "已同意隐私协议，开始初始化...");
            initApplication();
            loadSplashAd();
        } else {
            // 准备数据
            splashContainer.setVisibility(View.GONE);
            dialogContainer.setVisibility(View.VISIBLE);
            ImageView icon = findViewById(R.id.sdk_start_logo);
            // 0 is never a valid resource id, so it is treated as having no start icon and the
            // logo view is hidden.
            if (CommonData.startIcon != 0) {
                icon.setImageResource(CommonData.startIcon);
            } else {
                icon.setVisibility(View.GONE);
            }
            TextView appName = findViewById(R.id.sdk_start_name);
            appName.setText(SdkData.getAppName());
            TextView companyName = findViewById(R.id.sdk_start_company);
            companyName.setText(CommonData.companyStr);
            TextView companyCode = findViewById(R.id.sdk_start_company_code);
            companyCode.setText(CommonData.companyCodeStr);
            Button enterButton = findViewById(R.id.sdk_start_btn);
            // The enter button stays hidden, so the user can move on only through the dialogs.
            enterButton.setVisibility(View.GONE);
            showPrivacyDialog();
        }
    }

    @Override
    public void onDestroy() {
        LogUtil.SDKLog("SdkSplashActivity", "SdkSplashActivity onDestroy.");
        super.onDestroy();
        if (adSplashView != null) {
            adSplashView.destroyView();
        }
    }

    @Override
    public void onPause() {
        LogUtil.SDKLog("SdkSplashActivity", "SdkSplashActivity onPause.");
        super.onPause();
        // Logcat capture runs only while the activity is in the foreground: onResume starts it and
        // onPause releases it.
        LogcatHelper.getInstance().release();
        if (adSplashView != null) {
            adSplashView.pauseView();
        }
    }

    @Override
    public void onRestart() {
        LogUtil.SDKLog("SdkSplashActivity", "SdkSplashActivity onRestart.");
        super.onRestart();
        // Returning from the background clears the guard and, with consent stored, jumps straight
        // to the app instead of showing the splash again.
        hasPaused = false;
        if (CommonData.hasPrivacyAgree()) {
            jumpToApp();
        }
    }

    @Override
    public void onResume() {
        LogUtil.SDKLog("SdkSplashActivity", "SdkSplashActivity onResume.");
        super.onResume();
        LogcatHelper.getInstance().startLog();
        if (adSplashView != null) {
            adSplashView.resumeView();
        }
    }

    @Override
    public void onStop() {
        LogUtil.SDKLog("SdkSplashActivity", "SdkSplashActivity onStop.");
        // Removing the pending timeout and setting hasPaused together stop a late timeout or ad
        // callback from launching while the activity is stopped.
        timeoutHandler.removeMessages(1001);
        hasPaused = true;
        super.onStop();
    }

    public final void loadSplashAd() {
        splashContainer.setVisibility(View.VISIBLE);
        dialogContainer.setVisibility(View.GONE);
        LogUtil.SDKLog("SdkSplashActivity", "Start to load ad");
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        AdParam adParam = new AdParam.Builder().build();
        adSplashView = findViewById(R.id.splash_ad_view);
        adSplashView.setAdDisplayListener(adDisplayListener);
        adUnitId = AdUnitIdProvider.getSplashAdUnitId();
        adSplashView.setSloganResId(R.drawable.default_slogan);
        adSplashView.setLogo(findViewById(R.id.logo_area));
        // Label and icon come from the package manager. If the lookup throws, the exception is
        // swallowed, which leaves an empty media name and no logo bitmap.
        String appName = "";
        Drawable drawable = null;
        try {
            String pkgName = getPackageName();
            PackageManager pm = getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(pkgName, PackageManager.GET_META_DATA);
            if (ai != null) {
                appName += ai.loadLabel(getPackageManager());
                drawable = pm.getApplicationIcon(ai);
            }
        } catch (Exception e) {
        }
        if (drawable != null) {
            Bitmap bitmap = AdIdResolver.drawableToBitmap(drawable);
            adSplashView.setLogoBitmap(bitmap);
        }
        adSplashView.setMediaNameString(appName);
        adSplashView.setAudioFocusType(1);
        // The load outcome goes to adLoadListener; show and click events go to the display
        // listener attached above.
        adSplashView.load(adUnitId, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, adParam, adLoadListener);
        LogUtil.SDKLog("SdkSplashActivity", "End to load ad " + adUnitId);
        // Clearing before sending keeps a single pending timeout if loadSplashAd runs again. The
        // delay is in milliseconds, so the splash waits at most 10 seconds before timeoutHandler
        // may jump.
        timeoutHandler.removeMessages(1001);
        timeoutHandler.sendEmptyMessageDelayed(1001, 10 * 1000);
    }

    public final void showPrivacyDialog() {
        privacyDialog = new CommonDialog(this);
        privacyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Agreeing dismisses the dialog and starts the consent path. Refusing builds the exit
        // dialog and then shows it; that order is required because showExitConfirmDialog creates
        // the object that exitDialog refers to.
        privacyDialog.setPositiveButton("同意", new CommonDialog.PositiveListener() {

            @Override
            public void onClick() {
                privacyDialog.dismiss();
                acceptPrivacy();
                LogUtil.AdLog("SdkSplashActivity", "用户点击同意隐私政策和用户协议");
            }
        });
        privacyDialog.setNegativeButton("拒绝", new CommonDialog.NegativeListener() {

            @Override
            public void onClick() {
                privacyDialog.dismiss();
                showExitConfirmDialog();
                exitDialog.show();
                LogUtil.AdLog("SdkSplashActivity", "用户点击拒绝隐私政策和用户协议，二次弹窗");
            }
        });
        privacyDialog.setTitle("温馨提示");
        SpannableStringBuilder msgContentBuilder = new SpannableStringBuilder();
        msgContentBuilder.append("亲爱的用户，感谢您使用APP！" +
                "\n为了更好地保护您的权益，同时遵守相关监管要求，在您使用服务前，请仔细阅读《隐私政策》和《用户协议》" +
                "\n以便您能更好地行使个人权利和保护个人信息，特向您说明如下：" +
                "\n1、为向您提供基本服务，我们会遵循正当、合法、必要的原则收集和使用必要的信息；" +
                "\n2、为统计安卓用户和区分用户来源，我们需要获取本地存储读写权限、地理位置和相册等权限；" +
                "所有获取权限描述和用途在隐私协议中有详细说明；" +
                "\n3、未经您的授权同意，我们不会将您的信息提供给第三方；" +
                "\n4、您可以查询、更正、删除您的个人信息，我们也提供账号注销的渠道。" +
                "\n如您同意此协议，请点击“同意”并开始使用我们的服务，如您无法认同此协议，很遗憾，我们将无法为您提供服务。");

        // 设置不同颜色
        ClickableSpan clickableSpanPrivacyPolicy = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                showPolicyPage("privacy");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#26B3A3"));
            }
        };
        // Span offsets are character indices into the message appended above. Editing that text
        // shifts them, so the 52..58 and 59..65 link ranges and the 97..265 bold range must be
        // recounted to stay on the intended words.
        msgContentBuilder.setSpan(clickableSpanPrivacyPolicy, 52, 58, Spannable.SPAN_INCLUSIVE_INCLUSIVE);//隐私政策

        ClickableSpan clickableSpanPrivacyUser = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                showPolicyPage("agreement");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#26B3A3"));
            }
        };
        msgContentBuilder.setSpan(clickableSpanPrivacyUser, 59, 65, Spannable.SPAN_INCLUSIVE_INCLUSIVE);//用户协议
        StyleSpan boldStyle = new StyleSpan(Typeface.BOLD);
        msgContentBuilder.setSpan(boldStyle, 97, 265, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        privacyDialog.setMessage(msgContentBuilder);
        Window window = privacyDialog.getWindow();
        window.setBackgroundDrawableResource(R.drawable.sdk_native_bg);
        // Not cancelable, so back or an outside tap cannot close it without a choice.
        privacyDialog.setCancelable(false);
        privacyDialog.show();
    }

    /**
     * Shared by both agree buttons. It stores consent first, so a later onCreate or onRestart
     * takes the direct path. It then runs the reflective init and SdkManager.initSdk before the ad
     * request.
     */
    public final void acceptPrivacy() {
        CommonData.setPrivacyAgree(true);
        initApplication();
        SdkManager.initSdk(getApplicationContext());
        splashContainer.setVisibility(View.VISIBLE);
        dialogContainer.setVisibility(View.GONE);
        loadSplashAd();
    }

    /**
     * Any type other than "privacy" opens the agreement page. Both pages are HTML files in the app
     * assets, shown in a WebViewDialog whose only button dismisses it.
     */
    public final void showPolicyPage(final String policyType) {
        LogUtil.AdLog("SdkSplashActivity", "查看隐私正常和用户协议" + policyType);
        final WebViewDialog dialog = new WebViewDialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setPositiveButton(getString(R.string.dialog_exit), new WebViewDialog.PositiveListener() {

            @Override
            public void onClick() {
                dialog.dismiss();
            }
        });

        if ("privacy".equals(policyType)) {
            dialog.setUrl("file:///android_asset/sdk_privacy.html");
        } else {
            dialog.setUrl("file:///android_asset/sdk_agreement.html");
        }

        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(R.drawable.sdk_native_bg);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Builds the second consent dialog without showing it; the refuse handler of the first dialog
     * calls show.
     */
    public final void showExitConfirmDialog() {
        exitDialog = new CommonDialog(this);
        exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        exitDialog.setPositiveButton("同意", new CommonDialog.PositiveListener() {
            @Override
            public void onClick() {
                exitDialog.dismiss();
                acceptPrivacy();
                LogUtil.AdLog("SdkSplashActivity", "二次弹窗同意");
            }
        });
        exitDialog.setNegativeButton("退出应用", new CommonDialog.NegativeListener() {
            @Override
            public void onClick() {
                LogUtil.AdLog("SdkSplashActivity", "二次弹窗拒绝，退出游戏");
                // Refusal is stored as false, then the activity finishes and System.exit(0) ends
                // the process.
                CommonData.setPrivacyAgree(false);
                finish();
                System.exit(0);
            }
        });
        exitDialog.setTitle("温馨提示");
        SpannableStringBuilder msgContentBuilder = new SpannableStringBuilder();
        msgContentBuilder.append("根据相关规定需同意《隐私政策》和《用户协议》我们才能为您服务，我们会保障您的隐私安全;" +
                "\n若您仍然不同意本隐私和协议，很遗憾我们将无法继续为您提供服务。");
        exitDialog.setCancelable(false);
        ClickableSpan clickableSpanPrivacyPolicy = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                showPolicyPage("privacy");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);

                ds.setColor(Color.parseColor("#26B3A3"));
            }
        };
        // These offsets index the shorter exit message, so they differ from the ranges in the
        // first dialog.
        msgContentBuilder.setSpan(clickableSpanPrivacyPolicy, 9, 15, Spannable.SPAN_INCLUSIVE_INCLUSIVE);//隐私政策

        ClickableSpan clickableSpanPrivacyUser = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                showPolicyPage("agreement");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);

                ds.setColor(Color.parseColor("#26B3A3"));
            }
        };
        msgContentBuilder.setSpan(clickableSpanPrivacyUser, 16, 22, Spannable.SPAN_INCLUSIVE_INCLUSIVE);//用户协议
        exitDialog.setMessage(msgContentBuilder);
        Window window = exitDialog.getWindow();
        window.setBackgroundDrawableResource(R.drawable.sdk_native_bg);
    }
}
