/*
 * Connects an address row holder to the views of one inflated row, and later releases them. The
 * constructor looks up four TextViews by id in the row and stores them in the holder's fields.
 * unbind clears those fields and the stored holder, and a second unbind throws.
 */
package com.BrisaTor.BrisaTor.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.BrisaTor.BrisaTor.R;

public class AddressListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AddressListAdapter.ViewHolder target;

  @UiThread
  public AddressListAdapter$ViewHolder_ViewBinding(AddressListAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the row or the view is not a TextView. The
    // quoted field name goes into that error message.
    target.address_list_contact = Utils.findRequiredViewAsType(source, R.id.address_list_contact, "field 'address_list_contact'", TextView.class);
    target.address_list_phone = Utils.findRequiredViewAsType(source, R.id.address_list_phone, "field 'address_list_phone'", TextView.class);
    target.address_list_address = Utils.findRequiredViewAsType(source, R.id.address_list_address, "field 'address_list_address'", TextView.class);
    target.address_list_isdefault = Utils.findRequiredViewAsType(source, R.id.address_list_isdefault, "field 'address_list_isdefault'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddressListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.address_list_contact = null;
    target.address_list_phone = null;
    target.address_list_address = null;
    target.address_list_isdefault = null;
  }
}
