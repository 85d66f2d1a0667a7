/*
 * Robolectric tests drive the SDK's entry points on a started activity. Each test checks what
 * callers hear, which counters, timestamps and stored statistics change, which views are on the
 * content view and which log lines are written. The tests call the base class's idle with
 * milliseconds and check state between calls, and set HwAds.failLoads to make ad loads fail.
 * Helpers record callbacks in order, search captured logs, read per-unit statistics, build native
 * views directly and compare RelativeLayout rules exactly.
 */
package com.zenmedor.iaasdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.MergedDataBinderMapper;

import com.huawei.agconnect.remoteconfig.AGConnectConfig;
import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AppDownloadButton;
import com.huawei.hms.ads.AppDownloadStatus;
import com.huawei.hms.ads.HwAds;
import com.huawei.hms.ads.banner.BannerView;
import com.huawei.hms.ads.nativead.NativeAd;
import com.huawei.hms.ads.nativead.NativeView;
import com.unity3d.player.UnityPlayerActivity;
import com.zenmedor.common.CommonData;
import com.zenmedor.common.enums.AdType;
import com.zenmedor.common.enums.BannerLayout;
import com.zenmedor.iaasdk.callback.AdShowCallback;
import com.zenmedor.iaasdk.huawei.LoginSDK;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import unnamed.AdConfig;
import unnamed.AdIdResolver;
import unnamed.AdIds;
import unnamed.AdModel.AdFormat;
import unnamed.AdRequestManager;
import unnamed.AdStats;
import unnamed.AdSwitchChecker;
import unnamed.BannerAdUtil;
import unnamed.PrefsHelper;
import unnamed.RewardAdManager;
import unnamed.SdkData;

public class AdsTest extends SdkTestBase {

    /**
     * Records callbacks as strings in arrival order, so a test can assert the exact sequence, such
     * as show followed by reward:true.
     */
    static class Rec implements AdShowCallback {
        final List<String> events = new ArrayList<>();

        public void onError(String msg) {
            events.add("error:" + msg);
        }

        public void onReward(boolean complete) {
            events.add("reward:" + complete);
        }

        public void onShow() {
            events.add("show");
        }
    }

    /**
     * Builds a UnityPlayerActivity and takes it through setup; tests that need a current activity
     * call this first.
     */
    static Activity start() {
        return Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
    }

    static List<String> list(String... items) {
        return Arrays.asList(items);
    }

