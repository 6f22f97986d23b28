/*
 * Wraps one OPPO interstitial slot, identified by its position in a waterfall of slots that OppoAd
 * manages. A preloaded slot holds its ad until showAd is called. A slot loaded without preloading
 * shows its ad as soon as onAdReady fires. If the slot is not ready at show time, or fails while
 * preloading, OppoAd is asked to try the slot at index + 1, and closing the ad restarts preloading
 * at slot 0. Each SDK callback reports a matching status event through SdkManager.
 */
package ads.oppo;

import android.app.Activity;

import com.heytap.msp.mobad.api.ad.InterstitialAd;
import com.heytap.msp.mobad.api.listener.IInterstitialAdListener;
import com.velsavex.ad.oppo.OppoAd;
import com.velsavex.configs.AdEventParameter;
import com.velsavex.configs.YouZhiAdType;
import com.velsavex.configs.YouzhiAdStatus;

import app.ui.Logger;
import ads.manager.SdkManager;

import java.util.HashMap;
import java.util.Map;

public class InterstitialAdHandler implements IInterstitialAdListener {
    /**
     * Position of this slot in OppoAd's list; every fallback goes to index + 1.
     */
    public int index = 0;
    public OppoAd oppoAd = null;
    public Activity activity = null;
    public String adId = "";
    public InterstitialAd interstitialAd = null;

    /**
     * Set only by onAdReady during a preload and cleared by onAdShow or onAdFailed, so showAd
     * plays only an ad that has loaded and not yet been shown.
     */
    public boolean isReady = false;

    /**
     * Decides in onAdReady whether a loaded ad is held or shown at once; together with
     * preLoadFallback it also decides whether a failure moves on to the next slot.
     */
    public boolean preLoading = false;
    public boolean preLoadFallback = false;

    public InterstitialAdHandler(Activity activity, OppoAd oppoAd, String adId, int index) {
        this.index = index;
        this.activity = activity;
        this.oppoAd = oppoAd;
        this.adId = adId;
        initAd();
    }

    /**
     * Called once from the constructor; registering this handler as the listener is what routes
     * the SDK callbacks below to this object.
     */
    public final void initAd() {
        Logger.log(SdkManager.getSdkConfig().adName, "初始化默认插屏" + "  #index=" + this.index + " #id=" + adId);
        interstitialAd = new InterstitialAd(activity, this.adId);
        interstitialAd.setAdListener(this);
    }

    public void loadAd() {
        Logger.log(SdkManager.getSdkConfig().adName, "默认插屏" + "  loadAd" + "  #index=" + this.index + " #id=" + adId);
        // The request event is sent before the null check, so it is reported even when no ad
        // object exists.
        SdkManager.notifyAdEventWithParam(YouZhiAdType.INTERSITITIAL, YouzhiAdStatus.REQUEST, new AdEventParameter(adId));
        if (interstitialAd != null) {
            interstitialAd.loadAd();
        }
    }

    public void preLoadAd() {
        Logger.log(SdkManager.getSdkConfig().adName, "默认插屏" + "  preLoadAd" + "  #index=" + this.index + " #id=" + adId);
        preLoading = true;
        preLoadFallback = true;
        loadAd();
    }

    public void showAd() {
        Logger.log(SdkManager.getSdkConfig().adName, "默认插屏" + "  showAd" + "  #index=" + this.index + " #id=" + adId + " #isReady=" + isReady);
        if (isReady) {
            interstitialAd.showAd();
        } else {
            // Keeps preLoading true so a later load on this slot is held rather than shown, and
            // clears preLoadFallback so a later failure here starts no second fallback, because
            // the show request has already gone to index + 1.
            preLoading = true;
            preLoadFallback = false;
            oppoAd.showIntersitialAdByConfigs(this.index + 1);
        }
    }

