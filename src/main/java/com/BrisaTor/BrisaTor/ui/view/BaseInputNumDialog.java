/*
 * Shows a dialog with a title, a text field carrying a hint, and confirm and cancel buttons,
 * stretched to the full screen width. The title constructors store the text, and the layout is
 * built when onCreate calls init. Both buttons send their clicks to the one callback set through
 * setInputListenerInterface. That callback gets the clicked button and the whole inflated layout,
 * so it can tell the buttons apart by id and read the text field itself.
 */
package com.BrisaTor.BrisaTor.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.BrisaTor.BrisaTor.R;
import com.BrisaTor.BrisaTor.utils.StringUtil;

public class BaseInputNumDialog extends Dialog {

    /**
     * Inflated root layout, kept so each button click can pass it to the callback.
     */
    private View input_dialog;
    /**
     * Only the constructors taking a title set this, and init needs it both to inflate the layout
     * and to read the screen width.
     */
    private Context mContext;
    private String base_input_num_dialog_title; // 标题
    private String base_input_num_dialog_content_hint; // 内容提示
    /**
     * Defaults to empty, which leaves the layout's own button labels in place.
     */
    private String base_input_num_dialog_confirm_text = ""; // 确认显示内容
    private String base_input_num_dialog_cancel_text = ""; // 取消显示内容
    private InputDialogClickListenerInterface inputListenerInterface;

    public BaseInputNumDialog(@NonNull Context context) {
        super(context);
    }

    public BaseInputNumDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public BaseInputNumDialog(Context context, String title, String content_hint) {
        super(context);
        this.mContext = context;
        this.base_input_num_dialog_title = title;
        this.base_input_num_dialog_content_hint = content_hint;
    }

    /**
     * The confirm and cancel labels take effect only if both are non-empty when init runs.
     */
    public BaseInputNumDialog(Context context, String title, String content_hint, String confirm, String cancel) {
        this(context, title, content_hint);
        this.base_input_num_dialog_confirm_text = confirm;
        this.base_input_num_dialog_cancel_text = cancel;
    }

    protected BaseInputNumDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Must be set before either button is tapped, because the click handler calls it directly.
     */
    public void setInputListenerInterface(InputDialogClickListenerInterface inputListenerInterface) {
        this.inputListenerInterface = inputListenerInterface;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        input_dialog = LayoutInflater.from(mContext).inflate(R.layout.base_input_num_dialog, null);
        setContentView(input_dialog);
        TextView dialog_title = input_dialog.findViewById(R.id.base_input_num_dialog_title);
        EditText dialog_content = input_dialog.findViewById(R.id.base_input_num_dialog_content);
        TextView confirm = input_dialog.findViewById(R.id.base_input_num_dialog_confirm);
        TextView cancel = input_dialog.findViewById(R.id.base_input_num_dialog_cancel);
        dialog_title.setText(base_input_num_dialog_title);
        dialog_content.setHint(base_input_num_dialog_content_hint);
        // Both labels must be non-empty, or neither is applied: confirm "OK" with cancel "" keeps
        // both default labels.
        if (!StringUtil.isEmpty(base_input_num_dialog_confirm_text) && !StringUtil.isEmpty(base_input_num_dialog_cancel_text)) {
            confirm.setText(base_input_num_dialog_confirm_text);
            cancel.setText(base_input_num_dialog_cancel_text);
        }

        // Both buttons use the same forwarding logic, so the callback tells them apart by the
        // clicked view's id.
        confirm.setOnClickListener(new BaseInputDialogClickListener());
        cancel.setOnClickListener(new BaseInputDialogClickListener());

        // 设置 dialog 的宽高等
        Window window = this.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // A factor of 1.0 gives the full screen width, so a 1080 px wide screen gives a 1080 px
        // wide dialog.
        layoutParams.width = (int) (mContext.getResources().getDisplayMetrics().widthPixels * 1.0);
        window.setAttributes(layoutParams);
    }

    private class BaseInputDialogClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            inputListenerInterface.doOperator(v, input_dialog);
        }
    }

    /**
     * v is the clicked button and view is the dialog's root layout, from which the callback can
     * find the text field.
     */
    public interface InputDialogClickListenerInterface {
        void doOperator(View v, View view);
    }
}
