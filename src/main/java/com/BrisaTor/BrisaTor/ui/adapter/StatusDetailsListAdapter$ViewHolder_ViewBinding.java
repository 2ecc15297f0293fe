/*
 * Attaches the three flag containers and the name and time texts of a status row to
 * StatusDetailsListAdapter.ViewHolder, and detaches them again. The constructor resolves each
 * resource id in the row and requires the view to have the declared type. unbind nulls the same
 * five fields and works only once.
 */
package com.BrisaTor.BrisaTor.ui.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.BrisaTor.BrisaTor.R;

public class StatusDetailsListAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind. A null value means the bindings are already
   * released, so unbind throws.
   */
  private StatusDetailsListAdapter.ViewHolder target;

  @UiThread
  public StatusDetailsListAdapter$ViewHolder_ViewBinding(StatusDetailsListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // A missing id or a view of another class makes this lookup throw, naming the quoted field, so
    // status_list must hold all five ids.
    target.statusdetail_flag_up_rela = Utils.findRequiredViewAsType(source, R.id.statusdetail_flag_up_rela, "field 'statusdetail_flag_up_rela'", RelativeLayout.class);
    target.statusdetail_flag_center_rela = Utils.findRequiredViewAsType(source, R.id.statusdetail_flag_center_rela, "field 'statusdetail_flag_center_rela'", RelativeLayout.class);
    target.statusdetail_flag_bottom_rela = Utils.findRequiredViewAsType(source, R.id.statusdetail_flag_bottom_rela, "field 'statusdetail_flag_bottom_rela'", RelativeLayout.class);
    target.status_name = Utils.findRequiredViewAsType(source, R.id.status_name, "field 'status_name'", TextView.class);
    target.status_time = Utils.findRequiredViewAsType(source, R.id.status_time, "field 'status_time'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StatusDetailsListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.statusdetail_flag_up_rela = null;
    target.statusdetail_flag_center_rela = null;
    target.statusdetail_flag_bottom_rela = null;
    target.status_name = null;
    target.status_time = null;
  }
}
