/*
 * Drives the SDK's launch path under Robolectric: the splash activity's consent dialogs, then the
 * splash ad, then the start screen's sign-in, then the hand-over to the game activity. Each test
 * builds activities with Robolectric, advances the main looper with idle so delayed jumps,
 * timeouts and retries fire, and reads the next started intent from the shadow activity to see
 * where control went. Sign-in, player lookup and init outcomes are steered through
 * JosApps.serviceStatus, and ad loading through HwAds.failLoads. Login results are collected in
 * results as "code json" strings. Static SDK state is reset after each test by the base class, so
 * tests that need stored consent call relaunchWithConsent before building the splash.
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
import android.provider.Settings;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.huawei.hms.ads.HwAds;
import com.huawei.hms.analytics.HiAnalytics;
import com.huawei.hms.analytics.HiAnalyticsInstance;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.umeng.umcrash.IUMCrashCallbackWithType;
import com.umeng.umcrash.UMCrash;
import com.unity3d.player.UnityPlayerActivity;
import com.zenmedor.common.CommonData;
import com.zenmedor.iaasdk.huawei.LoginSDK;
import com.zenmedor.iaasdk.view.CommonDialog;
import com.zenmedor.iaasdk.view.SdkSplashActivity;
import com.zenmedor.iaasdk.view.SdkStartActivity;
import com.zenmedor.iaasdk.view.WebViewDialog;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.AdConfig;
import unnamed.AnalyticsHelper;
import unnamed.LoadingDialog;
import unnamed.PrefsHelper;
import unnamed.SdkData;
import unnamed.SplashServiceConnection;

public class LaunchFlowTest extends SdkTestBase {
    /**
     * Action of the intent the start screen fires to hand over to the game; tests compare started
     * intents against it.
     */
    private static final String GAME = "com.zenmedor.iaasdk.action.GAME";
    /**
     * One entry per LoginResult delivery, written as the code, a space, then the JSON, so "-5
     * {\"code\":-5}" records code -5.
     */
    private final List<String> results = new ArrayList<>();
    /**
     * The id argument is dropped; only code and JSON are recorded, in arrival order.
     */
    private final LoginSDK.LoginResult recorder = (id, code, json) -> results.add(code + " " + json);

    @Before
    public void hideBuoy() {
        // Clears the buoy's shown flag so a later buoy() of true proves init ran inside this test;
        // the player-lookup test also calls this between codes for the same reason.
        Games.getBuoyClient(null).hideFloatWindow();
        // Dropping the crash callback lets initSdkStartsEveryPart prove that initSdk registers a
        // fresh one.
        UMCrash.callback = null;
    }

    /** Job 1: the launcher's first start shows the info panel and the consent dialog, and starts nothing. */
    @Test
    public void firstLaunchShowsInfoPanelAndConsentDialog() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher intent from the manifest must name the splash activity, so this test builds
        // exactly what a launcher start would.
        assertEquals(SdkSplashActivity.class.getName(), launch.getComponent().getClassName());
        // With startIcon at 0 the splash panel's logo is expected to stay hidden, as checked
        // below.
        CommonData.startIcon = 0;
        SdkSplashActivity a = Robolectric.buildActivity(SdkSplashActivity.class, launch).setup().get();
        // Without stored consent the ad container stays hidden and the info panel in the dialog
        // container is shown instead.
        assertEquals(View.GONE, a.splashContainer.getVisibility());
        assertEquals(View.VISIBLE, a.dialogContainer.getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.sdk_start_logo).getVisibility());
        assertEquals("示例游戏", text(a, R.id.sdk_start_name));
        assertEquals("著作权人：Zenmedor", text(a, R.id.sdk_start_company));
        assertEquals("登记号：示例", text(a, R.id.sdk_start_company_code));
        // The enter button belongs only to the start screen and is hidden on the splash panel.
        assertEquals(View.GONE, a.findViewById(R.id.sdk_start_btn).getVisibility());

        CommonDialog d = a.privacyDialog;
        // Being the latest dialog shows that nothing else was opened on top of the consent dialog.
        assertSame(d, ShadowDialog.getLatestDialog());
        assertTrue(d.isShowing());
        // Not cancelable, so back or an outside tap cannot close it without a choice.
        assertFalse(shadowOf(d).isCancelable());
        assertEquals("温馨提示", text(d, R.id.title));
        assertEquals("同意", text(d, R.id.yes));
        assertEquals("拒绝", text(d, R.id.no));
        Spanned msg = (Spanned) ((TextView) d.findViewById(R.id.message)).getText();
        assertTrue(msg.toString().startsWith("亲爱的用户"));
        // The message carries exactly two clickable spans, covering these two texts in this order.
        assertEquals(Arrays.asList("《隐私政策》", "《用户协议》"), linkTexts(msg));
        for (ClickableSpan span : links(msg)) {
            TextPaint paint = new TextPaint();
            // updateDrawState writes the span's colour into the paint; each link must draw in the
            // opaque ARGB colour 0xFF26B3A3.
            span.updateDrawState(paint);
            assertEquals(0xFF26B3A3, paint.getColor());
        }
        // Before consent no ad view is made, no consent is stored and analytics is not started.
        assertNull(a.adSplashView);
        assertFalse(CommonData.hasPrivacyAgree());
        assertNull(AnalyticsHelper.analytics);
    }

    /** Job 2: each link of either consent dialog opens its own page, whose exit button closes it. */
    @Test
    public void policyLinksOpenTheirPagesAndExitClosesThem() throws Exception {
        SdkSplashActivity a = splash();
        assertPolicyLinks(a, a.privacyDialog);
        // Refusing opens the exit dialog, whose message must carry the same two working links.
        click(a.privacyDialog, R.id.no);
        assertPolicyLinks(a, a.exitDialog);
        for (String page : new String[]{"sdk_privacy.html", "sdk_agreement.html"}) {
            // Both pages the links load must exist as non-empty assets.
            assertTrue(a.getAssets().open(page).available() > 0);
        }
    }

    /** Job 3: accepting stores the consent across a restart, starts the SDK, loads the ad, then the start screen. */
    @Test
    public void acceptStartsSdkLoadsAdAndOpensStartScreen() {
        SdkSplashActivity a = splash();
        click(a.privacyDialog, R.id.yes);
        assertFalse(a.privacyDialog.isShowing());
        // Dropping the cached prefs helper forces the next read to load from storage, so the check
        // shows the consent was persisted, not only held in memory.
        PrefsHelper.instance = null;
        assertTrue(CommonData.hasPrivacyAgree());
        // Accepting starts the SDK, which sets the USER_DAYS profile to "1".
        assertEquals("1", hi().getUserProfiles(false).get("USER_DAYS"));
        assertEquals(View.VISIBLE, a.splashContainer.getVisibility());
        assertEquals(View.GONE, a.dialogContainer.getVisibility());
        // idle(0) runs only tasks already due: the ad loads and shows, but the jump to the start
        // screen waits.
        idle(0);
        assertEquals(Arrays.asList("AD_LOADED", "AD_SHOW"), hi().events);
        assertNull(next(a));
        // After 3000 ms the splash starts the start screen.
        idle(3000);
        assertEquals(SdkStartActivity.class.getName(), next(a).getComponent().getClassName());
    }

    /** Job 4: refusing asks again; its 同意 accepts, and 退出应用 stores the refusal and ends the process. */
    @Test
    public void refuseAsksAgainThenAcceptsOrExits() {
        SdkSplashActivity a = splash();
        click(a.privacyDialog, R.id.no);
        CommonDialog exit = a.exitDialog;
        assertFalse(a.privacyDialog.isShowing());
        assertTrue(exit.isShowing());
        assertFalse(shadowOf(exit).isCancelable());
        assertEquals("退出应用", text(exit, R.id.no));
        // Tapping the exit dialog's second button calls System.exit, which exits() traps.
        assertTrue(exits(() -> click(exit, R.id.no)));
        assertTrue(a.isFinishing());
        PrefsHelper.instance = null;
        // The key is present yet hasPrivacyAgree is false, so the refusal is stored as a value
        // rather than left absent.
        assertTrue(PrefsHelper.getInstance().prefs.contains("privacy_agree"));
        assertFalse(CommonData.hasPrivacyAgree());

        // A new splash after a refusal asks for consent again.
        SdkSplashActivity b = splash();
        assertTrue(b.privacyDialog.isShowing());
        click(b.privacyDialog, R.id.no);
        // The exit dialog's first button accepts just like the consent dialog's.
        click(b.exitDialog, R.id.yes);
        assertFalse(b.exitDialog.isShowing());
        assertTrue(CommonData.hasPrivacyAgree());
        assertNotNull(AnalyticsHelper.analytics);
        assertNotNull(b.adSplashView);
        idle(3000);
        assertNotNull(next(b));
    }

    /** Job 5: with consent no dialog shows, the ad reports its events and only the first trigger jumps. */
    @Test
    public void consentedLaunchLoadsAdAndJumpsOnce() {
        relaunchWithConsent();
        // Consent is already stored, so no dialog is built.
        SdkSplashActivity a = splash();
        assertNull(ShadowDialog.getLatestDialog());
        idle(0);
        assertEquals(Arrays.asList("AD_LOADED", "AD_SHOW"), hi().events);
        // Showing the ad records its show time on SdkManager.
        assertTrue(SdkManager.lastAdShowTime > 0);
        a.adDisplayListener.onAdClick();
        assertEquals("AD_CLICK", hi().events.get(2));
        // A click does not jump early: nothing is started at 2500 ms, and the jump comes once 500
        // ms more reach 3000 ms.
        idle(2500);
        assertNull(next(a));
        idle(500);
        assertEquals(SdkStartActivity.class.getName(), next(a).getComponent().getClassName());
        // The jump does not finish the splash at once.
        assertFalse(a.isFinishing());
        // A later load failure must not start the start screen a second time; the splash finishes
        // within 3000 ms.
        a.adLoadListener.onAdFailedToLoad(HwAds.NO_AD);
        idle(3000);
        assertTrue(a.isFinishing());
        // Even past the 10 s timeout no second start is fired; next pops one intent per call, so
        // null means none was started.
        idle(10_000);
        assertNull(next(a));
    }

    /** Job 5: a failed load jumps at once, the 10 s timeout jumps when no callback comes, a stop blocks and a restart jumps. */
    @Test
    public void splashFailureTimeoutAndRestartLeadToStartScreen() {
        ActivityController<SdkSplashActivity> first = Robolectric.buildActivity(SdkSplashActivity.class).setup();
        // Without consent a stop and restart neither jump nor close the consent dialog.
        first.pause().stop().restart();
        assertNull(next(first.get()));
        assertTrue(first.get().privacyDialog.isShowing());

        relaunchWithConsent();
        // With loads failing the ad reports AD_LOAD_FAIL and the jump comes at idle(0), with no
        // 3000 ms wait.
        HwAds.failLoads = true;
        SdkSplashActivity failed = splash();
        idle(0);
        assertTrue(hi().events.contains("AD_LOAD_FAIL"));
        assertNotNull(next(failed));

        HwAds.failLoads = false;
        // The window gains focus and the ad view is destroyed, so no ad callback arrives and only
        // the timeout can jump.
        SdkSplashActivity silent = Robolectric.buildActivity(SdkSplashActivity.class).setup().windowFocusChanged(true).get();
        silent.adSplashView.destroyView();
        // The timeout fires at 10 000 ms: nothing at 9000 ms, the start at 9000 + 1000.
        idle(9000);
        assertNull(next(silent));
        idle(1000);
        assertNotNull(next(silent));

        ActivityController<SdkSplashActivity> c = Robolectric.buildActivity(SdkSplashActivity.class).setup();
        // While stopped the timeout passes without starting anything; the restart then jumps at
        // once, with no idling.
        c.pause().stop();
        idle(10_000);
        assertNull(next(c.get()));
        c.restart();
        assertEquals(SdkStartActivity.class.getName(), next(c.get()).getComponent().getClassName());
    }

    /** Job 6: initSdk sets the days profile, binds and lets go of the splash service, stores an OAID, registers the crash callback. */
    @Test
    public void initSdkStartsEveryPart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Enables the SDK logging that the logged() checks below read.
        AdConfig.logEnabled = true;
        // Observer count before init; init must add exactly two process-lifecycle observers.
        int observers = ((LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle()).getObserverCount();
        // Sets ANDROID_ID, which later comes back as the OAID.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "android-id-1");
        SdkManager.initSdk(app);
        // A second initSdk call must not add further observers, as the count of observers + 2
        // below shows.
        SdkManager.initSdk(app);
        idle(0);
        assertEquals("1", hi().getUserProfiles(false).get("USER_DAYS"));
        assertTrue(logged("USER_DAYS=1"));
        assertTrue(logged("HwAds init") && logged("Umeng init") && logged("Umeng crash callback registered"));
        assertSame(hi(), AnalyticsHelper.analytics);
        // The splash service connection appears among the unbound ones, so it was bound and then
        // released.
        assertTrue(shadowOf(app).getUnboundServiceConnections().get(0) instanceof SplashServiceConnection);
        assertEquals(observers + 2, ((LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle()).getObserverCount());
        // The registered crash callback labels Java crashes "JAVA Crash".
        assertEquals("JAVA Crash", UMCrash.callback.onCallback(IUMCrashCallbackWithType.CrashType.CRASH_TYPE_JAVA));
        // The OAID is written in the background, so it is polled from prefs; the same value then
        // sits in SdkData and in the OAID profile.
        assertEquals("android-id-1", awaitOaid());
        assertEquals("android-id-1", SdkData.oaId);
        assertEquals("android-id-1", hi().getUserProfiles(false).get("OAID"));

        // With no ANDROID_ID and the stored id emptied, initAdId must produce a 36-character
        // lowercase hex-and-dash id, the shape of a UUID string.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, null);
        PrefsHelper.getInstance().putString("bath_oa_id", "");
        SdkData.initAdId(app);
        assertTrue(awaitOaid().matches("[0-9a-f-]{36}"));
    }

    /** Job 7: the start screen shows the panel, inits with the buoy, signs in on enter and hands over to the game; a signed-in player skips it. */
    @Test
    public void startScreenSignsInAndHandsOverToGame() {
        relaunchWithConsent();
        SdkSplashActivity s = splash();
        idle(3000);
        // Built from the intent the splash fired, as in a real hand-over.
        SdkStartActivity a = Robolectric.buildActivity(SdkStartActivity.class, next(s)).setup().get();
        // The start screen registers itself as CommonData's current activity.
        assertSame(a, CommonData.getActivity());
        assertEquals(View.VISIBLE, a.findViewById(R.id.sdk_start_logo).getVisibility());
        assertEquals("示例游戏", text(a, R.id.sdk_start_name));
        assertEquals("著作权人：Zenmedor", text(a, R.id.sdk_start_company));
        assertEquals("进入游戏", text(a, R.id.sdk_start_btn));
        // Running posted init shows the buoy, and a successful init opens no alert.
        idle(0);
        assertTrue(buoy());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Entering shows a loading dialog that sign-in closes after it completes.
        a.findViewById(R.id.sdk_start_btn).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoadingDialog);
        idle(0);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Intent game = next(a);
        // Control passes to the game and the start screen finishes itself.
        assertEquals(GAME, game.getAction());
        assertTrue(a.isFinishing());
        // The signed-in player's openId becomes the analytics user id.
        assertEquals(Player.LOCAL_OPEN_ID, hi().userId);
        // Starting the game activity is what marks the SDK initialized.
        Robolectric.buildActivity(UnityPlayerActivity.class, game).setup();
        assertTrue(SdkManager.initialized);

        // With a player already signed in, a new start screen goes straight to the game and
        // finishes.
        SdkStartActivity again = Robolectric.buildActivity(SdkStartActivity.class).setup().get();
        assertEquals(GAME, next(again).getAction());
        assertTrue(again.isFinishing());
    }

    /** Job 7: a failed sign-in shows exit and retry; retry signs in again and exit ends the process. */
    @Test
    public void loginFailureDialogRetriesAndExits() {
        SdkStartActivity a = startScreen();
        // Status 6 makes the silent sign-in fail, so the interactive sign-in activity is started.
        JosApps.serviceStatus = 6;
        a.findViewById(R.id.sdk_start_btn).performClick();
        idle(0);
        ShadowActivity.IntentForResult signIn = shadowOf(a).getNextStartedActivityForResult();
        // Cancelling the interactive sign-in opens the failure dialog.
        shadowOf(a).receiveResult(signIn.intent, Activity.RESULT_CANCELED, null);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("登录失败，请重试", shadowOf(d).getMessage().toString());
        assertFalse(shadowOf(d).isCancelable());
        assertEquals("退出", d.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertEquals("重试", d.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Retry starts the sign-in activity again with request code 300.
        idle(0);
        assertEquals(300, shadowOf(a).getNextStartedActivityForResult().requestCode);
        // statusCode 1 is a failure too, so a second, new failure dialog opens.
        SdkManager.handleActivityResult(300, Activity.RESULT_OK, signInResult("{\"statusCode\":1}"));
        AlertDialog d2 = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(d, d2);
        // Its negative button ends the process; idle runs any exit step posted to the looper.
        assertTrue(exits(() -> {
            d2.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            idle(0);
        }));
        assertTrue(a.isFinishing());
    }

    /** Job 8: a failed silent sign-in starts the interactive one, whose results map to −1…−4 or the player. */
    @Test
    public void interactiveSignInResultsMapToCodes() {
        SdkStartActivity a = startScreen();
        JosApps.serviceStatus = 6;
        SdkManager.login(recorder);
        idle(0);
        // The silent failure starts the account sign-in intent for result with request code 300.
        ShadowActivity.IntentForResult signIn = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(300, signIn.requestCode);
        assertEquals("com.huawei.hms.account.SIGN_IN", signIn.intent.getAction());
        // The five deliveries map in order: a cancel with no data gives -1, an intent with no
        // result gives -2, statusCode 2001 gives -3, unparsable JSON gives -4, and statusCode 0
        // gives code 0 with the openId.
        shadowOf(a).receiveResult(signIn.intent, Activity.RESULT_CANCELED, null);
        SdkManager.handleActivityResult(300, 0, new Intent());
        SdkManager.handleActivityResult(300, 0, signInResult("{\"statusCode\":2001}"));
        SdkManager.handleActivityResult(300, 0, signInResult("not json"));
        // Status 0 lets the player lookup after the last sign-in succeed.
        JosApps.serviceStatus = 0;
        SdkManager.handleActivityResult(300, 0, signInResult("{\"statusCode\":0}"));
        idle(0);
        assertEquals(Arrays.asList("-1 {\"code\":-1}", "-2 {\"code\":-2}", "-3 {\"code\":-3}", "-4 {\"code\":-4}",
                "0 {\"openId\":\"" + Player.LOCAL_OPEN_ID + "\",\"code\":0}"), results);
    }

    /** Job 8: a player lookup failing with 7400 or 7018 inits again and reports the code; other codes only report. */
    @Test
    public void playerLookupFailureReInitsOnlyFor7400And7018() {
        startScreen();
        SdkManager.login(recorder);
        idle(0);
        for (int code : new int[]{7400, 7018, 7001}) {
            results.clear();
            // The status in force during handleActivityResult decides the lookup failure; it is
            // reset to 0 before idling so any re-init that follows can succeed.
            JosApps.serviceStatus = code;
            SdkManager.handleActivityResult(300, 0, signInResult("{\"statusCode\":0}"));
            JosApps.serviceStatus = 0;
            hideBuoy();
            idle(0);
            assertEquals(Arrays.asList(code + " {\"code\":" + code + "}"), results);
            // Only 7400 and 7018 re-init, which shows the buoy; 7001 only reports and the buoy
            // stays hidden.
            assertEquals(code != 7001, buoy());
        }
    }

    /** Job 8: a failed player lookup, or a silent sign-in failing without a status, closes the loading dialog and reports the code. */
    @Test
    public void failedPlayerLookupDismissesLoadingDialog() {
        startScreen();
        LoginSDK.getLoginSDK().LoginGetInfo(recorder);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof LoadingDialog && loading.isShowing());
        // The lookup runs when the looper idles, so setting the status now makes it fail with
        // 7018, which is reported and closes the loading dialog.
        JosApps.serviceStatus = 7018;
        idle(0);
        assertTrue(results.get(0).startsWith("7018 "));
        assertFalse(loading.isShowing());

        // Status -1 makes the silent sign-in fail without a status; both entry points must report
        // -100 once and close their loading dialog.
        JosApps.serviceStatus = -1;
        for (Runnable signIn : new Runnable[]{() -> SdkManager.login(recorder), LoginSDK.getLoginSDK()::signIn}) {
            results.clear();
            signIn.run();
            loading = ShadowDialog.getLatestDialog();
            assertTrue(loading.isShowing());
            idle(0);
            assertEquals(1, results.size());
            assertTrue(results.get(0).startsWith("-100 "));
            assertFalse(loading.isShowing());
        }
    }

    /** Job 8: without init, login gives NOT_INIT after 15 retries and LoginGetInfo at once; other init failures retry every 3 s; LoginGetInfo adds the photo. */
    @Test
    public void withoutInitLoginGivesNotInitAndInitRetries() throws Exception {
        // Status 6 makes init fail, so both calls below run without init.
        JosApps.serviceStatus = 6;
        startScreen();
        // LoginGetInfo answers -5 at once, without waiting.
        LoginSDK.getLoginSDK().LoginGetInfo(recorder);
        assertEquals(Arrays.asList("-5 {\"code\":-5}"), results);
        results.clear();
        SdkManager.login(recorder);
        // login keeps retrying and answers -5 exactly at 32 000 ms, not a millisecond earlier, and
        // opens no dialog.
        idle(31_999);
        assertTrue(results.isEmpty());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        idle(1);
        assertEquals(Arrays.asList("-5 {\"code\":-5}"), results);

        assertFalse(buoy());
        // Init keeps retrying: once the status allows it, 3000 ms of idling is enough to succeed
        // and show the buoy.
        JosApps.serviceStatus = 0;
        idle(3000);
        assertTrue(buoy());
        results.clear();
        LoginSDK.getLoginSDK().LoginGetInfo(recorder);
        idle(0);
        // substring(2) drops the "0 " prefix, which holds only because code 0 is one character.
        JSONObject json = new JSONObject(results.get(0).substring(2));
        assertEquals(AuthAccount.LOCAL_AVATAR_URI, json.getString("photoUri"));
        assertEquals(Player.LOCAL_OPEN_ID, json.getString("openId"));
    }

    /** Job 8: init failing with 7002 shows the non-cancelable network dialog whose retry inits again. */
    @Test
    public void init7002ShowsNetworkDialogThatRetries() {
        // Init failing with 7002 opens its dialog during startScreen's idle.
        JosApps.serviceStatus = 7002;
        startScreen();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("网络连接失败，请检查网络后重试", shadowOf(d).getMessage().toString());
        assertFalse(shadowOf(d).isCancelable());
        JosApps.serviceStatus = 0;
        // Even with status 0 and 10 s idled, nothing retries on its own; only the dialog's
        // negative button inits again.
        idle(10_000);
        assertFalse(buoy());
        d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertTrue(buoy());
    }

    /** Job 8: the update callback shows the update dialog for new versions and ends the process on a cancelled compulsory update. */
    @Test
    public void updateCallbackShowsDialogAndExitsOnCancelledCompulsoryUpdate() {
        startScreen();
        // Callback is an inner class, so it needs the LoginSDK instance to be built.
        LoginSDK.Callback cb = LoginSDK.getLoginSDK().new Callback();
        // Update info for a new version shows the dialog and does not exit; a cancelled compulsory
        // update does.
        assertFalse(exits(() -> cb.onUpdateInfo(new Intent().putExtra("updatesdk_update_info", new ApkUpgradeInfo()))));
        assertEquals("发现新版本", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(exits(() -> cb.onUpdateInfo(new Intent().putExtra("compulsoryUpdateCancel", true))));
    }

    /**
     * Clicks each of the dialog's two links in order; each must open a WebViewDialog on its own
     * asset page, whose yes button, labelled with dialog_exit, closes it and leaves the consent
     * dialog showing.
     */
    private void assertPolicyLinks(SdkSplashActivity a, CommonDialog d) {
        TextView message = d.findViewById(R.id.message);
        List<ClickableSpan> spans = links((Spanned) message.getText());
        assertEquals(2, spans.size());
        String[] pages = {"sdk_privacy.html", "sdk_agreement.html"};
        for (int i = 0; i < 2; i++) {
            spans.get(i).onClick(message);
            Dialog page = ShadowDialog.getLatestDialog();
            assertTrue(page instanceof WebViewDialog);
            WebView web = page.findViewById(R.id.dialog_webview);
            assertEquals("file:///android_asset/" + pages[i], shadowOf(web).getLastLoadedUrl());
            assertEquals(a.getString(R.string.dialog_exit), text(page, R.id.yes));
            click(page, R.id.yes);
            assertFalse(page.isShowing());
            assertTrue(d.isShowing());
        }
    }

    /**
     * Every ClickableSpan over the whole text, in the order getSpans returns them.
     */
    private static List<ClickableSpan> links(Spanned text) {
        return Arrays.asList(text.getSpans(0, text.length(), ClickableSpan.class));
    }

    /**
     * The text each link covers, read from the span's start and end, in links() order.
     */
    private static List<String> linkTexts(Spanned text) {
        List<String> out = new ArrayList<>();
        for (ClickableSpan s : links(text)) {
            out.add(text.subSequence(text.getSpanStart(s), text.getSpanEnd(s)).toString());
        }
        return out;
    }

    /**
     * Builds a splash and runs it through setup to the resumed state.
     */
    private static SdkSplashActivity splash() {
        return Robolectric.buildActivity(SdkSplashActivity.class).setup().get();
    }

    /**
     * Runs the posted init work before returning, so tests start after init has had its first try.
     */
    private static SdkStartActivity startScreen() {
        SdkStartActivity a = Robolectric.buildActivity(SdkStartActivity.class).setup().get();
        idle(0);
        return a;
    }

    /**
     * Stores consent, drops cached prefs and reruns Application.onCreate, so the next splash
     * starts as a fresh launch with consent given.
     */
    private static void relaunchWithConsent() {
        CommonData.setPrivacyAgree(true);
        PrefsHelper.instance = null;
        RuntimeEnvironment.getApplication().onCreate();
    }

    /**
     * Pops the next intent the activity started, or null if none is left; each call consumes one.
     */
    private static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Wraps the JSON under the extra key the sign-in result handling reads.
     */
    private static Intent signInResult(String json) {
        return new Intent().putExtra("HUAWEIID_SIGNIN_RESULT", json);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    private static void click(Dialog d, int id) {
        d.findViewById(id).performClick();
    }

    /**
     * The shared analytics instance whose events, user profiles and user id the tests read.
     */
    private static HiAnalyticsInstance hi() {
        return HiAnalytics.getInstance(null);
    }

    /**
     * Whether the buoy is shown; in these tests init shows it.
     */
    private static boolean buoy() {
        return Games.getBuoyClient(null).shown;
    }

    private static boolean logged(String part) {
        // Matches on tag, a space, then message, so a part can span both.
        return ShadowLog.getLogs().stream().anyMatch(l -> (l.tag + " " + l.msg).contains(part));
    }

    /**
     * Polls up to 100 times at 50 ms, about 5 s, while the stored OAID is empty, waits 50 ms more,
     * then reads it; it returns an empty string if none arrives.
     */
    private static String awaitOaid() throws InterruptedException {
        for (int i = 0; i < 100 && PrefsHelper.getInstance().getString("bath_oa_id").isEmpty(); i++) {
            Thread.sleep(50);
        }
        Thread.sleep(50);
        return PrefsHelper.getInstance().getString("bath_oa_id");
    }
}
