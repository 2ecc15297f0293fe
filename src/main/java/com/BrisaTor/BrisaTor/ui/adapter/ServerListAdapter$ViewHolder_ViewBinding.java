/*
 * Binds the six views of a server list row to the fields of ServerListAdapter.ViewHolder, and
 * later releases them. The constructor looks up each view in the inflated row by its resource id
 * and casts it to the field's type. unbind nulls those same fields. Each instance serves a single
 * binding: unbind succeeds once, after which the holder's fields are null again.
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
import com.makeramen.roundedimageview.RoundedImageView;

public class ServerListAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * This is the holder being filled. unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  private ServerListAdapter.ViewHolder target;

  @UiThread
  public ServerListAdapter$ViewHolder_ViewBinding(ServerListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if source lacks the id or the view has another class, so
    // server_list must contain all six ids. The quoted text names the field in that error message.
    target.server_list_rela = Utils.findRequiredViewAsType(source, R.id.server_list_rela, "field 'server_list_rela'", RelativeLayout.class);
    target.server_list_avatar = Utils.findRequiredViewAsType(source, R.id.server_list_avatar, "field 'server_list_avatar'", RoundedImageView.class);
    target.server_list_realname = Utils.findRequiredViewAsType(source, R.id.server_list_realname, "field 'server_list_realname'", TextView.class);
    target.server_list_workyear = Utils.findRequiredViewAsType(source, R.id.server_list_workyear, "field 'server_list_workyear'", TextView.class);
    target.server_list_salary = Utils.findRequiredViewAsType(source, R.id.server_list_salary, "field 'server_list_salary'", TextView.class);
    target.server_list_skillname = Utils.findRequiredViewAsType(source, R.id.server_list_skillname, "field 'server_list_skillname'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ServerListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later call fails at the check above instead of running
    // again.
    this.target = null;

    target.server_list_rela = null;
    target.server_list_avatar = null;
    target.server_list_realname = null;
    target.server_list_workyear = null;
    target.server_list_salary = null;
    target.server_list_skillname = null;
  }
}
