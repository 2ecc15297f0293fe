/*
 * Connects the registration screen's widgets to fields of a ServerRegistActivity. These are text
 * inputs for name, id card, code and others, two radio groups with their buttons, two LabelsView
 * lists, an extra section layout and three image views. Construction does all lookups at once
 * against a root view. unbind drops the activity reference first and then nulls every field it
 * set, so the two must be used in that order and unbind only once.
 */
package com.BrisaTor.BrisaTor.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.BrisaTor.BrisaTor.R;
import com.BrisaTor.BrisaTor.ui.view.LabelsView;

public class ServerRegistActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind and is null afterwards, which is how a repeat unbind is
   * detected.
   */
  private ServerRegistActivity target;

  @UiThread
  public ServerRegistActivity_ViewBinding(ServerRegistActivity target) {
    // Passes the decor view as the root, covering the whole window, so every id below must exist
    // somewhere in the inflated content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ServerRegistActivity_ViewBinding(ServerRegistActivity target, View source) {
    this.target = target;

    // Each call must find its id under source, and the view must be an instance of the given
    // class; otherwise Butter Knife throws and the remaining fields stay unassigned.
    target.servreg_back = Utils.findRequiredViewAsType(source, R.id.servreg_back, "field 'servreg_back'", LinearLayout.class);
    target.servreg_realname = Utils.findRequiredViewAsType(source, R.id.servreg_realname, "field 'servreg_realname'", EditText.class);
    target.servreg_idcard = Utils.findRequiredViewAsType(source, R.id.servreg_idcard, "field 'servreg_idcard'", EditText.class);
    target.servreg_city = Utils.findRequiredViewAsType(source, R.id.servreg_city, "field 'servreg_city'", TextView.class);
    target.servreg_phone = Utils.findRequiredViewAsType(source, R.id.servreg_phone, "field 'servreg_phone'", TextView.class);
    target.servreg_code = Utils.findRequiredViewAsType(source, R.id.servreg_code, "field 'servreg_code'", EditText.class);
    target.servreg_btn_sendcode = Utils.findRequiredViewAsType(source, R.id.servreg_btn_sendcode, "field 'servreg_btn_sendcode'", Button.class);
    target.servreg_btn_regist = Utils.findRequiredViewAsType(source, R.id.servreg_btn_regist, "field 'servreg_btn_regist'", Button.class);
    // The group and its buttons are bound separately, so the activity can read the checked id from
    // the group or query each button directly.
    target.servreg_radiogroup = Utils.findRequiredViewAsType(source, R.id.servreg_radiogroup, "field 'servreg_radiogroup'", RadioGroup.class);
    target.servreg_radio_male = Utils.findRequiredViewAsType(source, R.id.servreg_radio_male, "field 'servreg_radio_male'", RadioButton.class);
    target.servreg_radio_female = Utils.findRequiredViewAsType(source, R.id.servreg_radio_female, "field 'servreg_radio_female'", RadioButton.class);
    // A second radio group, with its own two buttons below, kept apart from the male/female group
    // above.
    target.servreg_radiogroup_type = Utils.findRequiredViewAsType(source, R.id.servreg_radiogroup_type, "field 'servreg_radiogroup_type'", RadioGroup.class);
    target.servreg_radio_nanny = Utils.findRequiredViewAsType(source, R.id.servreg_radio_nanny, "field 'servreg_radio_nanny'", RadioButton.class);
    target.servreg_radio_other = Utils.findRequiredViewAsType(source, R.id.servreg_radio_other, "field 'servreg_radio_other'", RadioButton.class);
    // The extra layout and the two label lists are bound like the rest; whether they are shown is
    // left to the activity.
    target.servreg_extra_linear = Utils.findRequiredViewAsType(source, R.id.servreg_extra_linear, "field 'servreg_extra_linear'", LinearLayout.class);
    target.servreg_secondserv_label_list = Utils.findRequiredViewAsType(source, R.id.servreg_secondserv_label_list, "field 'servreg_secondserv_label_list'", LabelsView.class);
    target.servreg_skill_label_list = Utils.findRequiredViewAsType(source, R.id.servreg_skill_label_list, "field 'servreg_skill_label_list'", LabelsView.class);
    target.servreg_workyear = Utils.findRequiredViewAsType(source, R.id.servreg_workyear, "field 'servreg_workyear'", TextView.class);
    target.servreg_introduction = Utils.findRequiredViewAsType(source, R.id.servreg_introduction, "field 'servreg_introduction'", TextView.class);
    target.servreg_salary = Utils.findRequiredViewAsType(source, R.id.servreg_salary, "field 'servreg_salary'", TextView.class);
    // The three upload image views come last, and unbind clears them in the same order.
    target.servreg_idcard_upd = Utils.findRequiredViewAsType(source, R.id.servreg_idcard_upd, "field 'servreg_idcard_upd'", ImageView.class);
    target.servreg_skillcard_upd = Utils.findRequiredViewAsType(source, R.id.servreg_skillcard_upd, "field 'servreg_skillcard_upd'", ImageView.class);
    target.servreg_health_upd = Utils.findRequiredViewAsType(source, R.id.servreg_health_upd, "field 'servreg_health_upd'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies the reference to a local before clearing the field, so the nulling below still
    // reaches the activity.
    ServerRegistActivity target = this.target;
    // Fails on a second call, since the first call left target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.servreg_back = null;
    target.servreg_realname = null;
    target.servreg_idcard = null;
    target.servreg_city = null;
    target.servreg_phone = null;
    target.servreg_code = null;
    target.servreg_btn_sendcode = null;
    target.servreg_btn_regist = null;
    target.servreg_radiogroup = null;
    target.servreg_radio_male = null;
    target.servreg_radio_female = null;
    target.servreg_radiogroup_type = null;
    target.servreg_radio_nanny = null;
    target.servreg_radio_other = null;
    target.servreg_extra_linear = null;
    target.servreg_secondserv_label_list = null;
    target.servreg_skill_label_list = null;
    target.servreg_workyear = null;
    target.servreg_introduction = null;
    target.servreg_salary = null;
    target.servreg_idcard_upd = null;
    target.servreg_skillcard_upd = null;
    target.servreg_health_upd = null;
  }
}
