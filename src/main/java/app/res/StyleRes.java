/*
 * Exposes the two dialog style ids from R under the same names.
 */
package app.res;

import com.velsavex.sdk.R;

public final class StyleRes {
    public static final int Dialog = R.style.Dialog;
    public static final int DialogTheme = R.style.DialogTheme;
}