    @Override
    public void onAdClick() {
        Logger.log(SdkManager.getSdkConfig().adName, "默认插屏" + "  onAdClick  #index=" + this.index + " #id=" + adId);
        oppoAd.isShowInterstitial = false;
        SdkManager.notifyAdEventWithParam(YouZhiAdType.INTERSITITIAL, YouzhiAdStatus.CLICK, new AdEventParameter(adId));
        // The click is counted twice, once on OppoAd's interstitial counter and once on the global
        // SdkManager counter.
        oppoAd.interstitialcount = oppoAd.interstitialcount + 1;
        SdkManager.clickCount++;
    }

    @Override
    public void onAdClose() {
        Logger.log(SdkManager.getSdkConfig().adName, "默认插屏" + "  onAdClose  #index=" + this.index + " #id=" + adId);
        oppoAd.isShowInterstitial = false;
        SdkManager.setImmersiveWindow(activity);
        // The banner comes back only when the stored "is_Over_Ban" value is positive, at OppoAd's
        // current _location.
        if (SdkManager.getLocalInt("is_Over_Ban") > 0){
            oppoAd.showBanner("{'location':'" + this.oppoAd._location + "','isTimeRefresh':false}");
        }
        SdkManager.closeCount++;
        // Restarts preloading from the first slot so the next show has a fresh ad.
        oppoAd.preLoadIntersitialAdByConfigs(0);
    }

    @Override
    public void onAdFailed(int code, String msg) {
        Logger.log(SdkManager.getSdkConfig().adName, "默认插屏" + "  onAdFailed  #index=" + this.index + " #id=" + adId + " #code=" + code + " #msg=" + msg);
        SdkManager.notifyAdEventWithParam(YouZhiAdType.INTERSITITIAL, YouzhiAdStatus.REQUEST_FAIL, new AdEventParameter(adId, code, msg));
        isReady = false;
        // Only a preload started by preLoadAd, with both flags true, moves on; for example, slot 2
        // failing while preloading asks OppoAd to preload slot 3.
        if (preLoadFallback && preLoading) {
            oppoAd.preLoadIntersitialAdByConfigs(this.index + 1);
        }
    }

    @Override
    public void onAdFailed(String msg) {

    }

    @Override
    public void onAdReady() {
        Logger.log(SdkManager.getSdkConfig().adName, "默认插屏" + "  onAdReady  #index=" + this.index + " #id=" + adId);
        SdkManager.notifyAdEventWithParam(YouZhiAdType.INTERSITITIAL, YouzhiAdStatus.REQUEST_SUCCESS, new AdEventParameter(adId));
        // When not preloading, the load came from a direct loadAd, so the ad is shown immediately;
        // otherwise it is kept and isReady lets showAd use it.
        if (!preLoading) {
            interstitialAd.showAd();
            oppoAd.isShowInterstitial = true;
        } else {
            isReady = true;
        }
    }

    @Override
    public void onAdShow() {
        // Cleared first so the same ad cannot be shown a second time through showAd.
        isReady = false;
        Logger.log(SdkManager.getSdkConfig().adName, "默认插屏" + "  onAdShow  #index=" + this.index + " #id=" + adId);
        oppoAd.isShowInterstitial = true;
        SdkManager.notifyAdEventWithParam(YouZhiAdType.INTERSITITIAL, YouzhiAdStatus.SHOW_SUCCESS, new AdEventParameter(adId));
        SdkManager.notifyAdEvent(YouZhiAdType.INTERSITITIAL, YouzhiAdStatus.AD_ID_REQUEST_SUCCESS);
        // The banner is hidden while the interstitial is visible; onAdClose may show it again.
        oppoAd.hideBanner("");
        // The "user_active" event is sent only when the stored flag exists and is true.
        if (SdkManager.hasLocalKey("insert_ad_first_show_active") && SdkManager.getLocalBoolean("insert_ad_first_show_active")) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("event_type", "insert_ad_first_show");
            SdkManager.notifyEventObject("user_active", map);
        }
    }


}
