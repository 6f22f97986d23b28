/*
 * Maps the view ids of the com.velsavex.sdk R class to constants. The demo and the native ad
 * entries look up the privacy dialog's buttons and the native ad container and close button
 * through these.
 */
package ads.oppo;

import com.velsavex.sdk.R;

public final class ViewIds {
    public static final int text5 = R.id.text5;
    public static final int userText = R.id.userText;
    public static final int dialog_no = R.id.dialog_no;
    public static final int dialog_yes = R.id.dialog_yes;
    public static final int native_ad_container = R.id.native_ad_container;
    public static final int native_ad_close = R.id.native_ad_close;
    public static final int logo = R.id.logo;
    public static final int progress_bar = R.id.progress_bar;
    public static final int copyRight = R.id.copyRight;
    public static final int registerNum = R.id.registerNum;
}
