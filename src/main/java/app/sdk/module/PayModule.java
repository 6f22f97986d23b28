package app.sdk.module;

import android.content.Context;
import android.content.res.Configuration;

/** A pay module named in the config's payConfig and enabled by the manifest's PayIds. */
public interface PayModule {
    void init(Context context, AdContext adContext, AdRouter router, AdCallback callback);

    void doApplication(Context context);

    void doAttachBaseContext(Context base);

    void doOnConfigurationChanged(Configuration newConfig);

    void doOnLowMemory();

    void doOnTerminate();

    void doOnTrimMemory();
}
