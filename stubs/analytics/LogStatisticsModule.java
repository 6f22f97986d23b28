/*
 * Stand-in for the analytics service that statisticsConfig names: a StatisticsModule that writes
 * every call it gets to the log, under the tag "Analytics", and sends nothing anywhere.
 */
package analytics;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;

import app.sdk.module.AdRouter;
import app.sdk.module.StatisticsModule;

import com.velsavex.configs.AdEventParameter;
import com.velsavex.configs.LevelStatus;
import com.velsavex.configs.StatisticsConfig;
import com.velsavex.configs.YouZhiAdType;
import com.velsavex.configs.YouzhiAdStatus;

import java.util.Map;

public class LogStatisticsModule implements StatisticsModule {
    public static final String TAG = "Analytics";

    public String name = "";

    private void log(String call) {
        Log.i(TAG, name + " " + call);
    }

    public void setConfig(StatisticsConfig config) {
        name = config.name;
        log("setConfig " + config.path);
    }

    public void init(Context context, AdRouter router) {
        log("init " + context.getPackageName());
    }

    public void doApplication(Context context) {
        log("doApplication");
    }

    public void doAttachBaseContext(Context base) {
        log("doAttachBaseContext");
    }

    public void doNewIntent(Intent intent) {
        log("doNewIntent " + intent);
    }

    public void doOnConfigurationChanged(Configuration newConfig) {
        log("doOnConfigurationChanged " + newConfig.orientation);
    }

    public void doOnLowMemory() {
        log("doOnLowMemory");
    }

    public void doOnTerminate() {
        log("doOnTerminate");
    }

    public void doOnTrimMemory() {
        log("doOnTrimMemory");
    }

    public void doPause() {
        log("doPause");
    }

    public void doResume() {
        log("doResume");
    }

    public void doStart() {
        log("doStart");
    }

    public void doStop() {
        log("doStop");
    }

    public void doRestart() {
        log("doRestart");
    }

    public void doDestroy() {
        log("doDestroy");
    }

    public void doOnEventObject(String eventId, Map data) {
        log("event " + eventId + " " + data);
    }

    public void eventWithName(String eventId) {
        log("event " + eventId);
    }

    public void eventLevel(int level, LevelStatus status) {
        log("level " + level + " " + status);
    }

    public void eventAd(YouZhiAdType type, YouzhiAdStatus status) {
        log("ad " + type + " " + status);
    }

    public void eventAdWithObj(YouZhiAdType type, YouzhiAdStatus status, AdEventParameter parameter) {
        log("ad " + type + " " + status + " " + parameter);
    }
}
