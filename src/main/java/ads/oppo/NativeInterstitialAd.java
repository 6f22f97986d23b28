/*
 * A native interstitial of the old per-id path (native_intersititial_pos_id, or the noble list
 * when noble is true), built on a native template ad. With preLoad set a load holds the ad
 * (adReady) for showAd; without it the ad shows as soon as it arrives. A failed preload passes the
 * preload on to index + 1, a failed direct show moves the show on to index + 1. All entries share
 * one overlay over the Activity; each sits in a container whose close button is wired to
 * NativeStoreyCloseListener, and hide clears the overlay.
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

public class NativeInterstitialAd implements INativeTempletAdListener {
    public static FrameLayout overlay;

    public OppoAd oppoAd;
    public Activity activity;
    public String adId;
    public int index;
    public boolean noble;
    public boolean preLoad;
    public boolean adReady = false;
    public boolean showSuccess = false;
    public int interstitialLimit = 1000;
    public NativeTempletAd nativeTempletAd;
    public INativeTempletAdView adView;
    public View root;
    public FrameLayout adFrame;

    public NativeInterstitialAd(OppoAd oppoAd, Activity activity, String adId, int index, boolean noble) {
        this.oppoAd = oppoAd;
        this.activity = activity;
        this.adId = adId;
        this.index = index;
        this.noble = noble;
        this.preLoad = oppoAd.preLoadAd;
        root = LayoutInflater.from(activity).inflate(LayoutIds.native_ad_layout, null);
        adFrame = (FrameLayout) root.findViewById(ViewIds.native_ad_container);
        root.findViewById(ViewIds.native_ad_close).setOnClickListener(new NativeStoreyCloseListener(this));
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
            preLoad = false;
            loadAd();
        }
    }

    public void display() {
        adReady = false;
        if (overlay == null || overlay.getContext() != activity) {
            overlay = new FrameLayout(activity);
            activity.addContentView(overlay, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (root.getParent() != null) {
            ((ViewGroup) root.getParent()).removeView(root);
        }
        overlay.addView(root, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        overlay.setVisibility(View.VISIBLE);
        adFrame.removeAllViews();
        adFrame.addView(adView.getAdView());
        adView.render();
    }

    /** Closes this entry and every other one on the shared overlay; a shown entry preloads again. */
    public void hide() {
        if (overlay != null) {
            overlay.removeAllViews();
            overlay.setVisibility(View.GONE);
        }
        if (showSuccess) {
            showSuccess = false;
            if (noble) {
                oppoAd.preLoadNobleNativeIntersitialAd(index);
            } else {
                oppoAd.preLoadNativeIntersitialAd(index);
            }
        }
    }

    /** Reached from clickNativeInterstitial after a close: closes this entry as its close button would. */
    public void click() {
        hide();
    }

    /** Closes the entry whose close button was hit, before the others are closed. */
    public void prepareNativeInterstitial() {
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
        if (preLoad) {
            adReady = true;
        } else {
            display();
        }
    }

    @Override
    public void onAdFailed(NativeAdError error) {
        Logger.log(SdkManager.getSdkConfig().adName, "原生插屏 onAdFailed #index=" + index + " #id=" + adId + " #noble=" + noble + " #error=" + error);
        SdkManager.notifyAdEventWithParam(YouZhiAdType.INTERSITITIAL, YouzhiAdStatus.REQUEST_FAIL, new AdEventParameter(adId));
        adReady = false;
        if (preLoad) {
            if (noble) {
                oppoAd.preLoadNobleNativeIntersitialAd(index + 1);
            } else {
                oppoAd.preLoadNativeIntersitialAd(index + 1);
            }
        } else if (noble) {
            oppoAd.showNobleInterstitialAd(index + 1);
        } else {
            oppoAd.showNativeInterstitialAd(index + 1);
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
