/*
 * Connects the three @BindView fields of OrderListFragment to views in the inflated layout, and
 * sets them back to null on unbind.
 */
package com.BrisaTor.BrisaTor.ui.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.BrisaTor.BrisaTor.R;

public class OrderListFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled; it is null once unbind has run, which is how a second unbind
   * is detected.
   */
  private OrderListFragment target;

  @UiThread
  public OrderListFragment_ViewBinding(OrderListFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type, so a layout edit that
    // drops one of these ids fails at bind time.
    target.myorder_list = Utils.findRequiredViewAsType(source, R.id.myorder_list, "field 'myorder_list'", ListView.class);
    target.myorder_point_line = Utils.findRequiredViewAsType(source, R.id.myorder_point_line, "field 'myorder_point_line'", LinearLayout.class);
    target.myorder_point_gocreate = Utils.findRequiredViewAsType(source, R.id.myorder_point_gocreate, "field 'myorder_point_gocreate'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderListFragment target = this.target;
    // A second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myorder_list = null;
    target.myorder_point_line = null;
    target.myorder_point_gocreate = null;
  }
}
