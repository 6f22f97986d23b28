/*
 * Launches SplashActivity under Robolectric and plays each step of the start-up: the consent
 * dialog, the permission request answered through shadows, and config cached through RealNameApi.
 * It then advances the main looper's clock until the splash ad has run and the game activity has
 * been started. The helpers share the application's SharedPreferences and the static
 * SdkManager.localConfig with the activity. The order matters here, because consent and cached
 * values must be in place before the Activity is built.
 */
package com.velsavex.ad.oppo;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import ads.manager.RealNameApi;
import ads.manager.SdkManager;
import ads.oppo.ViewIds;

import com.heytap.msp.mobad.api.MobAdManager;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * Granted up front in the tests that want the launch to skip the permission request.
     */
    static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.INTERNET, Manifest.permission.WRITE_CALENDAR};
    final Application app = RuntimeEnvironment.getApplication();

    /**
     * Advances the clock by the given number of seconds, running every task that falls due. Twenty
     * seconds is used as long enough for a splash to finish.
     */
    static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Robolectric's getNextStartedActivity removes the intent it returns, so each call sees the
     * next start. The result is null when nothing was started.
     */
    static String game(SplashActivity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** Plays the user's answer to the permission request that is showing. */
    void grant(SplashActivity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertNotNull("permissions requested", request);
        // Permissions are granted at the application level before the callback runs, so any check
        // made inside the callback sees them as granted.
        shadowOf(app).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    void consent() {
        // commit() writes synchronously, so an Activity built right after this reads the stored
        // consent.
        app.getSharedPreferences("ysxy_config", 0).edit().putBoolean("isMarried", true).commit();
    }

    /** A server config cached from an earlier run, which the launch reads through RealNameApi. */
    void cache(String key, Object value) throws Exception {
        // The value goes into localConfig first, then RealNameApi.cacheConfig stores it so the
        // next launch can read it.
        SdkManager.localConfig.put(key, value);
        RealNameApi.cacheConfig(app);
    }

    @Test
    public void launchGoesFromConsentThroughPermissionsAndSplashToTheGame() {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Without stored consent, the dialog is the first thing a launch shows.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(ViewIds.dialog_yes).performClick();
        assertFalse(dialog.isShowing());
        grant(activity);
        idle(20);
        assertTrue(activity.adShown);
        // "splash-1" is the id the default config puts first.
        assertEquals("splash-1", activity.posId);
        assertEquals("demo.MainActivity", game(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void linksOpenWebPagesAndDisagreeFinishesAndAsksAgain() {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // text5 opens WebActivity, and userText is expected to pass "userText" as its jumpType
        // extra.
        dialog.findViewById(ViewIds.text5).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        dialog.findViewById(ViewIds.userText).performClick();
        assertEquals("userText", shadowOf(activity).getNextStartedActivity().getStringExtra("jumpType"));
        dialog.findViewById(ViewIds.dialog_no).performClick();
        assertTrue(activity.isFinishing());
        // Disagreeing finishes the Activity before any permission is requested.
        assertNull(shadowOf(activity).getLastRequestedPermission());

        // Consent was never stored, so a new launch shows a new dialog.
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() != dialog);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void rememberedConsentSkipsTheDialog() {
        consent();
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        grant(activity);
        idle(20);
        assertEquals("demo.MainActivity", game(activity));
    }

    @Test
    public void permissionsAreAskedOnlyUpToTheCap() throws Exception {
        consent();
        // With the cap cached at 1, the first launch asks. The second is expected not to ask, so
        // the count has to carry across launches.
        cache("request_permissions_count", 1);
        SplashActivity first = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNotNull(shadowOf(first).getLastRequestedPermission());

        SplashActivity second = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNull(shadowOf(second).getLastRequestedPermission());
        idle(20);
        assertTrue(second.adShown);
        assertEquals("demo.MainActivity", game(second));
    }

    @Test
    public void aFailedIdChecksPermissionsFirstThenMovesToTheNextId() throws Exception {
        consent();
        cache("show_splash_check_permissions", true);
        // Put into localConfig after the cache call: an empty id first, then "splash-2".
        SdkManager.localConfig.put("splash_pos_id", new JSONArray().put("").put("splash-2"));
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNull(shadowOf(activity).getLastRequestedPermission());
        // No request happens at launch. After 5 s the failed first id leads to the permission
        // request that grant() answers.
        idle(5);
        grant(activity);
        idle(20);
        assertEquals("splash-2", activity.posId);
        assertTrue(activity.adShown);
        assertEquals("demo.MainActivity", game(activity));
    }

    @Test
    public void aLaunchWithEverythingGrantedInitialisesTheAdSdk() {
        consent();
        shadowOf(app).grantPermissions(PERMISSIONS);
        // Nulled first, so the later assertion proves that this launch set the app id.
        MobAdManager.getInstance().appId = null;
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNull(shadowOf(activity).getLastRequestedPermission());
        idle(20);
        assertEquals("demo-app-id", MobAdManager.getInstance().appId);
        assertTrue(activity.adShown);
        assertEquals("demo.MainActivity", game(activity));
    }

    @Test
    public void noIdLeftGoesToTheGame() throws Exception {
        consent();
        shadowOf(app).grantPermissions(PERMISSIONS);
        // The only id is empty, so no splash ad can be shown.
        SdkManager.localConfig.put("splash_pos_id", new JSONArray().put(""));
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle(20);
        assertFalse(activity.adShown);
        assertEquals("demo.MainActivity", game(activity));
    }

    @Test
    public void showSplashFalseGoesStraightToTheGame() throws Exception {
        consent();
        shadowOf(app).grantPermissions(PERMISSIONS);
        cache("show_splash", false);
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // idle(0) runs only the tasks already due, without moving the clock.
        idle(0);
        assertNull(activity.loadedSplashAd);
        assertEquals("demo.MainActivity", game(activity));
        // still off when the config has no splash ids
        SdkManager.localConfig.remove("splash_pos_id");
        // Cached again after the removal, so the second launch reads a config without splash ids.
        cache("show_splash", false);
        SplashActivity second = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle(0);
        assertEquals("demo.MainActivity", game(second));
    }

    @Test
    public void aDismissalWhilePausedWaitsForResume() {
        consent();
        shadowOf(app).grantPermissions(PERMISSIONS);
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity activity = controller.get();
        // Polls in 100 ms steps, for up to 10 s, and stops as soon as the ad shows.
        for (int i = 0; i < 100 && !activity.adShown; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(activity.adShown);
        controller.pause();
        // Twenty seconds pass while paused and no game starts. After resume the game starts with
        // no further idling.
        idle(20);
        assertNull(game(activity));
        controller.resume();
        assertEquals("demo.MainActivity", game(activity));
    }
}
