/*
 * Manages one standard banner for one ad id at a given index in OppoAd's banner configuration. The
 * constructor creates the SDK banner, attaches its view to the bottom of the supplied container
 * while keeping the container invisible, and reports a request. preloadBanner loads quietly and
 * records readiness in adReady; showBanner either reveals an already ready banner or loads one
 * that becomes visible as soon as onAdReady arrives. The preloading flag tells the ready and
 * failure callbacks which path is in progress, and a failed direct show moves on to the next
 * configured index through OppoAd.showBannerByConfigs.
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

import app.ui.Logger;
import ads.manager.SdkManager;

public class BannerHelper {
    public BannerAd bannerAd = null;
    public RelativeLayout container = null;
    public String adId = "";
    public int index = 0;//配置数据中的实际索引
    /**
     * Set only when a preload finishes; cleared on failure and once the banner is shown.
     */
    public boolean adReady = false;
    public Activity activity = null;
    public OppoAd oppoAd = null;
    /**
     * True from preloadBanner until the next showBanner; decides whether onAdReady reveals the
     * container or only marks it ready.
     */
    public boolean preloading = false;

    public BannerHelper(Activity activity, OppoAd oppoAd, RelativeLayout container, String adId, int index) {
        this.index = index;
        this.activity = activity;
        this.oppoAd = oppoAd;
        this.adId = adId;
        this.container = container;
        createBanner();
    }

    public void createBanner() {
        bannerAd = new BannerAd(activity, adId);
        Logger.log(SdkManager.getSdkConfig().adName, index + "创建默认Banner广告 >>>> banner_pos_id " + adId);
        bannerAd.setAdListener(new IBannerAdListener() {
            @Override
            public void onAdReady() {
                if (!preloading) {
                    // On a direct show the container is revealed and OppoAd's native banner is
                    // hidden.
                    container.setVisibility(View.VISIBLE);
                    oppoAd.hideNativeBanner();
                } else {
                    adReady = true;
                }
                SdkManager.notifyAdEventWithParam(YouZhiAdType.BANNER, YouzhiAdStatus.REQUEST_SUCCESS, new AdEventParameter(adId));

                Logger.log(SdkManager.getSdkConfig().adName, "默认banner " + " onAdReady #index=" + index + " #id=" + adId);
            }

            @Override
            public void onAdClose() {
                oppoAd.isShowBanner = false;
                oppoAd.isBannerClose = true;
                Logger.log(SdkManager.getSdkConfig().adName, "默认banner " + " onAdClose #index=" + index + " #id=" + adId);
            }

            @Override
            public void onAdFailed(int code, String msg) {
                Logger.log(SdkManager.getSdkConfig().adName, "默认banner " + " onAdFailed #index=" + index + " #id=" + adId + " #isPreload" + preloading + " #code=" + code + " #msg=" + msg);
                SdkManager.notifyAdEventWithParam(YouZhiAdType.BANNER, YouzhiAdStatus.REQUEST_FAIL, new AdEventParameter(adId, code, msg));
                adReady = false;
                // Example: a direct show at index 1 fails, so OppoAd.showBannerByConfigs(2) tries
                // the next entry; a failed preload stops here, and the next showBanner loads
                // again.
                if (!preloading) {
                    oppoAd.showBannerByConfigs(BannerHelper.this.index + 1);
                }
            }

            @Override
            public void onAdClick() {
                Logger.log(SdkManager.getSdkConfig().adName, "默认banner " + " onAdClick #index=" + index + " #id=" + adId);
                SdkManager.notifyAdEventWithParam(YouZhiAdType.BANNER, YouzhiAdStatus.CLICK, new AdEventParameter(adId));
            }

            @Override
            public void onAdFailed(String msg) {

            }

            @Override
            public void onAdShow() {
                Logger.log(SdkManager.getSdkConfig().adName, "默认banner " + " onAdShow #index=" + index + " #id=" + adId);
                // Showing consumes the preload, so a later showBanner issues a fresh load instead
                // of only revealing the container.
                adReady = false;
                oppoAd.isShowBanner = true;
                SdkManager.notifyAdEventWithParam(YouZhiAdType.BANNER, YouzhiAdStatus.SHOW_SUCCESS, new AdEventParameter(adId));
                SdkManager.notifyAdEvent(YouZhiAdType.BANNER, YouzhiAdStatus.AD_ID_REQUEST_SUCCESS);
            }
        });

        // The view is attached once, at creation; clearing existing children first leaves only
        // this banner in the container, and a null view attaches nothing.
        View adView = bannerAd.getAdView();
        if (adView != null) {
            RelativeLayout.LayoutParams lpDown = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lpDown.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            if (container.getChildCount() > 0) {
                container.removeAllViews();
            }
            // Stays invisible until onAdReady or showBanner reveals it.
            container.setVisibility(View.INVISIBLE);
            container.addView(adView, lpDown);
        }
        SdkManager.notifyAdEventWithParam(YouZhiAdType.BANNER, YouzhiAdStatus.REQUEST, new AdEventParameter(adId));

    }

    public void hideBanner() {
        Logger.log(SdkManager.getSdkConfig().adName, "默认banner " + " hideAd #index= " + index + "  #id=" + adId);
        // Only hides the container; the banner and its view stay attached.
        container.setVisibility(View.INVISIBLE);
    }

    public void loadBanner() {
        Logger.log(SdkManager.getSdkConfig().adName, "默认banner " + "loadAd" + "  #index= " + index + "  #id=" + adId);
        bannerAd.loadAd();
    }

    public void preloadBanner() {
        Logger.log(SdkManager.getSdkConfig().adName, "默认banner " + "preLoadAd" + "  #index= " + index + "  #id=" + adId);
        preloading = true;
        loadBanner();
    }

    public void showBanner() {
        // Clearing preloading first means a load started here reveals the container in onAdReady.
        preloading = false;
        Logger.log(SdkManager.getSdkConfig().adName, "默认banner " + " showAd #index= " + index + "  #id=" + adId + " #isReady" + adReady);
        if (adReady) {
            container.setVisibility(View.VISIBLE);
        } else {
            loadBanner();
        }
    }


}
