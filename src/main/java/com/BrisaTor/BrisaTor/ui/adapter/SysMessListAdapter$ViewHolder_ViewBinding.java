/*
 * Binds the row holder's checkbox, time text, read-state icon, content text and clickable row
 * container from an inflated row view, and clears them again on unbind. The constructor fills each
 * field through ButterKnife's required lookup, which fails if the id is absent or the view has
 * another type. Unbind releases both the holder and its views, so it may run only once per
 * binding.
 */
package com.BrisaTor.BrisaTor.ui.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.BrisaTor.BrisaTor.R;

public class SysMessListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SysMessListAdapter.ViewHolder target;

  @UiThread
  public SysMessListAdapter$ViewHolder_ViewBinding(SysMessListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.usermess_radio = Utils.findRequiredViewAsType(source, R.id.usermess_radio, "field 'usermess_radio'", CheckBox.class);
    target.usermess_time = Utils.findRequiredViewAsType(source, R.id.usermess_time, "field 'usermess_time'", TextView.class);
    target.usermess_isread = Utils.findRequiredViewAsType(source, R.id.usermess_isread, "field 'usermess_isread'", ImageView.class);
    target.usermess_content = Utils.findRequiredViewAsType(source, R.id.usermess_content, "field 'usermess_content'", TextView.class);
    target.usermess_line = Utils.findRequiredViewAsType(source, R.id.usermess_line, "field 'usermess_line'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SysMessListAdapter.ViewHolder target = this.target;
    // A second unbind finds the holder already released and throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.usermess_radio = null;
    target.usermess_time = null;
    target.usermess_isread = null;
    target.usermess_content = null;
    target.usermess_line = null;
  }
}
