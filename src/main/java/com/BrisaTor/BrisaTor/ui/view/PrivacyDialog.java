/*
 * Shows a modal dialog with a title, a message and confirm and cancel controls from the
 * privacy_dialog layout, stretched to the full screen width. Constructors only store texts and
 * optional font sizes; the views are built in onCreate, so these fields must be set before the
 * first show. Both button taps go through one inner click listener to the ClickListenerInterface
 * given to setClickListener. The static show helper builds, shows and wires a dialog whose confirm
 * dismisses it and whose cancel does nothing.
 */
package com.BrisaTor.BrisaTor.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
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

public class PrivacyDialog extends Dialog {
    private Context context;
    private ClickListenerInterface clickListenerInterface;
    private String custom_dialog_title;
    private String custom_dialog_message;

    /**
     * When confirmText stays empty, init leaves both button labels as the layout defines them.
     */
    private String confirmText = "";
    private String cancelText = "";
    /**
     * Passed to TextView.setTextSize(float), which reads them as scaled pixels: 18 for the title
     * and 16 for the message unless the seven-argument constructor overrides them.
     */
    float titleSize = 18;
    float contentSize = 16;

    public interface ClickListenerInterface {
        void doConfirm();
        void doCancel();
    }


    public PrivacyDialog(@NonNull Context context) {
        super(context);
    }

    public PrivacyDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * The constructors that take a title and message are the ones that store the context init
     * later inflates with; the two longer constructors reach it through this(...).
     */
    public PrivacyDialog(Context context, String title, String message) {
        super(context);
        this.context = context;
        this.custom_dialog_title = title;
        this.custom_dialog_message = message;
    }

    public PrivacyDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }


    public PrivacyDialog(Context context, String title, String message,String confirm,String cancel) {
        this(context,title,message);
        this.confirmText = confirm;
        this.cancelText = cancel;
    }

    public PrivacyDialog(Context context, String title,float TitleSize, String message,float contentTextSize,String confirm,String cancel) {
        this(context,title,message);
        this.titleSize = TitleSize;
        this.contentSize = contentTextSize;
        this.confirmText = confirm;
        this.cancelText = cancel;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }


    private void init() {
        // Inflated with no parent, so the window width is set separately at the end of init.
        View view = LayoutInflater.from(context).inflate(R.layout.privacy_dialog, null);
        setContentView(view);
        TextView tvTitle = view.findViewById(R.id.custom_dialog_title);
        TextView tvMessage = view.findViewById(R.id.custom_dialog_message);
        Button confirm = view.findViewById(R.id.custom_dialog_confirm);
        TextView cancel = view.findViewById(R.id.custom_dialog_cancel);
        tvTitle.setText(custom_dialog_title);
        tvTitle.setTextSize(titleSize);
        tvMessage.setText(custom_dialog_message);
        tvMessage.setTextSize(contentSize);

        // cancelText is applied only when confirmText is non-empty, so a cancel label alone is
        // ignored and the layout's labels stay.
        if(!StringUtil.isEmpty(confirmText))
        {
            confirm.setText(confirmText);
            cancel.setText(cancelText);

        }

        confirm.setOnClickListener(new CustomDialogClickListener());
        cancel.setOnClickListener(new CustomDialogClickListener());

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // A factor of 1.0 makes the dialog as wide as the display, e.g. 1080 px on a 1080 px wide
        // screen.
        lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 1.0); // 宽度
        dialogWindow.setAttributes(lp);

    }

    /**
     * Must be called before either button is tapped, because onClick calls this listener directly.
     */
    public void setClickListener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    /**
     * show dialog in central android context; confirm dismisses it
     * @param context context
     * @param title title
     * @param message message
     * @param confirmText confirmText
     * @param cancelText cancelText
     * @param activity unused
     * @param isFinished unused
     */
    public static void show(Context context,String title,String message,String confirmText,String cancelText,Activity activity,boolean isFinished)
    {
         PrivacyDialog dialog = new PrivacyDialog(context,title,message,confirmText,cancelText);
         // The first show runs onCreate and init; the listener is attached right after, before any
         // tap can be handled.
         dialog.show();
         dialog.setClickListener(new PrivacyDialog.ClickListenerInterface() {
                @Override
                public void doConfirm()
                {
                    dialog.dismiss();
                }
                @Override
                public void doCancel() {
                }
         });
    }


    private class CustomDialogClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Each button's id picks the callback; a view with any other id does nothing.
            switch (v.getId()) {
                case R.id.custom_dialog_confirm:
                    clickListenerInterface.doConfirm();
                    break;
                case R.id.custom_dialog_cancel:
                    clickListenerInterface.doCancel();
                    break;
            }
        }
    }
}
