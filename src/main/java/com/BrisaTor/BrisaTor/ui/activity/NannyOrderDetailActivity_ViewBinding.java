/*
 * ButterKnife view binding for the order-detail screen. The constructor resolves each of the
 * fourteen views by id and casts it to the field's declared type. These views are the header, the
 * provider's avatar, name, phone and bell, the order number, secondary name, payment status,
 * signing time, agreement start and end, an extras grid and a pay button. unbind nulls every field
 * and releases the target.
 */
package com.BrisaTor.BrisaTor.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.BrisaTor.BrisaTor.R;
import com.BrisaTor.BrisaTor.ui.view.DiscountGridView;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * A field and its matching line in unbind belong together, so adding a view to the screen means
 * adding it in both places.
 */
public class NannyOrderDetailActivity_ViewBinding implements Unbinder {
  private NannyOrderDetailActivity target;

  @UiThread
  public NannyOrderDetailActivity_ViewBinding(NannyOrderDetailActivity target) {
    // Convenience entry point that uses the activity's whole window as the lookup root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NannyOrderDetailActivity_ViewBinding(NannyOrderDetailActivity target, View source) {
    // Each lookup fails with an exception naming the field if the id is missing or the view is of
    // another type, so the layout must contain all fourteen ids.
    this.target = target;

    target.nanny_orderdetail_back = Utils.findRequiredViewAsType(source, R.id.nanny_orderdetail_back, "field 'nanny_orderdetail_back'", LinearLayout.class);
    target.nanny_orderdetail_status = Utils.findRequiredViewAsType(source, R.id.nanny_orderdetail_status, "field 'nanny_orderdetail_status'", TextView.class);
    // The avatar is bound as a rounded image view, so the layout must declare that exact class
    // under this id.
    target.nanny_orderdetail_server_icon = Utils.findRequiredViewAsType(source, R.id.nanny_orderdetail_server_icon, "field 'nanny_orderdetail_server_icon'", RoundedImageView.class);
    target.nanny_orderdetail_server_name = Utils.findRequiredViewAsType(source, R.id.nanny_orderdetail_server_name, "field 'nanny_orderdetail_server_name'", TextView.class);
    target.nanny_orderdetail_server_phone = Utils.findRequiredViewAsType(source, R.id.nanny_orderdetail_server_phone, "field 'nanny_orderdetail_server_phone'", TextView.class);
    target.nanny_orderdetail_ordernum = Utils.findRequiredViewAsType(source, R.id.nanny_orderdetail_ordernum, "field 'nanny_orderdetail_ordernum'", TextView.class);
    target.nanny_orderdetail_secondname = Utils.findRequiredViewAsType(source, R.id.nanny_orderdetail_secondname, "field 'nanny_orderdetail_secondname'", TextView.class);
    target.nanny_orderdetail_paystatus = Utils.findRequiredViewAsType(source, R.id.nanny_orderdetail_paystatus, "field 'nanny_orderdetail_paystatus'", TextView.class);
    // Signing time and agreement start and end are all bound as plain text views, so their values
    // are set as strings.
    target.nanny_orderdetail_visa_time = Utils.findRequiredViewAsType(source, R.id.nanny_orderdetail_visa_time, "field 'nanny_orderdetail_visa_time'", TextView.class);
    target.nanny_orderdetail_agreement_start = Utils.findRequiredViewAsType(source, R.id.nanny_orderdetail_agreement_start, "field 'nanny_orderdetail_agreement_start'", TextView.class);
    target.nanny_orderdetail_agreement_end = Utils.findRequiredViewAsType(source, R.id.nanny_orderdetail_agreement_end, "field 'nanny_orderdetail_agreement_end'", TextView.class);
    // The extras list is bound as the app's own grid view type rather than a stock widget.
    target.nanny_orderdetail_extra_list = Utils.findRequiredViewAsType(source, R.id.nanny_orderdetail_extra_list, "field 'nanny_orderdetail_extra_list'", DiscountGridView.class);
    target.nanny_orderdetail_pay = Utils.findRequiredViewAsType(source, R.id.nanny_orderdetail_pay, "field 'nanny_orderdetail_pay'", Button.class);
    // The bell is bound as an image view, unlike the other provider fields, which are text.
    target.nanny_orderdetail_server_bell = Utils.findRequiredViewAsType(source, R.id.nanny_orderdetail_server_bell, "field 'nanny_orderdetail_server_bell'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NannyOrderDetailActivity target = this.target;
    // Clearing the target first makes a second unbind throw rather than nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nanny_orderdetail_back = null;
    target.nanny_orderdetail_status = null;
    target.nanny_orderdetail_server_icon = null;
    target.nanny_orderdetail_server_name = null;
    target.nanny_orderdetail_server_phone = null;
    target.nanny_orderdetail_ordernum = null;
    target.nanny_orderdetail_secondname = null;
    target.nanny_orderdetail_paystatus = null;
    target.nanny_orderdetail_visa_time = null;
    target.nanny_orderdetail_agreement_start = null;
    target.nanny_orderdetail_agreement_end = null;
    target.nanny_orderdetail_extra_list = null;
    target.nanny_orderdetail_pay = null;
    target.nanny_orderdetail_server_bell = null;
  }
}
