/*
 * Handles the native banner close button: sends native_banner_close to the listeners of the
 * banner's OppoAd and hides the banner, leaving isShowBanner unchanged.
 */
package ads.oppo;

import android.view.View;

import com.velsavex.configs.AdEventConfig;

public class NativeBannerCloseClickListener implements View.OnClickListener {

    public final NativeBannerAd nativeBannerAd;

    public NativeBannerCloseClickListener(NativeBannerAd nativeBannerAd) {
        this.nativeBannerAd = nativeBannerAd;
    }

    @Override
    public void onClick(View v) {
        nativeBannerAd.oppoAd._iAdListeners.notifyEvent(AdEventConfig.key.native_banner_close, AdEventConfig.native_banner_close);
        nativeBannerAd.hideBanner();
    }
}
