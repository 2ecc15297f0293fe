/*
 * Connects the three view fields of a RegResultActivity to its layout views by id, and clears them
 * again on unbind. The single-argument constructor searches the activity's decor view, so the
 * layout must already be set.
 */
package com.BrisaTor.BrisaTor.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.BrisaTor.BrisaTor.R;

public class RegResultActivity_ViewBinding implements Unbinder {
  private RegResultActivity target;

  @UiThread
  public RegResultActivity_ViewBinding(RegResultActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegResultActivity_ViewBinding(RegResultActivity target, View source) {
    this.target = target;

    // A missing id, or a view of another type, makes the lookup throw an IllegalStateException
    // naming the field.
    target.reg_result_back = Utils.findRequiredViewAsType(source, R.id.reg_result_back, "field 'reg_result_back'", LinearLayout.class);
    target.reg_result_point = Utils.findRequiredViewAsType(source, R.id.reg_result_point, "field 'reg_result_point'", TextView.class);
    target.reg_result_btn = Utils.findRequiredViewAsType(source, R.id.reg_result_btn, "field 'reg_result_btn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegResultActivity target = this.target;
    // Throws if unbind has already run, since the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.reg_result_back = null;
    target.reg_result_point = null;
    target.reg_result_btn = null;
  }
}
