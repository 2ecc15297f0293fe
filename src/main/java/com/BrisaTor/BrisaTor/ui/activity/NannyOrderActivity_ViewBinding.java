/*
 * ButterKnife view binding for the tabbed order-list screen. The constructor finds the back
 * control, the view pager and the tab layout by id and assigns them to the activity. unbind clears
 * all three fields and releases the target, and a second call throws.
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

public class NannyOrderActivity_ViewBinding implements Unbinder {
  private NannyOrderActivity target;

  @UiThread
  public NannyOrderActivity_ViewBinding(NannyOrderActivity target) {
    // Uses the decor view as the root, so it is valid only after the content view has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NannyOrderActivity_ViewBinding(NannyOrderActivity target, View source) {
    this.target = target;

    target.my_nanny_order_back = Utils.findRequiredViewAsType(source, R.id.my_nanny_order_back, "field 'my_nanny_order_back'", LinearLayout.class);
    // The view-pager and tab-layout fields must exist before initView links them, so the binding
    // must run first.
    target.my_nanny_order_content = Utils.findRequiredViewAsType(source, R.id.my_nanny_order_content, "field 'my_nanny_order_content'", ViewPager.class);
    target.my_nanny_order_title = Utils.findRequiredViewAsType(source, R.id.my_nanny_order_title, "field 'my_nanny_order_title'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NannyOrderActivity target = this.target;
    // The target is nulled before the fields are cleared, so any further unbind call hits this
    // check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.my_nanny_order_back = null;
    target.my_nanny_order_content = null;
    target.my_nanny_order_title = null;
  }
}
