// Stand-in for the device-ID service's stdid helper (a singleton that init looks up).
package device.id;

public class StdIdHelper {

    public static class Holder {
        public static final StdIdHelper INSTANCE = new StdIdHelper();
    }
}
