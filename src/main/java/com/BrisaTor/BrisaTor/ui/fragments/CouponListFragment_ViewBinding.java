/*
 * Binds the fragment's list and placeholder fields to views in the inflated layout by id, and sets
 * them back to null on unbind.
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

public class CouponListFragment_ViewBinding implements Unbinder {
  private CouponListFragment target;

  @UiThread
  public CouponListFragment_ViewBinding(CouponListFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type.
    target.coupons_list = Utils.findRequiredViewAsType(source, R.id.coupons_list, "field 'coupons_list'", ListView.class);
    target.coupon_point_line = Utils.findRequiredViewAsType(source, R.id.coupon_point_line, "field 'coupon_point_line'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponListFragment target = this.target;
    // A second unbind throws, since the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.coupons_list = null;
    target.coupon_point_line = null;
  }
}
