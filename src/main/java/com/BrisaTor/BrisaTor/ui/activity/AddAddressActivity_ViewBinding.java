/*
 * Connects the view fields of AddAddressActivity to views in its layout and clears them again. The
 * constructors look up each view by id, check its type and assign it to the matching field. unbind
 * sets every field and the stored target back to null, and it can run only once per binding.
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

public class AddAddressActivity_ViewBinding implements Unbinder {
  private AddAddressActivity target;

  @UiThread
  public AddAddressActivity_ViewBinding(AddAddressActivity target) {
    // Uses the activity window's decor view as the root, so any view in the activity's layout can
    // be found by id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddAddressActivity_ViewBinding(AddAddressActivity target, View source) {
    this.target = target;

    // Utils.findRequiredViewAsType fails when the id is absent or the view has another type; the
    // quoted field name goes into that error message.
    target.add_address_back = Utils.findRequiredViewAsType(source, R.id.add_address_back, "field 'add_address_back'", LinearLayout.class);
    target.add_address_title = Utils.findRequiredViewAsType(source, R.id.add_address_title, "field 'add_address_title'", TextView.class);
    target.add_address_delete = Utils.findRequiredViewAsType(source, R.id.add_address_delete, "field 'add_address_delete'", TextView.class);
    target.add_address_id = Utils.findRequiredViewAsType(source, R.id.add_address_id, "field 'add_address_id'", TextView.class);
    target.add_address_contact = Utils.findRequiredViewAsType(source, R.id.add_address_contact, "field 'add_address_contact'", EditText.class);
    target.add_address_phone = Utils.findRequiredViewAsType(source, R.id.add_address_phone, "field 'add_address_phone'", EditText.class);
    target.add_address_pcd = Utils.findRequiredViewAsType(source, R.id.add_address_pcd, "field 'add_address_pcd'", TextView.class);
    target.add_address_detail = Utils.findRequiredViewAsType(source, R.id.add_address_detail, "field 'add_address_detail'", EditText.class);
    target.add_address_save = Utils.findRequiredViewAsType(source, R.id.add_address_save, "field 'add_address_save'", Button.class);
    target.add_address_update = Utils.findRequiredViewAsType(source, R.id.add_address_update, "field 'add_address_update'", Button.class);
    target.add_address_isdefault = Utils.findRequiredViewAsType(source, R.id.add_address_isdefault, "field 'add_address_isdefault'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddAddressActivity target = this.target;
    // A second unbind call throws here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops references to the views once the binding is released.
    target.add_address_back = null;
    target.add_address_title = null;
    target.add_address_delete = null;
    target.add_address_id = null;
    target.add_address_contact = null;
    target.add_address_phone = null;
    target.add_address_pcd = null;
    target.add_address_detail = null;
    target.add_address_save = null;
    target.add_address_update = null;
    target.add_address_isdefault = null;
  }
}
