/*
 * Full-width message dialog that shows a title, a message, and confirm and cancel controls. The
 * constructors store the texts and optional text sizes, and onCreate inflates base_dialog and
 * applies them. Each click is routed by view id to doConfirm or doCancel of the
 * ClickListenerInterface given through setClickListener. The static show helper builds and shows a
 * dialog whose confirm dismisses it and whose cancel does nothing.
 */
package com.BrisaTor.BrisaTor.ui.view;

import android.app.Activity;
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
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.BrisaTor.BrisaTor.R;
import com.BrisaTor.BrisaTor.utils.StringUtil;

public class BaseDialog extends Dialog {

    /**
     * Only the text-taking constructors assign it. init uses it to inflate the layout and to read
     * the display width.
     */
    private Context context;
    private ClickListenerInterface clickListenerInterface;

    /**
     * confirmText starts as "", so the three-argument constructor keeps the layout's own button
     * texts.
     */
    private String custom_dialog_title, custom_dialog_message,
            confirmText = "", cancelText = "";
    /**
     * Text sizes are passed to setTextSize, which takes sp. They stay 18 and 16 unless the
     * seven-argument constructor overrides them.
     */
    float titleSize = 18f, contentSize = 16f;

    public BaseDialog(@NonNull Context context) {
        super(context);
    }

    public BaseDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public BaseDialog(Context context, String title, String message) {
        super(context);
        this.context = context;
        this.custom_dialog_title = title;
        this.custom_dialog_message = message;
    }

    public BaseDialog(Context context, String title, String message, String confirm, String cancel) {
        this(context, title, message);
        this.confirmText = confirm;
        this.cancelText = cancel;
    }

    /**
     * For example, titleSize 20 and contentSize 14 replace the 18/16 defaults before init applies
     * them.
     */
    public BaseDialog(Context context, String title, float titleSize, String message, float contentSize, String confirm, String cancel) {
        this(context, title, message);
        this.titleSize = titleSize;
        this.contentSize = contentSize;
        this.confirmText = confirm;
        this.cancelText = cancel;
    }

    public BaseDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views exist only after this, on the first show, so every text must be given through
        // a constructor.
        init();
    }

    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.base_dialog, null);
        setContentView(view);
        TextView title = view.findViewById(R.id.custom_dialog_title);
        TextView message = view.findViewById(R.id.custom_dialog_message);
        Button confirm = view.findViewById(R.id.custom_dialog_confirm);
        TextView cancel = view.findViewById(R.id.custom_dialog_cancel);
        title.setText(custom_dialog_title);
        title.setTextSize(titleSize);
        message.setText(custom_dialog_message);
        message.setTextSize(contentSize);
        // Only confirmText is checked. When it is non-empty, cancelText is applied too, whatever
        // it holds.
        if (!StringUtil.isEmpty(confirmText)) {
            confirm.setText(confirmText);
            cancel.setText(cancelText);
        }
        // Both controls use the same listener class, whose switch picks the callback by id.
        confirm.setOnClickListener(new CustomDialogClickListener());
        cancel.setOnClickListener(new CustomDialogClickListener());
        // 获取对话框当前的参数值
        Window dialogWindow = this.getWindow();
        // Setting the attributes after setContentView widens the window to the display width: on a
        // screen 1080 px wide, p.width becomes 1080.
        WindowManager.LayoutParams p = dialogWindow.getAttributes();  //获取对话框当前的参数值

        //获取屏幕宽度
        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();

        p.width = (int) (dm.widthPixels * 1.0);    //宽度设置为屏幕的1.0
        dialogWindow.setAttributes(p);    //设置生效
    }


    //自定义控件供外界调用的方法
    public void setClickListener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    private class CustomDialogClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The callback is invoked directly, so setClickListener has to come before any click.
            // Ids other than the two buttons are ignored.
            switch (v.getId()) {
                case R.id.custom_dialog_confirm:
                    clickListenerInterface.doConfirm();
                    break;
                case R.id.custom_dialog_cancel:
                    clickListenerInterface.doCancel();
                    break;
                default:
                    break;
            }
        }
    }

    //自定义控件回调的接口
    public interface ClickListenerInterface {
        void doConfirm();

        void doCancel();
    }

    /**
     * The listener is set after show(), which works because it is read only when a button is
     * clicked.
     */
    public static void show(Context mContext, String title, String message, String confirm, String cancel, final Activity activity, final boolean canceled) {
        final BaseDialog dialog = new BaseDialog(mContext, title, message, confirm, cancel);
        dialog.show();
        dialog.setClickListener(new BaseDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                // Confirm closes the dialog, while cancel leaves it open.
                dialog.dismiss();
            }

            @Override
            public void doCancel() {
            }
        });
    }
}
