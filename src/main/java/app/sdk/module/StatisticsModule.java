/*
 * Declares an analytics module. setConfig hands it its config entry and init starts it. The do*
 * methods mirror Application and Activity lifecycle callbacks, and the event methods record named
 * events, level progress and ad outcomes by format and status.
 */
package app.sdk.module;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.velsavex.configs.AdEventParameter;
import com.velsavex.configs.LevelStatus;
import com.velsavex.configs.StatisticsConfig;
import com.velsavex.configs.YouZhiAdType;
import com.velsavex.configs.YouzhiAdStatus;

import java.util.Map;

/**
 * An analytics module named in the config's statisticsConfig; SdkManager sends it every event and
 * most lifecycle callbacks.
 */
public interface StatisticsModule {
    void setConfig(StatisticsConfig config);

    void init(Context context, AdRouter router);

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

    /**
     * data is a raw Map, so the types of its keys and values are not checked when compiling.
     */
    void doOnEventObject(String eventId, Map data);

    void eventWithName(String eventId);

    /**
     * status tells whether the level started, succeeded or failed.
     */
    void eventLevel(int level, LevelStatus status);

    void eventAd(YouZhiAdType type, YouzhiAdStatus status);

    /**
     * Same as eventAd, plus an AdEventParameter that carries the ad id and, for a failure, its
     * code and message.
     */
    void eventAdWithObj(YouZhiAdType type, YouzhiAdStatus status, AdEventParameter parameter);
}
