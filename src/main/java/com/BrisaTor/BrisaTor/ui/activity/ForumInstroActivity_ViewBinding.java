/*
 * Binds ForumInstroActivity's three view fields by id under source, which is the window's decor
 * view by default, with a type check on each required view. unbind nulls them and the target, and
 * a second call throws IllegalStateException.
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

public class ForumInstroActivity_ViewBinding implements Unbinder {
  private ForumInstroActivity target;

  @UiThread
  public ForumInstroActivity_ViewBinding(ForumInstroActivity target) {
    // Looks views up from the whole window, so the content view must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForumInstroActivity_ViewBinding(ForumInstroActivity target, View source) {
    this.target = target;

    target.forum_instro_title_linear = Utils.findRequiredViewAsType(source, R.id.forum_instro_title_linear, "field 'forum_instro_title_linear'", LinearLayout.class);
    target.forum_instro_content = Utils.findRequiredViewAsType(source, R.id.forum_instro_content, "field 'forum_instro_content'", TextView.class);
    target.forum_instro_title = Utils.findRequiredViewAsType(source, R.id.forum_instro_title, "field 'forum_instro_title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForumInstroActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind fail the null check above.
    this.target = null;

    target.forum_instro_title_linear = null;
    target.forum_instro_content = null;
    target.forum_instro_title = null;
  }
}
