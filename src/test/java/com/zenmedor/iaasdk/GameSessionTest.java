/*
 * Drives the SDK under Robolectric through a Unity game activity and checks what SdkManager does
 * across the game's lifecycle. It covers the 5-second play-time heartbeat, the floating menu popup
 * and its drag rules, and sign-in and logout. It also covers the agreement pages, the hot splash
 * on return and the ad log capture. The helpers build the game with a chosen sign-in state, read
 * the popup's views and window position, and send synthetic drags. Other helpers read the Umeng
 * log tag and poll the log files that a background thread writes. Time is advanced with idle, so
 * play time is checked as whole 5-second ticks.
 */
package com.zenmedor.iaasdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.PopupWindow;

import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.huawei.agconnect.remoteconfig.AGConnectConfig;
import com.huawei.hms.ads.HwAds;
import com.huawei.hms.jos.games.player.Player;
import com.unity3d.player.UnityPlayerActivity;
import com.zenmedor.common.CommonData;
import com.zenmedor.iaasdk.ad.AppOpenManager;
import com.zenmedor.iaasdk.huawei.LoginSDK;
import com.zenmedor.iaasdk.utils.LogUtil;
import com.zenmedor.iaasdk.view.SplashHotActivity;
import com.zenmedor.iaasdk.view.WebViewDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.AdConfig;
import unnamed.AnalyticsHelper;
import unnamed.BannerAdUtil;
import unnamed.LogcatHelper;
import unnamed.SdkData;

public class GameSessionTest extends SdkTestBase {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Collects login result codes from callbacks. JUnit makes a new instance for each test, so
     * every test starts with an empty list.
     */
    private final List<Integer> codes = new ArrayList<>();

    /**
     * Sign-in is set after onCreate but before start and resume, so the resume path that starts
     * the heartbeat and the menu already sees the chosen state.
     */
    private static ActivityController<UnityPlayerActivity> game(boolean signedIn) {
        ActivityController<UnityPlayerActivity> c = Robolectric.buildActivity(UnityPlayerActivity.class).create();
        LoginSDK.getLoginSDK().setLogin(signedIn);
        return c.start().postCreate(null).resume().visible();
    }

    private static boolean umeng(String call) {
        // Matches on the message prefix anywhere in the tag's history, so it stays true once such
        // a call was logged, even after later calls.
        return ShadowLog.getLogsForTag("Umeng").stream().anyMatch(l -> l.msg.startsWith(call));
    }

    private static View menu(int id) {
        return SdkManager.getInstance().menuPopup.getContentView().findViewById(id);
    }

    private static WindowManager.LayoutParams at(PopupWindow p) {
        // While the popup shows, its root view is attached as a window, so these params hold the
        // popup's on-screen x and y.
        return (WindowManager.LayoutParams) p.getContentView().getRootView().getLayoutParams();
    }

    /**
     * The three events share one timestamp and carry no move history, so only the distance from
     * down to up decides between a tap and a drag.
     */
    private static void drag(View v, int x0, int y0, int x1, int y1) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x1, y1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    private File logFile(String suffix) {
        // The daily file ends in ".txt" and the totals file in "_total.txt", both named by the
        // helper's current date string.
        return new File(app.getExternalCacheDir(), "log/" + LogcatHelper.getInstance().getDateString() + suffix);
    }

    /**
     * Polls up to 100 times at 100 ms, about 10 s, because another thread writes the file. A
     * missing file reads as empty, and the last contents are returned even without the text, so
     * the caller's assertion reports the failure.
     */
    private static String await(File f, String text) throws Exception {
        String s = "";
        for (int i = 0; i < 100 && !s.contains(text); i++) {
            Thread.sleep(100);
            s = f.exists() ? new String(Files.readAllBytes(f.toPath()), "UTF-8") : "";
        }
        return s;
    }

