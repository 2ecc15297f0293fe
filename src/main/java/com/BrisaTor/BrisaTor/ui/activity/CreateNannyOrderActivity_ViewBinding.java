/*
 * Connects the nanny order form of CreateNannyOrderActivity to its views. The constructor finds
 * thirteen views by id and assigns them to the activity's fields, and unbind sets the same fields
 * back to null. The calls must come in order: construct once the content view exists, read the
 * fields while bound, then call unbind once when done.
 */
package com.BrisaTor.BrisaTor.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.BrisaTor.BrisaTor.R;

public class CreateNannyOrderActivity_ViewBinding implements Unbinder {
    private CreateNannyOrderActivity target;

    @UiThread
    public CreateNannyOrderActivity_ViewBinding(CreateNannyOrderActivity target) {
        // Uses the window's decor view as the search root, so every id in the activity's content
        // view is reachable. It must run after setContentView, or the lookups find nothing and
        // throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CreateNannyOrderActivity_ViewBinding(CreateNannyOrderActivity target, View source) {
        // The target is kept only so unbind can clear its fields later.
        this.target = target;

        target.create_nanny_order_temp_linear = Utils.findRequiredViewAsType(source, R.id.create_nanny_order_temp_linear, "field 'create_nanny_order_temp_linear'", LinearLayout.class);
        target.create_nanny_order_back = Utils.findRequiredViewAsType(source, R.id.create_nanny_order_back, "field 'create_nanny_order_back'", LinearLayout.class);
        target.create_nanny_order_server = Utils.findRequiredViewAsType(source, R.id.create_nanny_order_server, "field 'create_nanny_order_server'", TextView.class);
        target.create_nanny_order_detailname = Utils.findRequiredViewAsType(source, R.id.create_nanny_order_detailname, "field 'create_nanny_order_detailname'", TextView.class);
        target.create_nanny_order_detail_price = Utils.findRequiredViewAsType(source, R.id.create_nanny_order_detail_price, "field 'create_nanny_order_detail_price'", TextView.class);
        // The amount is the one editable field here. Because it is bound as EditText, the layout
        // view with this id must be an EditText or a subclass, or the lookup throws.
        target.create_nanny_order_amount = Utils.findRequiredViewAsType(source, R.id.create_nanny_order_amount, "field 'create_nanny_order_amount'", EditText.class);
        target.create_nanny_order_temp_price = Utils.findRequiredViewAsType(source, R.id.create_nanny_order_temp_price, "field 'create_nanny_order_temp_price'", TextView.class);
        target.create_nanny_order_visa_time = Utils.findRequiredViewAsType(source, R.id.create_nanny_order_visa_time, "field 'create_nanny_order_visa_time'", TextView.class);
        target.create_nanny_order_agreement_check = Utils.findRequiredViewAsType(source, R.id.create_nanny_order_agreement_check, "field 'create_nanny_order_agreement_check'", CheckBox.class);
        target.create_nanny_order_agreement_content = Utils.findRequiredViewAsType(source, R.id.create_nanny_order_agreement_content, "field 'create_nanny_order_agreement_content'", TextView.class);
        target.create_nanny_order_final_price = Utils.findRequiredViewAsType(source, R.id.create_nanny_order_final_price, "field 'create_nanny_order_final_price'", TextView.class);
        target.create_nanny_order_unit = Utils.findRequiredViewAsType(source, R.id.create_nanny_order_unit, "field 'create_nanny_order_unit'", TextView.class);
        // The pay button is only bound as a Button here; no click handling is set up in this
        // binding.
        target.create_nanny_order_go_pay = Utils.findRequiredViewAsType(source, R.id.create_nanny_order_go_pay, "field 'create_nanny_order_go_pay'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CreateNannyOrderActivity target = this.target;
        // A second unbind finds target null and throws, because the reference is cleared before
        // the fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field drops the activity's references to the views. After this the fields
        // must not be used.
        target.create_nanny_order_temp_linear = null;
        target.create_nanny_order_back = null;
        target.create_nanny_order_server = null;
        target.create_nanny_order_detailname = null;
        target.create_nanny_order_detail_price = null;
        target.create_nanny_order_amount = null;
        target.create_nanny_order_temp_price = null;
        target.create_nanny_order_visa_time = null;
        target.create_nanny_order_agreement_check = null;
        target.create_nanny_order_agreement_content = null;
        target.create_nanny_order_final_price = null;
        target.create_nanny_order_unit = null;
        target.create_nanny_order_go_pay = null;
    }
}
