/*
 * Looks up the five views of AddDrawAcctActivity by id, assigns them to its package-visible
 * fields, and clears them again on unbind. The one-argument constructor searches the activity's
 * whole window through its decor view.
 */
package com.BrisaTor.BrisaTor.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.BrisaTor.BrisaTor.R;

public class AddDrawAcctActivity_ViewBinding implements Unbinder {
  private AddDrawAcctActivity target;

  @UiThread
  public AddDrawAcctActivity_ViewBinding(AddDrawAcctActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddDrawAcctActivity_ViewBinding(AddDrawAcctActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is not found under source or the view is not of
    // the given class; the quoted field name is used in that error text.
    target.add_draw_back_line = Utils.findRequiredViewAsType(source, R.id.add_draw_back_line, "field 'add_draw_back_line'", LinearLayout.class);
    target.add_draw_acct_type = Utils.findRequiredViewAsType(source, R.id.add_draw_acct_type, "field 'add_draw_acct_type'", TextView.class);
    target.add_draw_acct = Utils.findRequiredViewAsType(source, R.id.add_draw_acct, "field 'add_draw_acct'", TextView.class);
    target.add_draw_realname = Utils.findRequiredViewAsType(source, R.id.add_draw_realname, "field 'add_draw_realname'", TextView.class);
    target.add_draw_confirm = Utils.findRequiredViewAsType(source, R.id.add_draw_confirm, "field 'add_draw_confirm'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddDrawAcctActivity target = this.target;
    // A second unbind throws, because target is set to null before the fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.add_draw_back_line = null;
    target.add_draw_acct_type = null;
    target.add_draw_acct = null;
    target.add_draw_realname = null;
    target.add_draw_confirm = null;
  }
}
