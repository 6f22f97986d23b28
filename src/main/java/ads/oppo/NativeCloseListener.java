/*
 * Handles the close tap on a native interstitial held by a BannerAdHandler. It closes it through
 * the handler first, then reports the close event and clears the OppoAd showing flag. It shows a
 * banner when the is_Over_Ban local value is positive and counts the close in
 * SdkManager.closeCount.
 */
package ads.oppo;

import android.view.View;

import app.ui.Logger;
import ads.manager.SdkManager;
import com.velsavex.configs.AdEventConfig;

public class NativeCloseListener implements View.OnClickListener {
    public final BannerAdHandler bannerAdHandler;
    public NativeCloseListener(BannerAdHandler bannerAdHandler){
        this.bannerAdHandler = bannerAdHandler;
    }
    @Override
    public void onClick(View view) {
        bannerAdHandler.closeInterstitial();
        bannerAdHandler.getOppoAd()._iAdListeners.notifyEvent(AdEventConfig.key.native_intersititial_close, AdEventConfig.native_intersititial_close);

        bannerAdHandler.getOppoAd().isShowInterstitial = false;

        Logger.log(SdkManager.getSdkConfig().adName, "原生插屏广告关闭::" + SdkManager.getLocalInt("is_Over_Ban"));
        // A value of zero or below skips the banner and leaves it as it was.
        if (SdkManager.getLocalInt("is_Over_Ban") >0) {

            bannerAdHandler.getOppoAd().showBanner("{'location':'" + bannerAdHandler.getOppoAd()._location + "','isTimeRefresh':false}");
        }

        SdkManager.closeCount ++;

    }
}
