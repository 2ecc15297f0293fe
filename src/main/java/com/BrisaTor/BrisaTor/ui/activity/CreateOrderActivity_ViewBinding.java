/*
 * Connects CreateOrderActivity to the twenty views of its order form. These are five EditText
 * inputs, two RadioButtons and a RadioGroup, a CheckBox, a Button, and layout and text views. The
 * two-argument constructor does every lookup in one pass and writes straight into the activity's
 * fields, and unbind reverses this field by field. Between the two calls the fields are non-null,
 * since each lookup is required and throws rather than yielding null.
 */
package com.BrisaTor.BrisaTor.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.BrisaTor.BrisaTor.R;

public class CreateOrderActivity_ViewBinding implements Unbinder {
    private CreateOrderActivity target;

    @UiThread
    public CreateOrderActivity_ViewBinding(CreateOrderActivity target) {
        // Delegates with the decor view as the root, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CreateOrderActivity_ViewBinding(CreateOrderActivity target, View source) {
        // Stored first, because unbind relies on it to reach the fields it clears.
        this.target = target;

        target.create_order_temp_linear = Utils.findRequiredViewAsType(source, R.id.create_order_temp_linear, "field 'create_order_temp_linear'", LinearLayout.class);
        target.create_order_back = Utils.findRequiredViewAsType(source, R.id.create_order_back, "field 'create_order_back'", LinearLayout.class);
        // create_order_check_address, create_order_check_time and create_order_check_coupon are
        // all bound as EditText, so the layout must give them that type or the lookup throws.
        target.create_order_check_address = Utils.findRequiredViewAsType(source, R.id.create_order_check_address, "field 'create_order_check_address'", EditText.class);
        target.create_order_content = Utils.findRequiredViewAsType(source, R.id.create_order_content, "field 'create_order_content'", TextView.class);
        target.create_order_price = Utils.findRequiredViewAsType(source, R.id.create_order_price, "field 'create_order_price'", TextView.class);
        target.create_order_unit = Utils.findRequiredViewAsType(source, R.id.create_order_unit, "field 'create_order_unit'", TextView.class);
        target.create_order_servernum = Utils.findRequiredViewAsType(source, R.id.create_order_servernum, "field 'create_order_servernum'", EditText.class);
        target.create_order_temp_price = Utils.findRequiredViewAsType(source, R.id.create_order_temp_price, "field 'create_order_temp_price'", TextView.class);
        // Both RadioButtons and create_order_check_type below get their own fields, so the
        // activity can read either a single button or the whole group.
        target.create_order_book = Utils.findRequiredViewAsType(source, R.id.create_order_book, "field 'create_order_book'", RadioButton.class);
        target.create_order_current = Utils.findRequiredViewAsType(source, R.id.create_order_current, "field 'create_order_current'", RadioButton.class);
        target.create_order_check_time = Utils.findRequiredViewAsType(source, R.id.create_order_check_time, "field 'create_order_check_time'", EditText.class);
        target.create_order_coupon_price = Utils.findRequiredViewAsType(source, R.id.create_order_coupon_price, "field 'create_order_coupon_price'", TextView.class);
        target.create_order_check_coupon = Utils.findRequiredViewAsType(source, R.id.create_order_check_coupon, "field 'create_order_check_coupon'", EditText.class);
        target.create_order_agreement_check = Utils.findRequiredViewAsType(source, R.id.create_order_agreement_check, "field 'create_order_agreement_check'", CheckBox.class);
        target.create_order_agreement_content = Utils.findRequiredViewAsType(source, R.id.create_order_agreement_content, "field 'create_order_agreement_content'", TextView.class);
        target.create_order_final_price = Utils.findRequiredViewAsType(source, R.id.create_order_final_price, "field 'create_order_final_price'", TextView.class);
        target.create_order_go_pay = Utils.findRequiredViewAsType(source, R.id.create_order_go_pay, "field 'create_order_go_pay'", Button.class);
        target.create_order_check_type = Utils.findRequiredViewAsType(source, R.id.create_order_check_type, "field 'create_order_check_type'", RadioGroup.class);
        // This is the only RelativeLayout in this binding; its id must refer to a RelativeLayout
        // or a subclass in the layout.
        target.create_order_time_rela = Utils.findRequiredViewAsType(source, R.id.create_order_time_rela, "field 'create_order_time_rela'", RelativeLayout.class);
        target.create_order_remark = Utils.findRequiredViewAsType(source, R.id.create_order_remark, "field 'create_order_remark'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CreateOrderActivity target = this.target;
        // Guards against a double unbind: after the first call target is null, and this throws
        // IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // All twenty fields are reset, so the activity no longer refers to these views. Reading
        // any of them afterwards gives null.
        target.create_order_temp_linear = null;
        target.create_order_back = null;
        target.create_order_check_address = null;
        target.create_order_content = null;
        target.create_order_price = null;
        target.create_order_unit = null;
        target.create_order_servernum = null;
        target.create_order_temp_price = null;
        target.create_order_book = null;
        target.create_order_current = null;
        target.create_order_check_time = null;
        target.create_order_coupon_price = null;
        target.create_order_check_coupon = null;
        target.create_order_agreement_check = null;
        target.create_order_agreement_content = null;
        target.create_order_final_price = null;
        target.create_order_go_pay = null;
        target.create_order_check_type = null;
        target.create_order_time_rela = null;
        target.create_order_remark = null;
    }
}
