/*
 * Requests and shows interstitial ads, walking the ids in the locally stored "intersititia_pos_id"
 * array when a load fails. retryInterstitial picks the id at a given index and hands it to
 * showInterstitial on the UI thread. When the ids run out, it falls back to OppoAd's native
 * interstitial if adSpare is "native", and otherwise reports AD_ID_REQUEST_FAIL and the all-failed
 * event to OppoAd's listeners. showInterstitial builds a fresh ad, shows it as soon as it is
 * ready, hides the banner while it is on screen and may show the banner again after close. It also
 * updates OppoAd's isShowInterstitial flag and the click and close counters on OppoAd and
 * SdkManager.
 */
package ads.oppo;

import android.app.Activity;
import android.util.Log;

import com.heytap.msp.mobad.api.ad.InterstitialAd;
import com.heytap.msp.mobad.api.listener.IInterstitialAdListener;
import com.velsavex.ad.oppo.OppoAd;
import com.velsavex.configs.AdEventConfig;
import com.velsavex.configs.AdEventParameter;
import com.velsavex.configs.YouZhiAdType;
import com.velsavex.configs.YouzhiAdStatus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

import ads.manager.SdkManager;
import app.ui.Logger;

public class InterstitialController {

    /**
     * Index into the "intersititia_pos_id" array of the id being tried; the two-argument failure
     * callback retries with position + 1.
     */
    public int position = 0;

    public OppoAd oppoAd = null;

    public Activity activity = null;

    public InterstitialController(Activity activity, OppoAd oppoAd, int position) {
        this.position = position;
        this.activity = activity;
        this.oppoAd = oppoAd;
    }

    /**
     * 按位置取插屏广告位并重新加载
     *
     * @param index
     */
    public void retryInterstitial(final int index) {
        position = index;
        try {
            final JSONArray posIds = SdkManager.getLocalJsonArray("intersititia_pos_id");
            Logger.log(SdkManager.getSdkConfig().adName, index + ":Native: 插屏广告 >>>> intersititia_pos_id " + (posIds != null ? posIds.length() : 0));
            // With three ids, indices 0 to 2 load ads, and index 3 moves on to the native fallback
            // or the all-failed report.
            if (posIds != null && posIds.length() > index) {
                final String posId = (String) posIds.get(index);
                Log.d("doRestart", "doRestart:>>>>插屏广告 banner_pos_id：" + posId);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showInterstitial(posId);
                    }
                });
            } else if (oppoAd.adSpare.equals("native")) {
                // The native fallback always starts from its own first position, 0.
                oppoAd.showNativeInterstitialAd(0);
            } else {
                SdkManager.notifyAdEvent(YouZhiAdType.INTERSITITIAL, YouzhiAdStatus.AD_ID_REQUEST_FAIL);
                oppoAd._iAdListeners.notifyEvent(AdEventConfig.key.intersititial_error_all, AdEventConfig.intersititial_error_all);
            }
        } catch (Exception e) {
            SdkManager.notifyAdEvent(YouZhiAdType.INTERSITITIAL, YouzhiAdStatus.AD_ID_REQUEST_FAIL);
            oppoAd._iAdListeners.notifyEvent(AdEventConfig.key.intersititial_error_all, AdEventConfig.intersititial_error_all);
        }
    }

    public final void showInterstitial(final String posId) {
        Logger.log(SdkManager.getSdkConfig().adName, posId + "");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SdkManager.notifyAdEventWithParam(YouZhiAdType.INTERSITITIAL, YouzhiAdStatus.REQUEST, new AdEventParameter(posId));
                // A new ad object is created for every request; the listener holds it through the
                // final local so onAdReady can show it.
                final InterstitialAd interstitialAd = new InterstitialAd(activity, posId);
                Logger.log(SdkManager.getSdkConfig().adName, posId + "");
                interstitialAd.setAdListener(new IInterstitialAdListener() {
                    public void onAdReady() {
                        Logger.log(SdkManager.getSdkConfig().adName, "");
                        SdkManager.notifyAdEventWithParam(YouZhiAdType.INTERSITITIAL, YouzhiAdStatus.REQUEST_SUCCESS, new AdEventParameter(posId));
                        // Loading and showing are one step: the ad is shown as soon as it is
                        // ready, with no separate show call.
                        interstitialAd.showAd();
                        oppoAd.isShowInterstitial = true;
                    }

                    @Override
                    public void onAdShow() {
                        oppoAd.isShowInterstitial = true;
                        SdkManager.notifyAdEventWithParam(YouZhiAdType.INTERSITITIAL, YouzhiAdStatus.SHOW_SUCCESS,new AdEventParameter(posId));

                        SdkManager.notifyAdEvent(YouZhiAdType.INTERSITITIAL, YouzhiAdStatus.AD_ID_REQUEST_SUCCESS);
                        /**
                         *
                         * 插屏弹出时，隐藏banner
                         *
                         */
                        oppoAd.hideBanner("");
                        // hasLocalKey is checked before reading, so the user_active event goes out
                        // only when the stored flag exists and is true; it is sent on each show
                        // while that holds.
                        if(SdkManager.hasLocalKey("insert_ad_first_show_active")&&SdkManager.getLocalBoolean("insert_ad_first_show_active")){
                            Map<String,Object> extraData = new HashMap<>();
                            extraData.put("event_type","insert_ad_first_show");
                            SdkManager.notifyEventObject("user_active",extraData);
                        }
                    }

                    @Override
                    public void onAdFailed(int code, String msg) {
                        SdkManager.notifyAdEventWithParam(YouZhiAdType.INTERSITITIAL, YouzhiAdStatus.REQUEST_FAIL,new AdEventParameter(posId,code,msg));
                        // Only this two-argument failure advances the retry chain; the
                        // one-argument variant below only logs.
                        retryInterstitial(position + 1);
                    }

                    @Override
                    public void onAdFailed(String msg) {
                        Logger.log(SdkManager.getSdkConfig().adName, "默认插屏onAdFailed  arg0:" + msg);
                    }

                    @Override
                    public void onAdClose() {
                        oppoAd.isShowInterstitial = false;
                        // Restores the immersive window that the interstitial may have changed,
                        // before any banner is shown again.
                        SdkManager.setImmersiveWindow(activity);
                        float overBanner = SdkManager.getLocalInt("");
                        // A positive stored value shows the banner again at oppoAd._location,
                        // passing a JSON-like string with isTimeRefresh false.
                        if (overBanner > 0) {
                            oppoAd.showBanner("{'location':'" + oppoAd._location + "','isTimeRefresh':false}");
                        }
                        SdkManager.closeCount++;
                    }

                    @Override
                    public void onAdClick() {
                        // A click clears the showing flag and counts the click both on OppoAd and
                        // in SdkManager's global counter.
                        oppoAd.isShowInterstitial = false;
                        SdkManager.notifyAdEventWithParam(YouZhiAdType.INTERSITITIAL, YouzhiAdStatus.CLICK,new AdEventParameter(posId));

                        oppoAd.interstitialcount++;
                        SdkManager.clickCount++;
                    }
                });
                Logger.log(SdkManager.getSdkConfig().adName, posId + "");
                interstitialAd.loadAd();
            }
        });
    }

}
