/*
 * The native slot of the intersitial_configs waterfall, a NativeTempletAdEntry kept by
 * AdDispatcher2 beside the default, video and splash slots. As its siblings: a preload holds the
 * ad until showAd, a failed preload passes the preload on to index + 1, showAd with nothing ready
 * moves the show on to index + 1. The ad sits over the Activity in a container whose close button
 * is wired to NativeCloseListener; closing restarts the preload at slot 0.
 */
package ads.oppo;

import android.app.Activity;

import com.heytap.msp.mobad.api.params.NativeAdError;
import com.velsavex.ad.oppo.OppoAd;
import com.velsavex.configs.YouZhiAdType;
import com.velsavex.configs.YouzhiAdStatus;

import ads.manager.SdkManager;
import app.ui.Logger;

public class BannerAdHandler extends NativeTempletAdEntry {
    public boolean isReady = false;
    public boolean preLoading = false;

    public BannerAdHandler(OppoAd oppoAd, Activity activity, String adId, int index) {
        super(oppoAd, activity, adId, index, YouZhiAdType.INTERSITITIAL);
        closeButton().setOnClickListener(new NativeCloseListener(this));
    }

    public void preLoadAd() {
        preLoading = true;
        loadAd();
    }

    public void showAd() {
        Logger.log(SdkManager.getSdkConfig().adName, "插屏-原生 showAd #index=" + index + " #id=" + adId + " #isReady=" + isReady);
        if (isReady) {
            isReady = false;
            showOverActivity();
        } else {
            preLoading = false;
            oppoAd.showIntersitialAdByConfigs(index + 1);
        }
    }

    public void closeInterstitial() {
        detach();
        oppoAd.preLoadIntersitialAdByConfigs(0);
    }

    @Override
    protected void loaded() {
        isReady = true;
    }

    @Override
    public void onAdFailed(NativeAdError error) {
        Logger.log(SdkManager.getSdkConfig().adName, "插屏-原生 onAdFailed #index=" + index + " #id=" + adId + " #error=" + error);
        report(YouzhiAdStatus.REQUEST_FAIL);
        isReady = false;
        if (preLoading) {
            oppoAd.preLoadIntersitialAdByConfigs(index + 1);
        }
    }

    @Override
    protected void shown() {
        oppoAd.isShowInterstitial = true;
    }
}
