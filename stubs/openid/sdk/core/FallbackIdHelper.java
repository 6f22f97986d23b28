// Stand-in for the device-ID service SDK's fallback helper (a singleton that init looks up).
package openid.sdk.core;

public class FallbackIdHelper {

    public static class Holder {
        public static final FallbackIdHelper INSTANCE = new FallbackIdHelper();
    }
}
