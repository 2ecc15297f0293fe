/*
 * Connects RegistActivity's view fields to its layout and later clears them. The constructors look
 * up each id under a root view and assign the result with a type check, and unbind sets every
 * field back to null. The one-argument constructor uses the window's decor view as that root, so
 * the content view must already be set.
 */
package com.BrisaTor.BrisaTor.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.BrisaTor.BrisaTor.R;

public class RegistActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind and null afterwards; a null value here is how a second unbind is detected.
   */
  private RegistActivity target;

  @UiThread
  public RegistActivity_ViewBinding(RegistActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegistActivity_ViewBinding(RegistActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view has another class, and the
    // quoted field name appears in that error.
    target.regist_back = Utils.findRequiredViewAsType(source, R.id.regist_back, "field 'regist_back'", LinearLayout.class);
    target.regist_title_text = Utils.findRequiredViewAsType(source, R.id.regist_title_text, "field 'regist_title_text'", TextView.class);
    target.regist_phone = Utils.findRequiredViewAsType(source, R.id.regist_phone, "field 'regist_phone'", EditText.class);
    target.regist_code = Utils.findRequiredViewAsType(source, R.id.regist_code, "field 'regist_code'", EditText.class);
    target.regist_pwd = Utils.findRequiredViewAsType(source, R.id.regist_pwd, "field 'regist_pwd'", EditText.class);
    target.regist_btn_sendcode = Utils.findRequiredViewAsType(source, R.id.regist_btn_sendcode, "field 'regist_btn_sendcode'", Button.class);
    target.regist_btn_regist = Utils.findRequiredViewAsType(source, R.id.regist_btn_regist, "field 'regist_btn_regist'", Button.class);
    target.regist_btn_login = Utils.findRequiredViewAsType(source, R.id.regist_btn_login, "field 'regist_btn_login'", Button.class);
    target.regist_btn_agreement = Utils.findRequiredViewAsType(source, R.id.regist_btn_agreement, "field 'regist_btn_agreement'", CheckBox.class);
    target.regist_agreement = Utils.findRequiredViewAsType(source, R.id.regist_agreement, "field 'regist_agreement'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegistActivity target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the activity from keeping references to views after unbinding.
    target.regist_back = null;
    target.regist_title_text = null;
    target.regist_phone = null;
    target.regist_code = null;
    target.regist_pwd = null;
    target.regist_btn_sendcode = null;
    target.regist_btn_regist = null;
    target.regist_btn_login = null;
    target.regist_btn_agreement = null;
    target.regist_agreement = null;
  }
}
