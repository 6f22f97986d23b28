/*
 * The native slot of the intersitial_configs waterfall, built on a native template ad and kept by
 * AdDispatcher2 beside the default, video and splash slots. As its siblings: a preload holds the
 * ad until showAd, a failed preload passes the preload on to index + 1, showAd with nothing ready
 * moves the show on to index + 1. The ad sits over the Activity in a container whose close button
 * is wired to NativeCloseListener; closing restarts the preload at slot 0.
 */
package ads.oppo;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.heytap.msp.mobad.api.ad.NativeTempletAd;
import com.heytap.msp.mobad.api.listener.INativeTempletAdListener;
import com.heytap.msp.mobad.api.params.INativeTempletAdView;
import com.heytap.msp.mobad.api.params.NativeAdError;
import com.heytap.msp.mobad.api.params.NativeAdSize;
import com.velsavex.ad.oppo.OppoAd;
import com.velsavex.configs.AdEventConfig;
import com.velsavex.configs.AdEventParameter;
import com.velsavex.configs.YouZhiAdType;
import com.velsavex.configs.YouzhiAdStatus;

import java.util.List;

import ads.manager.SdkManager;
import app.ui.Logger;

public class BannerAdHandler implements INativeTempletAdListener {
    public OppoAd oppoAd;
    public Activity activity;
    public String adId;
    public int index;
    public boolean isReady = false;
    public boolean preLoading = false;
    public NativeTempletAd nativeTempletAd;
    public INativeTempletAdView adView;
    public View root;
    public FrameLayout adFrame;

    public BannerAdHandler(OppoAd oppoAd, Activity activity, String adId, int index) {
        this.oppoAd = oppoAd;
        this.activity = activity;
        this.adId = adId;
        this.index = index;
        root = LayoutInflater.from(activity).inflate(LayoutIds.native_ad_layout, null);
        adFrame = (FrameLayout) root.findViewById(ViewIds.native_ad_container);
        root.findViewById(ViewIds.native_ad_close).setOnClickListener(new NativeCloseListener(this));
        nativeTempletAd = new NativeTempletAd(activity, adId, new NativeAdSize.Builder().setWidthInDp(0).setHeightInDp(0).build(), this);
    }

    public OppoAd getOppoAd() {
        return oppoAd;
    }

    public void preLoadAd() {
        preLoading = true;
        SdkManager.notifyAdEventWithParam(YouZhiAdType.INTERSITITIAL, YouzhiAdStatus.REQUEST, new AdEventParameter(adId));
        nativeTempletAd.loadAd();
    }

    public void showAd() {
        Logger.log(SdkManager.getSdkConfig().adName, "插屏-原生 showAd #index=" + index + " #id=" + adId + " #isReady=" + isReady);
        if (isReady) {
            isReady = false;
            if (root.getParent() != null) {
                ((ViewGroup) root.getParent()).removeView(root);
            }
            activity.addContentView(root, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            adFrame.removeAllViews();
            adFrame.addView(adView.getAdView());
            adView.render();
        } else {
            preLoading = false;
            oppoAd.showIntersitialAdByConfigs(index + 1);
        }
    }

    public void closeInterstitial() {
        if (root.getParent() != null) {
            ((ViewGroup) root.getParent()).removeView(root);
        }
        oppoAd.preLoadIntersitialAdByConfigs(0);
    }

    @Override
    public void onAdSuccess(List<INativeTempletAdView> list) {
        if (list == null || list.isEmpty()) {
            onAdFailed(new NativeAdError(-1, "no ad"));
            return;
        }
        if (adView != null) {
            adView.destroy();
        }
        adView = list.get(0);
        isReady = true;
        SdkManager.notifyAdEventWithParam(YouZhiAdType.INTERSITITIAL, YouzhiAdStatus.REQUEST_SUCCESS, new AdEventParameter(adId));
    }

    @Override
    public void onAdFailed(NativeAdError error) {
        Logger.log(SdkManager.getSdkConfig().adName, "插屏-原生 onAdFailed #index=" + index + " #id=" + adId + " #error=" + error);
        SdkManager.notifyAdEventWithParam(YouZhiAdType.INTERSITITIAL, YouzhiAdStatus.REQUEST_FAIL, new AdEventParameter(adId));
        isReady = false;
        if (preLoading) {
            oppoAd.preLoadIntersitialAdByConfigs(index + 1);
        }
    }

    @Override
    public void onAdShow(INativeTempletAdView view) {
        oppoAd.isShowInterstitial = true;
        SdkManager.notifyAdEventWithParam(YouZhiAdType.INTERSITITIAL, YouzhiAdStatus.SHOW_SUCCESS, new AdEventParameter(adId));
        SdkManager.notifyAdEvent(YouZhiAdType.INTERSITITIAL, YouzhiAdStatus.AD_ID_REQUEST_SUCCESS);
        if (SdkManager.getLocalBoolean("isInterstitalhideBanner")) {
            oppoAd.hideBanner();
        }
    }

    @Override
    public void onAdClick(INativeTempletAdView view) {
        SdkManager.notifyAdEventWithParam(YouZhiAdType.INTERSITITIAL, YouzhiAdStatus.CLICK, new AdEventParameter(adId));
        oppoAd._iAdListeners.notifyEvent(AdEventConfig.key.native_intersititial_click_success, AdEventConfig.native_intersititial_click_success);
        oppoAd.countNativeIntersitialClick();
    }

    @Override
    public void onAdClose(INativeTempletAdView view) {
        root.findViewById(ViewIds.native_ad_close).performClick();
    }

    @Override
    public void onRenderSuccess(INativeTempletAdView view) {
    }

    @Override
    public void onRenderFailed(NativeAdError error, INativeTempletAdView view) {
        onAdFailed(error);
    }
}
