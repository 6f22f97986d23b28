/*
 * A native banner slot of banner_configs, a NativeTempletAdEntry: preLoadAd holds a ready ad,
 * showAd reveals it or loads one that shows as soon as it arrives, and a failed direct show moves
 * on to the next configured banner through OppoAd.showBannerByConfigs. The ad sits in the given
 * container with a close button wired to NativeBannerCloseClickListener.
 */
package ads.oppo;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.heytap.msp.mobad.api.params.NativeAdError;
import com.velsavex.ad.oppo.OppoAd;
import com.velsavex.configs.YouZhiAdType;
import com.velsavex.configs.YouzhiAdStatus;

import ads.manager.SdkManager;
import app.ui.Logger;
import app.ui.ScreenUtil;

public class NativeBannerAd extends NativeTempletAdEntry {
    /**
     * The caller's view that root is placed into on display; it is made visible with each show.
     */
    public RelativeLayout container;
    public boolean adReady = false;
    /**
     * Decides two things: whether loaded() holds or shows the ad, and whether a failure moves the
     * banner chain on.
     */
    public boolean preloading = false;

    public NativeBannerAd(OppoAd oppoAd, Activity activity, RelativeLayout container, String adId, int index) {
        super(oppoAd, activity, adId, index, YouZhiAdType.BANNER);
        this.container = container;
        closeButton().setOnClickListener(new NativeBannerCloseClickListener(this));
    }

    public void preLoadAd() {
        preloading = true;
        loadAd();
    }

    public void showAd(int height, int width) {
        // Clearing the flag means an ad still in flight from preLoadAd will display when it
        // arrives. Without it, the ad would only be held and never shown.
        preloading = false;
        // The size is set before either branch, so a held ad also shows at the requested size.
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

    /**
     * Only root is hidden; the frame keeps the rendered ad and adView stays held.
     */
    public void hideBanner() {
        Logger.log(SdkManager.getSdkConfig().adName, "原生banner hideAd #index=" + index + " #id=" + adId);
        root.setVisibility(View.GONE);
    }

    public void display() {
        adReady = false;
        // root is added only when it has no parent. Unlike BannerAd2, it is never moved out of
        // another parent.
        if (root.getParent() == null) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            container.addView(root, params);
        }
        container.setVisibility(View.VISIBLE);
        root.setVisibility(View.VISIBLE);
        render();
    }

    @Override
    protected void loaded() {
        // For example, preLoadAd followed by a load sets adReady here. A later showAd then finds
        // adReady true and calls display with no new request.
        if (preloading) {
            adReady = true;
        } else {
            display();
        }
    }

    @Override
    public void onAdFailed(NativeAdError error) {
        Logger.log(SdkManager.getSdkConfig().adName, "原生banner onAdFailed #index=" + index + " #id=" + adId + " #preload=" + preloading + " #error=" + error);
        report(YouzhiAdStatus.REQUEST_FAIL);
        adReady = false;
        // A failed preload stops here. A failed show asks OppoAd for the configured banner at
        // index + 1.
        if (!preloading) {
            oppoAd.showBannerByConfigs(index + 1);
        }
    }

    @Override
    protected void shown() {
        oppoAd.isShowBanner = true;
        // Records this entry as OppoAd's current native banner.
        oppoAd.curShowNativeBannerAdV3 = this;
    }
}
