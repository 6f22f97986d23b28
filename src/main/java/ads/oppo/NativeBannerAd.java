/*
 * A native banner slot of banner_configs, built on a native template ad: preLoadAd holds a ready
 * ad, showAd reveals it or loads one that shows as soon as it arrives, and a failed direct show
 * moves on to the next configured banner through OppoAd.showBannerByConfigs. The ad sits in the
 * given container with a close button wired to NativeBannerCloseClickListener.
 */
package ads.oppo;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.heytap.msp.mobad.api.ad.NativeTempletAd;
import com.heytap.msp.mobad.api.listener.INativeTempletAdListener;
import com.heytap.msp.mobad.api.params.INativeTempletAdView;
import com.heytap.msp.mobad.api.params.NativeAdError;
import com.heytap.msp.mobad.api.params.NativeAdSize;
import com.velsavex.ad.oppo.OppoAd;
import com.velsavex.configs.AdEventParameter;
import com.velsavex.configs.YouZhiAdType;
import com.velsavex.configs.YouzhiAdStatus;

import java.util.List;

import ads.manager.SdkManager;
import app.ui.Logger;
import app.ui.ScreenUtil;

public class NativeBannerAd implements INativeTempletAdListener {
    public OppoAd oppoAd;
    public Activity activity;
    public RelativeLayout container;
    public String adId;
    public int index;
    public boolean adReady = false;
    public boolean preloading = false;
    public NativeTempletAd nativeTempletAd;
    public INativeTempletAdView adView;
    public View root;
    public FrameLayout adFrame;

    public NativeBannerAd(OppoAd oppoAd, Activity activity, RelativeLayout container, String adId, int index) {
        this.oppoAd = oppoAd;
        this.activity = activity;
        this.container = container;
        this.adId = adId;
        this.index = index;
        root = LayoutInflater.from(activity).inflate(LayoutIds.native_ad_layout, null);
        adFrame = (FrameLayout) root.findViewById(ViewIds.native_ad_container);
        root.findViewById(ViewIds.native_ad_close).setOnClickListener(new NativeBannerCloseClickListener(this));
        nativeTempletAd = new NativeTempletAd(activity, adId, new NativeAdSize.Builder().setWidthInDp(0).setHeightInDp(0).build(), this);
    }

    public static OppoAd getAd(NativeBannerAd nativeBannerAd) {
        return nativeBannerAd.oppoAd;
    }

    public void preLoadAd() {
        preloading = true;
        loadAd();
    }

    public void showAd(int height, int width) {
        preloading = false;
        adFrame.setLayoutParams(new RelativeLayout.LayoutParams(ScreenUtil.dpToPx(activity, width), ScreenUtil.dpToPx(activity, height)));
        if (adReady) {
            display();
        } else {
            loadAd();
        }
    }

    public void hideAd() {
        hideBanner();
    }

    public void hideBanner() {
        Logger.log(SdkManager.getSdkConfig().adName, "原生banner hideAd #index=" + index + " #id=" + adId);
        root.setVisibility(View.GONE);
    }

    public void loadAd() {
        SdkManager.notifyAdEventWithParam(YouZhiAdType.BANNER, YouzhiAdStatus.REQUEST, new AdEventParameter(adId));
        nativeTempletAd.loadAd();
    }

    public void display() {
        adReady = false;
        if (root.getParent() == null) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            container.addView(root, params);
        }
        adFrame.removeAllViews();
        adFrame.addView(adView.getAdView());
        container.setVisibility(View.VISIBLE);
        root.setVisibility(View.VISIBLE);
        adView.render();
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
        SdkManager.notifyAdEventWithParam(YouZhiAdType.BANNER, YouzhiAdStatus.REQUEST_SUCCESS, new AdEventParameter(adId));
        if (preloading) {
            adReady = true;
        } else {
            display();
        }
    }

    @Override
    public void onAdFailed(NativeAdError error) {
        Logger.log(SdkManager.getSdkConfig().adName, "原生banner onAdFailed #index=" + index + " #id=" + adId + " #preload=" + preloading + " #error=" + error);
        SdkManager.notifyAdEventWithParam(YouZhiAdType.BANNER, YouzhiAdStatus.REQUEST_FAIL, new AdEventParameter(adId));
        adReady = false;
        if (!preloading) {
            oppoAd.showBannerByConfigs(index + 1);
        }
    }

    @Override
    public void onAdShow(INativeTempletAdView view) {
        oppoAd.isShowBanner = true;
        oppoAd.curShowNativeBannerAdV3 = this;
        SdkManager.notifyAdEventWithParam(YouZhiAdType.BANNER, YouzhiAdStatus.SHOW_SUCCESS, new AdEventParameter(adId));
        SdkManager.notifyAdEvent(YouZhiAdType.BANNER, YouzhiAdStatus.AD_ID_REQUEST_SUCCESS);
    }

    @Override
    public void onAdClick(INativeTempletAdView view) {
        SdkManager.notifyAdEventWithParam(YouZhiAdType.BANNER, YouzhiAdStatus.CLICK, new AdEventParameter(adId));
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
