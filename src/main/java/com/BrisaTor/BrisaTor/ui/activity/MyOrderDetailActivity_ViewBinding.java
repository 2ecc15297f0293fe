/*
 * Connects MyOrderDetailActivity's view fields to the views of its layout and later releases them.
 * Construction finds each id under a root view, casts it to the requested class and stores it on
 * the activity. unbind forgets the activity and sets every one of those fields back to null. A
 * lookup that fails throws during construction, and calling unbind a second time throws.
 */
package com.BrisaTor.BrisaTor.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.BrisaTor.BrisaTor.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class MyOrderDetailActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; it becomes null after unbind, which is how a repeated unbind is
   * detected.
   */
  private MyOrderDetailActivity target;

  /**
   * Uses the window's decor view as root, so the activity's content must already be set when this
   * runs or the required lookups will not find their ids.
   */
  @UiThread
  public MyOrderDetailActivity_ViewBinding(MyOrderDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * source may be any view whose subtree holds every id below. With a narrower root, the first
   * missing id throws, and fields assigned before it stay assigned.
   */
  @UiThread
  public MyOrderDetailActivity_ViewBinding(MyOrderDetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException when the id is absent or the view is of
    // another type. The quoted field name only appears in that error text.
    target.my_orderdetail_back = Utils.findRequiredViewAsType(source, R.id.my_orderdetail_back, "field 'my_orderdetail_back'", LinearLayout.class);
    target.my_orderdetail_status_rela = Utils.findRequiredViewAsType(source, R.id.my_orderdetail_status_rela, "field 'my_orderdetail_status_rela'", RelativeLayout.class);
    target.my_orderdetail_status = Utils.findRequiredViewAsType(source, R.id.my_orderdetail_status, "field 'my_orderdetail_status'", TextView.class);
    target.my_orderdetail_time = Utils.findRequiredViewAsType(source, R.id.my_orderdetail_time, "field 'my_orderdetail_time'", TextView.class);
    // The server icon uses the makeramen RoundedImageView class, so the layout must declare that
    // class or a subclass for the cast to succeed.
    target.my_orderdetail_server_icon = Utils.findRequiredViewAsType(source, R.id.my_orderdetail_server_icon, "field 'my_orderdetail_server_icon'", RoundedImageView.class);
    target.my_orderdetail_server_name = Utils.findRequiredViewAsType(source, R.id.my_orderdetail_server_name, "field 'my_orderdetail_server_name'", TextView.class);
    target.my_orderdetail_server_phone = Utils.findRequiredViewAsType(source, R.id.my_orderdetail_server_phone, "field 'my_orderdetail_server_phone'", TextView.class);
    target.my_orderdetail_ordernum = Utils.findRequiredViewAsType(source, R.id.my_orderdetail_ordernum, "field 'my_orderdetail_ordernum'", TextView.class);
    target.my_orderdetail_secondname = Utils.findRequiredViewAsType(source, R.id.my_orderdetail_secondname, "field 'my_orderdetail_secondname'", TextView.class);
    target.my_orderdetail_servaddress = Utils.findRequiredViewAsType(source, R.id.my_orderdetail_servaddress, "field 'my_orderdetail_servaddress'", TextView.class);
    target.my_orderdetail_servtime = Utils.findRequiredViewAsType(source, R.id.my_orderdetail_servtime, "field 'my_orderdetail_servtime'", TextView.class);
    // The class argument must fit both the field's declared type in the activity and the view's
    // class in the layout. Changing one without the others breaks either compilation here or the
    // runtime cast.
    target.my_orderdetail_amount = Utils.findRequiredViewAsType(source, R.id.my_orderdetail_amount, "field 'my_orderdetail_amount'", TextView.class);
    target.my_orderdetail_amount_rep = Utils.findRequiredViewAsType(source, R.id.my_orderdetail_amount_rep, "field 'my_orderdetail_amount_rep'", TextView.class);
    target.my_orderdetail_price = Utils.findRequiredViewAsType(source, R.id.my_orderdetail_price, "field 'my_orderdetail_price'", TextView.class);
    target.my_orderdetail_reprice = Utils.findRequiredViewAsType(source, R.id.my_orderdetail_reprice, "field 'my_orderdetail_reprice'", TextView.class);
    target.my_orderdetail_coupon_price = Utils.findRequiredViewAsType(source, R.id.my_orderdetail_coupon_price, "field 'my_orderdetail_coupon_price'", TextView.class);
    target.my_orderdetail_price_pay = Utils.findRequiredViewAsType(source, R.id.my_orderdetail_price_pay, "field 'my_orderdetail_price_pay'", TextView.class);
    // The evaluation views are required too: a layout without them fails here, whatever state the
    // order is in.
    target.my_orderdetail_eva_line = Utils.findRequiredViewAsType(source, R.id.my_orderdetail_eva_line, "field 'my_orderdetail_eva_line'", LinearLayout.class);
    target.my_orderdetail_eva_score = Utils.findRequiredViewAsType(source, R.id.my_orderdetail_eva_score, "field 'my_orderdetail_eva_score'", TextView.class);
    target.my_orderdetail_eva_content = Utils.findRequiredViewAsType(source, R.id.my_orderdetail_eva_content, "field 'my_orderdetail_eva_content'", TextView.class);
    target.my_orderdetail_eva_label = Utils.findRequiredViewAsType(source, R.id.my_orderdetail_eva_label, "field 'my_orderdetail_eva_label'", TextView.class);
    target.my_orderdetail_remark = Utils.findRequiredViewAsType(source, R.id.my_orderdetail_remark, "field 'my_orderdetail_remark'", TextView.class);
    // Only the button references are stored; this binding attaches no click listeners.
    target.my_orderdetail_pay = Utils.findRequiredViewAsType(source, R.id.my_orderdetail_pay, "field 'my_orderdetail_pay'", Button.class);
    target.my_orderdetail_repay = Utils.findRequiredViewAsType(source, R.id.my_orderdetail_repay, "field 'my_orderdetail_repay'", Button.class);
    target.my_orderdetail_cancel = Utils.findRequiredViewAsType(source, R.id.my_orderdetail_cancel, "field 'my_orderdetail_cancel'", Button.class);
    target.my_orderdetail_evaluate = Utils.findRequiredViewAsType(source, R.id.my_orderdetail_evaluate, "field 'my_orderdetail_evaluate'", Button.class);
    target.my_orderdetail_recreate = Utils.findRequiredViewAsType(source, R.id.my_orderdetail_recreate, "field 'my_orderdetail_recreate'", Button.class);
    target.my_orderdetail_confirm = Utils.findRequiredViewAsType(source, R.id.my_orderdetail_confirm, "field 'my_orderdetail_confirm'", Button.class);
    target.my_orderdetail_server_rela = Utils.findRequiredViewAsType(source, R.id.my_orderdetail_server_rela, "field 'my_orderdetail_server_rela'", RelativeLayout.class);
    target.my_orderdetail_server_point = Utils.findRequiredViewAsType(source, R.id.my_orderdetail_server_point, "field 'my_orderdetail_server_point'", TextView.class);
    // The last lookup; reaching the end means all thirty-one fields are non-null.
    target.my_orderdetail_server_bell = Utils.findRequiredViewAsType(source, R.id.my_orderdetail_server_bell, "field 'my_orderdetail_server_bell'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyOrderDetailActivity target = this.target;
    // target is read into a local first so the fields can still be cleared after the instance
    // field is nulled. A second call finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the fields so this binding no longer refers to the activity.
    this.target = null;

    // Clears the same thirty-one fields in the order they were bound, so the activity keeps no
    // view references after unbinding.
    target.my_orderdetail_back = null;
    target.my_orderdetail_status_rela = null;
    target.my_orderdetail_status = null;
    target.my_orderdetail_time = null;
    target.my_orderdetail_server_icon = null;
    target.my_orderdetail_server_name = null;
    target.my_orderdetail_server_phone = null;
    target.my_orderdetail_ordernum = null;
    target.my_orderdetail_secondname = null;
    target.my_orderdetail_servaddress = null;
    target.my_orderdetail_servtime = null;
    target.my_orderdetail_amount = null;
    target.my_orderdetail_amount_rep = null;
    target.my_orderdetail_price = null;
    target.my_orderdetail_reprice = null;
    target.my_orderdetail_coupon_price = null;
    target.my_orderdetail_price_pay = null;
    target.my_orderdetail_eva_line = null;
    target.my_orderdetail_eva_score = null;
    target.my_orderdetail_eva_content = null;
    target.my_orderdetail_eva_label = null;
    target.my_orderdetail_remark = null;
    target.my_orderdetail_pay = null;
    target.my_orderdetail_repay = null;
    target.my_orderdetail_cancel = null;
    target.my_orderdetail_evaluate = null;
    target.my_orderdetail_recreate = null;
    target.my_orderdetail_confirm = null;
    target.my_orderdetail_server_rela = null;
    target.my_orderdetail_server_point = null;
    target.my_orderdetail_server_bell = null;
  }
}
