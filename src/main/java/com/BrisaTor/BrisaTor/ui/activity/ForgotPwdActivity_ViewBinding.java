/*
 * Binds ForgotPwdActivity's view fields. The constructor looks up each of the seven views by id
 * under source, which is the window's decor view by default, and assigns it with a type check
 * through Utils.findRequiredViewAsType, which fails if a required view is missing. unbind nulls
 * every field and the target, so it may run only once; a second call throws IllegalStateException.
 */
package com.BrisaTor.BrisaTor.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.BrisaTor.BrisaTor.R;

public class ForgotPwdActivity_ViewBinding implements Unbinder {
  private ForgotPwdActivity target;

  @UiThread
  public ForgotPwdActivity_ViewBinding(ForgotPwdActivity target) {
    // Uses the whole window as the lookup root, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgotPwdActivity_ViewBinding(ForgotPwdActivity target, View source) {
    this.target = target;

    target.forgot_back = Utils.findRequiredViewAsType(source, R.id.forgot_back, "field 'forgot_back'", LinearLayout.class);
    target.forgot_phone = Utils.findRequiredViewAsType(source, R.id.forgot_phone, "field 'forgot_phone'", TextView.class);
    target.forgot_code = Utils.findRequiredViewAsType(source, R.id.forgot_code, "field 'forgot_code'", EditText.class);
    target.forgot_newpwd = Utils.findRequiredViewAsType(source, R.id.forgot_newpwd, "field 'forgot_newpwd'", EditText.class);
    target.forgot_newpwds = Utils.findRequiredViewAsType(source, R.id.forgot_newpwds, "field 'forgot_newpwds'", EditText.class);
    target.forgot_btn_sendcode = Utils.findRequiredViewAsType(source, R.id.forgot_btn_sendcode, "field 'forgot_btn_sendcode'", Button.class);
    target.forgot_btn_commit = Utils.findRequiredViewAsType(source, R.id.forgot_btn_commit, "field 'forgot_btn_commit'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgotPwdActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes a repeated unbind hit the exception above.
    this.target = null;

    target.forgot_back = null;
    target.forgot_phone = null;
    target.forgot_code = null;
    target.forgot_newpwd = null;
    target.forgot_newpwds = null;
    target.forgot_btn_sendcode = null;
    target.forgot_btn_commit = null;
  }
}
