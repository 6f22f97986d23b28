/*
 * The native slot of intersitial_configs that OppoAd stacks into a multi-storey interstitial,
 * a NativeTempletAdEntry: loadAd holds the ad (adReady), showAd shows a held ad or loads one that
 * shows as soon as it arrives; a failed direct show moves the config waterfall on to index + 1.
 * Each sits over the Activity in a container whose close button is wired to
 * ConfigNativeCloseListener.
 */
package ads.oppo;

import android.app.Activity;

import com.heytap.msp.mobad.api.params.NativeAdError;
import com.velsavex.ad.oppo.OppoAd;
import com.velsavex.configs.YouZhiAdType;
import com.velsavex.configs.YouzhiAdStatus;

import ads.manager.SdkManager;
import app.ui.Logger;

public class MultiNativeInterstitialAd extends NativeTempletAdEntry {
    public boolean adReady = false;
    public boolean showOnLoad = false;
    public boolean showSuccess = false;
    public int interstitialLimit = 1000;

    public MultiNativeInterstitialAd(OppoAd oppoAd, Activity activity, String adId, int index) {
        super(oppoAd, activity, adId, index, YouZhiAdType.INTERSITITIAL);
        closeButton().setOnClickListener(new ConfigNativeCloseListener(this));
    }

    public void showAd() {
        if (adReady) {
            display();
        } else {
            showOnLoad = true;
            loadAd();
        }
    }

    public void display() {
        adReady = false;
        showOnLoad = false;
        showOverActivity();
    }

    public void hide() {
        detach();
        showSuccess = false;
    }

    /** Reached from clickConfigNativeInterstitial after a close: closes this entry as its close button would. */
    public void click() {
        hide();
    }

    /** Closes the entry whose close button was hit, before the others are closed. */
    public void prepareConfigNativeInterstitial() {
        hide();
    }

    @Override
    protected void loaded() {
        if (showOnLoad) {
            display();
        } else {
            adReady = true;
        }
    }

    @Override
    public void onAdFailed(NativeAdError error) {
        Logger.log(SdkManager.getSdkConfig().adName, "多层原生插屏 onAdFailed #index=" + index + " #id=" + adId + " #error=" + error);
        report(YouzhiAdStatus.REQUEST_FAIL);
        adReady = false;
        if (showOnLoad) {
            showOnLoad = false;
            oppoAd.showIntersitialAdByConfigs(index + 1);
        }
    }

    @Override
    protected void shown() {
        showSuccess = true;
        oppoAd.isShowInterstitial = true;
    }
}
