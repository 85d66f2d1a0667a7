/*
 * Acts as the static entry point between a host game and its ad, login and analytics services.
 * Startup has two steps: init creates the single instance and sets the initialized flag, and
 * initSdk sets up the analytics, ads, crash reporting and splash-service binding. onAppResume and
 * onAppPause do nothing beyond their logging and timestamp steps until init has run, and resume
 * also needs a logged-in user. The ad entry points share the static lastAdShowTime and
 * lastAdCloseTime cooldown clock and route through showAdByType, which picks reward, interstitial
 * or native from the current AdType. The instance also owns a Handler that drives a 5-second
 * heartbeat and a draggable floating menu popup.
 */
package com.zenmedor.iaasdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.zenmedor.common.CommonData;
import com.zenmedor.common.enums.AdType;
import com.zenmedor.iaasdk.ad.AppOpenManager;
import com.zenmedor.iaasdk.callback.AdShowCallback;
import com.zenmedor.iaasdk.huawei.LoginSDK;
import com.zenmedor.iaasdk.utils.LogUtil;
import com.zenmedor.iaasdk.view.WebViewDialog;
import com.huawei.agconnect.remoteconfig.AGConnectConfig;
import com.huawei.hms.ads.HwAds;
import com.huawei.hms.analytics.HiAnalytics;
import com.huawei.hms.analytics.HiAnalyticsInstance;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.umcrash.IUMCrashCallbackWithType;
import com.umeng.umcrash.UMCrash;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import unnamed.AdConfig;
import unnamed.AdIdResolver;
import unnamed.AdRequestManager;
import unnamed.AdSwitchChecker;
import unnamed.AnalyticsHelper;
import unnamed.BackgroundManager;
import unnamed.BannerAdUtil;
import unnamed.LogcatHelper;
import unnamed.RewardAdManager;
import unnamed.SdkData;
import unnamed.SplashServiceConnection;

public class SdkManager {
	/**
	 * Cooldown timestamps in epoch milliseconds; 0 means no ad has been shown or closed yet, so
	 * the checks skip them.
	 */
	public static long lastAdCloseTime;
    public static boolean resumed;
    public static long lastPauseTime;
    public static long lastAdShowTime;
    public static SdkManager instance;
    public static long lastResumeTime;
    /**
     * inBackground is written only by setBackground; resumed is set by handleResume and cleared by
     * onAppPause.
     */
    public static boolean isEnabled;
    public static boolean initialized;
    public static String channelId;
    public static boolean inBackground;
   
    public PopupWindow menuPopup;
    public Activity activity;
    /**
     * Created on the thread that builds the instance, so the heartbeat, menu task and menu
     * auto-hide run on that thread's looper.
     */
    public Handler handler = new Handler();
    
    public static boolean isResumed() {
        return resumed;
    }

    /**
     * Adds 5 to the game time every 5000 ms while the app is resumed; removing pending copies
     * before re-posting keeps only one in the queue, even if the task is also started by
     * handleResume.
     */
    public Runnable heartbeatTask = new Runnable() {
        @Override
        public void run() {
            SdkData.addGameTime(5);
            handler.removeCallbacks(heartbeatTask);
            handler.postDelayed(heartbeatTask, 5000);
        }
    };

    /**
     * Posted by showFloatMenu with a 5-second delay; it shows the popup at the left edge over the
     * activity's root view, and ignores any exception thrown while showing it.
     */
    public Runnable showMenuTask = new Runnable() {
        @Override
        public void run() {
            if (menuPopup == null) return;
            try {
                menuPopup.showAtLocation(activity.getWindow().getDecorView().getRootView(), Gravity.LEFT, 0, 0);
            } catch (Exception e) {
            }
        }
    };
    
    /**
     * The logcat helper is obtained on every call, but the services start only after the user has
     * agreed to the privacy terms.
     */
    public static void initIfPrivacyAgreed(final Context activity) {
    	LogcatHelper.getInstance(); 
        if(CommonData.hasPrivacyAgree()){
        	SdkManager.initSdk(activity);
        }
        
	}
    
