/*
 * Looks up the back row, ViewPager and TabLayout of MyOrderActivity by id through ButterKnife, and
 * clears them again on unbind.
 */
package com.BrisaTor.BrisaTor.ui.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.BrisaTor.BrisaTor.R;
import com.google.android.material.tabs.TabLayout;

public class MyOrderActivity_ViewBinding implements Unbinder {
  private MyOrderActivity target;

  @UiThread
  public MyOrderActivity_ViewBinding(MyOrderActivity target) {
    // Delegates with the decor view, so lookups cover the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyOrderActivity_ViewBinding(MyOrderActivity target, View source) {
    this.target = target;

    // A missing id or a mismatched type throws IllegalStateException during construction.
    target.my_order_back = Utils.findRequiredViewAsType(source, R.id.my_order_back, "field 'my_order_back'", LinearLayout.class);
    target.my_order_content = Utils.findRequiredViewAsType(source, R.id.my_order_content, "field 'my_order_content'", ViewPager.class);
    target.my_order_title = Utils.findRequiredViewAsType(source, R.id.my_order_title, "field 'my_order_title'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyOrderActivity target = this.target;
    // The first unbind nulls target, so any later call throws; the fields are nulled so the
    // activity no longer references its views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.my_order_back = null;
    target.my_order_content = null;
    target.my_order_title = null;
  }
}
