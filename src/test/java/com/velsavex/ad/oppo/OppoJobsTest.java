/*
 * Runs each ad job through the static SdkManager call a game would make, building on OppoTestBase
 * for start, resetSdk, the looper helpers, the log and event checks, the activity and the ad
 * module field. Each test starts the SDK with a server config written in single-quoted JSON and
 * calls the SdkManager entry point. It then drains or advances the main looper and inspects the
 * module's fields, the views it attached, and the events it logged or reported. Tests whose names
 * say "old path" pass false as the second argument to start.
 */
package com.velsavex.ad.oppo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.heytap.msp.mobad.api.ad.RewardVideoAd;
import com.velsavex.configs.AdEventConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import ads.manager.SdkManager;
import ads.oppo.BannerAd2;
import ads.oppo.NativeBannerAd;
import ads.oppo.NativeInterstitialAd;
import ads.oppo.NativeTemplateAdController;
import ads.oppo.ViewIds;
import app.util.store.SharedPrefs;

/** One test per job, each through the SdkManager call a game makes. */
@RunWith(RobolectricTestRunner.class)
public class OppoJobsTest extends OppoTestBase {
    /**
     * Places the banner at the bottom and turns off timed refresh.
     */
    static final String BOTTOM = "{'location':'bottom','isTimeRefresh':false}";

    @Test
    public void bannerOnConfigPathShowsNativeBannerAndFallsToDefaultWhenItFails() {
        // With an empty config the native banner is chosen. Hiding sets its root to GONE and keeps
        // the view.
        start("{}");
        SdkManager.showBanner(BOTTOM);
        idle();
        NativeBannerAd nativeBanner = oppo.bannerAdEntityList.get(0).nativeBannerAd;
        assertTrue(oppo.isShowBanner);
        assertEquals(nativeBanner, oppo.curShowNativeBannerAdV3);
        assertEquals(View.VISIBLE, nativeBanner.root.getVisibility());
        SdkManager.hideBanner("bottom");
        idle();
        assertEquals(View.GONE, nativeBanner.root.getVisibility());
        assertFalse(oppo.isShowBanner);

        resetSdk();
        // The native entry has an empty id, so the default entry "banner-1" shows in the container
        // and no native banner is recorded.
        start("{'banner_configs':[{'type':'native','id':''},{'type':'default','id':'banner-1'}]}");
        SdkManager.showBanner(BOTTOM);
        idle();
        assertNull(oppo.curShowNativeBannerAdV3);
        assertTrue(oppo.isShowBanner);
        assertEquals(View.VISIBLE, oppo.bannerContainer.getVisibility());
    }

    @Test
    public void bannerOnOldPathShowsNativeBannerRefreshesOnTimerAndHides() {
        start("{}", false);
        SdkManager.showBanner(BOTTOM);
        idle();
        BannerAd2 banner = oppo.bannerList.get(0);
        assertEquals(banner, oppo.curShowNativeBannerAdNew);
        assertNotNull(oppo._handler);
        int shows = count("ad BANNER SHOW_SUCCESS");
        // Advancing time by refresh_banner_ad_time seconds, read from the local config, brings at
        // least one more show. Hiding on this path clears the handler and removes every view from
        // the container.
        idleFor(Duration.ofSeconds(SdkManager.getLocalInt("refresh_banner_ad_time")));
        assertTrue(count("ad BANNER SHOW_SUCCESS") > shows);
        SdkManager.hideBanner("bottom");
        idle();
        assertNull(oppo._handler);
        assertFalse(oppo.isShowBanner);
        assertEquals(0, oppo.bannerContainer.getChildCount());
    }

    @Test
    public void interstitialShowsPreloadedDefaultSlotAndCloseRestoresState() {
        start("{}");
        SdkManager.showInterstitial();
        idle();
        assertTrue(oppo.isShowInterstitial);
        // Showing costs one request, for the preloaded default slot.
        assertEquals(1, oppo.requestInterstitialCount);
        assertTrue(logged("ad INTERSITITIAL SHOW_SUCCESS"));
        // The close goes through the ad listener. Afterwards the flag is cleared, closeCount is 1,
        // and the slot is ready again.
        oppo.intersitialAdEntityList.get(0).interstitialHandler.interstitialAd.listener.onAdClose();
        idle();
        assertFalse(oppo.isShowInterstitial);
        assertEquals(1, SdkManager.closeCount);
        assertTrue(oppo.intersitialAdEntityList.get(0).interstitialHandler.isReady);
    }

