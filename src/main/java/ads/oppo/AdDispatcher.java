/*
 * Routes banner preload, show and hide to whichever banner kind OppoAd has attached: a
 * BannerHelper takes priority, and the NativeBannerAd is used only when no BannerHelper is set.
 * Both fields are public and assigned from outside; with neither set, every call does nothing.
 */
package ads.oppo;

import com.velsavex.ad.oppo.OppoAd;

public class AdDispatcher {
    public BannerHelper bannerHelper;
    public NativeBannerAd nativeBannerAd;

    public OppoAd oppoAd = null;

    public AdDispatcher(OppoAd ad) {
        oppoAd = ad;
    }

    public void preloadAd() {
        if (bannerHelper != null) {
            bannerHelper.preloadBanner();
        } else if (nativeBannerAd != null) {
            nativeBannerAd.preLoadAd();
        }
    }

    public void showAd() {
        if (bannerHelper != null) {
            bannerHelper.showBanner();
        } else if (nativeBannerAd != null) {
            // Passes OppoAd's location_banner_height and location_st_banner_width as read at the
            // moment of the call.
            nativeBannerAd.showAd(oppoAd.location_banner_height, oppoAd.location_st_banner_width);
        }
    }

    public void hideAd() {
        if (bannerHelper != null) {
            hideBannerAd();
        } else if (nativeBannerAd != null) {
            hideNativeBannerAd();
        }
    }

    public void hideNativeBannerAd() {
        if (nativeBannerAd != null) {
            nativeBannerAd.hideAd();
        }
    }

    public void hideBannerAd() {
        if (bannerHelper != null) {
            bannerHelper.hideBanner();
        }

    }
}
