/*
 * Performs the delayed load that ShowAdTask scheduled: it loads the portrait or the landscape
 * splash ad for the task's retry index.
 */
package com.velsavex.ad.oppo;

import ads.manager.SdkManager;

public class DelayedLaunch implements Runnable {
    public final ShowAdTask showAdTask;

    public DelayedLaunch(ShowAdTask showAdTask) {
        this.showAdTask = showAdTask;
    }

    @Override
    public void run() {
        // 1 stands for portrait here
        if (SdkManager.getOrientation(SplashActivity.getActivity(showAdTask.splashActivity)) == 1) {
            SplashActivity.showSplashAd(showAdTask.splashActivity, showAdTask.retryCount);
        } else {
            SplashActivity.showLandSplashAd(showAdTask.splashActivity, showAdTask.retryCount);
        }
    }
}
