/*
 * A native banner of the old per-id path (native_banner_pos_id), a NativeTempletAdEntry: show loads
 * one and shows it in OppoAd's bannerContainer as soon as it arrives; a failed show moves on to the
 * next id through OppoAd.showNativeBannerAd. Its close button is wired to BannerCloseClickListener.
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

public class BannerAd2 extends NativeTempletAdEntry {
    /**
     * Sizes are kept in dp. onAdFailed hands them on unchanged, so the next id in the chain is
     * shown at the same size.
     */
    public int height;
    public int width;

    public BannerAd2(OppoAd oppoAd, Activity activity, String adId, int height, int index) {
        super(oppoAd, activity, adId, index, YouZhiAdType.BANNER);
        this.height = height;
        // Width starts equal to height until show or setVisible sets both.
        this.width = height;
        closeButton().setOnClickListener(new BannerCloseClickListener(this));
    }

    public void show(int height, int width) {
        // Sizing and visibility come before the load. root may still have no parent at this point;
        // loaded() places it when the ad arrives.
        setVisible(height, width, true);
        loadAd();
    }

    public void setVisible(int height, int width, boolean visible) {
        this.height = height;
        this.width = width;
        // Only the ad frame takes the size, converted from dp to pixels; root keeps its own
        // layout.
        adFrame.setLayoutParams(new RelativeLayout.LayoutParams(ScreenUtil.dpToPx(activity, width), ScreenUtil.dpToPx(activity, height)));
        root.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void hide() {
        hideBanner();
    }

    public void hideBanner() {
        Logger.log(SdkManager.getSdkConfig().adName, "原生banner hide #index=" + index + " #id=" + adId);
        root.setVisibility(View.GONE);
        // The frame is cleared and the ad view destroyed, so the next show must load again.
        // Nulling adView keeps onAdSuccess from destroying it a second time.
        adFrame.removeAllViews();
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
    }

    @Override
    protected void loaded() {
        // root is moved only when it is not already in bannerContainer. Detaching first is needed
        // because Android refuses to add a view that still has a parent.
        if (root.getParent() != oppoAd.bannerContainer) {
            detach();
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            oppoAd.bannerContainer.addView(root, params);
        }
        oppoAd.bannerContainer.setVisibility(View.VISIBLE);
        root.setVisibility(View.VISIBLE);
        render();
    }

    @Override
    public void onAdFailed(NativeAdError error) {
        Logger.log(SdkManager.getSdkConfig().adName, "原生banner onAdFailed #index=" + index + " #id=" + adId + " #error=" + error);
        report(YouzhiAdStatus.REQUEST_FAIL);
        root.setVisibility(View.GONE);
        // The failed id is skipped by asking OppoAd for index + 1 at the stored size.
        oppoAd.showNativeBannerAd(height, width, index + 1);
    }

    @Override
    protected void shown() {
        oppoAd.isShowBanner = true;
        oppoAd.curShowNativeBannerAdNew = this;
    }
}
