/*
 * Looks up eight views by id in the activity's view tree and stores each in the matching
 * SysMessActivity field; unbind nulls those fields again and can run only once.
 */
package com.BrisaTor.BrisaTor.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.BrisaTor.BrisaTor.R;

public class SysMessActivity_ViewBinding implements Unbinder {
  private SysMessActivity target;

  @UiThread
  public SysMessActivity_ViewBinding(SysMessActivity target) {
    // With no source view given, binds against the window's decor view, so the content layout must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SysMessActivity_ViewBinding(SysMessActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the given class; the quoted
    // field name goes into that error message.
    target.sys_mess_back_line = Utils.findRequiredViewAsType(source, R.id.sys_mess_back_line, "field 'sys_mess_back_line'", LinearLayout.class);
    target.sys_mess_batch_del = Utils.findRequiredViewAsType(source, R.id.sys_mess_batch_del, "field 'sys_mess_batch_del'", TextView.class);
    target.sys_mess_point_line = Utils.findRequiredViewAsType(source, R.id.sys_mess_point_line, "field 'sys_mess_point_line'", LinearLayout.class);
    target.sys_mess_batch_line = Utils.findRequiredViewAsType(source, R.id.sys_mess_batch_line, "field 'sys_mess_batch_line'", LinearLayout.class);
    target.sys_mess_list = Utils.findRequiredViewAsType(source, R.id.sys_mess_list, "field 'sys_mess_list'", ListView.class);
    target.sys_mess_del_rela = Utils.findRequiredViewAsType(source, R.id.sys_mess_del_rela, "field 'sys_mess_del_rela'", RelativeLayout.class);
    target.sys_mess_checkall = Utils.findRequiredViewAsType(source, R.id.sys_mess_checkall, "field 'sys_mess_checkall'", CheckBox.class);
    target.sys_mess_delete = Utils.findRequiredViewAsType(source, R.id.sys_mess_delete, "field 'sys_mess_delete'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SysMessActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the view references held by the activity.
    target.sys_mess_back_line = null;
    target.sys_mess_batch_del = null;
    target.sys_mess_point_line = null;
    target.sys_mess_batch_line = null;
    target.sys_mess_list = null;
    target.sys_mess_del_rela = null;
    target.sys_mess_checkall = null;
    target.sys_mess_delete = null;
  }
}
