/*
 * Exposes six layout resource ids from the R class as constants with the same names; each value is
 * the id that the resource build assigns.
 */
package app.res;

import com.velsavex.sdk.R;

public final class LayoutRes {
    public static final int dialog_edit = R.layout.dialog_edit;
    public static final int good_layout = R.layout.good_layout;
    public static final int layout = R.layout.layout;
    public static final int layout_cancel_identification_dialog_ll = R.layout.layout_cancel_identification_dialog_ll;
    public static final int layout_rest_dialog_ll = R.layout.layout_rest_dialog_ll;
    public static final int view_box_btn = R.layout.view_box_btn;
}
