/*
 * Maps the layout resources of the com.velsavex.sdk R class to constants for this package's code.
 */
package ads.oppo;

import com.velsavex.sdk.R;

public final class LayoutIds {
    public static final int ysxy_layout = R.layout.ysxy_layout;
    public static final int native_ad_layout = R.layout.native_ad_layout;
    public static final int welcome_layout = R.layout.welcome_layout;
    public static final int welcome_landscap_layout = R.layout.welcome_landscap_layout;
}
