/*
 * Shared base for the SDK tests: runs them under Robolectric and gives helpers to advance the main
 * looper, write private statics and trap System.exit. After each test it puts the SDK's static
 * singletons, flags and config back to defaults so no state leaks into the next test.
 */
package com.zenmedor.iaasdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zenmedor.common.CommonData;
import com.zenmedor.iaasdk.huawei.LoginSDK;
import com.huawei.agconnect.remoteconfig.AGConnectConfig;
import com.huawei.hms.ads.HwAds;
import com.huawei.hms.analytics.HiAnalytics;
import com.huawei.hms.jos.JosApps;

import org.json.JSONObject;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;

import unnamed.AdConfig;
import unnamed.AdRequestManager;
import unnamed.AnalyticsHelper;
import unnamed.BackgroundManager;
import unnamed.BannerAdUtil;
import unnamed.LogcatHelper;
import unnamed.PrefsHelper;
import unnamed.RewardAdManager;
import unnamed.SdkData;

/**
 * Robolectric keeps one classloader for all tests, so the SDK's static state is put back after
 * each test, before the next test's application starts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {

    public static void idle(long millis) {
        // Moves the main looper's clock on by millis and runs each task due by then; idle(0) runs
        // only tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static void setStatic(Class<?> owner, String name, Object value) throws Exception {
        // getDeclaredField finds only fields declared on owner itself; setAccessible opens private
        // ones such as LoginSDK's instance.
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * Runs the action and tells whether it ended the process with System.exit.
     */
    @SuppressWarnings("removal")
    public static boolean exits(Runnable action) {
        SecurityManager previous = System.getSecurityManager();
        // checkExit throws, turning System.exit into an exception this method catches.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            // An empty checkPermission allows everything else, including putting the previous
            // manager back.
            @Override
            public void checkPermission(java.security.Permission perm) {
            }
        });
        try {
            action.run();
            return false;
        } catch (SecurityException e) {
            return true;
        } finally {
            // Restored in finally, so a later exit is not blocked once the action is over.
            System.setSecurityManager(previous);
        }
    }

    @After
    public void resetSdk() throws Exception {
        // Stops the logcat dumper and destroys its process so it does not outlive the test.
        if (LogcatHelper.instance != null && LogcatHelper.instance.dumper != null) {
            LogcatHelper.instance.dumper.stopDumping();
            if (LogcatHelper.instance.dumper.process != null) LogcatHelper.instance.dumper.process.destroy();
        }
        LogcatHelper.instance = null;
        SdkManager.instance = null;
        SdkManager.initialized = false;
        SdkManager.resumed = false;
        SdkManager.inBackground = false;
        SdkManager.lastPauseTime = 0;
        SdkManager.lastAdShowTime = 0;
        SdkManager.lastAdCloseTime = 0;
        PrefsHelper.instance = null;
        AdRequestManager.instance = null;
        RewardAdManager.instance = null;
        BannerAdUtil.instance = null;
        BackgroundManager.instance = null;
        SdkData.appName = null;
        SdkData.oaId = null;
        SdkData.adStatsMap = null;
        AnalyticsHelper.analytics = null;
        // These fields are private, so they are cleared through reflection.
        setStatic(LoginSDK.class, "instance", null);
        setStatic(HiAnalytics.class, "instance", null);
        // Clears CommonData's current activity so a finished test's activity is not handed to the
        // next one.
        CommonData.initActivity(null);
        AdConfig.adCooldownConfig = "30";
        AdConfig.rewardCooldownConfig = "30";
        AdConfig.pointEnabled = false;
        AdConfig.openAdEnabled = false;
        AdConfig.logEnabled = false;
        AdConfig.fastRetry = false;
        AdConfig.adTypeOrder = new String[]{"R", "I", "N"};
        AdConfig.values = new JSONObject();
        AGConnectConfig.getInstance().applyDefault(Collections.singletonMap("adsdk", ""));
        HwAds.failLoads = false;
        // Status 0 lets init, sign-in and player lookup succeed unless a test sets another code.
        JosApps.serviceStatus = 0;
    }
}
