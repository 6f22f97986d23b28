/*
 * Loads an SDK native template ad, places its view in a full-screen overlay on the activity and
 * relays the ad's lifecycle to the OppoAd. The flow starts with showNativeAd, which starts the
 * load with this object as listener. onAdSuccess then adds and renders the first returned view,
 * and onAdClose clears the overlay and restores the banner. A failed load or render falls back to
 * OppoAd.showNobleInterstitialAd(0). The overlay and activity are static, so every instance shares
 * one overlay per activity.
 */
package ads.oppo;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import com.heytap.msp.mobad.api.ad.NativeTempletAd;
import com.heytap.msp.mobad.api.listener.INativeTempletAdListener;
import com.heytap.msp.mobad.api.params.INativeTempletAdView;
import com.heytap.msp.mobad.api.params.NativeAdError;
import com.heytap.msp.mobad.api.params.NativeAdSize;
import com.velsavex.ad.oppo.OppoAd;
import com.velsavex.configs.AdEventConfig;

import java.util.List;

import ads.manager.SdkManager;
import app.ui.Logger;

public class NativeTemplateAdController implements INativeTempletAdListener {

    /**
     * Shared by all instances; recreated only when missing or built for a different activity.
     */
    public static RelativeLayout overlay;

    /**
     * Static although set through the constructor, so the newest instance's activity replaces it
     * for all instances.
     */
    public static Activity activity;

    public OppoAd oppoAd = null;

    public NativeTempletAd nativeTempletAd;

    /**
     * The view currently shown; it is destroyed before the next successful load replaces it.
     */
    public INativeTempletAdView adView;

    public String adId = null;

    /**
     * The index argument is not stored.
     */
    public NativeTemplateAdController(OppoAd oppoAd, Activity activity, String adId, int index) {

        this.activity = activity;
        this.oppoAd = oppoAd;
        this.adId = adId;

        initOverlay();
    }

    public final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public final void initOverlay() {
        // 创建顶层容器
        if (overlay == null || overlay.getContext() != activity) {
            overlay = new RelativeLayout(activity);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            overlay.setGravity(Gravity.CENTER);
            activity.addContentView(overlay, layoutParams);
        }
    }


    public void showNativeAd() {


        Logger.log(SdkManager.getSdkConfig().adName, "NativeTemplateAd >>>>>>>showNativeAd  #adId=" + adId);
        // A width and height of 0 dp are passed to the SDK as the requested template size.
        NativeAdSize tempSize = new NativeAdSize.Builder().setWidthInDp(0).setHeightInDp(0).build();
        // 加载模板广告
        nativeTempletAd = new NativeTempletAd(activity, adId, tempSize, this);
        nativeTempletAd.loadAd();
        // Hides the soft keyboard after starting the load.
        hideKeyboard();

    }

    @Override
    public void onAdClick(INativeTempletAdView iNativeTempletAdView) {
        Logger.log(SdkManager.getSdkConfig().adName, "NativeTemplateAd >>>>>>>onAdClick");

        oppoAd._iAdListeners.notifyEvent(AdEventConfig.key.native_intersititial_click_success,"[template]"+ AdEventConfig.native_intersititial_click_success);

    }

    @Override
    public void onAdClose(INativeTempletAdView iNativeTempletAdView) {
        Logger.log(SdkManager.getSdkConfig().adName, "NativeTemplateAd >>>>>>>onAdClose");
        //移除其他Native广告
        if (overlay != null && overlay.getChildCount() > 0) {
            overlay.removeAllViews();
            overlay.setVisibility(View.GONE);
        }

        oppoAd._iAdListeners.notifyEvent(AdEventConfig.key.native_intersititial_close, AdEventConfig.native_intersititial_close);
        oppoAd.isShowInterstitial = false;

        if (SdkManager.getLocalInt("is_Over_Ban") > 0) {

            // Restores the banner only when the is_Over_Ban local value is positive.
            oppoAd.showBanner("{'location':'" + oppoAd._location + "','isTimeRefresh':false}");
        }

        SdkManager.closeCount++;

    }

    @Override
    public void onAdFailed(NativeAdError nativeAdError) {
        Logger.log(SdkManager.getSdkConfig().adName, "NativeTemplateAd >>>>>>>onAdFailed");
        //使用常规原生广告
        oppoAd.showNobleInterstitialAd(0);
    }

    @Override
    public void onAdShow(INativeTempletAdView iNativeTempletAdView) {
        Logger.log(SdkManager.getSdkConfig().adName, "NativeTemplateAd >>>>>>>onAdShow");
        oppoAd.isShowInterstitial = true;

        // The isInterstitalhideBanner local flag decides whether the banner is hidden while this
        // ad shows.
        if (SdkManager.getLocalBoolean("isInterstitalhideBanner")) {
            oppoAd.hideBanner();
        }

    }

    @Override
    public void onAdSuccess(List<INativeTempletAdView> list) {
        // Logs the list size, or null when the SDK passed no list.
        Logger.log(SdkManager.getSdkConfig().adName, "NativeTemplateAd >>>>>>>onAdSuccess size=" + (list != null ? list.size() : "null"));
        if (list != null && list.size() > 0) {
            // Destroys the previous view before replacing it, so only one template view is held at
            // a time.
            if (adView != null) {
                adView.destroy();
            }
            // Re-shows the overlay that onAdClose may have set to GONE.
            if (overlay.getVisibility() != View.VISIBLE) {
                overlay.setVisibility(View.VISIBLE);
            }
            if (overlay.getChildCount() > 0) {
                overlay.removeAllViews();
            }
            adView = list.get(0);
            View templateAdRootView = adView.getAdView();
            if (templateAdRootView != null) {
                // Only the first returned view is used; a null root view skips both adding and
                // rendering.
                overlay.addView(templateAdRootView);
                adView.render();
            }
        }
    }

    @Override
    public void onRenderFailed(NativeAdError nativeAdError, INativeTempletAdView iNativeTempletAdView) {
        Logger.log(SdkManager.getSdkConfig().adName, "NativeTemplateAd >>>>>>>onRenderFailed");
        //使用常规原生广告
        oppoAd.showNobleInterstitialAd(0);
    }

    @Override
    public void onRenderSuccess(INativeTempletAdView iNativeTempletAdView) {
        Logger.log(SdkManager.getSdkConfig().adName, "NativeTemplateAd >>>>>>>onRenderSuccess");
    }
}
