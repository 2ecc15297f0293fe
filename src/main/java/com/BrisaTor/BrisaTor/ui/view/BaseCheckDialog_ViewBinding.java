/*
 * ButterKnife binding for BaseCheckDialog. The constructor looks up each bound id in a source view
 * and stores the typed view in the dialog's matching field, and unbind clears those fields again.
 * The one-argument form uses the dialog window's decor view as the source. BaseCheckDialog binds
 * against its inflated layout instead.
 */
package com.BrisaTor.BrisaTor.ui.view;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.BrisaTor.BrisaTor.R;

public class BaseCheckDialog_ViewBinding implements Unbinder {
  private BaseCheckDialog target;

  @UiThread
  public BaseCheckDialog_ViewBinding(BaseCheckDialog target) {
    // getWindow().getDecorView() makes the whole window the search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseCheckDialog_ViewBinding(BaseCheckDialog target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of the wrong type fails, and the quoted text
    // names the field in that error.
    target.base_check_dialog_title = Utils.findRequiredViewAsType(source, R.id.base_check_dialog_title, "field 'base_check_dialog_title'", TextView.class);
    target.base_check_item_one = Utils.findRequiredViewAsType(source, R.id.base_check_item_one, "field 'base_check_item_one'", CheckBox.class);
    target.base_check_item_two = Utils.findRequiredViewAsType(source, R.id.base_check_item_two, "field 'base_check_item_two'", CheckBox.class);
    target.base_check_dialog_confirm = Utils.findRequiredViewAsType(source, R.id.base_check_dialog_confirm, "field 'base_check_dialog_confirm'", Button.class);
    target.base_check_dialog_cancel = Utils.findRequiredViewAsType(source, R.id.base_check_dialog_cancel, "field 'base_check_dialog_cancel'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseCheckDialog target = this.target;
    // A second call throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.base_check_dialog_title = null;
    target.base_check_item_one = null;
    target.base_check_item_two = null;
    target.base_check_dialog_confirm = null;
    target.base_check_dialog_cancel = null;
  }
}
