/*
 * Wires the five views of one discount grid cell into a DiscountGirdViewAdapter.ViewHolder and
 * later clears them. The constructor looks up each view by id in the inflated cell and stores it
 * in the holder's matching field. unbind reverses this, so it must come after construction and may
 * run at most once.
 */
package com.BrisaTor.BrisaTor.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.BrisaTor.BrisaTor.R;

public class DiscountGirdViewAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DiscountGirdViewAdapter.ViewHolder target;

  @UiThread
  public DiscountGirdViewAdapter$ViewHolder_ViewBinding(DiscountGirdViewAdapter.ViewHolder target,
      View source) {
    // The holder is kept so unbind can reach its fields again; a null here means the bindings were
    // already cleared.
    this.target = target;

    // Each lookup throws, naming the field, if the cell lacks the id or the view has another type,
    // so the layout and the holder must stay in step.
    target.home_discount_img = Utils.findRequiredViewAsType(source, R.id.home_discount_img, "field 'home_discount_img'", ImageView.class);
    target.home_discount_servname = Utils.findRequiredViewAsType(source, R.id.home_discount_servname, "field 'home_discount_servname'", TextView.class);
    target.home_origin_priceflag = Utils.findRequiredViewAsType(source, R.id.home_origin_priceflag, "field 'home_origin_priceflag'", TextView.class);
    target.home_origin_servprice = Utils.findRequiredViewAsType(source, R.id.home_origin_servprice, "field 'home_origin_servprice'", TextView.class);
    target.home_discount_servprice = Utils.findRequiredViewAsType(source, R.id.home_discount_servprice, "field 'home_discount_servprice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscountGirdViewAdapter.ViewHolder target = this.target;
    // A second unbind fails here instead of silently nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.home_discount_img = null;
    target.home_discount_servname = null;
    target.home_origin_priceflag = null;
    target.home_origin_servprice = null;
    target.home_discount_servprice = null;
  }
}
