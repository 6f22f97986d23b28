/*
 * Exposes three logo drawable ids from the R class under the same names.
 */
package lib.sdk.res.ids;

import com.velsavex.sdk.R;

public final class DrawableIds {
    public static final int jf_logo = R.drawable.jf_logo;
    public static final int qh_logo = R.drawable.qh_logo;
    public static final int yw_logo = R.drawable.yw_logo;
}
