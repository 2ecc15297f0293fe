/*
 * Binds the back row, tab layout and pager of BalanceDetailActivity by id and sets them to null on
 * unbind; the one-argument constructor searches the activity's decor view.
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

public class BalanceDetailActivity_ViewBinding implements Unbinder {
  private BalanceDetailActivity target;

  @UiThread
  public BalanceDetailActivity_ViewBinding(BalanceDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BalanceDetailActivity_ViewBinding(BalanceDetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when an id is not found under source or resolves to a view of
    // a different class; the quoted text names the field in that message.
    target.balance_detail_back = Utils.findRequiredViewAsType(source, R.id.balance_detail_back, "field 'balance_detail_back'", LinearLayout.class);
    target.balance_detail_content = Utils.findRequiredViewAsType(source, R.id.balance_detail_content, "field 'balance_detail_content'", ViewPager.class);
    target.balance_detail_title = Utils.findRequiredViewAsType(source, R.id.balance_detail_title, "field 'balance_detail_title'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // unbind may run only once: target is cleared first, so a repeat call finds null and throws;
    // @CallSuper requires subclasses that override it to call this version.
    BalanceDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.balance_detail_back = null;
    target.balance_detail_content = null;
    target.balance_detail_title = null;
  }
}
