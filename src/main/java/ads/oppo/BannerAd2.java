/*
 * A native banner of the old per-id path (native_banner_pos_id), built on a native template ad:
 * show loads one and shows it in OppoAd's bannerContainer as soon as it arrives; a failed show
 * moves on to the next id through OppoAd.showNativeBannerAd. Its close button is wired to
 * BannerCloseClickListener.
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

public class BannerAd2 implements INativeTempletAdListener {
    public OppoAd oppoAd;
    public Activity activity;
    public String adId;
    public int height;
    public int width;
    public int index;
    public NativeTempletAd nativeTempletAd;
    public INativeTempletAdView adView;
    public View root;
    public FrameLayout adFrame;

    public BannerAd2(OppoAd oppoAd, Activity activity, String adId, int height, int index) {
        this.oppoAd = oppoAd;
        this.activity = activity;
        this.adId = adId;
        this.height = height;
        this.width = height;
        this.index = index;
        root = LayoutInflater.from(activity).inflate(LayoutIds.native_ad_layout, null);
        adFrame = (FrameLayout) root.findViewById(ViewIds.native_ad_container);
        root.findViewById(ViewIds.native_ad_close).setOnClickListener(new BannerCloseClickListener(this));
        nativeTempletAd = new NativeTempletAd(activity, adId, new NativeAdSize.Builder().setWidthInDp(0).setHeightInDp(0).build(), this);
    }

    public static OppoAd getAd(BannerAd2 bannerAd2) {
        return bannerAd2.oppoAd;
    }

    public void show(int height, int width) {
        setVisible(height, width, true);
        SdkManager.notifyAdEventWithParam(YouZhiAdType.BANNER, YouzhiAdStatus.REQUEST, new AdEventParameter(adId));
        nativeTempletAd.loadAd();
    }

    public void setVisible(int height, int width, boolean visible) {
        this.height = height;
        this.width = width;
        adFrame.setLayoutParams(new RelativeLayout.LayoutParams(ScreenUtil.dpToPx(activity, width), ScreenUtil.dpToPx(activity, height)));
        root.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void hide() {
        hideBanner();
    }

    public void hideBanner() {
        Logger.log(SdkManager.getSdkConfig().adName, "原生banner hide #index=" + index + " #id=" + adId);
        root.setVisibility(View.GONE);
        adFrame.removeAllViews();
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
    }

    @Override
    public void onAdSuccess(List<INativeTempletAdView> list) {
        if (list == null || list.isEmpty()) {
            onAdFailed(new NativeAdError(-1, "no ad"));
            return;
        }
        SdkManager.notifyAdEventWithParam(YouZhiAdType.BANNER, YouzhiAdStatus.REQUEST_SUCCESS, new AdEventParameter(adId));
        adView = list.get(0);
        if (root.getParent() != oppoAd.bannerContainer) {
            if (root.getParent() != null) {
                ((ViewGroup) root.getParent()).removeView(root);
            }
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            oppoAd.bannerContainer.addView(root, params);
        }
        adFrame.removeAllViews();
        adFrame.addView(adView.getAdView());
        oppoAd.bannerContainer.setVisibility(View.VISIBLE);
        root.setVisibility(View.VISIBLE);
        adView.render();
    }

    @Override
    public void onAdFailed(NativeAdError error) {
        Logger.log(SdkManager.getSdkConfig().adName, "原生banner onAdFailed #index=" + index + " #id=" + adId + " #error=" + error);
        SdkManager.notifyAdEventWithParam(YouZhiAdType.BANNER, YouzhiAdStatus.REQUEST_FAIL, new AdEventParameter(adId));
        root.setVisibility(View.GONE);
        oppoAd.showNativeBannerAd(height, width, index + 1);
    }

    @Override
    public void onAdShow(INativeTempletAdView view) {
        oppoAd.isShowBanner = true;
        oppoAd.curShowNativeBannerAdNew = this;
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
