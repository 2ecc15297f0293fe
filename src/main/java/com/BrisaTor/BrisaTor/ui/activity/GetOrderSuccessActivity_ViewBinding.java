/*
 * Assigns the back row and button fields of GetOrderSuccessActivity from their ids and nulls them
 * on unbind. The single-argument constructor searches the window's decor view, and the other
 * constructor searches a supplied root view.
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

public class GetOrderSuccessActivity_ViewBinding implements Unbinder {
  private GetOrderSuccessActivity target;

  @UiThread
  public GetOrderSuccessActivity_ViewBinding(GetOrderSuccessActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GetOrderSuccessActivity_ViewBinding(GetOrderSuccessActivity target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type makes the lookup throw with the quoted field name.
    target.getorder_result_success_back = Utils.findRequiredViewAsType(source, R.id.getorder_result_success_back, "field 'getorder_result_success_back'", LinearLayout.class);
    target.getorder_result_success_btn = Utils.findRequiredViewAsType(source, R.id.getorder_result_success_btn, "field 'getorder_result_success_btn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GetOrderSuccessActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means a repeated unbind fails on the null check.
    this.target = null;

    target.getorder_result_success_back = null;
    target.getorder_result_success_btn = null;
  }
}
