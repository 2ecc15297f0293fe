/*
 * Binds the fragment's balance list and empty-state container from its inflated view and clears
 * both fields on unbind. Unbind may run only once; a second call finds the target already released
 * and throws.
 */
package com.BrisaTor.BrisaTor.ui.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.BrisaTor.BrisaTor.R;

public class BalanceDetailFragment_ViewBinding implements Unbinder {
  private BalanceDetailFragment target;

  @UiThread
  public BalanceDetailFragment_ViewBinding(BalanceDetailFragment target, View source) {
    this.target = target;

    // Each lookup fails at bind time if the layout lacks the id or the view has another type.
    target.balance_detail_list = Utils.findRequiredViewAsType(source, R.id.balance_detail_list, "field 'balance_detail_list'", ListView.class);
    target.balance_no_detail_line = Utils.findRequiredViewAsType(source, R.id.balance_no_detail_line, "field 'balance_no_detail_line'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BalanceDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.balance_detail_list = null;
    target.balance_no_detail_line = null;
  }
}
