package demo;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.util.Log;

import ads.oppo.ViewIds;
import com.velsavex.ad.oppo.SplashActivity;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric as Android would: the Application (which loads the SDK's
 * config and modules), then the launcher SplashActivity. It plays the user: agrees to the privacy
 * dialog and grants the permissions asked; the ad stand-in's splash shows and dismisses itself,
 * and the game activity that SplashActivity starts inits the SDK. The log goes to the console.
 * Run: mvn -q test -Dtest=demo.Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void run() {
        ShadowLog.stream = System.out;
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Log.i("Start", "user agrees to the privacy dialog");
        ShadowAlertDialog.getLatestAlertDialog().findViewById(ViewIds.dialog_yes).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        if (request != null) {
            Log.i("Start", "user grants " + Arrays.toString(request.requestedPermissions));
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
            int[] granted = new int[request.requestedPermissions.length];
            Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
            splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Intent game = shadowOf(splash).getNextStartedActivity();
        Log.i("Start", "SplashActivity starts " + game.getComponent().getClassName());
        Robolectric.buildActivity(MainActivity.class, game).setup();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
