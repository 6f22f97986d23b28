/*
 * Handles the banner close button: sends native_banner_close to the listeners of BannerAd2.getAd's
 * ad, hides the banner, then clears that ad's isShowBanner.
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
        BannerAd2.getAd(bannerAd2)._iAdListeners.notifyEvent(AdEventConfig.key.native_banner_close, AdEventConfig.native_banner_close);
        bannerAd2.hideBanner();
        BannerAd2.getAd(bannerAd2).isShowBanner = false;
    }
}
