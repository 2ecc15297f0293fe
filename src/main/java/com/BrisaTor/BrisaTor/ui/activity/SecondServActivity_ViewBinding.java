/*
 * Binds the three views of the SecondServActivity layout to the activity's fields and sets them
 * back to null on unbind. Lookups run under a root view, by default the window's decor view. Each
 * binding can be unbound only once.
 */
package com.BrisaTor.BrisaTor.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.BrisaTor.BrisaTor.R;
import com.BrisaTor.BrisaTor.ui.view.DiscountGridView;

public class SecondServActivity_ViewBinding implements Unbinder {
  private SecondServActivity target;

  @UiThread
  public SecondServActivity_ViewBinding(SecondServActivity target) {
    // Uses the decor view as the lookup root, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SecondServActivity_ViewBinding(SecondServActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has a different type, and the error
    // names the field.
    target.second_serv_back = Utils.findRequiredViewAsType(source, R.id.second_serv_back, "field 'second_serv_back'", LinearLayout.class);
    target.second_serv_toppic = Utils.findRequiredViewAsType(source, R.id.second_serv_toppic, "field 'second_serv_toppic'", ImageView.class);
    target.second_serv_list = Utils.findRequiredViewAsType(source, R.id.second_serv_list, "field 'second_serv_list'", DiscountGridView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    SecondServActivity target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.second_serv_back = null;
    target.second_serv_toppic = null;
    target.second_serv_list = null;
  }
}
