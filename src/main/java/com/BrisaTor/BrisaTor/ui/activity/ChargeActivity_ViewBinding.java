/*
 * Fills ChargeActivity's seven view fields from a view tree and clears them again. Each lookup
 * goes through Utils.findRequiredViewAsType, which fails when an id is missing or has another type
 * and names the field in its message. unbind nulls the fields and the target, so a second call
 * throws IllegalStateException.
 */
package com.BrisaTor.BrisaTor.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.BrisaTor.BrisaTor.R;

public class ChargeActivity_ViewBinding implements Unbinder {
  private ChargeActivity target;

  @UiThread
  public ChargeActivity_ViewBinding(ChargeActivity target) {
    // Passes the decor view as the root, so the whole window is searched for the ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChargeActivity_ViewBinding(ChargeActivity target, View source) {
    this.target = target;

    // All seven ids must exist in source; a missing one throws before the later fields are
    // assigned.
    target.charge_back_line = Utils.findRequiredViewAsType(source, R.id.charge_back_line, "field 'charge_back_line'", LinearLayout.class);
    target.charge_money = Utils.findRequiredViewAsType(source, R.id.charge_money, "field 'charge_money'", EditText.class);
    target.charge_type_alipay_rela = Utils.findRequiredViewAsType(source, R.id.charge_type_alipay_rela, "field 'charge_type_alipay_rela'", RelativeLayout.class);
    target.charge_type_wechat_rela = Utils.findRequiredViewAsType(source, R.id.charge_type_wechat_rela, "field 'charge_type_wechat_rela'", RelativeLayout.class);
    target.charge_type_alipay = Utils.findRequiredViewAsType(source, R.id.charge_type_alipay, "field 'charge_type_alipay'", CheckBox.class);
    target.charge_type_wechat = Utils.findRequiredViewAsType(source, R.id.charge_type_wechat, "field 'charge_type_wechat'", CheckBox.class);
    target.charge_confirm = Utils.findRequiredViewAsType(source, R.id.charge_confirm, "field 'charge_confirm'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChargeActivity target = this.target;
    // Clearing target first makes unbind one-shot, because a repeated call finds null here and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.charge_back_line = null;
    target.charge_money = null;
    target.charge_type_alipay_rela = null;
    target.charge_type_wechat_rela = null;
    target.charge_type_alipay = null;
    target.charge_type_wechat = null;
    target.charge_confirm = null;
  }
}
