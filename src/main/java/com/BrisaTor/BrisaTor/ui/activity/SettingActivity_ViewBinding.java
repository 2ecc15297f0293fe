/*
 * Binds the eight settings views (one back layout, six RelativeLayout rows and the logout button)
 * to SettingActivity's fields, and clears them on unbind. All lookups happen in the constructor
 * under a root view. unbind nulls the same fields once and fails if it is called again.
 */
package com.BrisaTor.BrisaTor.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.BrisaTor.BrisaTor.R;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // Roots the lookups at the window's decor view, so the layout must already be inflated.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    // Each row must exist in the layout with the declared type; a missing or mismatched view
    // throws and stops the binding of the fields after it.
    target.setting_back = Utils.findRequiredViewAsType(source, R.id.setting_back, "field 'setting_back'", LinearLayout.class);
    target.setting_update_pwd_rela = Utils.findRequiredViewAsType(source, R.id.setting_update_pwd_rela, "field 'setting_update_pwd_rela'", RelativeLayout.class);
    target.setting_forum_instr = Utils.findRequiredViewAsType(source, R.id.setting_forum_instr, "field 'setting_forum_instr'", RelativeLayout.class);
    target.setting_clear_cache = Utils.findRequiredViewAsType(source, R.id.setting_clear_cache, "field 'setting_clear_cache'", RelativeLayout.class);
    target.setting_check_version = Utils.findRequiredViewAsType(source, R.id.setting_check_version, "field 'setting_check_version'", RelativeLayout.class);
    target.setting_privacy_policy = Utils.findRequiredViewAsType(source, R.id.setting_privacy_policy, "field 'setting_privacy_policy'", RelativeLayout.class);
    target.setting_remove_acct = Utils.findRequiredViewAsType(source, R.id.setting_remove_acct, "field 'setting_remove_acct'", RelativeLayout.class);
    // The logout button is bound whatever the login state; SettingActivity decides whether it gets
    // a listener.
    target.setting_exit = Utils.findRequiredViewAsType(source, R.id.setting_exit, "field 'setting_exit'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    // A second call fails because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.setting_back = null;
    target.setting_update_pwd_rela = null;
    target.setting_forum_instr = null;
    target.setting_clear_cache = null;
    target.setting_check_version = null;
    target.setting_privacy_policy = null;
    target.setting_remove_acct = null;
    target.setting_exit = null;
  }
}
