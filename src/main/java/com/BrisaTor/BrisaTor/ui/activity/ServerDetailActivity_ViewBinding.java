/*
 * Binds the eleven views of the ServerDetailActivity layout to the activity's fields and sets them
 * back to null on unbind. These are the back row, the rounded avatar, eight profile text views and
 * the order button. The one-argument constructor searches under the window's decor view. Both
 * constructors are meant for the UI thread, and unbind may run only once per binding.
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
import com.makeramen.roundedimageview.RoundedImageView;

public class ServerDetailActivity_ViewBinding implements Unbinder {
  private ServerDetailActivity target;

  @UiThread
  public ServerDetailActivity_ViewBinding(ServerDetailActivity target) {
    // Defaults the lookup root to the decor view, so the activity must have set its content view
    // first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ServerDetailActivity_ViewBinding(ServerDetailActivity target, View source) {
    this.target = target;

    // Every lookup is required: a missing id or a view whose type differs from the field's throws
    // at bind time, naming the field in the message, instead of leaving a null field.
    target.server_detail_back = Utils.findRequiredViewAsType(source, R.id.server_detail_back, "field 'server_detail_back'", LinearLayout.class);
    // The avatar field is typed as the rounded image view, so the layout must declare that widget
    // under this id.
    target.server_detail_avatar = Utils.findRequiredViewAsType(source, R.id.server_detail_avatar, "field 'server_detail_avatar'", RoundedImageView.class);
    target.server_detail_realname = Utils.findRequiredViewAsType(source, R.id.server_detail_realname, "field 'server_detail_realname'", TextView.class);
    target.server_detail_sex = Utils.findRequiredViewAsType(source, R.id.server_detail_sex, "field 'server_detail_sex'", TextView.class);
    target.server_detail_age = Utils.findRequiredViewAsType(source, R.id.server_detail_age, "field 'server_detail_age'", TextView.class);
    target.server_detail_detailname = Utils.findRequiredViewAsType(source, R.id.server_detail_detailname, "field 'server_detail_detailname'", TextView.class);
    target.server_detail_salary = Utils.findRequiredViewAsType(source, R.id.server_detail_salary, "field 'server_detail_salary'", TextView.class);
    target.server_detail_workyears = Utils.findRequiredViewAsType(source, R.id.server_detail_workyears, "field 'server_detail_workyears'", TextView.class);
    target.server_detail_skillnames = Utils.findRequiredViewAsType(source, R.id.server_detail_skillnames, "field 'server_detail_skillnames'", TextView.class);
    target.server_detail_introduction = Utils.findRequiredViewAsType(source, R.id.server_detail_introduction, "field 'server_detail_introduction'", TextView.class);
    target.server_detail_order = Utils.findRequiredViewAsType(source, R.id.server_detail_order, "field 'server_detail_order'", Button.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    ServerDetailActivity target = this.target;
    // Reading target into a local and then nulling the member makes a second unbind throw rather
    // than clear the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field drops the activity's references to views that belong to the old layout.
    target.server_detail_back = null;
    target.server_detail_avatar = null;
    target.server_detail_realname = null;
    target.server_detail_sex = null;
    target.server_detail_age = null;
    target.server_detail_detailname = null;
    target.server_detail_salary = null;
    target.server_detail_workyears = null;
    target.server_detail_skillnames = null;
    target.server_detail_introduction = null;
    target.server_detail_order = null;
  }
}
