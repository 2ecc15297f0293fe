/*
 * Finds the back row, tab strip and pager of a ServerOrderActivity by resource ID and stores each
 * in the matching field, then sets those fields back to null in unbind. The one-argument
 * constructor searches the activity window's decor view, and unbind may be called only once.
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

public class ServerOrderActivity_ViewBinding implements Unbinder {
  private ServerOrderActivity target;

  @UiThread
  public ServerOrderActivity_ViewBinding(ServerOrderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ServerOrderActivity_ViewBinding(ServerOrderActivity target, View source) {
    this.target = target;

    // Each lookup throws if the ID is not found under source or the view is not of the given
    // class; the quoted text names the field in that error.
    target.server_order_back = Utils.findRequiredViewAsType(source, R.id.server_order_back, "field 'server_order_back'", LinearLayout.class);
    target.server_order_title = Utils.findRequiredViewAsType(source, R.id.server_order_title, "field 'server_order_title'", TabLayout.class);
    target.server_order_content = Utils.findRequiredViewAsType(source, R.id.server_order_content, "field 'server_order_content'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ServerOrderActivity target = this.target;
    // Clearing target before the fields means a second call finds null and throws here instead of
    // clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.server_order_back = null;
    target.server_order_title = null;
    target.server_order_content = null;
  }
}
