/*
 * Wires the thirteen views of one service order row into a MyOrderListAdapter.ViewHolder: six text
 * views and seven action buttons. The constructor finds each view by id in the inflated row and
 * stores it in the holder's field of the same name. unbind later sets every one of those fields to
 * null, so it must follow construction and run only once; the field lists in both methods have to
 * match.
 */
package com.BrisaTor.BrisaTor.ui.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.BrisaTor.BrisaTor.R;

public class MyOrderListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MyOrderListAdapter.ViewHolder target;

  @UiThread
  public MyOrderListAdapter$ViewHolder_ViewBinding(MyOrderListAdapter.ViewHolder target,
      View source) {
    // Kept so unbind can reach the holder; after unbind it is null, which is how a repeated unbind
    // is detected.
    this.target = target;

    // Each lookup throws, naming the field, when the layout lacks the id or the view's type
    // differs, so a layout change must keep all thirteen ids.
    target.myorder_servname = Utils.findRequiredViewAsType(source, R.id.myorder_servname, "field 'myorder_servname'", TextView.class);
    target.myorder_ordernum = Utils.findRequiredViewAsType(source, R.id.myorder_ordernum, "field 'myorder_ordernum'", TextView.class);
    target.myorder_price = Utils.findRequiredViewAsType(source, R.id.myorder_price, "field 'myorder_price'", TextView.class);
    target.myorder_secondname = Utils.findRequiredViewAsType(source, R.id.myorder_secondname, "field 'myorder_secondname'", TextView.class);
    target.myorder_servaddress = Utils.findRequiredViewAsType(source, R.id.myorder_servaddress, "field 'myorder_servaddress'", TextView.class);
    target.myorder_servtime = Utils.findRequiredViewAsType(source, R.id.myorder_servtime, "field 'myorder_servtime'", TextView.class);
    // From here on the views are checked as Buttons; a text view under one of these ids would fail
    // the lookup.
    target.myorder_pay = Utils.findRequiredViewAsType(source, R.id.myorder_pay, "field 'myorder_pay'", Button.class);
    target.myorder_repay = Utils.findRequiredViewAsType(source, R.id.myorder_repay, "field 'myorder_repay'", Button.class);
    target.myorder_cancel = Utils.findRequiredViewAsType(source, R.id.myorder_cancel, "field 'myorder_cancel'", Button.class);
    target.myorder_detail = Utils.findRequiredViewAsType(source, R.id.myorder_detail, "field 'myorder_detail'", Button.class);
    target.myorder_evaluate = Utils.findRequiredViewAsType(source, R.id.myorder_evaluate, "field 'myorder_evaluate'", Button.class);
    target.myorder_recreate = Utils.findRequiredViewAsType(source, R.id.myorder_recreate, "field 'myorder_recreate'", Button.class);
    target.myorder_confirm = Utils.findRequiredViewAsType(source, R.id.myorder_confirm, "field 'myorder_confirm'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyOrderListAdapter.ViewHolder target = this.target;
    // A second unbind fails with IllegalStateException before touching the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the holder's references to the row's views; the order matches the
    // constructor.
    target.myorder_servname = null;
    target.myorder_ordernum = null;
    target.myorder_price = null;
    target.myorder_secondname = null;
    target.myorder_servaddress = null;
    target.myorder_servtime = null;
    target.myorder_pay = null;
    target.myorder_repay = null;
    target.myorder_cancel = null;
    target.myorder_detail = null;
    target.myorder_evaluate = null;
    target.myorder_recreate = null;
    target.myorder_confirm = null;
  }
}