    /** Job 1: one SDK instance; resume runs heartbeat, Umeng, config and menu, pause stops them; consent; results. */
    @Test
    public void sessionFollowsTheGamesResumeAndPause() {
        SdkManager.initIfPrivacyAgreed(app);
        // Without privacy consent, initialisation leaves analytics unset.
        assertNull(AnalyticsHelper.analytics);
        ActivityController<UnityPlayerActivity> c = game(true);
        SdkManager sdk = SdkManager.getInstance();
        assertSame(c.get(), sdk.activity);
        assertNotNull(BannerAdUtil.instance);
        // A second init with another activity keeps the first instance and its game activity.
        SdkManager.init(Robolectric.buildActivity(Activity.class).get(), true);
        assertSame(sdk, SdkManager.getInstance());
        assertSame(c.get(), sdk.activity);
        assertTrue(SdkManager.isInForeground());
        assertTrue(umeng("onResume"));
        // 5000 ms gives exactly one heartbeat tick, counted as 5 s of play time.
        idle(5000);
        assertEquals(5, SdkData.getGameTime());
        assertTrue(sdk.menuPopup.isShowing());

        // Taken before pausing, so the recorded pause time must be at or after it.
        long before = System.currentTimeMillis();
        c.pause();
        assertFalse(SdkManager.isResumed());
        assertTrue(SdkManager.lastPauseTime >= before);
        assertTrue(umeng("onPause"));
        // While paused, 20 s pass with no tick, so play time stays at 5.
        idle(20000);
        assertEquals(5, SdkData.getGameTime());
        // The remote config default is read again on resume, which turns on the point switch.
        AGConnectConfig.getInstance().applyDefault(Map.of("adsdk", "{\"pointEnabled\":true}"));
        c.resume();
        assertTrue(AdConfig.pointEnabled);

        CommonData.setPrivacyAgree(true);
        SdkManager.initIfPrivacyAgreed(app);
        assertNotNull(AnalyticsHelper.analytics);
        LoginSDK.getLoginSDK().setLoginResult((id, code, json) -> codes.add(code));
        // A cancelled result with request code 300 and no data is handed to the login flow and
        // reported as SIGNIN_INTENT_IS_NULL.
        SdkManager.handleActivityResult(300, Activity.RESULT_CANCELED, null);
        assertEquals(List.of(LoginSDK.LoginResult.SIGNIN_INTENT_IS_NULL), codes);
    }

    /** Nothing runs before init or sign-in; repeated resumes keep one heartbeat chain of 5 s per tick. */
    @Test
    public void heartbeatIsOneChainAndWaitsForInitAndSignIn() {
        SdkManager.resumed = true;
        // Pausing works with no instance yet: it still clears the resumed flag and stamps the
        // pause time.
        SdkManager.onAppPause();
        assertFalse(SdkManager.isResumed());
        assertTrue(SdkManager.lastPauseTime > 0);

        ActivityController<UnityPlayerActivity> c = game(false);
        // Signed out, 20 s bring no tick and no menu popup.
        idle(20000);
        assertEquals(0, SdkData.getGameTime());
        assertNull(SdkManager.getInstance().menuPopup);

        LoginSDK.getLoginSDK().setLogin(true);
        // Three resumes in a row. If each started its own chain, 5000 ms would already show 15;
        // one chain gives 0 at 4999 ms, 5 at 5000 ms and 15 at 15000 ms.
        c.pause().resume();
        SdkManager.onAppResume();
        SdkManager.onAppResume();
        idle(4999);
        assertEquals(0, SdkData.getGameTime());
        idle(1);
        assertEquals(5, SdkData.getGameTime());
        idle(10000);
        assertEquals(15, SdkData.getGameTime());
    }

    /** Job 2: play time stops in the background and comes back only while the game is resumed. */
    @Test
    public void backgroundStopsPlayTime() {
        ActivityController<UnityPlayerActivity> c = game(true);
        SdkManager.setBackground(true);
        // Resumed and foreground are separate flags; ticks need both, so 20 s in the background
        // add nothing.
        assertTrue(SdkManager.isResumed());
        assertFalse(SdkManager.isInForeground());
        idle(20000);
        assertEquals(0, SdkData.getGameTime());
        SdkManager.setBackground(false);
        assertTrue(SdkManager.isInForeground());
        idle(5000);
        assertEquals(5, SdkData.getGameTime());

        // Once paused, returning to the foreground does not restart ticks, because the game is no
        // longer resumed.
        c.pause();
        SdkManager.setBackground(true);
        SdkManager.setBackground(false);
        idle(20000);
        assertEquals(5, SdkData.getGameTime());
    }

