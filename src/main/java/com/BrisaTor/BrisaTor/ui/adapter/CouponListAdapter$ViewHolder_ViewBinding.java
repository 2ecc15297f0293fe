/*
 * Connects a coupon row holder to the ten views of one inflated row, and later releases them. The
 * constructor looks each view up by id and casts it to its declared type: three as LinearLayouts
 * and the other seven as TextViews. unbind clears the stored holder first, so a second call finds
 * null and throws, and then clears every field.
 */
package com.BrisaTor.BrisaTor.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.BrisaTor.BrisaTor.R;

public class CouponListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CouponListAdapter.ViewHolder target;

  @UiThread
  public CouponListAdapter$ViewHolder_ViewBinding(CouponListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the row or the view cannot be cast to the named
    // class. The quoted field name appears in that error.
    target.coupons_list_left_linear = Utils.findRequiredViewAsType(source, R.id.coupons_list_left_linear, "field 'coupons_list_left_linear'", LinearLayout.class);
    target.coupons_list_coupon_money = Utils.findRequiredViewAsType(source, R.id.coupons_list_coupon_money, "field 'coupons_list_coupon_money'", TextView.class);
    target.coupons_list_coupon_name = Utils.findRequiredViewAsType(source, R.id.coupons_list_coupon_name, "field 'coupons_list_coupon_name'", TextView.class);
    target.coupons_list_coupon_describe = Utils.findRequiredViewAsType(source, R.id.coupons_list_coupon_describe, "field 'coupons_list_coupon_describe'", TextView.class);
    target.coupons_list_vali_date_start = Utils.findRequiredViewAsType(source, R.id.coupons_list_vali_date_start, "field 'coupons_list_vali_date_start'", TextView.class);
    target.coupons_list_vali_date_end = Utils.findRequiredViewAsType(source, R.id.coupons_list_vali_date_end, "field 'coupons_list_vali_date_end'", TextView.class);
    target.coupons_list_get_coupon = Utils.findRequiredViewAsType(source, R.id.coupons_list_get_coupon, "field 'coupons_list_get_coupon'", TextView.class);
    // These two date blocks are taken as LinearLayouts. The adapter only switches their
    // visibility, while the use time text goes to the TextView below.
    target.coupons_list_usefull_date = Utils.findRequiredViewAsType(source, R.id.coupons_list_usefull_date, "field 'coupons_list_usefull_date'", LinearLayout.class);
    target.coupons_list_used_date = Utils.findRequiredViewAsType(source, R.id.coupons_list_used_date, "field 'coupons_list_used_date'", LinearLayout.class);
    target.coupons_list_usedtime = Utils.findRequiredViewAsType(source, R.id.coupons_list_usedtime, "field 'coupons_list_usedtime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields is what makes a repeated unbind throw instead of running
    // twice.
    this.target = null;

    target.coupons_list_left_linear = null;
    target.coupons_list_coupon_money = null;
    target.coupons_list_coupon_name = null;
    target.coupons_list_coupon_describe = null;
    target.coupons_list_vali_date_start = null;
    target.coupons_list_vali_date_end = null;
    target.coupons_list_get_coupon = null;
    target.coupons_list_usefull_date = null;
    target.coupons_list_used_date = null;
    target.coupons_list_usedtime = null;
  }
}
