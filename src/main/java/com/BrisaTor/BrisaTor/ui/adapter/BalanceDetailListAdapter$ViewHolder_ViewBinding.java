/*
 * Connects a balance row holder to the three TextViews of one inflated row, and later releases
 * them. The constructor fills the holder's fields by id, and unbind sets them back to null. A
 * second unbind throws because the stored holder is already cleared.
 */
package com.BrisaTor.BrisaTor.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.BrisaTor.BrisaTor.R;

public class BalanceDetailListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BalanceDetailListAdapter.ViewHolder target;

  @UiThread
  public BalanceDetailListAdapter$ViewHolder_ViewBinding(BalanceDetailListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // A missing id or a view of another type throws here, with the quoted field name in the error
    // message.
    target.balance_detail_content = Utils.findRequiredViewAsType(source, R.id.balance_detail_content, "field 'balance_detail_content'", TextView.class);
    target.balance_detail_time = Utils.findRequiredViewAsType(source, R.id.balance_detail_time, "field 'balance_detail_time'", TextView.class);
    target.balance_detail_money = Utils.findRequiredViewAsType(source, R.id.balance_detail_money, "field 'balance_detail_money'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BalanceDetailListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.balance_detail_content = null;
    target.balance_detail_time = null;
    target.balance_detail_money = null;
  }
}
