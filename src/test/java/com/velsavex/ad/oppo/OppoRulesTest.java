/*
 * Drives the ad module only through SdkManager's public show calls, after start() has built the
 * activity and merged a JSON server config. Each test then reads the outcome from the module's
 * fields, from the analytics log lines or from the keys the listener collected. start() must run
 * before any show call, because it is what sets the oppo field. The shared state between tests is
 * reset by the base class before each one, and one loop test also resets it by hand. Two helpers
 * support the tests: slots() writes interstitial slot lists, and shown() counts the native ads
 * that are on screen.
 */
package com.velsavex.ad.oppo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ads.kind.AdFormat;
import ads.manager.SdkManager;
import ads.oppo.AdDispatcher2;
import ads.oppo.BannerHelper;
import ads.oppo.MultiNativeInterstitialAd;
import ads.oppo.NativeInterstitialAd;
import ads.oppo.ViewIds;

import com.velsavex.configs.AdEventConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The rules the OPPO jobs rest on: slot waterfall, multi-storey condition, gates, close listeners, expiry. */
@RunWith(RobolectricTestRunner.class)
public class OppoRulesTest extends OppoTestBase {

    /**
     * Takes type and id pairs, so an odd argument count throws at typeAndId[i + 1]. For example,
     * slots("native", "n-1", "default", "") gives
     * {'intersitial_configs':[{'type':'native','id':'n-1'},{'type':'default','id':''}]}. The
     * single quotes keep the Java literals short, so the config parser must accept them.
     */
    private static String slots(String... typeAndId) {
        StringBuilder b = new StringBuilder("{'intersitial_configs':[");
        for (int i = 0; i < typeAndId.length; i += 2) {
            // The comma goes before each entry except the first, so the array never ends with a
            // trailing comma.
            b.append(i == 0 ? "" : ",").append("{'type':'").append(typeAndId[i]).append("','id':'").append(typeAndId[i + 1]).append("'}");
        }
        return b.append("]}").toString();
    }

    @Test
    public void eachInterstitialSlotShowsItsPreloadedAd() {
        // Each row pairs a slot type with the analytics text its show is expected to log. The
        // default and native slots share the same text.
        String[][] cases = {
                {"default", "INTERSITITIAL SHOW_SUCCESS"},
                {"native", "INTERSITITIAL SHOW_SUCCESS"},
                {"intersitial_video", "INTERSITITIAL_VIDEO SHOW_SUCCESS"},
                {"reward_video", "REWARD_VIDEO SHOW_SUCCESS"},
                {"splash", "SPLASH SHOW_SUCCESS"}};
        for (String[] c : cases) {
            // @Before runs once per test, but this loop starts the SDK five times, so it resets
            // the state itself for each case.
            resetSdk();
            start(slots(c[0], "slot-1"));
            // The text must be absent before the show, so the later assertion proves that the show
            // logged it and the preload did not.
            assertFalse(c[0], logged(c[1]));
            SdkManager.showInterstitial();
            // Advances the clock by 100 ms, so tasks posted with a delay up to that long also run.
            idleFor(Duration.ofMillis(100));
            assertTrue(c[0], logged(c[1]));
        }
    }

    @Test
    public void failedPreloadsPassTheWaterfallOnAndShowFallsToTheNextSlot() {
        // The first four slots have empty ids, so their preloads are expected to fail and pass the
        // waterfall on. Only the fifth slot, id "last", ends up ready.
        start(slots("default", "", "native", "", "intersitial_video", "", "reward_video", "", "default", "last"));
        AdDispatcher2 last = oppo.intersitialAdEntityList.get(4);
        assertTrue(last.interstitialHandler.isReady);
        assertFalse(oppo.intersitialAdEntityList.get(0).interstitialHandler.isReady);
        SdkManager.showInterstitial();
        idle();
        // The show uses up the ready ad. The count of 1 proves that a single show was logged, not
        // one per slot.
        assertFalse(last.interstitialHandler.isReady);
        assertTrue(oppo.isShowInterstitial);
        assertEquals(1, count("ad INTERSITITIAL SHOW_SUCCESS"));
    }

    @Test
    public void aShownInterstitialVideoSlotIsSpentUntilItReloads() {
        start(slots("intersitial_video", "v-1"));
        SdkManager.showInterstitial();
        idle();
        assertFalse(oppo.intersitialAdEntityList.get(0).interstitialVideoHandler.isReady);
    }

    @Test
    public void fullScreenVideoFallsThroughAnAdThatCouldNotBeBuilt() {
        start("{}");
        SdkManager.localConfig.remove("full_first_ad");
        // Clearing the built ad reproduces an ad that could not be constructed, with full_first_ad
        // already removed above.
        oppo.interstitialVideoList.get(0).interstitialVideoAd = null;
        SdkManager.showFullScreenVideo();
        idle();
        // no next id, and no fallback without full_first_ad
        assertTrue(events.contains(AdEventConfig.key.intersititial_video_no_data));
    }

