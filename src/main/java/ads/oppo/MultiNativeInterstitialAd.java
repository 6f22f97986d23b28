/*
 * The native slot of intersitial_configs that OppoAd stacks into a multi-storey interstitial,
 * built on a native template ad: loadAd holds the ad (adReady), showAd shows a held ad or loads one
 * that shows as soon as it arrives; a failed direct show moves the config waterfall on to
 * index + 1. Each sits over the Activity in a container whose close button is wired to
 * ConfigNativeCloseListener.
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

public class MultiNativeInterstitialAd implements INativeTempletAdListener {
    public OppoAd oppoAd;
    public Activity activity;
    public String adId;
    public int index;
    public boolean adReady = false;
    public boolean showOnLoad = false;
    public boolean showSuccess = false;
    public int interstitialLimit = 1000;
    public NativeTempletAd nativeTempletAd;
    public INativeTempletAdView adView;
    public View root;
    public FrameLayout adFrame;

    public MultiNativeInterstitialAd(OppoAd oppoAd, Activity activity, String adId, int index) {
        this.oppoAd = oppoAd;
        this.activity = activity;
        this.adId = adId;
        this.index = index;
        root = LayoutInflater.from(activity).inflate(LayoutIds.native_ad_layout, null);
        adFrame = (FrameLayout) root.findViewById(ViewIds.native_ad_container);
        root.findViewById(ViewIds.native_ad_close).setOnClickListener(new ConfigNativeCloseListener(this));
        nativeTempletAd = new NativeTempletAd(activity, adId, new NativeAdSize.Builder().setWidthInDp(0).setHeightInDp(0).build(), this);
    }

    public OppoAd getOppoAd() {
        return oppoAd;
    }

    public void loadAd() {
        SdkManager.notifyAdEventWithParam(YouZhiAdType.INTERSITITIAL, YouzhiAdStatus.REQUEST, new AdEventParameter(adId));
        nativeTempletAd.loadAd();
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
        if (root.getParent() != null) {
            ((ViewGroup) root.getParent()).removeView(root);
        }
        activity.addContentView(root, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        adFrame.removeAllViews();
        adFrame.addView(adView.getAdView());
        adView.render();
    }

    public void hide() {
        if (root.getParent() != null) {
            ((ViewGroup) root.getParent()).removeView(root);
        }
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
    public void onAdSuccess(List<INativeTempletAdView> list) {
        if (list == null || list.isEmpty()) {
            onAdFailed(new NativeAdError(-1, "no ad"));
            return;
        }
        if (adView != null) {
            adView.destroy();
        }
        adView = list.get(0);
        SdkManager.notifyAdEventWithParam(YouZhiAdType.INTERSITITIAL, YouzhiAdStatus.REQUEST_SUCCESS, new AdEventParameter(adId));
        if (showOnLoad) {
            display();
        } else {
            adReady = true;
        }
    }

    @Override
    public void onAdFailed(NativeAdError error) {
        Logger.log(SdkManager.getSdkConfig().adName, "多层原生插屏 onAdFailed #index=" + index + " #id=" + adId + " #error=" + error);
        SdkManager.notifyAdEventWithParam(YouZhiAdType.INTERSITITIAL, YouzhiAdStatus.REQUEST_FAIL, new AdEventParameter(adId));
        adReady = false;
        if (showOnLoad) {
            showOnLoad = false;
            oppoAd.showIntersitialAdByConfigs(index + 1);
        }
    }

    @Override
    public void onAdShow(INativeTempletAdView view) {
        showSuccess = true;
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
