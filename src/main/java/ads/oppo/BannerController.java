/*
 * Loads banner ads into the container held by the shared OppoAd object and moves on to the next id
 * in the locally stored "banner_pos_id" array when a load fails. loadBanner tears down any earlier
 * banner, builds a new one and wires callbacks that report events to SdkManager and set OppoAd's
 * isShowBanner and isBannerClose flags. It then attaches the view at the bottom and starts the
 * load. retryBanner picks the id at a given index and posts loadBanner to the UI thread, and
 * reports AD_ID_REQUEST_FAIL once the array runs out. The position field is the cursor that both
 * methods share.
 */
package ads.oppo;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.heytap.msp.mobad.api.ad.BannerAd;
import com.heytap.msp.mobad.api.listener.IBannerAdListener;
import com.velsavex.ad.oppo.OppoAd;
import com.velsavex.configs.AdEventParameter;
import com.velsavex.configs.YouZhiAdType;
import com.velsavex.configs.YouzhiAdStatus;

import org.json.JSONArray;
import org.json.JSONException;

import ads.manager.SdkManager;
import app.ui.Logger;

public class BannerController {

    /**
     * Index into the "banner_pos_id" array of the id being loaded; retryBanner sets it and each
     * two-argument failure advances it by one.
     */
    public int position = 0;

    public OppoAd oppoAd = null;

    public Activity activity = null;

    public BannerAd bannerAd = null;

    public BannerController(Activity activity, OppoAd oppoAd, int position) {
        this.position = position;
        this.activity = activity;
        this.oppoAd = oppoAd;
    }

    /**
     * 开始banner
     *
     * @param banner_pos_id
     */
    public void loadBanner(final String banner_pos_id) throws JSONException {
        // Removing the old view and destroying the old ad first keeps retries from stacking
        // several banners in the container.
        if (bannerAd != null) {
            oppoAd.bannerContainer.removeView(bannerAd.getAdView());
            bannerAd.destroyAd();
        }
        bannerAd = new BannerAd(activity, banner_pos_id);
        Logger.log(SdkManager.getSdkConfig().adName, position + ":Banner广告 >>>> banner_pos_id " + banner_pos_id);
        bannerAd.setAdListener(new IBannerAdListener() {
            @Override
            public void onAdReady() {
                SdkManager.notifyAdEventWithParam(YouZhiAdType.BANNER, YouzhiAdStatus.REQUEST_SUCCESS,new AdEventParameter(banner_pos_id));
            }

            @Override
            public void onAdShow() {
                oppoAd.isShowBanner = true;
                SdkManager.notifyAdEventWithParam(YouZhiAdType.BANNER, YouzhiAdStatus.SHOW_SUCCESS,new AdEventParameter(banner_pos_id));
                SdkManager.notifyAdEvent(YouZhiAdType.BANNER, YouzhiAdStatus.AD_ID_REQUEST_SUCCESS);

            }

            @Override
            public void onAdFailed(int code, String message) {
                Logger.log(SdkManager.getSdkConfig().adName, position + ":Banner广告 >>>> onAdFailed " + message);
                oppoAd.isShowBanner = false;
                SdkManager.notifyAdEventWithParam(YouZhiAdType.BANNER, YouzhiAdStatus.REQUEST_FAIL,new AdEventParameter(banner_pos_id,code,message));
                // Walks the id list: if position 0 fails, retryBanner(1) tries the second id; once
                // the index reaches the array length, the chain stops with AD_ID_REQUEST_FAIL.
                retryBanner(position + 1);

            }

            @Override
            public void onAdClose() {
                oppoAd.isShowBanner = false;
                oppoAd.isBannerClose =true;
                Logger.log(SdkManager.getSdkConfig().adName,"默认banner  onAdClose ");
            }

            @Override
            public void onAdClick() {
                oppoAd.isShowBanner = false;

                SdkManager.notifyAdEventWithParam(YouZhiAdType.BANNER, YouzhiAdStatus.CLICK,new AdEventParameter(banner_pos_id));

            }

            // The one-argument failure only logs and clears the flag; it neither reports
            // REQUEST_FAIL nor retries.
            @Override
            public void onAdFailed(String message) {
                Logger.log(SdkManager.getSdkConfig().adName, position + ":Banner广告 2222222 onAdFailed " + message);
                oppoAd.isShowBanner = false;
            }
        });
        View adView = bannerAd.getAdView();
        // When the SDK gives no view, nothing is attached, but loadAd below still runs.
        if (adView != null) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            oppoAd.bannerContainer.addView(adView, params);
        }
        bannerAd.loadAd();
        // REQUEST is reported after loadAd is called, so for each attempt it follows the load
        // start.
        SdkManager.notifyAdEventWithParam(YouZhiAdType.BANNER, YouzhiAdStatus.REQUEST,new AdEventParameter(banner_pos_id));
    }

    /**
     * 按位置取banner广告位并重新加载
     */
    public void retryBanner(final int index) {
        position = index;
        try {
            final JSONArray posIds = SdkManager.getLocalJsonArray("banner_pos_id");
            Logger.log(SdkManager.getSdkConfig().adName, index + ":Native: Banner广告 >>>> banner_pos_id " + (posIds != null ? posIds.length() : 0));
            // The index must be below the length; with two ids only indices 0 and 1 load, and
            // index 2 falls to the else branch.
            if (posIds != null && posIds.length() > index) {
                final String id = (String) posIds.get(index);
                Logger.log(SdkManager.getSdkConfig().adName, "doRestart:>>>>Banner广告 banner_pos_id：" + id);
                // Both runnables go through runOnUiThread in order, so the container is visible
                // before the new banner is loaded into it.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (oppoAd.bannerContainer != null) {
                            oppoAd.bannerContainer.setVisibility(View.VISIBLE);
                        }
                    }
                });
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            loadBanner(id);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                SdkManager.notifyAdEvent(YouZhiAdType.BANNER, YouzhiAdStatus.AD_ID_REQUEST_FAIL);
                oppoAd.isShowBanner = false;
            }
        } catch (Exception e) {
            SdkManager.notifyAdEvent(YouZhiAdType.BANNER, YouzhiAdStatus.AD_ID_REQUEST_FAIL);
            oppoAd.isShowBanner = false;
        }
    }

}