    @Test
    public void bannerPreloadHoldsTheAdAndAFailedShowMovesToTheNextBanner() {
        // The first banner has an empty id, so its preload fails. The second is a native banner
        // with a real id.
        start("{'banner_configs':[{'type':'default','id':''},{'type':'native','id':'native-banner-1'}]}");
        BannerHelper failing = oppo.bannerAdEntityList.get(0).bannerHelper;
        assertFalse(failing.adReady);
        assertTrue(oppo.bannerAdEntityList.get(1).nativeBannerAd.adReady);
        SdkManager.showBanner("{'location':'bottom','isTimeRefresh':false}");
        idle();
        // The native banner becoming the current one shows that the show passed over the failed
        // first banner.
        assertEquals(oppo.bannerAdEntityList.get(1).nativeBannerAd, oppo.curShowNativeBannerAdV3);
        // Showing the banner uses up its ready flag.
        assertFalse(oppo.bannerAdEntityList.get(1).nativeBannerAd.adReady);
    }

    @Test
    public void multiStoreyNativeFollowsRequestCountAndInterval() {
        // substring(1) drops the opening brace from slots(), so the slot list joins the same JSON
        // object as the keys before it.
        start("{'nms':2,'nmsi':2,'nmsm':0," + slots("native", "n-1", "native", "n-2").substring(1));
        MultiNativeInterstitialAd first = oppo.multiIntersitialAdEntityList.get(0);
        MultiNativeInterstitialAd second = oppo.multiIntersitialAdEntityList.get(1);
        // The first storey shows on all four requests. The second is expected only on the second
        // and fourth, with 'nmsi' set to 2.
        boolean[] expectBoth = {false, true, false, true};
        for (int request = 0; request < 4; request++) {
            SdkManager.showInterstitial();
            idle();
            assertTrue(first.showSuccess);
            assertEquals("request " + (request + 1), expectBoth[request], second.showSuccess);
            // Both storeys are hidden between requests, so showSuccess reflects only the next
            // request.
            first.hide();
            second.hide();
        }
    }

    @Test
    public void multiStoreyByClickCountAndCappedByMaximumOnOldPath() {
        // Passing false selects the path that reads the 'native_intersititial_pos_id' list instead
        // of the slot configs.
        start("{'nms':1,'nmsi':1,'nmsm':1,'nmsa':2,'native_intersititial_pos_id':['a','b','c','d']}", false);
        for (NativeInterstitialAd ad : oppo.nativeInterstitialList) {
            oppo.preLoadNativeIntersitialAd(oppo.nativeInterstitialList.indexOf(ad));
        }
        idle();
        oppo.showNativeInterstitialAd(0);
        idle();
        assertEquals(1, shown());
        // Hiding the first ad lets shown() count only what the second show puts up.
        oppo.nativeInterstitialList.get(0).hide();
        // After one counted click, the next show is expected to put up two ads, which matches the
        // 'nmsa' value of 2.
        oppo.countNativeIntersitialClick();
        oppo.showNativeInterstitialAd(0);
        idle();
        assertEquals(2, shown());
    }

    /**
     * Counts the ads whose showSuccess is set. An empty list gives 0.
     */
    private int shown() {
        int n = 0;
        for (NativeInterstitialAd ad : oppo.nativeInterstitialList) {
            n += ad.showSuccess ? 1 : 0;
        }
        return n;
    }

    @Test
    public void clickGateSkipsInterstitialsUntilTheIntervalComesRound() {
        start("{'native_show_insert_ad_interval':2,'native_insert_ad_click_count':1}");
        // Seeds one earlier click. The first call is then skipped without counting a request, and
        // the second gets through and resets clickCount to 0.
        SdkManager.clickCount = 1;
        SdkManager.showInterstitial();
        idle();
        assertEquals(0, oppo.requestInterstitialCount);
        SdkManager.showInterstitial();
        idle();
        assertEquals(1, oppo.requestInterstitialCount);
        assertEquals(0, SdkManager.clickCount);
    }

    @Test
    public void closeGateSkipsInterstitialsUntilTheIntervalComesRound() {
        start("{'native_show_insert_ad_interval':2,'native_insert_ad_close_count':1}");
        // Mirrors the click gate test, with closeCount taking the place of clickCount.
        SdkManager.closeCount = 1;
        SdkManager.showInterstitial();
        idle();
        assertEquals(0, oppo.requestInterstitialCount);
        SdkManager.showInterstitial();
        idle();
        assertEquals(1, oppo.requestInterstitialCount);
        assertEquals(0, SdkManager.closeCount);
    }

