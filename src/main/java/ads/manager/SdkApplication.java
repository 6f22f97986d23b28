package ads.manager;

import android.app.Application;

/** The app's Application: loads the SDK's config and modules before any Activity starts. */
public class SdkApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        SdkManager.loadConfigs(this);
        SdkManager.doApplication(this);
    }
}
