/*
 * Drives the SDK core through Robolectric the way a host game does: each test builds and starts
 * MainActivity, drains the main looper, then calls static SdkManager entry points and checks what
 * they leave behind. Most checks read lines logged under the "Analytics" tag through analytics(),
 * which cuts the first word off each message so tests compare only the event text. Other checks
 * read Robolectric shadows: started intents, toasts, dialogs, window attributes and files in the
 * cache directory. SdkManager keeps its state in static fields, so tests that set gameBoxView or
 * goodLayout set them back to null before they return.
 */
package ads.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import org.robolectric.RuntimeEnvironment;

import app.ui.AdParamCrypto;
import demo.MainActivity;

import com.velsavex.configs.AdEventParameter;
import com.velsavex.configs.YouZhiAdType;
import com.velsavex.configs.YouzhiAdStatus;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The SDK core's jobs, run as a game runs them: the Application, then the game activity. */
@RunWith(RobolectricTestRunner.class)
public class SdkJobsTest {
    /**
     * Kept as well as the activity so the lifecycle test can drive pause, stop, restart and
     * destroy after setup.
     */
    ActivityController<MainActivity> controller;
    MainActivity game;

    @Before
    public void startGame() {
        // setup() runs the activity through create, start and resume. The idle() call after it
        // then runs work that was posted to the main thread during start-up, so initialisation is
        // finished before any test asserts.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        game = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Collects every message logged under "Analytics" and drops everything up to and including the
     * first space. For example, "X level 3 START" becomes "level 3 START". A message with no space
     * gets an indexOf of -1, so substring(0) keeps the whole message.
     */
    static List<String> analytics() {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Analytics")) {
            lines.add(item.msg.substring(item.msg.indexOf(' ') + 1));
        }
        return lines;
    }

    @Test
    public void startLoadsConfigBuildsModulesAndInits() throws Exception {
        // The channel and the main activity path come from the local config, which is loaded while
        // the Application starts. No test here sets them.
        assertEquals("oppo", SdkManager.getSdkConfig().channel);
        assertEquals("demo.MainActivity", SdkManager.getLocalString("main_activity_class_path"));
        assertTrue(SdkManager.statisticsModules.containsKey("LogStatistics"));
        assertSame(game, SdkManager.getContext());
        // containsAll ignores order and any extra lines, so this only proves that each callback
        // ran at least once.
        assertTrue(analytics().containsAll(List.of("doAttachBaseContext", "doApplication", "init com.velsavex.sdk")));
        assertEquals("Security", SdkManager.appInfo.value);
        // JSONArray.toString gives the compact form, which is compared as an exact string.
        assertEquals("[2,0,1]", new JSONObject(SdkManager.getLocalConfigString()).getJSONArray("native_style_mod").toString());
    }

    @Test
    public void lifecycleReachesTheModules() {
        // The controller fires the real activity callbacks. The callbacks that have no activity
        // counterpart in this test are pushed in directly through the dispatch methods.
        controller.pause().stop().restart().start().resume();
        SdkManager.dispatchNewIntent(new Intent("x"));
        SdkManager.dispatchConfigurationChanged(new Configuration());
        SdkManager.dispatchLowMemory();
        SdkManager.dispatchTrimMemory();
        SdkManager.dispatchTerminate();
        controller.pause().stop().destroy();
        assertTrue(analytics().containsAll(List.of("doPause", "doStop", "doRestart", "doResume", "doStart",
                "doOnLowMemory", "doOnTrimMemory", "doOnTerminate", "doDestroy")));
    }

    @Test
    public void analyticsEventsReachTheModules() {
        // The expected lines map "start" to START, "complete" to SUCCESS and "fail" to FAIL.
        // reportLevelWithName takes the level first and the state second, the reverse of
        // reportLevel.
        SdkManager.reportLevel("start", 3);
        SdkManager.reportLevelWithName(4, "complete", "four");
        SdkManager.reportLevel("fail", 5);
        SdkManager.notifyEventName("open_shop");
        SdkManager.notifyAdEvent(YouZhiAdType.BANNER, YouzhiAdStatus.CLICK);
        SdkManager.notifyAdEventWithParam(YouZhiAdType.SPLASH, YouzhiAdStatus.REQUEST_FAIL, new AdEventParameter("id1", 5, "no fill"));
        // An empty parameter string still yields a map, with the event name itself counted once
        // ({buy=1}). A JSON parameter string becomes its own key-value map ({count=3}).
        SdkManager.reportAllianceEvent("event", "buy", "");
        SdkManager.reportAllianceEvent("event", "coin", "{\"count\":3}");
        assertTrue(analytics().containsAll(List.of("level 3 START", "level 4 SUCCESS", "level 5 FAIL", "event open_shop",
                "ad BANNER CLICK", "ad SPLASH REQUEST_FAIL adId=id1 code=5 msg=no fill", "event buy {buy=1}", "event coin {count=3}")));
    }

