/*
 * Declares what an ad platform implements: one init call with the game's objects, showing and
 * hiding of each ad format (banner, interstitial, video, float icon, native), and one method for
 * each Application or Activity lifecycle callback it is sent.
 */
package app.sdk.module;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

/**
 * An ad platform that SdkManager builds by reflection from ad_class_path and forwards every show,
 * hide and lifecycle call to.
 */
public interface AdPlatform {
    /**
     * The AdEventListener given here is how ad events, messages and the result of a rewarded ad
     * reach the game.
     */
    void init(Context context, AdContext adContext, AdEventListener listener, AdCallback callback, AdRouter router);

    void showBanner(String pos);

    void hideBanner(String pos);

    void showInterstitial();

    void showVideo();

    void showFullScreenVideo();

    void showFloatIcon(int x, int y);

    void hideFloatIcon();

    void showNativeIcon(String key);

    void showNativeMoreGame();

    void showPrivacyAgreement();

    void gameExit();

    void gotoYSIntent();

    void gotoMiniGameIntent();

    void initNativeBanner();

    void initNativeInterstitial();

    void doApplication(Context context);

    void doAttachBaseContext(Context base);

    void doNewIntent(Intent intent);

    void doOnConfigurationChanged(Configuration newConfig);

    void doOnLowMemory();

    void doOnTerminate();

    void doOnTrimMemory();

    void doPause();

    void doResume();

    void doStart();

    void doStop();

    void doRestart();

    void doDestroy();
}
