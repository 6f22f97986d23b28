// Stand-in for the device-ID service's stdid ID provider: answers the same per-device IDs as IdProvider.
package device.id;

import openid.sdk.core.IdProvider;

public class StdIdProvider extends IdProvider {

    private static final StdIdProvider INSTANCE = new StdIdProvider();

    public static StdIdProvider getInstance() {
        return INSTANCE;
    }
}
