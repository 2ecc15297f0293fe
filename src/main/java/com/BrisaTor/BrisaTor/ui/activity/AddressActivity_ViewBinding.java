/*
 * Binds the back row, the address list and the add button of AddressActivity by id and sets them
 * to null on unbind; the one-argument constructor searches from the window's decor view.
 */
package com.BrisaTor.BrisaTor.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.BrisaTor.BrisaTor.R;

public class AddressActivity_ViewBinding implements Unbinder {
  private AddressActivity target;

  @UiThread
  public AddressActivity_ViewBinding(AddressActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddressActivity_ViewBinding(AddressActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing under source or the view found has another class.
    target.address_back = Utils.findRequiredViewAsType(source, R.id.address_back, "field 'address_back'", LinearLayout.class);
    target.address_list = Utils.findRequiredViewAsType(source, R.id.address_list, "field 'address_list'", ListView.class);
    target.address_add_address = Utils.findRequiredViewAsType(source, R.id.address_add_address, "field 'address_add_address'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddressActivity target = this.target;
    // Unbinding twice throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.address_back = null;
    target.address_list = null;
    target.address_add_address = null;
  }
}
