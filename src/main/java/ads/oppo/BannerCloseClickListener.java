/*
 * Handles the banner close button: sends native_banner_close to the listeners of the banner's
 * OppoAd, hides the banner, then clears that OppoAd's isShowBanner.
 */
package ads.oppo;

import android.view.View;

import com.velsavex.configs.AdEventConfig;

public class BannerCloseClickListener implements View.OnClickListener {

    public final BannerAd2 bannerAd2;

    public BannerCloseClickListener(BannerAd2 bannerAd2) {
        this.bannerAd2 = bannerAd2;
    }

    @Override
    public void onClick(View v) {
        bannerAd2.oppoAd._iAdListeners.notifyEvent(AdEventConfig.key.native_banner_close, AdEventConfig.native_banner_close);
        bannerAd2.hideBanner();
        bannerAd2.oppoAd.isShowBanner = false;
    }
}
