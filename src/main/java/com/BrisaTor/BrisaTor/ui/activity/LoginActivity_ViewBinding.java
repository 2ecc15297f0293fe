/*
 * Binds the login screen's views to fields of a LoginActivity through ButterKnife and later
 * releases them. The constructor looks up each view by id under a root view and stores it on the
 * activity, and unbind clears those same fields. A binding can be unbound only once.
 */
package com.BrisaTor.BrisaTor.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.BrisaTor.BrisaTor.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * Uses the window's decor view as the root, so every id is searched across the whole activity
   * window.
   */
  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException when the id is absent or the view is not the stated
    // type, so the layout must hold all seven views.
    target.login_phone = Utils.findRequiredViewAsType(source, R.id.login_phone, "field 'login_phone'", EditText.class);
    target.login_pwd = Utils.findRequiredViewAsType(source, R.id.login_pwd, "field 'login_pwd'", EditText.class);
    target.login_findpwd = Utils.findRequiredViewAsType(source, R.id.login_findpwd, "field 'login_findpwd'", TextView.class);
    target.login_btn_login = Utils.findRequiredViewAsType(source, R.id.login_btn_login, "field 'login_btn_login'", Button.class);
    target.login_btn_reg = Utils.findRequiredViewAsType(source, R.id.login_btn_reg, "field 'login_btn_reg'", Button.class);
    target.login_wechat = Utils.findRequiredViewAsType(source, R.id.login_wechat, "field 'login_wechat'", ImageView.class);
    target.login_back = Utils.findRequiredViewAsType(source, R.id.login_back, "field 'login_back'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // Clearing target before the fields makes a second unbind fail here instead of nulling the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.login_phone = null;
    target.login_pwd = null;
    target.login_findpwd = null;
    target.login_btn_login = null;
    target.login_btn_reg = null;
    target.login_wechat = null;
    target.login_back = null;
  }
}
