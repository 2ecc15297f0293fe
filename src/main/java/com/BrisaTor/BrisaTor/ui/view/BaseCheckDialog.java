/*
 * Full-width dialog with a title, two check boxes that exclude each other, and confirm and cancel
 * buttons. The constructors store the texts and the initial check states. These are applied in
 * onCreate, where init inflates base_checkbox_dialog and ButterKnife fills the @BindView fields.
 * Tapping a check box checks it and unchecks the other. Tapping confirm or cancel passes the
 * tapped view and the dialog's root view to the CheckDialogClickListenerInterface given by the
 * caller, which then decides what happens.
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.BrisaTor.BrisaTor.R;
import com.BrisaTor.BrisaTor.utils.StringUtil;

public class BaseCheckDialog extends Dialog implements View.OnClickListener {
    @BindView(R.id.base_check_dialog_title)
    TextView base_check_dialog_title;
    @BindView(R.id.base_check_item_one)
    CheckBox base_check_item_one;
    @BindView(R.id.base_check_item_two)
    CheckBox base_check_item_two;
    @BindView(R.id.base_check_dialog_confirm)
    Button base_check_dialog_confirm;
    @BindView(R.id.base_check_dialog_cancel)
    Button base_check_dialog_cancel;

    /**
     * Only the text-taking constructors assign it. init uses it to inflate the layout and to read
     * the display width.
     */
    private Context mContext;
    /**
     * Root of the inflated layout, passed to doOperator as its dialog argument.
     */
    private View check_dialog;
    /**
     * The confirm and cancel labels start as "". init replaces the button texts only when both
     * labels pass the StringUtil.isEmpty check.
     */
    private String base_check_dialog_title_tx, base_check_dialog_item_one_tx, base_check_dialog_item_two_tx, base_check_dialog_confirm_tx = "", base_check_dialog_cancel_tx = "";
    private boolean itemOneChecked = false;
    private boolean itemTwoChecked = false;
    private CheckDialogClickListenerInterface checkDialogClickListenerInterface;

    public BaseCheckDialog(@NonNull Context context) {
        super(context);
    }

    public BaseCheckDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Stores the title, the item texts and the initial states. The buttons keep the texts of the
     * layout.
     */
    public BaseCheckDialog(Context context, String base_check_dialog_title_tx, String base_check_dialog_item_one_tx, String base_check_dialog_item_two_tx, boolean itemOneChecked, boolean itemTwoChecked) {
        super(context);
        this.mContext = context;
        this.base_check_dialog_title_tx = base_check_dialog_title_tx;
        this.base_check_dialog_item_one_tx = base_check_dialog_item_one_tx;
        this.base_check_dialog_item_two_tx = base_check_dialog_item_two_tx;
        this.itemOneChecked = itemOneChecked;
        this.itemTwoChecked = itemTwoChecked;
    }

    /**
     * Also stores button labels, but neither is applied unless both are non-empty.
     */
    public BaseCheckDialog(Context context, String base_check_dialog_title_tx, String base_check_dialog_item_one_tx, String base_check_dialog_item_two_tx, boolean itemOneChecked, boolean itemTwoChecked, String base_check_dialog_confirm_tx, String base_check_dialog_cancel_tx) {
        this(context, base_check_dialog_title_tx, base_check_dialog_item_one_tx, base_check_dialog_item_two_tx, itemOneChecked, itemTwoChecked);
        this.base_check_dialog_confirm_tx = base_check_dialog_confirm_tx;
        this.base_check_dialog_cancel_tx = base_check_dialog_cancel_tx;
    }

    protected BaseCheckDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public void onClick(View v) {
        // Makes the two boxes act as a radio pair: tapping item two while item one is checked
        // leaves only item two checked. The box toggles before this listener runs, so tapping a
        // box that is already checked re-checks it.
        switch (v.getId()) {
            case R.id.base_check_item_one:
                base_check_item_one.setChecked(true);
                base_check_item_two.setChecked(false);
                break;
            case R.id.base_check_item_two:
                base_check_item_one.setChecked(false);
                base_check_item_two.setChecked(true);
                break;
            default:
                break;
        }
    }


    /**
     * Confirm and cancel share this listener, so the callback receives the tapped view and has to
     * tell the two apart by its id.
     */
    private class BaseInputDialogClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Needs setCheckListenerInterface to have been called before any button is tapped,
            // because the callback is invoked directly.
            checkDialogClickListenerInterface.doOperator(v, check_dialog);
        }
    }

    //自定义控件供外界调用的方法
    public void setCheckListenerInterface(CheckDialogClickListenerInterface checkDialogClickListenerInterface) {
        this.checkDialogClickListenerInterface = checkDialogClickListenerInterface;
    }

    // 自定义弹框点击的回调接口
    public interface CheckDialogClickListenerInterface {
        /**
         * v is the tapped button; dialog is the inflated root, from which the check boxes' states
         * can be read.
         */
        void doOperator(View v, View dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views are built only here, on the first show, so texts and states must be supplied
        // through the constructors beforehand.
        init();
    }

    private void init() {
        check_dialog = LayoutInflater.from(mContext).inflate(R.layout.base_checkbox_dialog, null);
        setContentView(check_dialog);

        // Binding against check_dialog resolves the ids within the inflated layout and goes
        // through BaseCheckDialog_ViewBinding's two-argument constructor.
        ButterKnife.bind(this, check_dialog);

        base_check_item_one.setText(base_check_dialog_item_one_tx);
        base_check_item_one.setChecked(itemOneChecked);

        base_check_item_two.setText(base_check_dialog_item_two_tx);
        base_check_item_two.setChecked(itemTwoChecked);

        base_check_dialog_title.setText(base_check_dialog_title_tx);
        // Both labels must be non-empty. If only one is set, it is ignored and the layout's
        // defaults stay.
        if (!StringUtil.isEmpty(base_check_dialog_confirm_tx) && !StringUtil.isEmpty(base_check_dialog_cancel_tx)) {
            base_check_dialog_confirm.setText(base_check_dialog_confirm_tx);
            base_check_dialog_cancel.setText(base_check_dialog_cancel_tx);
        }
        // 绑定事件
        base_check_dialog_confirm.setOnClickListener(new BaseInputDialogClickListener());
        base_check_dialog_cancel.setOnClickListener(new BaseInputDialogClickListener());
        // The check boxes go to this dialog's own onClick, while the buttons go to the caller's
        // callback.
        base_check_item_one.setOnClickListener(this);
        base_check_item_two.setOnClickListener(this);
        // 获取对话框当前的参数值
        Window dialogWindow = this.getWindow();
        // Setting the attributes after setContentView widens the window to the full display width:
        // on a screen 1080 px wide, p.width becomes 1080.
        WindowManager.LayoutParams p = dialogWindow.getAttributes();  //获取对话框当前的参数值

        //获取屏幕宽度
        Resources resources = mContext.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();

        p.width = (int) (dm.widthPixels * 1.0);    //宽度设置为屏幕的1.0
        dialogWindow.setAttributes(p);    //设置生效
    }

}