    /**
     * Starts the third-party services in a fixed order and can be called without init having run,
     * since it only touches static state.
     */
    public static void initSdk(Context activity) {
        HiAnalyticsInstance instance = HiAnalytics.getInstance(activity);
        channelId = SdkData.getAppName();
        // Stores the launch count as the USER_DAYS user property, then reads it back from the
        // profile only to log it.
        instance.setUserProfile("USER_DAYS", SdkData.getAppLaunchCount() + "");
        LogUtil.SDKLog("AdsCoreSDK", "USER_DAYS=" + instance.getUserProfiles(false).get("USER_DAYS"));
        HwAds.init(activity);
        bindSplashService(activity);
        LogUtil.SDKLog("AdsCoreSDK", "InitializeEvent!");
        LogUtil.SDKLog("AdsCoreSDK","init UM");
        AnalyticsHelper.init(CommonData.getContext(), CommonData.isDebug());
        SdkData.initAdId(CommonData.getContext());
        
		UMConfigure.init(CommonData.getContext(), UMConfigure.DEVICE_TYPE_PHONE, "");
		// Maps each known crash type to a short label for the crash report; any other type yields
		// null.
		UMCrash.registerUMCrashCallback(new IUMCrashCallbackWithType() {
	        @Override
	        public String onCallback(CrashType type) {
	             switch (type) {
	                   case CRASH_TYPE_NATIVE: return "Native Crash";
	                   case CRASH_TYPE_JAVA:   return "JAVA Crash";
	                   case CRASH_TYPE_ANR:    return "ANR ";
	                   case CRASH_TYPE_CUSTOM_LOG:   return "Custom ";
	                   case CRASH_TYPE_BLOCK:   return "Block";
	              }
	              return null;
	        }
		         
		});
		
		new AppOpenManager(activity);
        
    }
    
    public static SdkManager getInstance() {
		
		return instance;
	}

	/**
	 * Skips all work unless init has run, an instance exists and the user is logged in; only then
	 * are login resume, the heartbeat and the floating menu restored.
	 */
	public static void onAppResume() {
        LogcatHelper.getInstance().startLog();
        if (!initialized) {
            LogUtil.SDKLog("AdsCoreSDK", "OnResume not initialized");
            return;
        }
        if (instance == null) return;
        if (!LoginSDK.getLoginSDK().isLogin()) return;
        LoginSDK.getLoginSDK().onResume();
        instance.handleResume();
        instance.showFloatMenu();
    }

    /**
     * resumed and lastPauseTime are updated before the initialized check, so isInForeground turns
     * false even if init never ran.
     */
    public static void onAppPause() {
        resumed = false;
        lastPauseTime = System.currentTimeMillis();
        if (!initialized) {
            LogUtil.SDKLog("AdsCoreSDK", "OnPause not initialized");
            return;
        }
        if (instance == null) return;
        instance.handlePause();
        LoginSDK.getLoginSDK().onPause();
    }

    /**
     * Clears the login flag and analytics data, then runs the normal pause path to stop the
     * heartbeat and pause the trackers.
     */
    public static void logout() {
        LoginSDK.getLoginSDK().setLogin(false);
        AnalyticsHelper.clear();
        onAppPause();
    }

    /**
     * Hides any banner and resets the reward manager first. If the fallback switch is on, it shows
     * a banner right away with no-op callbacks; otherwise it tries the reward ad by id and only
     * falls back to a banner when that reports an error.
     */
    public static void showAdWithFallback(final int id, final String placement) {
        resetAds();
        if (AdSwitchChecker.isSwitchOn(AdConfig.fallbackSwitchKey)) {
            BannerAdUtil.showBanner(AdIdResolver.resolve(id), new AdShowCallback() {
                @Override
                public void onError(String msg) {}
                public void onReward(boolean reward) {}
                public void onShow() {}
            }, placement);
        } else {
            RewardAdManager.getInstance().showById(id, new AdShowCallback() {
                @Override
                public void onError(String msg) {
                    BannerAdUtil.showBanner(AdIdResolver.resolve(id), null, placement);
                }
                public void onReward(boolean reward) {}
                public void onShow() {}
            }, placement);
        }
    }

