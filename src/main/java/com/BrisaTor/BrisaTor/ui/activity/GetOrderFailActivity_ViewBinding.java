/*
 * Fills the two view fields of GetOrderFailActivity by id and clears them again. The one-argument
 * constructor searches the window's decor view, and the two-argument form searches any root it is
 * given. unbind works once per instance.
 */
package com.BrisaTor.BrisaTor.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.BrisaTor.BrisaTor.R;

public class GetOrderFailActivity_ViewBinding implements Unbinder {
  private GetOrderFailActivity target;

  @UiThread
  public GetOrderFailActivity_ViewBinding(GetOrderFailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GetOrderFailActivity_ViewBinding(GetOrderFailActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field when the id is missing from the root or the
    // view has another type.
    target.getorder_result_fail_back = Utils.findRequiredViewAsType(source, R.id.getorder_result_fail_back, "field 'getorder_result_fail_back'", LinearLayout.class);
    target.getorder_result_fail_btn = Utils.findRequiredViewAsType(source, R.id.getorder_result_fail_btn, "field 'getorder_result_fail_btn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GetOrderFailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is cleared first, so a second unbind hits the null check above and
    // throws.
    this.target = null;

    target.getorder_result_fail_back = null;
    target.getorder_result_fail_btn = null;
  }
}