    @Test
    public void interstitialOnOldPathGoesNobleListThenDefaultControllerThenNoble() {
        start("{}", false);
        // The first show goes through the auto interstitial and leaves the first native entry
        // ready. The second show then displays that entry.
        SdkManager.showInterstitial();
        idle();
        assertNotNull(oppo._autoInterstitalAd);
        assertTrue(oppo.isShowInterstitial);
        NativeInterstitialAd noble = oppo.noblelist.get(0);
        assertTrue(noble.adReady);
        SdkManager.showInterstitial();
        idle();
        assertTrue(noble.showSuccess);
        assertNotNull(noble.root.getParent());
        // The close button detaches the root and reports the native close event.
        noble.root.findViewById(ViewIds.native_ad_close).performClick();
        idle();
        assertNull(noble.root.getParent());
        assertFalse(oppo.isShowInterstitial);
        assertTrue(events.contains(AdEventConfig.key.native_intersititial_close));
    }

    @Test
    public void defaultControllerWithoutIdsFallsBackToTheNativeInterstitial() {
        start("{'intersititial_first_ad':'default'}", false);
        // With the slot id key removed, the default controller has no ids. The show falls back to
        // the native interstitial preloaded in slot 0.
        SdkManager.localConfig.remove("intersititia_pos_id");
        oppo.preLoadNativeIntersitialAd(0);
        idle();
        SdkManager.showInterstitial();
        idle();
        assertTrue(oppo.nativeInterstitialList.get(0).showSuccess);
    }

    @Test
    public void interstitialOnOldPathUsesNativeTemplateWhenConfigured() {
        start("{'native_template_id':'template-1'}", false);
        SdkManager.showInterstitial();
        idle();
        assertTrue(oppo.isShowInterstitial);
        assertEquals(1, NativeTemplateAdController.overlay.getChildCount());
        // Closing through the template listener clears the flag and empties the static overlay.
        oppo.nativeTemplateInterstitialAd.nativeTempletAd.listener.onAdClose(oppo.nativeTemplateInterstitialAd.adView);
        assertFalse(oppo.isShowInterstitial);
        assertEquals(0, NativeTemplateAdController.overlay.getChildCount());
        // a controller for a later activity shows in that activity
        android.app.Activity next = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // The overlay is static and follows the activity passed to the newest controller.
        new NativeTemplateAdController(oppo, next, "template-1", 0);
        assertEquals(next, NativeTemplateAdController.overlay.getContext());
    }

    @Test
    public void videoRewardsWhenWatchedToTheEndAndReportsNoVideo() {
        start("{}");
        SdkManager.showVideo();
        idle();
        assertTrue(logged("ad REWARD_VIDEO SHOW_SUCCESS"));
        RewardVideoAd video = oppo.rewardVideoList.get(0).rewardVideoAd;
        // Completion followed by reward reports success, and the first close after the reward
        // reports no error. A second close with no new reward reports the not-finished error.
        video.listener.onVideoPlayComplete();
        video.listener.onReward();
        assertTrue(events.contains("success:Video"));
        video.listener.onVideoPlayClose(0);
        assertFalse(events.contains("error:Video:视频未播放完成！"));
        // a close with no reward
        video.listener.onVideoPlayClose(0);
        assertTrue(events.contains("error:Video:视频未播放完成！"));

        resetSdk();
        // An empty video_pos_id list makes show report the no-video message.
        start("{'video_pos_id':[]}");
        SdkManager.showVideo();
        idle();
        assertTrue(events.contains("message:Video:暂无视频广告"));
    }

    @Test
    public void fullScreenVideoPlaysInterstitialVideoOrSplash() {
        start("{}");
        SdkManager.showFullScreenVideo();
        idle();
        assertTrue(oppo.insertVideoIsPlayIng);

        resetSdk();
        // With full_first_ad set to "splash", a splash shows and reports its event, full_first_ad
        // is reset to "", and the splash is gone after 5 s.
        start("{'full_first_ad':'splash'}");
        SdkManager.showFullScreenVideo();
        idleFor(Duration.ofMillis(100));
        assertNotNull(oppo.portraitSplash);
        assertEquals("", oppo.full_first_ad);
        assertTrue(events.contains(AdEventConfig.key.jiesuo_splash_show_success));
        idleFor(Duration.ofSeconds(5));
        assertNull(oppo.portraitSplash);
    }