    public static void resetAds() {
        BannerAdUtil.hideBanner();
        RewardAdManager.getInstance().reset();
    }

    /**
     * Does nothing when no current activity is registered; otherwise the agreement page opens on
     * the UI thread.
     */
    public static void showUserAgreement() {
    	final Activity activity = CommonData.getActivity();
        if (activity == null) return;
        LogUtil.SDKLog("AdsCoreSDK", "开始弹窗用户协议...");
        // The dialog is built on the UI thread. Before init() there is no instance, and no dialog
        // opens.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showWebDialog(SdkManager.getInstance(), "agreement");
            }
        });
    }

    /**
     * Same flow as showUserAgreement, but it opens the privacy page.
     */
    public static void showPrivacyPolicy() {
    	final Activity activity = CommonData.getActivity();
        if (activity == null) return;
        LogUtil.SDKLog("AdsCoreSDK", "开始弹出隐私政策...");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showWebDialog(SdkManager.getInstance(), "privacy");
            }
        });
    }


    /**
     * Reads the cooldown in seconds from the first part of a dash-separated config, for example
     * "45" or "45-60" gives 45. Any other part count, a parse failure or a null config keeps 30.
     * With cd = 45 and an ad shown at t = 1,000,000 ms, calls return false until t = 1,045,000.
     * Independently, the call also fails within 1000 ms after an ad closed.
     */
    public static boolean isAdCooldownReady() {
        int cd = 30;
        try {
            String[] cds = AdConfig.adCooldownConfig.split("-");
            if (cds.length == 1) cd = Integer.valueOf(cds[0]);
            else if (cds.length == 2) cd = Integer.valueOf(cds[0]);
        } catch (Exception e) {
            LogUtil.SDKLog("AdsCoreSDK", "config error");
        }

        if (lastAdShowTime > 0 && lastAdShowTime + cd * 1000 > new Date().getTime()) {
            LogUtil.SDKLog("AdsCoreSDK", "ADS CD is not ready!");
            return false;
        }
        if (lastAdCloseTime > 0 && new Date().getTime() - lastAdCloseTime < 1000) {
            LogUtil.SDKLog("AdsCoreSDK", "ADS CD show in 1s !");
            return false;
        }
        return true;
    }



    /**
     * Feeds both cooldown checks: any ad marked shown here delays ad and reward ads alike.
     */
    public static void markAdShown() {
        lastAdShowTime = new Date().getTime();
        LogUtil.SDKLog("AdsCoreSDK", "SetLastShowAds:" + lastAdShowTime);
    }

    /**
     * Starts the 1-second block after a close that both cooldown checks enforce.
     */
    public static void markAdClosed() {
        lastAdCloseTime = new Date().getTime();
        LogUtil.SDKLog("AdsCoreSDK", "SetLastCloseAds:" + lastAdCloseTime);
    }

    /**
     * Works like isAdCooldownReady but reads rewardCooldownConfig; it still measures from the
     * shared show and close timestamps.
     */
    public static boolean isRewardCooldownReady() {
        int cd = 30;
        try {
            String[] cds = AdConfig.rewardCooldownConfig.split("-");
            if (cds.length == 1) cd = Integer.valueOf(cds[0]);
            else if (cds.length == 2) cd = Integer.valueOf(cds[0]);
        } catch (Exception e) {
            LogUtil.SDKLog("AdsCoreSDK", "config error");
        }

        if (lastAdShowTime > 0 && lastAdShowTime + cd * 1000 > new Date().getTime()) {
            LogUtil.SDKLog("AdsCoreSDK", "ADS CD is not ready!");
            return false;
        }
        if (lastAdCloseTime > 0 && new Date().getTime() - lastAdCloseTime < 1000) {
            LogUtil.SDKLog("AdsCoreSDK", "ADS CD show in 1s !");
            return false;
        }
        return true;
    }

    /**
     * Starts BackgroundManager when the app enters background mode and stops it on return.
     */
    public static void setBackground(boolean background) {
        inBackground = background;
        if (inBackground) {
            BackgroundManager.getInstance().start();
        } else {
            BackgroundManager.getInstance().stop();
        }
    }

    /**
     * True only while resumed and not flagged as background.
     */
    public static boolean isInForeground() {
        return resumed && !inBackground;
    }

    /**
     * Binds to the splash-ad service action in the HMS Core package and creates it if needed; the
     * return value is the result of bindService, false when the bind cannot be made.
     */
    public static boolean bindSplashService(Context context) {
        SplashServiceConnection conn = new SplashServiceConnection(context);
        Intent intent = new Intent("com.huawei.hms.ads.EXSPLASH_SERVICE");
        intent.setPackage("com.huawei.hwid");
        return context.bindService(intent, conn, Context.BIND_AUTO_CREATE);
    }

    /**
     * Forwards activity results to the login SDK so its sign-in flow can finish.
     */
    public static void handleActivityResult(int requestCode, int resultCode, Intent data) {
        LoginSDK.getLoginSDK().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Uses the activity from CommonData rather than the instance's own field, and returns when
     * there is none.
     */
    public final void showAgreementDialog(String type) {
    	Context activity=CommonData.getActivity();
		if(activity==null) {
			return;
		}
        final WebViewDialog dialog = new WebViewDialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setPositiveButton(activity.getString(R.string.dialog_exit), new WebViewDialog.PositiveListener() {
            @Override
            public void onClick() {dialog.dismiss();}
        });

        // Only "privacy" selects the privacy page; any other type, including null, loads the
        // agreement page.
        if ("privacy".equals(type)) {
            dialog.setUrl("file:///android_asset/sdk_privacy.html");
        } else {
            dialog.setUrl("file:///android_asset/sdk_agreement.html");
        }

        dialog.getWindow().setBackgroundDrawableResource(R.drawable.sdk_native_bg);
        // The dialog can't be dismissed with the back button, so the exit button is the only way
        // to close it.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Returns early while the popup is showing so repeated resumes don't stack menus; otherwise it
     * builds a new popup and shows it only after the 5-second showMenuTask delay.
     */
    public final void showFloatMenu() {
        if (menuPopup != null && menuPopup.isShowing()) return;

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View menuLayout = inflater.inflate(R.layout.sdk_float_menu, null);

        final ImageView imageView = menuLayout.findViewById(R.id.sdk_menu_more);
        final View menuView = menuLayout.findViewById(R.id.sdk_menu_view);
        imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                LogUtil.SDKLog("AdsCoreSDK", "imageView onTouch " + event.getAction());
                menuLayout.onTouchEvent(event);
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_MOVE:
                        return true;
                    default:
                        return false;
                }
            }
        });

        // Collapses the menu back to its icon, then asks for confirmation before logging out and
        // clearing data.
        Button buttonUser = menuLayout.findViewById(R.id.sdk_huawei_logout);
        buttonUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imageView.setVisibility(View.VISIBLE);
                menuView.setVisibility(View.GONE);
                new AlertDialog.Builder(activity)
                        .setTitle("提示")
                        .setMessage("确定注销并清除所有数据吗？")
                        .setPositiveButton("确认注销", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                SdkManager.logout();
                                // The menu is closed and the activity finishes after the logout.
                                menuPopup.dismiss();
                                activity.finish();
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .create()
                        .show();
            }
        });

        // Opens the privacy policy and collapses the menu back to its icon.
        Button buttonPri = menuLayout.findViewById(R.id.sdk_huawei_privacy);
        buttonPri.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SdkManager.showPrivacyPolicy();
                imageView.setVisibility(View.VISIBLE);
                menuView.setVisibility(View.GONE);
            }
        });

        // Sized to wrap its content; the transparent background lets only the menu layout show.
        menuPopup = new PopupWindow(menuLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        menuPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Drag handler: x and y hold the popup position at the start of a gesture, and rawX and
        // rawY hold the finger's screen position on ACTION_DOWN.
        imageView.setOnTouchListener(new View.OnTouchListener() {
            public float rawX;
            public float rawY;
            public int y;
            public int x;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // On the first touch, x and y are both 0, so the start position comes from
                        // the content view's left and top; later touches take x from the finger's
                        // raw X and keep the y built up by earlier gestures.
                        if (x == 0 && y == 0) {
                            x = menuPopup.getContentView().getLeft();
                            y = menuPopup.getContentView().getTop();
                        } else {
                            x = (int) event.getRawX();
                        }
                        rawX = event.getRawX();
                        rawY = event.getRawY();
                        return true;
                    // Moves the popup by the finger's offset from the down point while dragging,
                    // for example a start of (0, 300) dragged by (40, -20) puts it at (40, 280).
                    case MotionEvent.ACTION_MOVE:
                        int nowX, nowY;
                        nowX = (int) (event.getRawX() - rawX);
                        nowY = (int) (event.getRawY() - rawY);
                        menuPopup.update(x + nowX, y + nowY, -1, -1, true);
                        return true;
                    case MotionEvent.ACTION_UP:
                        int moveY = (int) (event.getRawY() - rawY);
                        int moveX = (int) (event.getRawX() - rawX);
                        int[] location = new int[2];
                        menuPopup.getContentView().getLocationOnScreen(location);
                        DisplayMetrics displayMetrics = new DisplayMetrics();
                        // 全面屏
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            activity.getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
                        }
                        int screenWidth = displayMetrics.widthPixels;
                        LogUtil.SDKLog("AdsCoreSDK", "screenWidth = " + screenWidth);
                        LogUtil.SDKLog("AdsCoreSDK", "popupWindow.getWidth = " + menuPopup.getContentView().getMeasuredWidth());
                        // maxWidth is the x that puts the popup against the right edge. With a
                        // 1080 px screen and a 120 px menu it is 960, and the half-way point is
                        // 480.
                        int maxWidth = screenWidth - menuPopup.getContentView().getMeasuredWidth();
                        LogUtil.SDKLog("AdsCoreSDK", "maxWidth = " + maxWidth + ",x=" + moveX);
                        // snap the menu to the left or right screen edge
                        if (moveX > 0) {
                            // Right drags past half of maxWidth snap to the right edge, shorter
                            // ones back to the left. With maxWidth 960, a 500 px drag gives x =
                            // 960 and a 200 px drag gives x = 0; left drags use the mirror rule,
                            // and a zero horizontal move does not snap.
                            if (moveX > maxWidth / 2) {
                                menuPopup.update(maxWidth, y + moveY, -1, -1, true);
                            } else {
                                menuPopup.update(0, y + moveY, -1, -1, true);
                            }
                        } else if (moveX < 0) {
                            if (Math.abs(moveX) > maxWidth / 2) {
                                menuPopup.update(0, y + moveY, -1, -1, true);
                            } else {
                                menuPopup.update(maxWidth, y + moveY, -1, -1, true);
                            }
                        }

                        // a short move counts as a tap and opens the menu for 5 seconds
                        if (Math.abs(moveX) < 10 && Math.abs(moveY) < 10) {
                            imageView.setVisibility(View.GONE);
                            menuView.setVisibility(View.VISIBLE);
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    imageView.setVisibility(View.VISIBLE);
                                    menuView.setVisibility(View.GONE);
                                }
                            }, 5000);
                            // Puts the popup back at the gesture's start position, so a tap does
                            // not shift the menu.
                            menuPopup.update(x, y, -1, -1, true);
                        }

                        // Adds the vertical move to y so the next gesture starts from the new
                        // height; x is not updated here.
                        y += moveY;
                        return true;
                }
                return false;
            }
        });

        handler.postDelayed(showMenuTask, 5*1000);
    }

    /**
     * Stops the heartbeat and releases the logcat helper; the analytics pause is skipped when no
     * current activity is registered.
     */
    public final void handlePause() {
        LogUtil.SDKLog("AdsCoreSDK", "onPause");
        LogcatHelper.getInstance().release();
        handler.removeCallbacks(heartbeatTask);
        if(CommonData.getActivity()==null) {
			return;
		}
		MobclickAgent.onPause(CommonData.getActivity());
    }

    /**
     * Restarts the heartbeat with its first tick 5 seconds away and refreshes the ad config on
     * each resume.
     */
    public final void handleResume() {
        resumed = true;
        LogUtil.SDKLog("AdsCoreSDK", "onResume");
        
    	handler.removeCallbacks(heartbeatTask);
        handler.postDelayed(heartbeatTask, 5000);
        MobclickAgent.onResume(CommonData.getActivity());
        AdConfig.refreshConfig();
    }

    /**
     * Runs only once: later calls return at once, so the first activity passed in stays the one
     * the instance holds.
     */
    public static void init(Activity activity,boolean setDebug) {
        if (instance != null) return;
        instance = new SdkManager(activity);
        initialized = true;
        LogcatHelper.getInstance().startLog();
        LogUtil.SDKLog("AdsCoreSDK", "Initialize!");
        
        BannerAdUtil.initInstance();
    }

    public static void login(LoginSDK.LoginResult result) {
        LogUtil.AdLog("AdsCoreSDK", "手动登录");
        LoginSDK.getLoginSDK().Login(result);
    }

    /**
     * Registers "adsdk" as a default remote-config parameter so lookups have a value before
     * fetched config arrives.
     */
    public SdkManager(Activity activity) {
        this.activity = activity;

        AGConnectConfig config = AGConnectConfig.getInstance();
        Map<String, Object> defaultAppParams = new HashMap<>();
        defaultAppParams.put("adsdk", "");
        config.applyDefault(defaultAppParams);
    }

    public static PopupWindow getMenuPopup(SdkManager sdkManager) {
        return sdkManager.menuPopup;
    }

    /**
     * A null instance, which is the case before init, makes this a no-op.
     */
    public static void showWebDialog(SdkManager instance, String type) {
        if (instance == null) return;
        instance.showAgreementDialog(type);
    }

    public static Activity getActivityOf(SdkManager sdkManager) {
        return sdkManager.activity;
    }

  

    /**
     * Uses "custom_timer" when no placement is given. It checks the reward cooldown here, then
     * calls showAdByType with checkCD false so the interstitial or native path does not check the
     * cooldown a second time.
     */
    public static void showRewardAd(AdShowCallback userCallback, boolean checkCD, String placement) {
        String placementId = TextUtils.isEmpty(placement) ? "custom_timer" : placement;
        if (checkCD && !SdkManager.isRewardCooldownReady()) {
            if (userCallback != null)
                userCallback.onError("ADS CD is not ready!");
            return;
        }

        SdkManager.showAdByType(userCallback, false, placementId);
    }

    /**
     * Uses "reward" when no placement is given. On error it clears the loading state and reloads
     * before telling the caller; on show it clears the loading state before forwarding.
     */
    public static void showRewardVideo(final AdShowCallback userCallback, String placement) {
        final String placementId = TextUtils.isEmpty(placement) ? "reward" : placement;
        RewardAdManager.getInstance().showReward(new AdShowCallback() {
            @Override
            public void onError(String msg) {
                RewardAdManager.getInstance().clearLoading();
                RewardAdManager.getInstance().reload();

                if (userCallback != null) {
                    userCallback.onError(msg);
                }
            }

            @Override
            public void onReward(boolean complete) {
                if (userCallback != null) {
                    userCallback.onReward(complete);
                }
            }

            @Override
            public void onShow() {
                RewardAdManager.getInstance().clearLoading();
                if (userCallback != null) {
                    userCallback.onShow();
                }
            }
        }, placementId);
    }

    /**
     * Picks the show path from the type AdRequestManager currently holds; any other type,
     * including null, shows nothing and calls no callback.
     */
    public static void showAdByType(final AdShowCallback userCallback, boolean checkCD, String placement) {
        AdType type = AdRequestManager.getInstance().getCurrent();
        LogUtil.SDKLog("AdsCoreSDK", "show AdType =" + type);
        if (AdType.REWARD.equals(type)) {
            RewardAdManager.getInstance().showReward(new AdShowCallback() {
                @Override
                public void onError(String msg) {
                    // The reward path clears the current type on both error and show; the
                    // interstitial and native paths clear it only when the ad shows.
                    AdRequestManager.getInstance().clearCurrent();
                    if (userCallback != null) {
                        userCallback.onError(msg);
                    }
                }

                @Override
                public void onReward(boolean complete) {
                    if (userCallback != null) {
                        userCallback.onReward(complete);
                    }
                }

                @Override
                public void onShow() {
                    AdRequestManager.getInstance().clearCurrent();
                    if (userCallback != null) {
                        userCallback.onShow();
                    }
                }
            }, placement);
        } else if (AdType.INTER.equals(type)) {
            SdkManager.showInterstitialAd(new AdShowCallback() {
                @Override
                public void onError(String msg) {
                    if (userCallback != null) {
                        userCallback.onError(msg);
                    }
                }

                // Reward results are not forwarded for interstitial or native ads, so the caller
                // gets only show or error.
                @Override
                public void onReward(boolean complete) {
                }

                @Override
                public void onShow() {
                    AdRequestManager.getInstance().clearCurrent();
                    if (userCallback != null) {
                        userCallback.onShow();
                    }
                }
            }, checkCD, placement);
        } else if (AdType.NATIVE.equals(type)) {
            SdkManager.showNativeAd(new AdShowCallback() {
                @Override
                public void onError(String msg) {
                    if (userCallback != null) {
                        userCallback.onError(msg);
                    }
                }

                @Override
                public void onReward(boolean complete) {
                }

                @Override
                public void onShow() {
                    AdRequestManager.getInstance().clearCurrent();
                    if (userCallback != null) {
                        userCallback.onShow();
                    }
                }
            }, checkCD, placement);
        }
    }

    /**
     * When the cooldown blocks the call, it reports an error with an empty message and makes no
     * request.
     */
    public static void showNativeAd(AdShowCallback userCallback, boolean checkCD, String placement) {
        if (checkCD && !SdkManager.isAdCooldownReady()) {
            if (userCallback != null)
                userCallback.onError("");
            return;
        }

        RewardAdManager.getInstance().requestAd(4, 0, 0, 0, 0
                , 0, 0, userCallback, placement);
    }

    /**
     * On cooldown it reports an error and returns without asking the reward manager for an
     * interstitial.
     */
    public static void showInterstitialAd(AdShowCallback userCallback, boolean checkCD, String placement) {
        if (checkCD && !SdkManager.isAdCooldownReady()) {
            if (userCallback != null)
                userCallback.onError("ADS CD is not ready!");
            return;
        }
        RewardAdManager.getInstance().showInterstitial(userCallback, placement);
    }

    /**
     * Uses "custom_point" when no placement is given. The pointEnabled switch is checked before
     * the cooldown, so a disabled point ad always reports "point enable false"; when both pass,
     * the ad goes through showAdByType without a second cooldown check.
     */
    public static void showPointAd(AdShowCallback userCallback, boolean checkCD, String placement) {
        String placementId = TextUtils.isEmpty(placement) ? "custom_point" : placement;
        if (!AdConfig.pointEnabled) {
            LogUtil.SDKLog("AdsCoreSDK", "point enable false");
            if (userCallback != null) {
                userCallback.onError("point enable false");
            }
            return;
        }

        if (checkCD && !SdkManager.isAdCooldownReady()) {
            if (userCallback != null)
                userCallback.onError("ADS CD is not ready!");
            return;
        }
        SdkManager.showAdByType(userCallback, false, placementId);
    }

   
}
