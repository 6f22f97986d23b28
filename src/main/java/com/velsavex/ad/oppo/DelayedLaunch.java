/*
 * Performs the delayed load that ShowAdTask scheduled: it loads the portrait or the landscape
 * splash ad at the task's index into splash_pos_id.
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
            showAdTask.splashActivity.loadSplashAd(showAdTask.posIndex);
        } else {
            showAdTask.splashActivity.loadLandSplashAd(showAdTask.posIndex);
        }
    }
}
