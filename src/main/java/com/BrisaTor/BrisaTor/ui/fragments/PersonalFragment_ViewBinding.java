/*
 * Connects nineteen PersonalFragment fields to their views in a source layout: seven text views,
 * one rounded image view, two buttons, eight row layouts and one linear layout. unbind later sets
 * the same fields back to null. The constructor has to run on the UI thread and before the
 * fragment reads any of these fields, and once unbind has run they are null again.
 */
package com.BrisaTor.BrisaTor.ui.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.BrisaTor.BrisaTor.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class PersonalFragment_ViewBinding implements Unbinder {
  /**
   * Target instance; unbind clears it first so that a repeated unbind is detected and rejected.
   */
  private PersonalFragment target;

  /**
   * UiThread marks that the view lookups here must happen on the main thread.
   */
  @UiThread
  public PersonalFragment_ViewBinding(PersonalFragment target, View source) {
    this.target = target;

    // Each call finds the view by id under source and casts it to the field's type. A missing id
    // or a mismatched type raises an exception naming the field from the description string, so a
    // layout edit that removes one of these ids fails at binding rather than later.
    target.personal_realname = Utils.findRequiredViewAsType(source, R.id.personal_realname, "field 'personal_realname'", TextView.class);
    // The layout element must be a RoundedImageView, or a subclass of it, for this cast to
    // succeed.
    target.personal_icon = Utils.findRequiredViewAsType(source, R.id.personal_icon, "field 'personal_icon'", RoundedImageView.class);
    target.personal_income_current = Utils.findRequiredViewAsType(source, R.id.personal_income_current, "field 'personal_income_current'", TextView.class);
    target.personal_income_total = Utils.findRequiredViewAsType(source, R.id.personal_income_total, "field 'personal_income_total'", TextView.class);
    target.personal_balance = Utils.findRequiredViewAsType(source, R.id.personal_balance, "field 'personal_balance'", TextView.class);
    target.personal_service_telephone = Utils.findRequiredViewAsType(source, R.id.personal_service_telephone, "field 'personal_service_telephone'", TextView.class);
    // Charge and withdrawal are plain Buttons.
    target.personal_charge = Utils.findRequiredViewAsType(source, R.id.personal_charge, "field 'personal_charge'", Button.class);
    target.personal_withdrawal = Utils.findRequiredViewAsType(source, R.id.personal_withdrawal, "field 'personal_withdrawal'", Button.class);
    // The eight rows are RelativeLayouts; nannny_orders_rela keeps its spelling here, and that
    // spelling must match both the layout id and the field name.
    target.personal_my_orders_rela = Utils.findRequiredViewAsType(source, R.id.personal_my_orders_rela, "field 'personal_my_orders_rela'", RelativeLayout.class);
    target.nannny_orders_rela = Utils.findRequiredViewAsType(source, R.id.nannny_orders_rela, "field 'nannny_orders_rela'", RelativeLayout.class);
    target.personal_my_coupon_rela = Utils.findRequiredViewAsType(source, R.id.personal_my_coupon_rela, "field 'personal_my_coupon_rela'", RelativeLayout.class);
    target.personal_my_address_rela = Utils.findRequiredViewAsType(source, R.id.personal_my_address_rela, "field 'personal_my_address_rela'", RelativeLayout.class);
    target.personal_my_invite_rela = Utils.findRequiredViewAsType(source, R.id.personal_my_invite_rela, "field 'personal_my_invite_rela'", RelativeLayout.class);
    target.personal_my_set_rela = Utils.findRequiredViewAsType(source, R.id.personal_my_set_rela, "field 'personal_my_set_rela'", RelativeLayout.class);
    target.personal_userinfo_rela = Utils.findRequiredViewAsType(source, R.id.personal_userinfo_rela, "field 'personal_userinfo_rela'", RelativeLayout.class);
    target.personal_service_phone_rela = Utils.findRequiredViewAsType(source, R.id.personal_service_phone_rela, "field 'personal_service_phone_rela'", RelativeLayout.class);
    target.personal_more = Utils.findRequiredViewAsType(source, R.id.personal_more, "field 'personal_more'", TextView.class);
    target.personal_server_status = Utils.findRequiredViewAsType(source, R.id.personal_server_status, "field 'personal_server_status'", TextView.class);
    // The balance area is bound as a LinearLayout container.
    target.personal_balance_line = Utils.findRequiredViewAsType(source, R.id.personal_balance_line, "field 'personal_balance_line'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalFragment target = this.target;
    // Throws on a repeated call because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding's own reference is cleared first, and the local copy lets the lines below still
    // reach the fragment's fields.
    this.target = null;

    target.personal_realname = null;
    target.personal_icon = null;
    target.personal_income_current = null;
    target.personal_income_total = null;
    target.personal_balance = null;
    target.personal_service_telephone = null;
    target.personal_charge = null;
    target.personal_withdrawal = null;
    target.personal_my_orders_rela = null;
    target.nannny_orders_rela = null;
    target.personal_my_coupon_rela = null;
    target.personal_my_address_rela = null;
    target.personal_my_invite_rela = null;
    target.personal_my_set_rela = null;
    target.personal_userinfo_rela = null;
    target.personal_service_phone_rela = null;
    target.personal_more = null;
    target.personal_server_status = null;
    target.personal_balance_line = null;
  }
}