    /** Job 3: one popup 5 s after resume; a tap opens the menu for 5 s; privacy and logout buttons. */
    @Test
    public void floatMenuOpensOnTapAndOffersPrivacyAndLogout() {
        ActivityController<UnityPlayerActivity> c = game(true);
        SdkManager sdk = SdkManager.getInstance();
        // The popup appears between 4800 and 5000 ms after resume.
        idle(4800);
        assertFalse(sdk.menuPopup.isShowing());
        idle(200);
        PopupWindow popup = sdk.menuPopup;
        assertTrue(popup.isShowing());
        // A later resume keeps the same popup object rather than adding a second one.
        SdkManager.onAppResume();
        idle(5000);
        assertSame(popup, sdk.menuPopup);

        View more = menu(R.id.sdk_menu_more), items = menu(R.id.sdk_menu_view);
        // A zero-distance drag counts as a tap: the button hides and the items show, then both
        // swap back after 5 s.
        drag(more, 100, 100, 100, 100);
        assertEquals(View.GONE, more.getVisibility());
        assertEquals(View.VISIBLE, items.getVisibility());
        idle(5000);
        assertEquals(View.VISIBLE, more.getVisibility());
        assertEquals(View.GONE, items.getVisibility());

        menu(R.id.sdk_huawei_privacy).performClick();
        Dialog page = ShadowDialog.getLatestDialog();
        assertTrue(page instanceof WebViewDialog);
        assertEquals("file:///android_asset/sdk_privacy.html",
                shadowOf((WebView) page.findViewById(R.id.dialog_webview)).getLastLoadedUrl());

        menu(R.id.sdk_huawei_logout).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("取消", ask.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        Button yes = ask.getButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("确认注销", yes.getText().toString());
        assertTrue(LoginSDK.getLoginSDK().isLogin());
        yes.performClick();
        // Runs the tasks already due, so the logout's posted work completes before the checks.
        idle(0);
        assertFalse(LoginSDK.getLoginSDK().isLogin());
        assertTrue(c.get().isFinishing());
    }

    /** A drop snaps to the left or right edge by half the free width; only moves under 10 px are taps. */
    @Test
    public void dropSnapsToAnEdgeAndOnlyShortMovesTap() {
        ActivityController<UnityPlayerActivity> c = game(true);
        idle(5000);
        PopupWindow p = SdkManager.getInstance().menuPopup;
        View more = menu(R.id.sdk_menu_more), items = menu(R.id.sdk_menu_view);
        DisplayMetrics dm = new DisplayMetrics();
        c.get().getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        // The largest x that keeps the whole popup on screen; the snap threshold is max / 2.
        int max = dm.widthPixels - p.getContentView().getMeasuredWidth();

        // A 10 px by 40 px move is not a tap, and y follows the vertical distance, giving 40 and
        // then 45 after another 5 px.
        drag(more, 100, 200, 110, 240);
        assertEquals(View.GONE, items.getVisibility());
        assertEquals(0, at(p).x);
        assertEquals(40, at(p).y);
        // Each pair of drags differs by one pixel around the half-width threshold, so moving the
        // comparison by one flips the expected edge.
        drag(more, 0, 0, max / 2 + 1, 5);
        assertEquals(max, at(p).x);
        assertEquals(45, at(p).y);
        drag(more, 0, 0, max / 2, 0);
        assertEquals(0, at(p).x);
        drag(more, 300, 0, 300 - max / 2, 0);
        assertEquals(max, at(p).x);
        drag(more, 300, 0, 299 - max / 2, 0);
        assertEquals(0, at(p).x);
        // A 10 px move on one axis is a drag, while 9 px on both axes is a tap even though its
        // straight-line length is about 12.7 px, so the limit applies to each axis separately.
        drag(more, 50, 50, 50, 60);
        assertEquals(View.GONE, items.getVisibility());
        drag(more, 50, 50, 59, 59);
        assertEquals(View.VISIBLE, items.getVisibility());
    }

    /** Job 4: logout after a real sign-in clears the player, the analytics user and the heartbeat. */
    @Test
    public void logoutEndsTheSignedInSession() {
        CommonData.setPrivacyAgree(true);
        SdkManager.initIfPrivacyAgreed(app);
        game(false);
        // A real sign-in run, unlike setLogin, reaches SUCCESS and sets the analytics user id.
        LoginSDK.getLoginSDK().initSDK();
        idle(100);
        SdkManager.login((id, code, json) -> codes.add(code));
        idle(5000);
        assertEquals(List.of(LoginSDK.LoginResult.SUCCESS), codes);
        assertEquals(Player.LOCAL_OPEN_ID, AnalyticsHelper.analytics.userId);
        assertEquals(5, SdkData.getGameTime());

        // Logout clears the resumed flag as well, so a further 20 s leave play time at 5.
        SdkManager.logout();
        assertFalse(LoginSDK.getLoginSDK().isLogin());
        assertNull(AnalyticsHelper.analytics.userId);
        assertFalse(SdkManager.isResumed());
        idle(20000);
        assertEquals(5, SdkData.getGameTime());
    }

    /** Job 5: the agreement page opens over the game with an exit button, and not without an activity or before init. */
    @Test
    public void agreementPageOpensOnlyOverAnActivity() {
        // With no game started, neither page opens.
        SdkManager.showUserAgreement();
        SdkManager.showPrivacyPolicy();
        assertNull(ShadowDialog.getLatestDialog());
        // A plain activity given to CommonData is still not enough; the page opens only after the
        // game has started.
        CommonData.initActivity(Robolectric.buildActivity(Activity.class).setup().get());
        SdkManager.showUserAgreement();
        SdkManager.showPrivacyPolicy();
        assertNull(ShadowDialog.getLatestDialog());

        game(true);
        SdkManager.showUserAgreement();
        Dialog page = ShadowDialog.getLatestDialog();
        assertTrue(page.isShowing());
        // Not cancelable, so only the exit button closes the page.
        assertFalse(shadowOf(page).isCancelable());
        assertEquals("file:///android_asset/sdk_agreement.html",
                shadowOf((WebView) page.findViewById(R.id.dialog_webview)).getLastLoadedUrl());
        Button exit = page.findViewById(R.id.yes);
        assertEquals(app.getString(R.string.dialog_exit), exit.getText().toString());
        exit.performClick();
        assertFalse(page.isShowing());
    }

    /** Job 6: a return after a minute starts the hot splash, which shows, closes on dismissal and on failure. */
    @Test
    public void foregroundReturnShowsTheHotSplash() throws Exception {
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        Object owner = ProcessLifecycleOwner.get();
        // Zero counters with pause and stop marked as sent put the process lifecycle owner into
        // its backgrounded state, so the game's start sends a fresh ON_START.
        for (String name : new String[]{"mStartedCounter", "mResumedCounter", "mPauseSent", "mStopSent"}) {
            Field f = ProcessLifecycleOwner.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(owner, name.endsWith("Sent") ? (Object) true : (Object) 0);
        }
        CommonData.setPrivacyAgree(true);
        SdkManager.initIfPrivacyAgreed(app);
        ActivityController<UnityPlayerActivity> c = game(true);
        ShadowActivity shadow = shadowOf(c.get());
        AdConfig.openAdEnabled = true;
        // A return after 1 s starts nothing.
        c.pause().stop();
        idle(1000);
        c.restart().resume();
        assertNull(shadow.getNextStartedActivity());

        c.pause().stop();
        idle(1000);
        // Moves the recorded pause 61 s into the past, beyond the 60 s the splash needs.
        SdkManager.lastPauseTime -= 61000;
        c.restart().resume();
        Intent intent = shadow.getNextStartedActivity();
        assertEquals(SplashHotActivity.class.getName(), intent.getComponent().getClassName());

        // Builds the splash from the captured intent, since Robolectric records started activities
        // but does not launch them.
        SplashHotActivity splash = Robolectric.buildActivity(SplashHotActivity.class, intent).setup().get();
        assertTrue(SdkManager.lastAdShowTime > 0);
        assertTrue(AnalyticsHelper.analytics.events.contains("AD_SHOW"));
        assertFalse(splash.isFinishing());
        // After 3 s the splash has finished without any input.
        idle(3000);
        assertTrue(splash.isFinishing());
        // With loads set to fail, a new splash finishes during setup and logs AD_LOAD_FAIL.
        HwAds.failLoads = true;
        splash = Robolectric.buildActivity(SplashHotActivity.class, intent).setup().get();
        assertTrue(splash.isFinishing());
        assertTrue(AnalyticsHelper.analytics.events.contains("AD_LOAD_FAIL"));
    }

    /** The hot splash needs the open-ad switch, a ready reward cooldown and a pause at least 60 s old. */
    @Test
    public void hotSplashNeedsAllThreeConditions() {
        ActivityController<UnityPlayerActivity> c = game(true);
        ShadowActivity shadow = shadowOf(c.get());
        AppOpenManager manager = new AppOpenManager(app);
        // A pause exactly 60000 ms old qualifies, but the open-ad switch is still off, so nothing
        // starts.
        SdkManager.lastPauseTime = System.currentTimeMillis() - 60000;
        manager.showAdIfReady();
        // getNextStartedActivity removes the intent it returns, so each null check covers only
        // starts since the previous call.
        assertNull(shadow.getNextStartedActivity());

        AdConfig.openAdEnabled = true;
        manager.showAdIfReady();
        assertEquals(SplashHotActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        // A recent ad display blocks the next splash until its cooldown passes.
        SdkManager.markAdShown();
        manager.showAdIfReady();
        assertNull(shadow.getNextStartedActivity());

        SdkManager.lastAdShowTime = 0;
        // With the cooldown cleared, a pause only 59 s old still blocks it.
        SdkManager.lastPauseTime = System.currentTimeMillis() - 59000;
        manager.showAdIfReady();
        assertNull(shadow.getNextStartedActivity());
    }

    /** Job 7: with logEnabled the game's capture writes AD lines to the daily file, AD COUNT lines to _total. */
    @Test
    public void captureSortsAdLinesIntoTheDailyFiles() throws Exception {
        // A unique marker per run keeps lines left in the shared files by earlier runs from
        // matching.
        String n = "n" + System.nanoTime();
        // With logging off, ad lines do not reach logcat at all.
        LogUtil.AdLog("Quiet", n);
        assertTrue(ShadowLog.getLogsForTag("Quiet").isEmpty());

        AdConfig.logEnabled = true;
        game(true);
        LogUtil.SDKLog("T", n + "sdk");
        LogUtil.AdLog("T", n + "ad");
        LogUtil.AdCountLog("T", n + "count");
        String day = await(logFile(".txt"), n + "ad");
        String total = await(logFile("_total.txt"), n + "count");
        assertTrue(day.contains(n + "ad"));
        assertTrue(total.contains(n + "count"));
        // SDK lines reach neither file, and count lines reach only the totals file.
        assertFalse(day.contains(n + "count") || day.contains(n + "sdk"));
        assertFalse(total.contains(n + "ad") || total.contains(n + "sdk"));
    }

    /** release stops the capture 3 s later; a startLog before that keeps the same dumper writing. */
    @Test
    public void releaseThenQuickStartKeepsTheCapture() throws Exception {
        AdConfig.logEnabled = true;
        ActivityController<UnityPlayerActivity> c = game(true);
        LogcatHelper helper = LogcatHelper.getInstance();
        LogcatHelper.LogDumper dumper = helper.dumper;
        assertTrue(dumper.isAlive());
        // A resume 2999 ms after pausing, just under the 3 s delay, keeps the same dumper running.
        c.pause();
        idle(2999);
        c.resume();
        idle(5000);
        assertSame(dumper, helper.dumper);
        assertTrue(dumper.running);
        String n = "n" + System.nanoTime();
        LogUtil.AdLog("T", n);
        assertTrue(await(logFile(".txt"), n).contains(n));

        c.pause();
        // A full 3000 ms ends the capture; startLog afterwards makes a new dumper thread.
        idle(3000);
        assertNull(helper.dumper);
        assertFalse(dumper.running);
        helper.startLog();
        assertNotSame(dumper, helper.dumper);
        assertTrue(helper.dumper.isAlive());
    }

    /** A log folder that cannot be made leaves the capture without files instead of hanging its caller. */
    @Test
    public void uncreatableLogFolderDoesNotHang() throws Exception {
        // A plain file where the folder's parent should be, so "blocker/log" cannot be created as
        // a directory.
        File blocker = new File(app.getCacheDir(), "blocker");
        assertTrue(blocker.createNewFile());
        LogcatHelper helper = LogcatHelper.getInstance();
        LogcatHelper.LogDumper[] made = new LogcatHelper.LogDumper[1];
        // The constructor runs on a daemon thread joined for up to 5 s, so a hang fails the
        // assertion instead of blocking the run or keeping the JVM alive.
        Thread t = new Thread(() -> made[0] = helper.new LogDumper("0", new File(blocker, "log").getPath()));
        t.setDaemon(true);
        t.start();
        t.join(5000);
        assertFalse(t.isAlive());
        assertNull(made[0].logStream);
    }
}
