/*
 * ButterKnife view binding for the order-status timeline screen. It looks up the back control and
 * the list view by id and writes them into the activity's fields, then nulls them in unbind.
 * unbind may run only once per binding.
 */
package com.BrisaTor.BrisaTor.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.BrisaTor.BrisaTor.R;

public class MyOrderStatusDetailActivity_ViewBinding implements Unbinder {
  private MyOrderStatusDetailActivity target;

  @UiThread
  public MyOrderStatusDetailActivity_ViewBinding(MyOrderStatusDetailActivity target) {
    // Binds against the window's decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyOrderStatusDetailActivity_ViewBinding(MyOrderStatusDetailActivity target, View source) {
    this.target = target;

    target.statusdetail_back = Utils.findRequiredViewAsType(source, R.id.statusdetail_back, "field 'statusdetail_back'", LinearLayout.class);
    target.status_details = Utils.findRequiredViewAsType(source, R.id.status_details, "field 'status_details'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyOrderStatusDetailActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.statusdetail_back = null;
    target.status_details = null;
  }
}
