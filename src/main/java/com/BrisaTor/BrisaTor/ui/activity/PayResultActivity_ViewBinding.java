/*
 * ButterKnife view binding for the payment-result screen. It finds the result icon, back control,
 * result text, message text and view-order button by id, and assigns them to the activity's
 * fields. unbind clears all five fields and releases the target, and it throws if it is called
 * again.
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

public class PayResultActivity_ViewBinding implements Unbinder {
  private PayResultActivity target;

  @UiThread
  public PayResultActivity_ViewBinding(PayResultActivity target) {
    // Uses the decor view as the lookup root, so the content view must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayResultActivity_ViewBinding(PayResultActivity target, View source) {
    // Any missing id or mismatched view type throws at once, with the field name in the error
    // text.
    this.target = target;

    target.pay_result_img = Utils.findRequiredViewAsType(source, R.id.pay_result_img, "field 'pay_result_img'", ImageView.class);
    target.pay_result_back = Utils.findRequiredViewAsType(source, R.id.pay_result_back, "field 'pay_result_back'", LinearLayout.class);
    target.pay_result_content = Utils.findRequiredViewAsType(source, R.id.pay_result_content, "field 'pay_result_content'", TextView.class);
    target.pay_result_msg = Utils.findRequiredViewAsType(source, R.id.pay_result_msg, "field 'pay_result_msg'", TextView.class);
    target.pay_result_btn = Utils.findRequiredViewAsType(source, R.id.pay_result_btn, "field 'pay_result_btn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PayResultActivity target = this.target;
    // Guards against a double unbind: the first call nulls the target, so a second call fails
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are set to null so the activity stops holding on to the views once the binding is
    // released.
    target.pay_result_img = null;
    target.pay_result_back = null;
    target.pay_result_content = null;
    target.pay_result_msg = null;
    target.pay_result_btn = null;
  }
}
