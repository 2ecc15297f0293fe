/*
 * Full-width dialog with a title, a text field showing a hint, and confirm and cancel controls.
 * The constructors store the texts, and onCreate inflates base_input_dialog and applies them. Both
 * controls pass the tapped view and the inflated root to the InputDialogClickListenerInterface
 * given by the caller. Nothing in this class reads the entered text; it can be reached through
 * that root.
 */
package com.BrisaTor.BrisaTor.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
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

public class BaseInputDialog extends Dialog {

    /**
     * Only the text-taking constructors assign it. init uses it to inflate the layout and to read
     * the display width.
     */
    private Context mContext;
    /**
     * Root of the inflated layout, handed to the callback as its dialog argument; it stays null
     * until onCreate.
     */
    private View input_dialog;
    /**
     * The confirm and cancel labels start as "". Only when both are non-empty do they replace the
     * layout's texts.
     */
    private String base_input_dialog_title, base_input_dialog_content_hint, base_input_dialog_confirm_text = "", base_input_dialog_cancel_text = "";
    private InputDialogClickListenerInterface inputListenerInterface;

    public BaseInputDialog(@NonNull Context context) {
        super(context);
    }

    public BaseInputDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Title and hint only, so the buttons keep the texts of the layout.
     */
    public BaseInputDialog(Context context, String base_input_dialog_title, String base_input_dialog_content_hint) {
        super(context);
        this.mContext = context;
        this.base_input_dialog_title = base_input_dialog_title;
        this.base_input_dialog_content_hint = base_input_dialog_content_hint;
    }

    /**
     * Stores button labels too, but a single non-empty label is ignored.
     */
    public BaseInputDialog(Context context, String base_input_dialog_title, String base_input_dialog_content_hint, String base_input_dialog_confirm_text, String base_input_dialog_cancel_text) {
        this(context, base_input_dialog_title, base_input_dialog_content_hint);
        this.base_input_dialog_confirm_text = base_input_dialog_confirm_text;
        this.base_input_dialog_cancel_text = base_input_dialog_cancel_text;
    }

    protected BaseInputDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }


    /**
     * One listener type serves both controls, so the callback has to branch on v.getId().
     */
    private class BaseInputDialogClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // setInputListenerInterface must have been called before a tap reaches here, because
            // the callback is invoked directly.
            inputListenerInterface.doOperator(v, input_dialog);
        }
    }

    //自定义控件供外界调用的方法
    public void setInputListenerInterface(InputDialogClickListenerInterface inputListenerInterface) {
        this.inputListenerInterface = inputListenerInterface;
    }

    // 自定义弹框点击的回调接口
    public interface InputDialogClickListenerInterface {
        void doOperator(View v, View dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views are built only here, on the first show, so the texts must be supplied through
        // the constructors.
        init();
    }

    private void init() {
        input_dialog = LayoutInflater.from(mContext).inflate(R.layout.base_input_dialog, null);
        setContentView(input_dialog);
        TextView title = input_dialog.findViewById(R.id.base_input_dialog_title);
        // The field only receives its hint here. Its content is left for the callback to read
        // through input_dialog.
        EditText input_content = input_dialog.findViewById(R.id.base_input_dialog_content);
        TextView confirm = input_dialog.findViewById(R.id.base_input_dialog_confirm);
        TextView cancel = input_dialog.findViewById(R.id.base_input_dialog_cancel);
        title.setText(base_input_dialog_title);
        input_content.setHint(base_input_dialog_content_hint);
        // Both labels must be non-empty. If only one is set, the layout's defaults stay.
        if (!StringUtil.isEmpty(base_input_dialog_confirm_text) && !StringUtil.isEmpty(base_input_dialog_cancel_text)) {
            confirm.setText(base_input_dialog_confirm_text);
            cancel.setText(base_input_dialog_cancel_text);
        }
        // 绑定事件
        confirm.setOnClickListener(new BaseInputDialogClickListener());
        cancel.setOnClickListener(new BaseInputDialogClickListener());
        // 获取对话框当前的参数值
        Window dialogWindow = this.getWindow();
        // Setting the attributes after setContentView widens the window to the display width: on a
        // screen 1080 px wide, p.width becomes 1080.
        WindowManager.LayoutParams p = dialogWindow.getAttributes();  //获取对话框当前的参数值

        //获取屏幕宽度
        Resources resources = mContext.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();

        p.width = (int) (dm.widthPixels * 1.0);    //宽度设置为屏幕的1.0
        dialogWindow.setAttributes(p);    //设置生效
    }


}
