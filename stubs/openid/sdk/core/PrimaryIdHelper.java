// Stand-in for the device-ID service SDK's primary helper (a singleton that init looks up).
package openid.sdk.core;

public class PrimaryIdHelper {

    public static class Holder {
        public static final PrimaryIdHelper INSTANCE = new PrimaryIdHelper();
    }
}
