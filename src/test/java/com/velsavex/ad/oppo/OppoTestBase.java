/*
 * Gives each ad test a known starting state by putting SdkManager's and OppoAd's static fields
 * back before every test. It then offers one start() path that builds an Activity, inits the SDK,
 * picks up the registered module, applies the server config and drains the main looper. The other
 * helpers run looper tasks and search the "Analytics" log tag.
 */
package com.velsavex.ad.oppo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import ads.manager.SdkManager;
import ads.oppo.NativeInterstitialAd;
import ads.oppo.NativeTemplateAdController;
import app.sdk.module.AdEventListener;

/** Starts the SDK as a game does: Application config, init on an Activity, then the server config. */
public abstract class OppoTestBase {
    protected Activity activity;
    protected OppoAd oppo;
    /**
     * Filled by the listener below. Event keys are stored bare, with their value dropped, while
     * the other callbacks store prefixed strings, so tests can match a key directly.
     */
    protected final List<String> events = new ArrayList<>();

    protected final AdEventListener listener = new AdEventListener() {
        public void notifyEvent(String key, String value) { events.add(key); }
        public void notifyMessage(String type, String message) { events.add("message:" + type + ":" + message); }
        public void onSuccess(String type) { events.add("success:" + type); }
        public void onError(String type, String message) { events.add("error:" + type + ":" + message); }
    };

    @Before
    public void resetSdk() {
        // Clearing the module map lets init register a fresh module, which start() then reads
        // under "OppoAd".
        SdkManager.adModules.clear();
        SdkManager.loadConfigs(RuntimeEnvironment.getApplication());
        SdkManager.isFirstConfigLoad = true;
        SdkManager.isLocalConfigSame = false;
        SdkManager.gameCenterReady = false;
        SdkManager.clickCount = SdkManager.closeCount = 0;
        SdkManager.clickLimit = SdkManager.closeLimit = SdkManager.showInterval = 0;
        SdkManager.interstitialCount = SdkManager.levelCount = 0;
        SdkManager.goodLayout = null;
        SdkManager.praiseOverlay = null;
        // These static fields keep their values from one test to the next, so each one is set back
        // here.
        OppoAd.native_multi_storey = 0;
        OppoAd.native_multi_storey_interval = 1;
        OppoAd.native_multi_storey_max = 5;
        OppoAd.native_multi_storey_mode = 0;
        NativeTemplateAdController.overlay = null;
        NativeInterstitialAd.overlay = null;
        // Clearing the log makes logged() and count() see only the current test's lines.
        ShadowLog.clear();
    }

    /** Builds the game Activity, inits the SDK and merges the server config. */
    protected void start(String serverConfig) {
        start(serverConfig, true);
    }

    protected void start(String serverConfig, boolean showAdByConfigs) {
        // setup() takes the Activity through create, start and resume before init uses it.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkManager.init(activity, listener, null, null, null);
        // The cast throws if the module under that key is not an OppoAd.
        oppo = (OppoAd) SdkManager.adModules.get("OppoAd");
        // Set before the server config is applied, so the config is handled on the chosen path.
        oppo.showAdByConfigs = showAdByConfigs;
        SdkManager.onServerConfigReceived(serverConfig);
        // Drains the tasks the config posted, so preloads have settled before the test goes on.
        idle();
    }

    /**
     * Runs only the tasks that are due now and leaves the clock where it is.
     */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(java.time.Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /** True when the analytics stand-in logged an ad event starting with the text, e.g. "ad SPLASH SHOW_SUCCESS". */
    protected static boolean logged(String text) {
        // Only the "Analytics" tag is searched, and a match anywhere in the message counts.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Analytics")) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Counts matching messages. A message that contains the text twice still counts once.
     */
    protected static int count(String text) {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Analytics")) {
            if (item.msg.contains(text)) {
                n++;
            }
        }
        return n;
    }
}
