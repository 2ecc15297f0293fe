/*
 * Wires the six views of one nanny order row, five text views and a pay button, into a
 * MyNannyOrderListAdapter.ViewHolder and clears them again. The constructor finds each view by id
 * in the inflated row and stores it in the holder. unbind nulls those fields, must follow
 * construction and may run only once.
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

public class MyNannyOrderListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MyNannyOrderListAdapter.ViewHolder target;

  @UiThread
  public MyNannyOrderListAdapter$ViewHolder_ViewBinding(MyNannyOrderListAdapter.ViewHolder target,
      View source) {
    // The holder reference is what unbind clears; null afterwards marks the bindings as cleared.
    this.target = target;

    // Each lookup throws if the row layout lacks the id or holds a view of another type, so field
    // types must match the layout.
    target.nanny_order_ordernum = Utils.findRequiredViewAsType(source, R.id.nanny_order_ordernum, "field 'nanny_order_ordernum'", TextView.class);
    target.nanny_order_price = Utils.findRequiredViewAsType(source, R.id.nanny_order_price, "field 'nanny_order_price'", TextView.class);
    target.nanny_order_secondname = Utils.findRequiredViewAsType(source, R.id.nanny_order_secondname, "field 'nanny_order_secondname'", TextView.class);
    target.nanny_order_server_realname = Utils.findRequiredViewAsType(source, R.id.nanny_order_server_realname, "field 'nanny_order_server_realname'", TextView.class);
    target.nanny_order_visa_time = Utils.findRequiredViewAsType(source, R.id.nanny_order_visa_time, "field 'nanny_order_visa_time'", TextView.class);
    // The pay view is checked as a Button, unlike the five text fields above.
    target.nanny_order_pay = Utils.findRequiredViewAsType(source, R.id.nanny_order_pay, "field 'nanny_order_pay'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyNannyOrderListAdapter.ViewHolder target = this.target;
    // Calling unbind twice ends here with an IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nanny_order_ordernum = null;
    target.nanny_order_price = null;
    target.nanny_order_secondname = null;
    target.nanny_order_server_realname = null;
    target.nanny_order_visa_time = null;
    target.nanny_order_pay = null;
  }
}
