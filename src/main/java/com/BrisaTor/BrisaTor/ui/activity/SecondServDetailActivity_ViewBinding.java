/*
 * Binds the four views of the SecondServDetailActivity layout (the back row, price text, order
 * button and detail image) to the activity's fields, and sets them back to null on unbind. The
 * one-argument constructor searches the window's decor view. A binding can be unbound only once.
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

public class SecondServDetailActivity_ViewBinding implements Unbinder {
  private SecondServDetailActivity target;

  @UiThread
  public SecondServDetailActivity_ViewBinding(SecondServDetailActivity target) {
    // Defaults the lookup root to the decor view, so the content view must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SecondServDetailActivity_ViewBinding(SecondServDetailActivity target, View source) {
    this.target = target;

    // Each required lookup throws if the id is absent or the view's type does not match the field.
    target.second_serv_detail_back = Utils.findRequiredViewAsType(source, R.id.second_serv_detail_back, "field 'second_serv_detail_back'", LinearLayout.class);
    target.second_serv_detail_price = Utils.findRequiredViewAsType(source, R.id.second_serv_detail_price, "field 'second_serv_detail_price'", TextView.class);
    target.second_serv_detail_go_order = Utils.findRequiredViewAsType(source, R.id.second_serv_detail_go_order, "field 'second_serv_detail_go_order'", Button.class);
    target.detail_image_text = Utils.findRequiredViewAsType(source, R.id.detail_image_text, "field 'detail_image_text'", ImageView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    SecondServDetailActivity target = this.target;
    // A repeated unbind finds target null and throws instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.second_serv_detail_back = null;
    target.second_serv_detail_price = null;
    target.second_serv_detail_go_order = null;
    target.detail_image_text = null;
  }
}
