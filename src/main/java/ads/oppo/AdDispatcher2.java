/*
 * Forwards preload and show calls to exactly one handler, chosen by a fixed priority:
 * interstitial, banner, reward video, interstitial video, then splash. The first non-null field
 * wins and the rest are ignored; when all are null, both methods do nothing. The constructor
 * leaves every field null, so handlers must be assigned before any call has an effect.
 */
package ads.oppo;

import com.velsavex.ad.oppo.OppoAd;

public class AdDispatcher2 {

    public SplashAdHandler splashHandler;
    public BannerAdHandler bannerHandler;
    public InterstitialAdHandler interstitialHandler;
    public InterstitialVideoAdHandler interstitialVideoHandler;
    public RewardVideoAdHandler rewardVideoHandler;

    public AdDispatcher2(OppoAd ad) {

    }

    public void preLoad() {
        if (interstitialHandler != null) {
            interstitialHandler.preLoadAd();
            return;
        }

        if (bannerHandler != null) {
            bannerHandler.preLoadAd();
            return;
        }

        if (rewardVideoHandler != null) {
            rewardVideoHandler.preLoadAd();
            return;
        }
        if (interstitialVideoHandler != null) {
            interstitialVideoHandler.preLoadAd();
            return;
        }

        if (splashHandler != null) {
            splashHandler.preLoadAd();
            return;
        }
    }

    /**
     * Uses the same priority as preLoad, so with unchanged fields both methods reach the same
     * handler.
     */
    public void show() {

        if (interstitialHandler != null) {
            interstitialHandler.showAd();
            return;
        }
        if (bannerHandler != null) {
            bannerHandler.showAd();
            return;
        }
        if (rewardVideoHandler != null) {
            rewardVideoHandler.showAd();
            return;
        }
        if (interstitialVideoHandler != null) {
            interstitialVideoHandler.showAd();
            return;
        }
        if (splashHandler != null) {
            splashHandler.showAd();
            return;
        }
    }
}
