/*
 * Binds NannyOrderListFragment's list, prompt line and create button in the ButterKnife style. The
 * constructor looks up each required view by id and throws if one is missing or has another type.
 * unbind resets the three fields to null and throws if it is called a second time, because the
 * stored fragment is cleared on the first call.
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

public class NannyOrderListFragment_ViewBinding implements Unbinder {
  private NannyOrderListFragment target;

  @UiThread
  public NannyOrderListFragment_ViewBinding(NannyOrderListFragment target, View source) {
    this.target = target;

    target.nanny_order_list = Utils.findRequiredViewAsType(source, R.id.nanny_order_list, "field 'nanny_order_list'", ListView.class);
    target.nanny_order_point_line = Utils.findRequiredViewAsType(source, R.id.nanny_order_point_line, "field 'nanny_order_point_line'", LinearLayout.class);
    target.nanny_order_point_gocreate = Utils.findRequiredViewAsType(source, R.id.nanny_order_point_gocreate, "field 'nanny_order_point_gocreate'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NannyOrderListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nanny_order_list = null;
    target.nanny_order_point_line = null;
    target.nanny_order_point_gocreate = null;
  }
}
