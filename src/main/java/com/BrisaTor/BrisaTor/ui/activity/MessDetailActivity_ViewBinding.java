/*
 * Fills and clears the three view fields of MessDetailActivity through ButterKnife; the
 * activity-only constructor searches the window's decor view.
 */
package com.BrisaTor.BrisaTor.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.BrisaTor.BrisaTor.R;

public class MessDetailActivity_ViewBinding implements Unbinder {
  private MessDetailActivity target;

  @UiThread
  public MessDetailActivity_ViewBinding(MessDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MessDetailActivity_ViewBinding(MessDetailActivity target, View source) {
    this.target = target;

    // Throws IllegalStateException if an id is missing from the layout or names a view of another
    // type.
    target.mess_detail_back_line = Utils.findRequiredViewAsType(source, R.id.mess_detail_back_line, "field 'mess_detail_back_line'", LinearLayout.class);
    target.mess_detail_time = Utils.findRequiredViewAsType(source, R.id.mess_detail_time, "field 'mess_detail_time'", TextView.class);
    target.mess_detail_content = Utils.findRequiredViewAsType(source, R.id.mess_detail_content, "field 'mess_detail_content'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessDetailActivity target = this.target;
    // Target is cleared before the fields, so calling unbind twice throws here; nulling the fields
    // drops the activity's references to its views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mess_detail_back_line = null;
    target.mess_detail_time = null;
    target.mess_detail_content = null;
  }
}