    @Test
    public void gameBoxShowsHidesAndClicks() {
        // A one-element array lets the lambda change the counter even though the captured variable
        // is effectively final.
        final int[] clicks = {0};
        SdkManager.adClickHelper = () -> clicks[0]++;
        SdkManager.showGameBox("box");
        // showGameBox posts its work to the main looper, so boxView exists only after idle().
        shadowOf(Looper.getMainLooper()).idle();
        View box = SdkManager.gameBoxView.boxView;
        assertEquals(View.VISIBLE, box.getVisibility());
        long now = SystemClock.uptimeMillis();
        // The events go to dispatchTouchEvent instead of performClick, so the box's own touch
        // handling decides whether a click happened.
        box.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // a finger that shakes a pixel still clicks
        box.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 6, 5, 0));
        box.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 6, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, clicks[0]);
        SdkManager.hideGameBox();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, box.getVisibility());
        // The view belongs to this test's activity. Clearing the static field stops later tests
        // from finding it.
        SdkManager.gameBoxView = null;
    }

    @Test
    public void praisePromptCancelsOrOpensTheMarket() {
        // Cancelling removes the overlay and leaves the "show_praise_click" preference false.
        SdkManager.showPraiseDialog("com.game");
        SdkManager.getPraiseOverlay().findViewById(app.res.ResIds.quxiao_but).performClick();
        assertNull(SdkManager.getPraiseOverlay());
        assertFalse(app.util.store.SharedPrefs.getBoolean("show_praise_click"));
        // Cleared before the second prompt, and again at the end, so the static layout from an
        // earlier prompt does not carry over.
        SdkManager.goodLayout = null;
        SdkManager.showPraiseDialog("com.game");
        // The positive button stores the preference as true and starts a market intent for the
        // package name that was passed in.
        SdkManager.getPraiseOverlay().findViewById(app.res.ResIds.haopin_but).performClick();
        assertTrue(app.util.store.SharedPrefs.getBoolean("show_praise_click"));
        assertEquals("market://details?id=com.game", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        assertTrue(analytics().containsAll(List.of("event good_quxiao {index=1}", "event good_haopin {index=1}")));
        SdkManager.goodLayout = null;
    }

    @Test
    public void deviceInfoAndWindowHelpers() throws Exception {
        // buildDeviceInfo returns a JSON string. The WIDTH_HEIGH key is spelled exactly as the
        // code writes it, and its value has the form "<width>*<height>".
        JSONObject info = new JSONObject(SdkManager.buildDeviceInfo(game));
        assertEquals("com.velsavex.sdk", info.getString("PKG"));
        assertTrue(info.getString("WIDTH_HEIGH").matches("\\d+\\*\\d+"));
        SdkManager.setOrientation("portrait");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, game.getRequestedOrientation());
        SdkManager.setOrientation("landscape");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, game.getRequestedOrientation());
        // Both helpers act on the game activity's window. The assertions after them read back the
        // combined result, so the order of the two calls does not matter to them.
        SdkManager.setFullscreenFlags();
        SdkManager.setNotchFullscreen(game);
        WindowManager.LayoutParams attributes = game.getWindow().getAttributes();
        assertTrue((attributes.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES, attributes.layoutInDisplayCutoutMode);
        // The system UI visibility is compared as one whole bit mask, not flag by flag.
        assertEquals(3842, game.getWindow().getDecorView().getSystemUiVisibility());
    }

    @Test
    public void cleanCacheEmptiesOnlyAnOversizedCache() throws Exception {
        // setLength makes a 60 MiB file (62,914,560 bytes) without writing data. cleanCacheLarge
        // leaves a cache of this size alone, while cleanCacheSmall removes the file.
        File file = new File(game.getCacheDir(), "blob");
        try (RandomAccessFile blob = new RandomAccessFile(file, "rw")) {
            blob.setLength(60L * 1024 * 1024);
        }
        SdkManager.cleanCacheLarge();
        assertTrue(file.exists());
        SdkManager.cleanCacheSmall();
        assertFalse(file.exists());
    }

    @Test
    public void aesRoundTrip() throws Exception {
        // A 16-character key is a 128-bit AES key. The ciphertext must differ from the plaintext
        // and decrypt back to it.
        String secret = AdParamCrypto.aesEncrypt("appId=42", "0123456789abcdef");
        assertNotEquals("appId=42", secret);
        assertEquals("appId=42", AdParamCrypto.aesDecrypt(secret, "0123456789abcdef"));
        // Both an empty plaintext and a null key give null instead of throwing.
        assertNull(AdParamCrypto.aesEncrypt("", "0123456789abcdef"));
        assertNull(AdParamCrypto.aesDecrypt(secret, null));
    }

    @Test
    public void dialogsToastsAndIntents() {
        // The toast and the dialog are posted to the main looper, so each one is checked only
        // after idle().
        SdkManager.showToast("hello");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        SdkManager.showOfflineDialog();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Application app = RuntimeEnvironment.getApplication();
        SdkManager.openMarket("com.game");
        assertEquals("market://details?id=com.game", shadowOf(app).getNextStartedActivity().getDataString());
        SdkManager.openWirelessSettings();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        // Robolectric's default network state is reported as connected.
        assertTrue(SdkManager.isNetworkConnected());
        // No permission is granted by default. Granting these three is enough for the check to
        // pass.
        assertFalse(SdkManager.hasRequiredPermissions(game));
        shadowOf(app).grantPermissions("android.permission.INTERNET", "android.permission.READ_PHONE_STATE",
                "android.permission.WRITE_EXTERNAL_STORAGE");
        assertTrue(SdkManager.hasRequiredPermissions(game));
        // A plain second activity: startActivityByName must start the named class from it and also
        // finish it.
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        SdkManager.startActivityByName(other, "demo.MainActivity");
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(other.isFinishing());
    }
}