    @Test
    public void levelDelayHoldsInterstitialsBackUntilTheLevelIsReached() {
        // With 'delay_level_interstitial' at 2, the first call is held back.
        // requestInterstitialCount only rises on the second call.
        start("{'delay_level_interstitial':2}");
        SdkManager.showInterstitial();
        idle();
        assertEquals(0, oppo.requestInterstitialCount);
        SdkManager.showInterstitial();
        idle();
        assertEquals(1, oppo.requestInterstitialCount);
    }

    @Test
    public void praisePromptShowsOnlyOnTheConfiguredLevel() {
        start("{'show_praise':1}");
        SdkManager.showInterstitial();
        idle();
        assertNotNull(SdkManager.goodLayout);
        // Cleared so the next assertion shows that the second call built no prompt.
        SdkManager.goodLayout = null;
        SdkManager.showInterstitial();
        idle();
        assertNull(SdkManager.goodLayout);
    }

    @Test
    public void configNativeCloseHidesAllStoreysReloadsAndBringsBannerBack() {
        start("{'nms':1,'nmsi':1,'nmcl':1,'is_Over_Ban':1," + slots("native", "n-1", "native", "n-2").substring(1));
        SdkManager.showInterstitial();
        idle();
        MultiNativeInterstitialAd first = oppo.multiIntersitialAdEntityList.get(0);
        MultiNativeInterstitialAd second = oppo.multiIntersitialAdEntityList.get(1);
        assertTrue(first.showSuccess && second.showSuccess);
        // Only the first storey's close view is clicked, yet the assertions expect every storey to
        // be hidden and reloaded.
        first.root.findViewById(ViewIds.native_ad_close).performClick();
        idle();
        assertFalse(first.showSuccess || second.showSuccess);
        // A null parent proves the views were removed from the layout, not just flagged as hidden.
        assertNull(first.root.getParent());
        assertNull(second.root.getParent());
        assertFalse(oppo.isShowInterstitial);
        // Each close adds one to closeCount.
        assertEquals(1, SdkManager.closeCount);
        assertTrue(first.adReady && second.adReady);
        assertTrue(oppo.isShowBanner);
        assertTrue(events.contains(AdEventConfig.key.native_intersititial_close));
    }

    @Test
    public void nativeSlotCloseRestartsPreloadFromFirstSlot() {
        start(slots("native", "n-1"));
        SdkManager.showInterstitial();
        idle();
        AdDispatcher2 slot = oppo.intersitialAdEntityList.get(0);
        // The show used up the slot's ready ad, so the ready flag after the close shows that it
        // was reloaded.
        assertFalse(slot.bannerHandler.isReady);
        slot.bannerHandler.root.findViewById(ViewIds.native_ad_close).performClick();
        idle();
        assertNull(slot.bannerHandler.root.getParent());
        assertFalse(oppo.isShowInterstitial);
        assertTrue(slot.bannerHandler.isReady);
    }

    @Test
    public void storeyCloseWithoutMultiConditionHidesNativeAndPreloadsIt() {
        // The base reset leaves no multi-storey condition set, so the close should affect this
        // single ad only.
        start("{}", false);
        NativeInterstitialAd ad = oppo.nativeInterstitialList.get(0);
        oppo.preLoadNativeIntersitialAd(0);
        idle();
        oppo.showNativeInterstitialAd(0);
        idle();
        assertTrue(ad.showSuccess);
        ad.root.findViewById(ViewIds.native_ad_close).performClick();
        idle();
        assertFalse(ad.showSuccess);
        assertNull(ad.root.getParent());
        assertTrue(ad.adReady);
        assertEquals(1, SdkManager.closeCount);
    }

    @Test
    public void adsOlderThanTheOverdueTimeAreOverdue() {
        start("{}");
        // A ready time of 0 counts as not loaded, so it is never overdue.
        oppo.interstitialVideoAdReadyTime = 0;
        assertFalse(oppo.checkAdIsOverdu(AdFormat.INSERTVIDEO));
        oppo.interstitialVideoAdReadyTime = SdkManager.currentTime() - 100_000;
        assertFalse(oppo.checkAdIsOverdu(AdFormat.INSERTVIDEO));
        // An ad 100 s old is not overdue but one 601 s old is, so the limit lies between those two
        // ages.
        oppo.interstitialVideoAdReadyTime = SdkManager.currentTime() - 601_000;
        assertTrue(oppo.checkAdIsOverdu(AdFormat.INSERTVIDEO));
        // REWARDVIDEO is judged by defaultVideoIsReadyTime, a separate field from the one
        // INSERTVIDEO uses.
        oppo.defaultVideoIsReadyTime = SdkManager.currentTime() - 601_000;
        assertTrue(oppo.checkAdIsOverdu(AdFormat.REWARDVIDEO));
        // No ready time feeds NATIVEBANNER in this test, and it is expected to return false.
        assertFalse(oppo.checkAdIsOverdu(AdFormat.NATIVEBANNER));
    }
}
