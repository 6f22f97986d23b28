/*
 * A native interstitial of the old per-id path (native_intersititial_pos_id, or the noble list
 * when noble is true), a NativeTempletAdEntry. With preLoad set a load holds the ad (adReady) for
 * showAd; without it the ad shows as soon as it arrives. A failed preload passes the preload on to
 * index + 1, a failed direct show moves the show on to index + 1. All entries share one overlay
 * over the Activity; each sits in a container whose close button is wired to
 * NativeStoreyCloseListener, and hide clears the overlay.
 */
package ads.oppo;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.heytap.msp.mobad.api.params.NativeAdError;
import com.velsavex.ad.oppo.OppoAd;
import com.velsavex.configs.YouZhiAdType;
import com.velsavex.configs.YouzhiAdStatus;

import ads.manager.SdkManager;
import app.ui.Logger;

public class NativeInterstitialAd extends NativeTempletAdEntry {
    public static FrameLayout overlay;

    public boolean noble;
    public boolean preLoad;
    public boolean adReady = false;
    public boolean showSuccess = false;
    public int interstitialLimit = 1000;

    public NativeInterstitialAd(OppoAd oppoAd, Activity activity, String adId, int index, boolean noble) {
        super(oppoAd, activity, adId, index, YouZhiAdType.INTERSITITIAL);
        this.noble = noble;
        this.preLoad = oppoAd.preLoadAd;
        closeButton().setOnClickListener(new NativeStoreyCloseListener(this));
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
        detach();
        overlay.addView(root, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        overlay.setVisibility(View.VISIBLE);
        render();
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
    protected void loaded() {
        if (preLoad) {
            adReady = true;
        } else {
            display();
        }
    }

    @Override
    public void onAdFailed(NativeAdError error) {
        Logger.log(SdkManager.getSdkConfig().adName, "原生插屏 onAdFailed #index=" + index + " #id=" + adId + " #noble=" + noble + " #error=" + error);
        report(YouzhiAdStatus.REQUEST_FAIL);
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
    protected void shown() {
        showSuccess = true;
        oppoAd.isShowInterstitial = true;
    }
}
