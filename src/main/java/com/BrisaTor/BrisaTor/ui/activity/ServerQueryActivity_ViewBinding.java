/*
 * Binds the views of the server query screen to the matching fields of a ServerQueryActivity, and
 * clears them again later. The constructor looks up each view by id under a root view and assigns
 * it. unbind nulls the same fields and may be called only once.
 */
package com.BrisaTor.BrisaTor.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.BrisaTor.BrisaTor.R;
import com.BrisaTor.BrisaTor.ui.view.LabelsView;

public class ServerQueryActivity_ViewBinding implements Unbinder {
  private ServerQueryActivity target;

  @UiThread
  public ServerQueryActivity_ViewBinding(ServerQueryActivity target) {
    // Uses the window's decor view as the root, so the activity's content must already be set or
    // the lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ServerQueryActivity_ViewBinding(ServerQueryActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is absent from the tree or the view is not
    // of the given class.
    target.server_query_back = Utils.findRequiredViewAsType(source, R.id.server_query_back, "field 'server_query_back'", LinearLayout.class);
    target.server_query_check_time = Utils.findRequiredViewAsType(source, R.id.server_query_check_time, "field 'server_query_check_time'", EditText.class);
    target.server_query_skill_list = Utils.findRequiredViewAsType(source, R.id.server_query_skill_list, "field 'server_query_skill_list'", LabelsView.class);
    target.server_query_btn = Utils.findRequiredViewAsType(source, R.id.server_query_btn, "field 'server_query_btn'", Button.class);
    target.server_query_list = Utils.findRequiredViewAsType(source, R.id.server_query_list, "field 'server_query_list'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ServerQueryActivity target = this.target;
    // A second unbind call fails here because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.server_query_back = null;
    target.server_query_check_time = null;
    target.server_query_skill_list = null;
    target.server_query_btn = null;
    target.server_query_list = null;
  }
}
