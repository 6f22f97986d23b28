/*
 * Runs the SDK from a game screen. onCreate inits SdkManager with a listener that only logs, then
 * hands it a config string. Every lifecycle and system callback after that goes to the matching
 * SdkManager dispatch method. Set-up callbacks dispatch after super, and teardown callbacks before
 * it.
 */
package demo;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import ads.manager.SdkManager;
import app.sdk.module.AdEventListener;

/**
 * The game's part: a game activity that starts the SDK, hands it the server config and forwards
 * its lifecycle. The server config comes in the intent extra "server_config"; without one, the
 * server is taken to answer the local config unchanged.
 */
public class MainActivity extends Activity {
    public static final String TAG = "Game";

    /**
     * Every SDK callback lands here and is only written to the log under TAG, so nothing in the
     * game reacts to ad events.
     */
    public final AdEventListener listener = new AdEventListener() {
        public void notifyEvent(String key, String value) {
            Log.i(TAG, "notifyEvent " + key + " " + value);
        }

        public void notifyMessage(String type, String message) {
            Log.i(TAG, "notifyMessage " + type + " " + message);
        }

        public void onSuccess(String type) {
            Log.i(TAG, "onSuccess " + type);
        }

        public void onError(String type, String message) {
            Log.i(TAG, "onError " + type + " " + message);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The three trailing arguments are passed as null. init runs before the config hand-off
        // and before any dispatch, so those calls reach an SDK that has been set up.
        SdkManager.init(this, listener, null, null, null);
        String serverConfig = getIntent().getStringExtra("server_config");
        SdkManager.onServerConfigReceived(serverConfig != null ? serverConfig : SdkManager.getLocalConfigString());
    }

    @Override
    protected void onStart() {
        super.onStart();
        SdkManager.dispatchStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SdkManager.dispatchRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SdkManager.dispatchResume();
    }

    @Override
    protected void onPause() {
        // Pause, stop and destroy tell the SDK before super runs. Start, restart and resume tell
        // it after super, so the SDK's work nests inside the activity's own transitions.
        SdkManager.dispatchPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        SdkManager.dispatchStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        SdkManager.dispatchDestroy();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SdkManager.dispatchNewIntent(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        SdkManager.dispatchConfigurationChanged(newConfig);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        SdkManager.dispatchLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // The trim level is not passed on; the SDK only learns that a trim happened.
        SdkManager.dispatchTrimMemory();
    }
}
