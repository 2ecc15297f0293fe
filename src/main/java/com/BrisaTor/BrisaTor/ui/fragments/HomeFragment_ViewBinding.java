/*
 * Binds HomeFragment's view fields in the ButterKnife style. The constructor finds each required
 * view in the given root by id and assigns it to the matching fragment field, and unbind sets
 * those fields back to null. Binding and unbinding pair once each: a second unbind throws, because
 * the stored fragment has already been cleared.
 */
package com.BrisaTor.BrisaTor.ui.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.BrisaTor.BrisaTor.R;
import com.BrisaTor.BrisaTor.ui.view.DiscountGridView;
import com.youth.banner.Banner;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  @UiThread
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    // Each ButterKnife lookup throws if the id is missing from source or the view has another
    // type, so the inflated layout must contain all ten of these views.
    target.home_scroll = Utils.findRequiredViewAsType(source, R.id.home_scroll, "field 'home_scroll'", ScrollView.class);
    target.home_banner = Utils.findRequiredViewAsType(source, R.id.home_banner, "field 'home_banner'", Banner.class);
    target.home_serv_nanny = Utils.findRequiredViewAsType(source, R.id.home_serv_nanny, "field 'home_serv_nanny'", LinearLayout.class);
    target.home_serv_clean = Utils.findRequiredViewAsType(source, R.id.home_serv_clean, "field 'home_serv_clean'", LinearLayout.class);
    target.home_serv_oddjob = Utils.findRequiredViewAsType(source, R.id.home_serv_oddjob, "field 'home_serv_oddjob'", LinearLayout.class);
    target.home_bussiness = Utils.findRequiredViewAsType(source, R.id.home_bussiness, "field 'home_bussiness'", LinearLayout.class);
    target.home_message = Utils.findRequiredViewAsType(source, R.id.home_message, "field 'home_message'", LinearLayout.class);
    target.home_city = Utils.findRequiredViewAsType(source, R.id.home_city, "field 'home_city'", TextView.class);
    target.home_notice = Utils.findRequiredViewAsType(source, R.id.home_notice, "field 'home_notice'", ViewFlipper.class);
    target.home_discount = Utils.findRequiredViewAsType(source, R.id.home_discount, "field 'home_discount'", DiscountGridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // The check only guards against a repeated unbind; the first call always passes it because the
    // constructor stored a fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the stored fragment before resetting its fields makes any later unbind fail at the
    // check above.
    this.target = null;

    // Resetting the fields means the fragment no longer holds views from the layout that was
    // unbound.
    target.home_scroll = null;
    target.home_banner = null;
    target.home_serv_nanny = null;
    target.home_serv_clean = null;
    target.home_serv_oddjob = null;
    target.home_bussiness = null;
    target.home_message = null;
    target.home_city = null;
    target.home_notice = null;
    target.home_discount = null;
  }
}
