/*
 * Shows a modal dialog with a title and a progress bar, from the base_progress_dialog layout,
 * sized to half the screen width. The (context, title) constructor stores the context and the
 * title text, and onCreate then calls init to inflate the layout and set the window width.
 * setClickListener stores a callback with confirm and cancel hooks.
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
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.BrisaTor.BrisaTor.R;

/**
 * 进度弹窗
 */
public class BaseProgressDialog extends Dialog {

    /**
     * Only the (context, title) constructor sets this, and init needs it to inflate the layout and
     * read the screen width.
     */
    private Context context;
    private String base_progress_title;
    private ClickListenerInterface clickListenerInterface;

    public BaseProgressDialog(@NonNull Context context) {
        super(context);
    }

    public BaseProgressDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public BaseProgressDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Sets both the context and the title that init reads when the dialog is first created.
     */
    public BaseProgressDialog(Context context, String title) {
        super(context);
        this.context = context;
        this.base_progress_title = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        View progress_dialog = LayoutInflater.from(context).inflate(R.layout.base_progress_dialog, null);
        setContentView(progress_dialog);
        TextView progress_title = progress_dialog.findViewById(R.id.base_progress_title);
        ProgressBar progressBar = progress_dialog.findViewById(R.id.base_progress);
        progress_title.setText(base_progress_title);

        // 设置 dialog 的宽高等
        Window window = this.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Half the screen width, truncated by the cast: 1080 px gives 540, and 1081 px also gives
        // 540.
        layoutParams.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.5);
        window.setAttributes(layoutParams);
    }

    public void setClickListener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    private class CustomDialogClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            v.getId();
        }
    }

    /**
     * Callback contract with separate hooks for the confirm and cancel actions.
     */
    public interface ClickListenerInterface {
        void doConfirm();

        void doCancel();
    }

}