    @Test
    public void exitGameExitsThroughGameCenterThenShowsTheExitAd() {
        // With exit_ad set to 1, exiting reports the exit click and finishes the activity. It then
        // sets full_first_ad to "out" and plays the interstitial video.
        start("{'exit_ad':1}");
        SdkManager.exitGame();
        idle();
        assertTrue(SdkManager.gameCenterReady);
        assertTrue(events.contains(AdEventConfig.key.game_exit_click));
        assertTrue(activity.isFinishing());
        assertEquals("out", oppo.full_first_ad);
        assertTrue(oppo.insertVideoIsPlayIng);
    }

    @Test
    public void privacyPolicyDialogOpensPagesAndStoresConsent() {
        start("{}");
        SdkManager.showPrivacyPolicy();
        idle();
        AlertDialog dialog = oppo.privacyDialog;
        assertTrue(dialog.isShowing());
        // Set to "false" first, so the checks below can tell whether a link click wrote consent.
        SharedPrefs.putString("ysxy", "false");
        dialog.findViewById(ViewIds.text5).performClick();
        // reading the policy is no consent
        assertEquals("false", SharedPrefs.prefs.getString("ysxy", null));
        // The policy link starts WebActivity with no jumpType. The user link sets jumpType to
        // "userText".
        Intent policy = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), policy.getComponent().getClassName());
        assertNull(policy.getStringExtra("jumpType"));
        dialog.findViewById(ViewIds.userText).performClick();
        Intent user = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), user.getComponent().getClassName());
        assertEquals("userText", user.getStringExtra("jumpType"));
        // Declining shows a toast and keeps the dialog open. Accepting dismisses it and stores
        // "true".
        dialog.findViewById(ViewIds.dialog_no).performClick();
        assertEquals("您需要阅读并同意才可以使用本应用", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        dialog.findViewById(ViewIds.dialog_yes).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("true", SharedPrefs.prefs.getString("ysxy", null));
    }

    @Test
    public void webActivityLoadsPolicyOrUserAgreementPage() {
        // An intent with no extra loads PRIVACY_URL. A "userText" jumpType loads USER_URL.
        WebActivity policy = Robolectric.buildActivity(WebActivity.class, new Intent()).setup().get();
        assertEquals(WebActivity.PRIVACY_URL, shadowOf(webViewOf(policy)).getLastLoadedUrl());
        WebActivity user = Robolectric.buildActivity(WebActivity.class, new Intent().putExtra("jumpType", "userText")).setup().get();
        assertEquals(WebActivity.USER_URL, shadowOf(webViewOf(user)).getLastLoadedUrl());
    }

    private static WebView webViewOf(WebActivity page) {
        // Reads the WebView as the first child of the activity's content root.
        return (WebView) ((android.view.ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void moreGameJumpsOnceGameCenterIsReadyAndMutualOpensMarket() {
        start("{}");
        assertTrue(SdkManager.gameCenterReady);
        // Once the game center is ready, "more game" logs under the GameCenterSDK tag, and "mutual
        // game" starts a VIEW intent with the market scheme.
        SdkManager.showNativeMoreGame();
        idle();
        assertFalse(ShadowLog.getLogsForTag("GameCenterSDK").isEmpty());
        SdkManager.showMutualGame();
        idle();
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market", market.getData().getScheme());
    }

    @Test
    public void restartShowsSplashOnlyAfterTheInterval() {
        // With a 60 s interval, a restart right after start shows no splash. Writing a splash_time
        // 61 s in the past makes the next restart show one.
        start("{'isSplash':true,'splash_interval_time':60}");
        SdkManager.dispatchRestart();
        idleFor(Duration.ofMillis(100));
        assertNull(oppo.portraitSplash);
        SharedPrefs.putLong("splash_time", System.currentTimeMillis() - 61_000);
        SdkManager.dispatchRestart();
        idleFor(Duration.ofMillis(100));
        assertNotNull(oppo.portraitSplash);
    }
}