    /**
     * Returns the first captured log message that contains every part, or null, which is how the
     * tests assert that a line is present.
     */
    static String logLine(String... parts) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            boolean all = true;
            for (String part : parts) all &= item.msg.contains(part);
            if (all) return item.msg;
        }
        return null;
    }

    /**
     * Keys are the format name, an underscore and the unit id, as in Inter_cfgInter.
     */
    static AdStats stats(String key) {
        return SdkData.adStatsMap.get(key);
    }

    /**
     * Makes the given string the default value of "adsdk", which AdConfig.refreshConfig then reads
     * through getValueAsString.
     */
    static void serve(String adsdk) {
        AGConnectConfig.getInstance().applyDefault(Collections.<String, Object>singletonMap("adsdk", adsdk));
    }

    /**
     * Expects TRUE only at the given verbs and 0 everywhere else, so a rule left over from an
     * earlier position fails the comparison.
     */
    static void assertRules(View banner, int... expected) {
        int[] rules = ((RelativeLayout.LayoutParams) banner.getLayoutParams()).getRules();
        int[] want = new int[rules.length];
        for (int verb : expected) want[verb] = RelativeLayout.TRUE;
        assertArrayEquals(want, rules);
    }

    /**
     * Builds a native view straight through createNativeView on the current content view, with
     * unit id "n" and placement "p"; the view is not added to the activity.
     */
    static View nv(int style, boolean download, int configId, int width) {
        ViewGroup parent = CommonData.getActivity().findViewById(android.R.id.content);
        return RewardAdManager.getInstance().createNativeView(style, new NativeAd(new AdListener()), parent,
                download, configId, width, "n", "p");
    }

    /**
     * Converts the media view's height from pixels back to dp with the display density, rounded.
     */
    static int mediaDp(View view) {
        return Math.round(((NativeView) view).getMediaView().getLayoutParams().height
                / view.getResources().getDisplayMetrics().density);
    }

    /** Job 1: showRewardAd shows the order's reward ad with its events, clears the type, marks show and close, then the cooldown refuses. */
    @Test
    public void rewardAd() {
        start();
        AdConfig.logEnabled = true;
        Rec rec = new Rec();
        // The empty placement is expected to be reported as custom_timer, as the log check below
        // asserts.
        SdkManager.showRewardAd(rec, true, "");
        // Right after the show the type taken from the order is cleared and only the show time is
        // set; the close time stays 0 until the ad closes.
        idle(0);
        assertEquals(list("show"), rec.events);
        assertNull(AdRequestManager.getInstance().current);
        assertTrue(SdkManager.lastAdShowTime > 0);
        assertEquals(0, SdkManager.lastAdCloseTime);
        // Three seconds later the ad has closed, the reward arrives with true and the close time
        // is set.
        idle(3000);
        assertEquals(list("show", "reward:true"), rec.events);
        assertTrue(SdkManager.lastAdCloseTime > 0);
        assertTrue(logLine("激励 AD_SHOW", "placement:custom_timer") != null);

        Rec next = new Rec();
        SdkManager.showRewardAd(next, true, "level");
        // Within the cooldown a call with the check on is refused at once, before any idle.
        assertEquals(list("error:ADS CD is not ready!"), next.events);
        // With the check off the next type in the default order, an interstitial, loads and shows.
        SdkManager.showRewardAd(next, false, "level");
        idle(0);
        assertEquals("show", next.events.get(1));
        assertEquals(1, SdkData.getAdLoadCount(AdFormat.Inter));
    }

    /** Job 1: on a failed load showRewardVideo reloads before the caller hears the error; the failed load is retried after the delay. */
    @Test
    public void rewardVideoErrorReloadsAndRetries() {
        start();
        // fastRetry selects the short delay table, where early failures wait 2000 ms.
        AdConfig.fastRetry = true;
        HwAds.failLoads = true;
        final int[] loadsWhenTold = {-1};
        Rec rec = new Rec() {
            @Override
            public void onError(String msg) {
                super.onError(msg);
                // Captured inside onError, to show that the reload already happened before the
                // caller was told.
                loadsWhenTold[0] = SdkData.getAdLoadCount(AdFormat.Reward);
            }
        };
        SdkManager.showRewardVideo(rec, null);
        idle(0);
        assertEquals(list("error:load failed:" + HwAds.NO_AD), rec.events);
        // Two loads and two failures: the first request and the reload both fail.
        assertEquals(2, loadsWhenTold[0]);
        assertEquals(2, AdRequestManager.getInstance().failCount);

        HwAds.failLoads = false;
        // At failCount 2 in fast mode the delay is 2000 ms, so nothing loads at 1999 ms.
        idle(1999);
        assertEquals(2, SdkData.getAdLoadCount(AdFormat.Reward));
        // The retry fires at 2000 ms, loads, and its success resets the failure count.
        idle(1);
        assertEquals(3, SdkData.getAdLoadCount(AdFormat.Reward));
        assertEquals(0, AdRequestManager.getInstance().failCount);
        Rec again = new Rec();
        SdkManager.showRewardVideo(again, "r");
        idle(0);
        assertEquals(list("show"), again.events);
        // The ad loaded by the retry is shown without a further load.
        assertEquals(3, SdkData.getAdLoadCount(AdFormat.Reward));
    }

    /** Job 2: an interstitial shows and closes, the cooldown refuses both kinds (native with ""), and a native ad goes on the activity until resetAds. */
    @Test
    public void interstitialAndNativeAd() {
        Activity activity = start();
        Rec rec = new Rec();
        SdkManager.showInterstitialAd(rec, true, "menu");
        idle(0);
        assertEquals(list("show"), rec.events);
        idle(3000);
        assertTrue(SdkManager.lastAdCloseTime > 0);
        SdkManager.showInterstitialAd(rec, true, "menu");
        SdkManager.showNativeAd(rec, true, "menu");
        // During the cooldown the native refusal carries an empty message, unlike the
        // interstitial's.
        assertEquals(list("show", "error:ADS CD is not ready!", "error:"), rec.events);

        Rec nat = new Rec();
        // Cooldown check off, so the native ad is requested despite the recent close.
        SdkManager.showNativeAd(nat, false, "feed");
        idle(0);
        assertEquals(list("show"), nat.events);
        View view = RewardAdManager.getInstance().nativeView;
        // The view added to the activity is the one kept in nativeView and carries the medium
        // template's id.
        assertSame(view, activity.findViewById(R.id.native_medium_view));
        assertEquals(1, SdkData.getAdLoadCount(AdFormat.Native));
        // resetAds detaches the native view, leaving no template on the activity.
        SdkManager.resetAds();
        assertNull(view.getParent());
        assertNull(activity.findViewById(R.id.native_medium_view));
    }

    /** Jobs 1+2: a native ad that loads while a reward ad loads keeps the reward ad's caller. */
    @Test
    public void nativeLoadKeepsWaitingRewardCaller() {
        start();
        Rec reward = new Rec();
        // A native request without a caller runs alongside the reward load; the reward caller
        // still hears show and reward, so the native listener leaves pending alone.
        SdkManager.showNativeAd(null, false, "feed");
        SdkManager.showRewardVideo(reward, "r");
        idle(0);
        idle(3000);
        assertEquals(list("show", "reward:true"), reward.events);
    }

    /** Job 3: point ads need pointEnabled, then the cooldown, then show the order's type under "custom_point". */
    @Test
    public void pointAd() {
        start();
        AdConfig.logEnabled = true;
        Rec rec = new Rec();
        // A fresh show time puts the cooldown in force, so once pointEnabled is on the call fails
        // on the cooldown.
        SdkManager.lastAdShowTime = System.currentTimeMillis();
        SdkManager.showPointAd(rec, true, "");
        AdConfig.pointEnabled = true;
        SdkManager.showPointAd(rec, true, "");
        // The switch is checked first and the cooldown second.
        assertEquals(list("error:point enable false", "error:ADS CD is not ready!"), rec.events);
        SdkManager.lastAdShowTime = 0;
        AdConfig.adTypeOrder = new String[]{"I"};
        SdkManager.showPointAd(rec, true, "");
        idle(0);
        assertEquals("show", rec.events.get(2));
        assertTrue(logLine("插屏 AD_SHOW", "placement:custom_point") != null);
        // The type is cleared after the show, as for reward ads.
        assertNull(AdRequestManager.getInstance().current);
    }

    /** Job 4: with the fallback switch only the banner shows, at resolve(id), with the configured refresh; resetAds takes it off. */
    @Test
    public void bannerWithFallbackSwitch() throws Exception {
        Activity activity = start();
        // Sets the parsed config directly, without going through refreshConfig.
        AdConfig.values = new JSONObject("{\"bannerFallback\":true,\"bannerRefresh\":45}");
        SdkManager.showAdWithFallback(1, "b");
        // The banner appears only once the looper runs, not during the call.
        assertFalse(BannerAdUtil.isShowing());
        idle(0);
        assertTrue(BannerAdUtil.isShowing());
        // With the switch on, no reward ad is requested at all.
        assertEquals(0, SdkData.getAdLoadCount(AdFormat.Reward));
        BannerView banner = activity.findViewById(R.id.banner);
        assertEquals(45, banner.refreshSeconds);
        // Id 1 resolves to TopCenter: top plus horizontal centre.
        assertRules(banner, RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.CENTER_HORIZONTAL);
        SdkManager.resetAds();
        idle(0);
        assertFalse(BannerAdUtil.isShowing());
        assertNull(activity.findViewById(R.id.banner));
    }

    /** Fallback rule: without the switch a reward ad is tried, and its load error brings the banner at resolve(id). */
    @Test
    public void fallbackOnRewardError() {
        Activity activity = start();
        HwAds.failLoads = true;
        // The flag is cleared before idle, so only the reward request issued inside the call
        // fails.
        SdkManager.showAdWithFallback(5, "b");
        HwAds.failLoads = false;
        idle(0);
        assertEquals(1, SdkData.getAdLoadCount(AdFormat.Reward));
        assertTrue(BannerAdUtil.isShowing());
        // Id 5 resolves to BottomRight.
        assertRules(activity.findViewById(R.id.banner), RelativeLayout.ALIGN_PARENT_BOTTOM,
                RelativeLayout.ALIGN_PARENT_RIGHT);
    }

    /** Banner unit and failure: a debug build asks for the banner test unit; a failed load leaves no overlay for the next show or the hide. */
    @Test
    public void debugBannerUnitAndFailedLoad() {
        Activity activity = start();
        // With the debuggable flag set, CommonData.isDebug returns true.
        activity.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        HwAds.failLoads = true;
        BannerAdUtil.showBanner(BannerLayout.TopLeft, null, "p");
        HwAds.failLoads = false;
        idle(0);
        // In a debug build the banner request uses AdIds.bannerId.
        assertTrue(logLine("ShowBanner:id:" + AdIds.bannerId) != null);
        BannerAdUtil.showBanner(BannerLayout.TopLeft, null, "p");
        idle(0);
        assertTrue(BannerAdUtil.isShowing());
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Counts the content view's children that hold a banner; an overlay left by the failed
        // load would make it 2.
        int banners = 0;
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i).findViewById(R.id.banner) != null) banners++;
        }
        assertEquals(1, banners);
        BannerAdUtil.hideBanner();
        assertNull(activity.findViewById(R.id.banner));
    }

    /** Banner rules: full width in portrait and 40% in landscape; the six positions (others bottom centre), each with only its rules when moved. */
    @Test
    public void bannerSizeAndPositions() {
        Activity activity = start();
        int top = RelativeLayout.ALIGN_PARENT_TOP, bottom = RelativeLayout.ALIGN_PARENT_BOTTOM;
        int left = RelativeLayout.ALIGN_PARENT_LEFT, right = RelativeLayout.ALIGN_PARENT_RIGHT;
        int centre = RelativeLayout.CENTER_HORIZONTAL;
        // 9 and -1 lie outside 0 to 5, so resolve gives BottomCenter for both.
        int[] ids = {0, 1, 2, 3, 4, 5, 9, -1};
        int[][] rules = {{top, left}, {top, centre}, {top, right}, {bottom, left}, {bottom, centre},
                {bottom, right}, {bottom, centre}, {bottom, centre}};
        Point size = new Point();
        activity.getWindowManager().getDefaultDisplay().getRealSize(size);
        // The default configuration is portrait, where the banner is expected to be as wide as the
        // real screen.
        assertTrue(size.y > size.x);
        for (int i = 0; i < ids.length; i++) {
            BannerAdUtil.showBanner(AdIdResolver.resolve(ids[i]), null, "p");
            View banner = activity.findViewById(R.id.banner);
            assertEquals(size.x, banner.getLayoutParams().width);
            assertRules(banner, rules[i]);
        }
        BannerAdUtil.hideBanner();
        // In landscape a banner takes 40% of the real width, rounded; a 1920 px width gives 768.
        RuntimeEnvironment.setQualifiers("+land");
        activity.getWindowManager().getDefaultDisplay().getRealSize(size);
        assertTrue(size.x > size.y);
        BannerAdUtil.showBanner(BannerLayout.TopLeft, null, "p");
        assertEquals(Math.round(size.x * 0.4f), activity.findViewById(R.id.banner).getLayoutParams().width);
    }

    /** Cooldowns: the first number of "a-b", 30 when unreadable, ad and reward configs apart, and 1 s after a close. */
    @Test
    public void cooldownWindows() {
        long now = System.currentTimeMillis();
        // With "45-60" the ad cooldown is 45 s, so 40 s after a show is too early and 46 s is
        // ready; the reward cooldown "10" is already ready at 40 s.
        AdConfig.adCooldownConfig = "45-60";
        AdConfig.rewardCooldownConfig = "10";
        SdkManager.lastAdShowTime = now - 40000;
        assertFalse(SdkManager.isAdCooldownReady());
        assertTrue(SdkManager.isRewardCooldownReady());
        SdkManager.lastAdShowTime = now - 46000;
        assertTrue(SdkManager.isAdCooldownReady());

        // Unreadable values fall back to 30 s, and a three-part value counts as unreadable, so 29
        // s is not ready and 31 s is.
        AdConfig.adCooldownConfig = "x-y";
        AdConfig.rewardCooldownConfig = "1-2-3";
        SdkManager.lastAdShowTime = now - 29000;
        assertFalse(SdkManager.isAdCooldownReady());
        assertFalse(SdkManager.isRewardCooldownReady());
        SdkManager.lastAdShowTime = now - 31000;
        assertTrue(SdkManager.isAdCooldownReady());
        assertTrue(SdkManager.isRewardCooldownReady());

        // A close less than 1 s ago blocks both checks even though the show is long past; 1.5 s
        // after the close both are ready.
        SdkManager.lastAdCloseTime = System.currentTimeMillis() - 500;
        assertFalse(SdkManager.isAdCooldownReady());
        assertFalse(SdkManager.isRewardCooldownReady());
        SdkManager.lastAdCloseTime = System.currentTimeMillis() - 1500;
        assertTrue(SdkManager.isAdCooldownReady());
        assertTrue(SdkManager.isRewardCooldownReady());
    }

    /** Type order: the configured letters, unknown ones as INTER, one type current until cleared or failed, refilled at the end; retry delays in both modes. */
    @Test
    public void typeOrderAndRetryDelays() {
        AdConfig.adTypeOrder = new String[]{"N", "X", "R"};
        AdRequestManager manager = AdRequestManager.getInstance();
        List<AdType> got = new ArrayList<>();
        // getCurrent returns the same type until clearCurrent. X maps to INTER, and after the last
        // letter the order starts again from N.
        for (int i = 0; i < 4; i++) {
            got.add(manager.getCurrent());
            assertSame(got.get(i), manager.getCurrent());
            manager.clearCurrent();
        }
        assertEquals(Arrays.asList(AdType.NATIVE, AdType.INTER, AdType.REWARD, AdType.NATIVE), got);
        // onFailure also moves on: INTER fails, so REWARD follows.
        assertSame(AdType.INTER, manager.getCurrent());
        manager.onFailure();
        assertSame(AdType.REWARD, manager.getCurrent());

        // Delays for failCount 0 to 7. The slow table goes from 5 s to 10 s after three failures;
        // the fast one doubles from 2 s, so failCount 5 gives 8000 and 7 gives 16000.
        long[] slow = {5000, 5000, 5000, 10000, 10000, 10000, 10000, 10000};
        long[] fast = {2000, 2000, 2000, 4000, 4000, 8000, 8000, 16000};
        for (int fails = 0; fails < slow.length; fails++) {
            manager.failCount = fails;
            AdConfig.fastRetry = false;
            assertEquals(slow[fails], manager.getRetryDelay());
            AdConfig.fastRetry = true;
            assertEquals(fast[fails], manager.getRetryDelay());
        }
        // After resetFailures the count is 0 and fastRetry is still on, so the delay is 2000.
        manager.resetFailures();
        assertEquals(2000, manager.getRetryDelay());
    }

    /** Job 6: a signed-in player's resume reads "adsdk" into the fields, and the game's next ad follows the config's order and ids. */
    @Test
    public void remoteConfigOnResume() {
        start();
        // Nothing is served before the test sets a value.
        assertEquals("", AGConnectConfig.getInstance().getValueAsString("adsdk"));
        serve("{\"adCooldownConfig\":\"12-20\",\"rewardCooldownConfig\":\"7\",\"pointEnabled\":true,"
                + "\"openAdEnabled\":true,\"logEnabled\":true,\"fastRetry\":true,\"adTypeOrder\":\"I,N\","
                + "\"interstitialIds\":\"cfgInter\"}");
        // The refresh on resume is expected only for a signed-in player, so login is set first.
        LoginSDK.getLoginSDK().setLogin(true);
        SdkManager.onAppResume();
        assertEquals("12-20", AdConfig.adCooldownConfig);
        assertEquals("7", AdConfig.rewardCooldownConfig);
        assertTrue(AdConfig.pointEnabled && AdConfig.openAdEnabled && AdConfig.logEnabled && AdConfig.fastRetry);
        assertArrayEquals(new String[]{"I", "N"}, AdConfig.adTypeOrder);

        Rec rec = new Rec();
        // pointEnabled from the config allows the point ad, and the order I,N makes it an
        // interstitial shown from the configured unit cfgInter.
        SdkManager.showPointAd(rec, true, "");
        idle(0);
        assertEquals(list("show"), rec.events);
        assertEquals(1, stats("Inter_cfgInter").shows);
    }

    /** Config rules: unreadable and empty values keep everything, a bad field value keeps its default, unit ids fall back to AdIds. */
    @Test
    public void configParsing() {
        // Unparsable JSON is caught and logged, and the defaults stay.
        serve("{not json");
        AdConfig.refreshConfig();
        assertEquals("30", AdConfig.adCooldownConfig);
        assertArrayEquals(new String[]{"R", "I", "N"}, AdConfig.adTypeOrder);

        serve("{\"pointEnabled\":\"maybe\",\"adCooldownConfig\":45,\"adTypeOrder\":\"N,R,X\","
                + "\"rewardId\":\"\",\"nativeId\":\"cfgNative\"}");
        AdConfig.refreshConfig();
        // optBoolean of the string "maybe" keeps the earlier false.
        assertFalse(AdConfig.pointEnabled);
        // optString turns the number 45 into "45".
        assertEquals("45", AdConfig.adCooldownConfig);
        // The order is split without checking its letters; X is only mapped when a type is drawn.
        assertArrayEquals(new String[]{"N", "R", "X"}, AdConfig.adTypeOrder);
        // An empty configured rewardId falls back to the AdIds field.
        assertEquals(AdIds.rewardId, AdSwitchChecker.getAdId("rewardId"));
        assertEquals("cfgNative", AdSwitchChecker.getAdId("nativeId"));
        // Absent keys give the defaults: the switch is off and the refresh is 30.
        assertFalse(AdSwitchChecker.isSwitchOn(AdConfig.fallbackSwitchKey));
        assertEquals(30, AdSwitchChecker.getAdLong(AdConfig.BANNER_REFRESH_KEY, 30));

        // An empty value returns early, so both the fields and AdConfig.values keep the last
        // config.
        serve("");
        AdConfig.refreshConfig();
        assertEquals("45", AdConfig.adCooldownConfig);
        assertEquals("cfgNative", AdSwitchChecker.getAdId("nativeId"));
    }

    /** Templates: every style, width and config id builds and binds (download button shown when asked); the layout by width (1-199 small) and config id 33. */
    @Test
    public void nativeTemplateLayouts() {
        start();
        // Style 7 lies outside 1 to 6 and gets the common template, so it is left out of the
        // download button check.
        for (int style = 1; style <= 7; style++) {
            for (int width : new int[]{0, 150, 250}) {
                for (int configId : new int[]{0, 1, 33}) {
                    for (boolean download : new boolean[]{false, true}) {
                        NativeView view = (NativeView) nv(style, download, configId, width);
                        assertTrue(view.nativeAd != null);
                        if (download && style < 7) {
                            assertEquals(View.VISIBLE, view.findViewById(R.id.app_download_btn).getVisibility());
                            assertEquals(View.GONE, view.getCallToActionView().getVisibility());
                        }
                    }
                }
            }
        }
        // Media height in dp by width: 1 to 199 gives 90, while 200 or more and 0 give 180; style
        // 5 at width 0 gives 120 and style 6 gives 64.
        assertEquals(90, mediaDp(nv(4, false, 0, 199)));
        assertEquals(180, mediaDp(nv(4, false, 0, 200)));
        assertEquals(180, mediaDp(nv(4, false, 0, 0)));
        assertEquals(90, mediaDp(nv(2, false, 0, 1)));
        assertEquals(180, mediaDp(nv(2, false, 0, 200)));
        assertEquals(180, mediaDp(nv(2, false, 0, 0)));
        assertEquals(120, mediaDp(nv(5, false, 0, 0)));
        assertEquals(90, mediaDp(nv(5, false, 0, 199)));
        assertEquals(180, mediaDp(nv(5, false, 0, 200)));
        assertEquals(64, mediaDp(nv(6, false, 0, 0)));
        // configId switches layouts: style 6 with 0 is image-only and with 1 is the medium view,
        // and 33 picks the _bth variants of styles 1 and 3.
        assertEquals(R.id.native_image_only_view, nv(6, false, 0, 0).getId());
        assertEquals(R.id.native_medium_view, nv(6, false, 1, 0).getId());
        assertEquals(R.id.native_three_images_bth, nv(1, false, 33, 0).getId());
        assertEquals(R.id.native_three_images, nv(1, false, 1, 0).getId());
        assertEquals(R.id.native_small_view_bth, nv(3, false, 33, 0).getId());
        assertEquals(R.id.native_small_view, nv(3, false, 1, 0).getId());
        assertEquals(R.id.native_common_template_root, nv(7, false, 0, 0).getId());
        // Binding fills the title and the third image of the three-image template.
        NativeView three = (NativeView) nv(1, false, 0, 0);
        assertEquals("Stand-in native ad", ((TextView) three.getTitleView()).getText().toString());
        assertTrue(((android.widget.ImageView) three.findViewById(R.id.image_view_3)).getDrawable() != null);
    }

    /** Download branch: app info, its links and the styled download button; a tap starts the download, and the listener reports only the first status change. */
    @Test
    public void nativeDownloadNotice() {
        start();
        NativeView view = (NativeView) nv(5, true, 0, 0);
        assertEquals("Stand-in Developer", ((TextView) view.findViewById(R.id.ad_app_developer)).getText().toString());
        assertTrue(((TextView) view.findViewById(R.id.ad_app_version)).getText().toString().endsWith(":1.0.0"));
        TextView privacy = view.findViewById(R.id.ad_privacy);
        assertEquals(View.VISIBLE, privacy.getVisibility());
        assertEquals("隐私政策", privacy.getText().toString());
        AppDownloadButton button = view.findViewById(R.id.app_download_btn);
        assertEquals(Color.WHITE, button.style.normalStyle.textColor);
        assertTrue(button.style.normalStyle.background != null);
        // A download ad is expected to set autoDownloadApp on the native ad.
        assertTrue(view.nativeAd.autoDownloadApp);

        // A tap followed by one status change counts one download in SdkData and one in the native
        // unit's stats, through the listener that createNativeView builds.
        button.performClick();
        button.listener.onStatusChanged(AppDownloadStatus.INSTALLED);
        assertEquals(1, SdkData.getDownloadCount());
        assertEquals(1, stats("Native_n").downloads);
    }

    /** Statistics: counts per type and unit id, stored per day and logged; loads counted per type per day; the close logs the show duration. */
    @Test
    public void adStatistics() throws Exception {
        start();
        AdConfig.logEnabled = true;
        // The native unit gets the same id as the first interstitial, so the Inter_ and Native_
        // keys differ only in their format.
        AdConfig.values = new JSONObject("{\"nativeId\":\"testu7m3hc4gvm\"}");
        SdkManager.showInterstitialAd(null, false, "a");
        idle(0);
        // Moving the show time back 5 s makes the close log report at least 5000 ms.
        stats("Inter_testu7m3hc4gvm").showTime -= 5000;
        idle(3000);
        SdkManager.showInterstitialAd(null, false, "b");
        // The second interstitial is requested before failLoads is set, so only the native load
        // fails.
        HwAds.failLoads = true;
        SdkManager.showNativeAd(null, false, "c");
        idle(0);

        AdStats first = stats("Inter_testu7m3hc4gvm");
        assertEquals(1, first.loads);
        assertEquals(1, first.shows);
        assertEquals(1, stats("Inter_testy63txaom86").shows);
        AdStats nat = stats("Native_testu7m3hc4gvm");
        // A failed native load counts a fail but no load in the unit stats, while the per-type
        // counter still counts the request.
        assertEquals(0, nat.loads);
        assertEquals(1, nat.loadFails);
        // Stored under app name, format, unit id and today's date, as AdStats.save writes it.
        assertEquals("load:1,fail:0,show:1,click:0,download:0", PrefsHelper.getInstance().getString(
                SdkData.appName + "AdStats_Inter_testu7m3hc4gvm" + SdkData.getTodayDate()));
        assertEquals(2, SdkData.getAdLoadCount(AdFormat.Inter));
        assertEquals(1, SdkData.getAdLoadCount(AdFormat.Native));
        assertEquals(0, SdkData.getAdLoadCount(AdFormat.Reward));
        assertTrue(logLine("AD COUNT SDK Log ==", "广告id:testu7m3hc4gvm load:1,fail:0,show:1") != null);
        assertTrue(logLine("AD SDK Log ==原生 AD_LOAD_FAIL", "placement:c") != null);
        String close = logLine("广告关闭,广告id:testu7m3hc4gvm");
        // The duration is the number between the full-width colon and the unit suffix of the close
        // line.
        long millis = Long.parseLong(close.substring(close.indexOf("：") + 1, close.indexOf("毫秒")));
        assertTrue(millis >= 5000 && millis < 60000);
    }

    /** Job 9: the mapper joins the served runtime's merged mapper, binds no layout, names BR 0 "_all" and depends on the base adapters' mapper. */
    @Test
    public void dataBinderMapper() {
        DataBinderMapperImpl mapper = new DataBinderMapperImpl();
        List<DataBinderMapper> deps = mapper.collectDependencies();
        // The only dependency is the base adapters' mapper.
        assertEquals(1, deps.size());
        assertTrue(deps.get(0) instanceof androidx.databinding.library.baseAdapters.DataBinderMapperImpl);
        MergedDataBinderMapper merged = new MergedDataBinderMapper();
        merged.addMapper(mapper);
        View view = new View(RuntimeEnvironment.getApplication());
        // No layout is bound, whether for one view, an array or an empty array.
        assertNull(merged.getDataBinder(null, view, R.layout.native_common_template));
        assertNull(merged.getDataBinder(null, new View[]{view}, R.layout.native_common_template));
        assertNull(mapper.getDataBinder(null, new View[0], R.layout.native_common_template));
        // Unknown tags give layout id 0; BR id 0 is named "_all" and other ids have no name.
        assertEquals(0, merged.getLayoutId("layout/native_common_template_0"));
        assertEquals(0, mapper.getLayoutId(null));
        assertEquals("_all", mapper.convertBrIdToString(0));
        assertNull(mapper.convertBrIdToString(1));
    }
}
