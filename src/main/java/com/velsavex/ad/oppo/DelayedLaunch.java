/*
 * Performs the delayed load that ShowAdTask scheduled: it loads the portrait or the landscape
 * splash ad for the task's retry index.
 */
package com.velsavex.ad.oppo;

import android.content.res.Configuration;

import ads.manager.SdkManager;

public class DelayedLaunch implements Runnable {
    public final ShowAdTask showAdTask;

    public DelayedLaunch(ShowAdTask showAdTask) {
        this.showAdTask = showAdTask;
    }

    @Override
    public void run() {
        if (SdkManager.getOrientation(showAdTask.splashActivity.activity) == Configuration.ORIENTATION_PORTRAIT) {
            showAdTask.splashActivity.loadSplashAd(showAdTask.retryCount);
        } else {
            showAdTask.splashActivity.loadLandSplashAd(showAdTask.retryCount);
        }
    }
}
