/*
 * Assigns ChargeResultActivity's seven view fields by looking up their ids in a root view, and
 * clears them on unbind. Each required lookup checks the view's type and names the field when it
 * fails. The one-argument constructor starts the search at the window's decor view. After unbind
 * the fields are null and must not be used, and a second unbind throws.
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

public class ChargeResultActivity_ViewBinding implements Unbinder {
  private ChargeResultActivity target;

  @UiThread
  public ChargeResultActivity_ViewBinding(ChargeResultActivity target) {
    // Uses the decor view as the root, so ids anywhere in the window's content are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChargeResultActivity_ViewBinding(ChargeResultActivity target, View source) {
    this.target = target;

    // All seven ids must be present in source, or the constructor throws before the remaining
    // fields are set.
    target.charge_result_back_line = Utils.findRequiredViewAsType(source, R.id.charge_result_back_line, "field 'charge_result_back_line'", LinearLayout.class);
    target.charge_result_point_img = Utils.findRequiredViewAsType(source, R.id.charge_result_point_img, "field 'charge_result_point_img'", ImageView.class);
    target.charge_result_point_content = Utils.findRequiredViewAsType(source, R.id.charge_result_point_content, "field 'charge_result_point_content'", TextView.class);
    target.charge_result_detail_line = Utils.findRequiredViewAsType(source, R.id.charge_result_detail_line, "field 'charge_result_detail_line'", LinearLayout.class);
    target.charge_result_type = Utils.findRequiredViewAsType(source, R.id.charge_result_type, "field 'charge_result_type'", TextView.class);
    target.charge_result_money = Utils.findRequiredViewAsType(source, R.id.charge_result_money, "field 'charge_result_money'", TextView.class);
    target.charge_result_confirm = Utils.findRequiredViewAsType(source, R.id.charge_result_confirm, "field 'charge_result_confirm'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChargeResultActivity target = this.target;
    // target is nulled before the fields are cleared, so a repeated unbind is caught by the check
    // above.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.charge_result_back_line = null;
    target.charge_result_point_img = null;
    target.charge_result_point_content = null;
    target.charge_result_detail_line = null;
    target.charge_result_type = null;
    target.charge_result_money = null;
    target.charge_result_confirm = null;
  }
}
