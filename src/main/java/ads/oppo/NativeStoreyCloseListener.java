/*
 * Handles the close tap on a native interstitial. It first decides from local settings and the
 * OppoAd's counters whether to show another native interstitial right away or hide the current
 * one. Only after that decision does it report the close event, clear the showing flag, maybe show
 * a banner and increment SdkManager.closeCount. Unlike the configured variant, the second show is
 * gated on the nmsc key and no preload is requested.
 */
package ads.oppo;

import android.view.View;

import app.ui.Logger;
import ads.manager.SdkManager;
import com.velsavex.configs.AdEventConfig;

public class NativeStoreyCloseListener implements View.OnClickListener {
    public final NativeInterstitialAd nativeInterstitialAd;
    public NativeStoreyCloseListener(NativeInterstitialAd nativeInterstitialAd){
        this.nativeInterstitialAd = nativeInterstitialAd;
    }
    @Override
    public void onClick(View view) {
        try {
            if (SdkManager.hasLocalKey("nmsc")) {
                // Without the nmsc key the previous limit is kept; a failed read sets the limit to
                // 1000.
                nativeInterstitialAd.interstitialLimit = SdkManager.getLocalInt("nmsc");
            }
        } catch (Exception e) {
            nativeInterstitialAd.interstitialLimit = 1000;
        }

        // True only if the mode's counter is at or past the limit and divisible by the interval,
        // e.g. limit 2 and interval 3 pass on counts 3 and 6 but not 4.
        boolean can_display_native_multi_interstitial = false;

        try{
            //型1
            if (nativeInterstitialAd.getOppoAd().native_multi_storey_mode == 1) {
                // Mode 1 uses the click counter; the zero-interval check guards the modulo.
                if(SdkManager.hasLocalKey("nms") &&
                        nativeInterstitialAd.getOppoAd().native_multi_storey_interval!=0 &&
                        (nativeInterstitialAd.getOppoAd().clickInterstitialCount >=
                                nativeInterstitialAd.interstitialLimit) &&
                        (nativeInterstitialAd.getOppoAd().clickInterstitialCount %
                                nativeInterstitialAd.getOppoAd().native_multi_storey_interval==0))
                {
                    can_display_native_multi_interstitial = true;
                }
            }
            //型0
            else if(nativeInterstitialAd.getOppoAd().native_multi_storey_mode==0){
                // Mode 0 uses the request counter under the same rule; any other mode keeps the
                // flag false.
                if(SdkManager.hasLocalKey("nms") &&
                        nativeInterstitialAd.getOppoAd().native_multi_storey_interval!=0 &&
                        (nativeInterstitialAd.getOppoAd().requestInterstitialCount >=
                                nativeInterstitialAd.interstitialLimit) &&
                        (nativeInterstitialAd.getOppoAd().requestInterstitialCount %
                                nativeInterstitialAd.getOppoAd().native_multi_storey_interval==0))
                {
                    can_display_native_multi_interstitial = true;
                }
            }
        }catch (Exception e){

        }
        try{
            // The same nmsc key that sets the limit also gates the show, so without it the ad is
            // always hidden.
            if (SdkManager.hasLocalKey("nmsc")
                    && can_display_native_multi_interstitial
            ) {
                nativeInterstitialAd.prepareNativeInterstitial();
                nativeInterstitialAd.getOppoAd().clickNativeInterstitial();
            }
            else {
                nativeInterstitialAd.getOppoAd().hideNativeInterstitial();
            }
        }catch (Exception e){
            nativeInterstitialAd.getOppoAd().hideNativeInterstitial();
        }

        // Sent after the show or hide decision, so listeners hear of the close only once the next
        // ad is already prepared or hidden.
        nativeInterstitialAd.getOppoAd()._iAdListeners.notifyEvent(AdEventConfig.key.native_intersititial_close, AdEventConfig.native_intersititial_close);
        nativeInterstitialAd.getOppoAd().isShowInterstitial = false;

        Logger.log(SdkManager.getSdkConfig().adName, "原生插屏广告关闭::" + SdkManager.getLocalInt("is_Over_Ban"));
        if (SdkManager.getLocalInt("is_Over_Ban") >0) {

            nativeInterstitialAd.getOppoAd().showBanner("{'location':'" + nativeInterstitialAd.getOppoAd()._location + "','isTimeRefresh':false}");
        }

        SdkManager.closeCount ++;

    }
}
