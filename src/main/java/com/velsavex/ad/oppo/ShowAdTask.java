/*
 * Runs on the UI thread after requestSplashAd. It decides whether a splash ad should be loaded at
 * all, then either schedules the load through DelayedLaunch after the splash timeout or opens the
 * main activity.
 */
package com.velsavex.ad.oppo;

import android.os.Handler;

import ads.manager.RealNameApi;
import ads.manager.SdkManager;
import app.ui.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowAdTask implements Runnable{
    public final int posIndex;
    public final SplashActivity splashActivity;

    public ShowAdTask(SplashActivity splashActivity, int posIndex) {
        this.splashActivity = splashActivity;
        this.posIndex = posIndex;
    }

    @Override
    public void run() {
        try {
            JSONObject adConfig = RealNameApi.getConfig(splashActivity.activity);
            // If the splash_pos_id key is missing, getString throws. The catch then keeps a given
            // show_splash and uses true only when it is missing or unreadable.
            splashActivity.showSplash = adConfig.getBoolean("show_splash");
            adConfig.getString("splash_pos_id");
        } catch (JSONException ex) {
            splashActivity.showSplash = RealNameApi.getConfig(splashActivity.activity).optBoolean("show_splash", true);
            ex.printStackTrace();
        }
        Logger.log(SdkManager.getSdkConfig().adName, ">>>>show_splash=" + splashActivity.showSplash);
        // The load is scheduled only if no ad has shown yet and splashing is enabled. With the
        // default timeout, the load starts 3000 ms later.
        if(!splashActivity.adShown && splashActivity.showSplash) {
            new Handler().postDelayed(new DelayedLaunch(this), splashActivity.splashTimeout);
        } else {
            SdkManager.startActivityByName(splashActivity.activity, SdkManager.getLocalString("main_activity_class_path"));
        }
    }
}
