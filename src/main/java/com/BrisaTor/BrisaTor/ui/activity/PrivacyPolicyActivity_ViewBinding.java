/*
 * Connects the back area, title and content fields of a PrivacyPolicyActivity to the views with
 * the same ids under a root view, and clears them on unbind. The single-argument constructor roots
 * the search at the window's decor view, so the content view must already be set.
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

public class PrivacyPolicyActivity_ViewBinding implements Unbinder {
  private PrivacyPolicyActivity target;

  @UiThread
  public PrivacyPolicyActivity_ViewBinding(PrivacyPolicyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PrivacyPolicyActivity_ViewBinding(PrivacyPolicyActivity target, View source) {
    this.target = target;

    // Each lookup throws an IllegalStateException naming the field when the id is absent or the
    // view has another type.
    target.privacy_policy_back_linear = Utils.findRequiredViewAsType(source, R.id.privacy_policy_back_linear, "field 'privacy_policy_back_linear'", LinearLayout.class);
    target.privacy_policy_content = Utils.findRequiredViewAsType(source, R.id.privacy_policy_content, "field 'privacy_policy_content'", TextView.class);
    target.privacy_policy_title = Utils.findRequiredViewAsType(source, R.id.privacy_policy_title, "field 'privacy_policy_title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrivacyPolicyActivity target = this.target;
    // unbind works only once; a later call sees the nulled target and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.privacy_policy_back_linear = null;
    target.privacy_policy_content = null;
    target.privacy_policy_title = null;
  }
}
