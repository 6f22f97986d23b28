/*
 * What the native template ad entries (BannerAd2, NativeBannerAd, NativeInterstitialAd,
 * MultiNativeInterstitialAd, BannerAdHandler) share: each inflates native_ad_layout, whose close
 * button the entry wires to its own close listener, and builds a NativeTempletAd that reports here.
 * A filled load keeps the first ad view, destroying the one held before, and hands on to loaded();
 * an empty answer or a failed render counts as a failed load. Request, show and click events go
 * out under the entry's ad type; an interstitial's show hides the banner when
 * isInterstitalhideBanner is set, and its click is counted through OppoAd.countNativeIntersitialClick.
 * The ad's own close performs the close button's click.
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

public abstract class NativeTempletAdEntry implements INativeTempletAdListener {
    public OppoAd oppoAd;
    public Activity activity;
    public String adId;
    public int index;
    public final YouZhiAdType adType;
    public NativeTempletAd nativeTempletAd;
    public INativeTempletAdView adView;
    public View root;
    public FrameLayout adFrame;

    protected NativeTempletAdEntry(OppoAd oppoAd, Activity activity, String adId, int index, YouZhiAdType adType) {
        this.oppoAd = oppoAd;
        this.activity = activity;
        this.adId = adId;
        this.index = index;
        this.adType = adType;
        root = LayoutInflater.from(activity).inflate(LayoutIds.native_ad_layout, null);
        adFrame = root.findViewById(ViewIds.native_ad_container);
        nativeTempletAd = new NativeTempletAd(activity, adId, new NativeAdSize.Builder().setWidthInDp(0).setHeightInDp(0).build(), this);
    }

    public OppoAd getOppoAd() {
        return oppoAd;
    }

    public View closeButton() {
        return root.findViewById(ViewIds.native_ad_close);
    }

    public void loadAd() {
        report(YouzhiAdStatus.REQUEST);
        nativeTempletAd.loadAd();
    }

    /** Reports status under this entry's ad type and id. */
    protected void report(YouzhiAdStatus status) {
        SdkManager.notifyAdEventWithParam(adType, status, new AdEventParameter(adId));
    }

    protected void detach() {
        if (root.getParent() != null) {
            ((ViewGroup) root.getParent()).removeView(root);
        }
    }

    /** Puts the held ad into the container and renders it (render answers shown). */
    protected void render() {
        adFrame.removeAllViews();
        adFrame.addView(adView.getAdView());
        adView.render();
    }

    /** Shows the held ad centred over the Activity. */
    protected void showOverActivity() {
        detach();
        activity.addContentView(root, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        render();
    }

    /** A load filled adView: shows it or holds it, as the entry's slot rules say. */
    protected abstract void loaded();

    /** The ad is shown: marks it so on OppoAd (and the entry) before the show is reported. */
    protected abstract void shown();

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
        report(YouzhiAdStatus.REQUEST_SUCCESS);
        loaded();
    }

    @Override
    public void onAdShow(INativeTempletAdView view) {
        shown();
        report(YouzhiAdStatus.SHOW_SUCCESS);
        SdkManager.notifyAdEvent(adType, YouzhiAdStatus.AD_ID_REQUEST_SUCCESS);
        if (adType == YouZhiAdType.INTERSITITIAL && SdkManager.getLocalBoolean("isInterstitalhideBanner")) {
            oppoAd.hideBanner();
        }
    }

    @Override
    public void onAdClick(INativeTempletAdView view) {
        report(YouzhiAdStatus.CLICK);
        if (adType == YouZhiAdType.INTERSITITIAL) {
            oppoAd._iAdListeners.notifyEvent(AdEventConfig.key.native_intersititial_click_success, AdEventConfig.native_intersititial_click_success);
            oppoAd.countNativeIntersitialClick();
        }
    }

    @Override
    public void onAdClose(INativeTempletAdView view) {
        closeButton().performClick();
    }

    @Override
    public void onRenderSuccess(INativeTempletAdView view) {
    }

    @Override
    public void onRenderFailed(NativeAdError error, INativeTempletAdView view) {
        onAdFailed(error);
    }
}
