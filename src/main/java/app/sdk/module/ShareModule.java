package app.sdk.module;

import android.content.Context;

/** A share module named in the config's shareConfig and enabled by the manifest's Shares. */
public interface ShareModule {
    void init(Context context, AdRouter router, AdCallback callback);

    void doApplication(Context context);

    void doAttachBaseContext(Context base);
}
