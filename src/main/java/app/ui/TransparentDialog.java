/*
 * Creates a dialog with the DialogTheme style whose window background is transparent and whose
 * content is the LayoutRes.layout resource, so only that layout's own views are visible.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import app.res.LayoutRes;
import app.res.StyleRes;

public class TransparentDialog extends Dialog {

    public TransparentDialog(Context context) {
        super(context, StyleRes.DialogTheme);
        setupWindow(context);
    }

    public final void setupWindow(Context context) {
        // The window is configured inside the constructor, before the dialog can be shown.
        Window window = getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent); // 设置透明背景
        setContentView(LayoutRes.layout);
    }
}
