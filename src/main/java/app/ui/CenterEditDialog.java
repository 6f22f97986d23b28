/*
 * Builds a centred modal dialog from the dialog_edit layout, with a title, a name input, an id
 * text and two buttons. initViews runs from the constructor and captures every child view, so the
 * getters and button setters work as soon as the dialog is built. Both buttons just dismiss until
 * their setters replace the listeners. Each setter returns the dialog for chaining.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.res.LayoutRes;
import app.res.ResIds;
import app.res.StyleRes;

public class CenterEditDialog extends Dialog {
    /**
     * The dialog window's attribute object, with its gravity set to centre in initViews.
     */
    public WindowManager.LayoutParams lp;
    public RelativeLayout root;
    public TextView titleView;
    public EditText userNameInput;
    public TextView userIdView;
    public TextView cancelButton;
    public TextView commitButton;

    public CenterEditDialog(Context context) {
        super(context, StyleRes.Dialog);
        initViews(context);
    }

    public String getUserId()
    {
        // Reads the id text view's current text; it never reads from the input.
        return userIdView.getText().toString();
    }

    public String getUserName()
    {
        // Returns the input's current text, which is empty when nothing has been typed.
        return userNameInput.getText().toString();
    }

    public void initViews(Context context)
    {

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent, then installed as the whole content through setContentView
        // below.
        View view = inflater.inflate(LayoutRes.dialog_edit, null);

        // 获取Dialog的窗口对象
        Window window = getWindow();
        // 获取Dialog的窗口参数对象
        lp = window.getAttributes();
        // 设置Dialog显示的位置为居中
        lp.gravity = Gravity.CENTER;

        root = view.findViewById(ResIds.dialog_root);

        titleView = view.findViewById(ResIds.dialog_tv_title);
        userNameInput = view.findViewById(ResIds.dialog_user_name);
        userIdView = view.findViewById(ResIds.dialog_user_id);

        cancelButton = view.findViewById(ResIds.dialog_tv_cancel);
        commitButton = view.findViewById(ResIds.dialog_tv_commit);

        setContentView(view);
        // Touches outside the dialog do not close it, so only the buttons or back dismiss it.
        setCanceledOnTouchOutside(false);

        // These default listeners only dismiss; setCancelButton and setCommitButton replace them.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 取消
                dismiss();
            }
        });

        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 确定
                dismiss();
            }
        });
    }

    public CenterEditDialog setCancelButton(String text, View.OnClickListener listener)
    {
        // An empty or null text falls back to 取消, so the button is never blank.
        if (TextUtils.isEmpty(text))
            text = "取消";
        cancelButton.setText(text);
        // A null listener gets a dismissing default; a listener that is passed replaces the
        // default entirely and must call dismiss itself if the dialog should close.
        if (listener == null)
        {
            listener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            };
        }
        cancelButton.setOnClickListener(listener);
        return this;
    }

    public CenterEditDialog setCommitButton(String text, View.OnClickListener listener)
    {
        // For example setCommitButton(null, null) shows 确认 and closes the dialog on tap.
        if (TextUtils.isEmpty(text))
            text = "确认";
        commitButton.setText(text);
        if (listener == null)
        {
            listener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            };
        }
        commitButton.setOnClickListener(listener);
        return this;
    }


}
