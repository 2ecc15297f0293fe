/*
 * Fills fifteen view fields of WithdrawalActivity from its view tree by id, then clears them all
 * in unbind. They cover the back button, the amount input, two payment-type rows with their check
 * boxes and account and name labels, and the action texts and confirm button. Each lookup checks
 * both that the id exists and that the view has the expected class. The binding keeps the activity
 * in target until unbind runs.
 */
package com.BrisaTor.BrisaTor.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.BrisaTor.BrisaTor.R;

public class WithdrawalActivity_ViewBinding implements Unbinder {
  private WithdrawalActivity target;

  @UiThread
  public WithdrawalActivity_ViewBinding(WithdrawalActivity target) {
    // Uses the window's decor view as the search root, so this constructor needs the activity's
    // layout already inflated.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WithdrawalActivity_ViewBinding(WithdrawalActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the view is absent or has another class; the quoted field
    // name is used only in that message.
    target.withdrawal_back_line = Utils.findRequiredViewAsType(source, R.id.withdrawal_back_line, "field 'withdrawal_back_line'", LinearLayout.class);
    // The amount input is an EditText, unlike the TextView labels further down.
    target.withdrawal_money = Utils.findRequiredViewAsType(source, R.id.withdrawal_money, "field 'withdrawal_money'", EditText.class);
    // Each payment-type row is a RelativeLayout bound separately from the CheckBox it holds.
    target.withdrawal_type_alipay_rela = Utils.findRequiredViewAsType(source, R.id.withdrawal_type_alipay_rela, "field 'withdrawal_type_alipay_rela'", RelativeLayout.class);
    target.withdrawal_type_wechat_rela = Utils.findRequiredViewAsType(source, R.id.withdrawal_type_wechat_rela, "field 'withdrawal_type_wechat_rela'", RelativeLayout.class);
    target.withdrawal_type_alipay = Utils.findRequiredViewAsType(source, R.id.withdrawal_type_alipay, "field 'withdrawal_type_alipay'", CheckBox.class);
    target.withdrawal_type_wechat = Utils.findRequiredViewAsType(source, R.id.withdrawal_type_wechat, "field 'withdrawal_type_wechat'", CheckBox.class);
    target.withdrawal_all = Utils.findRequiredViewAsType(source, R.id.withdrawal_all, "field 'withdrawal_all'", TextView.class);
    target.withdrawal_can = Utils.findRequiredViewAsType(source, R.id.withdrawal_can, "field 'withdrawal_can'", TextView.class);
    target.withdrawal_ali_acct = Utils.findRequiredViewAsType(source, R.id.withdrawal_ali_acct, "field 'withdrawal_ali_acct'", TextView.class);
    target.withdrawal_ali_realname = Utils.findRequiredViewAsType(source, R.id.withdrawal_ali_realname, "field 'withdrawal_ali_realname'", TextView.class);
    target.withdrawal_wechat_acct = Utils.findRequiredViewAsType(source, R.id.withdrawal_wechat_acct, "field 'withdrawal_wechat_acct'", TextView.class);
    target.withdrawal_wechat_realname = Utils.findRequiredViewAsType(source, R.id.withdrawal_wechat_realname, "field 'withdrawal_wechat_realname'", TextView.class);
    target.withdrawal_ali_addacct = Utils.findRequiredViewAsType(source, R.id.withdrawal_ali_addacct, "field 'withdrawal_ali_addacct'", TextView.class);
    target.withdrawal_wechat_addacct = Utils.findRequiredViewAsType(source, R.id.withdrawal_wechat_addacct, "field 'withdrawal_wechat_addacct'", TextView.class);
    // The confirm control is bound as a Button.
    target.withdrawal_confirm = Utils.findRequiredViewAsType(source, R.id.withdrawal_confirm, "field 'withdrawal_confirm'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WithdrawalActivity target = this.target;
    // Only the first unbind can succeed; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before the fields, so the binding holds no reference to the activity once
    // this method returns.
    this.target = null;

    // Sets every bound field back to null so the activity no longer holds its views.
    target.withdrawal_back_line = null;
    target.withdrawal_money = null;
    target.withdrawal_type_alipay_rela = null;
    target.withdrawal_type_wechat_rela = null;
    target.withdrawal_type_alipay = null;
    target.withdrawal_type_wechat = null;
    target.withdrawal_all = null;
    target.withdrawal_can = null;
    target.withdrawal_ali_acct = null;
    target.withdrawal_ali_realname = null;
    target.withdrawal_wechat_acct = null;
    target.withdrawal_wechat_realname = null;
    target.withdrawal_ali_addacct = null;
    target.withdrawal_wechat_addacct = null;
    target.withdrawal_confirm = null;
  }
}
