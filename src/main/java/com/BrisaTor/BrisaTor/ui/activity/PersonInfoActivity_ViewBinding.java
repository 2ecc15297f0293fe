/*
 * Connects the view fields of a PersonInfoActivity to the views in its layout, and later releases
 * them. Construction looks up each view by its resource id under a root view and stores it, cast
 * to the field's type, in the matching activity field. unbind clears the same ten fields and the
 * stored target. Binding has to happen after the layout is set, and unbind can run only once per
 * instance.
 */
package com.BrisaTor.BrisaTor.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.BrisaTor.BrisaTor.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class PersonInfoActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in; unbind sets this to null to mark the binding as released.
   */
  private PersonInfoActivity target;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be in place.
   */
  @UiThread
  public PersonInfoActivity_ViewBinding(PersonInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonInfoActivity_ViewBinding(PersonInfoActivity target, View source) {
    this.target = target;

    // Each lookup throws an IllegalStateException naming the field if the id is missing under
    // source or the view has another type, so a layout that drops any of these ids fails at bind
    // time.
    target.personinfo_back = Utils.findRequiredViewAsType(source, R.id.personinfo_back, "field 'personinfo_back'", LinearLayout.class);
    target.personinfo_icon = Utils.findRequiredViewAsType(source, R.id.personinfo_icon, "field 'personinfo_icon'", RoundedImageView.class);
    target.personinfo_realname_rela = Utils.findRequiredViewAsType(source, R.id.personinfo_realname_rela, "field 'personinfo_realname_rela'", RelativeLayout.class);
    target.personinfo_realname = Utils.findRequiredViewAsType(source, R.id.personinfo_realname, "field 'personinfo_realname'", TextView.class);
    target.personinfo_sex_rela = Utils.findRequiredViewAsType(source, R.id.personinfo_sex_rela, "field 'personinfo_sex_rela'", RelativeLayout.class);
    target.personinfo_sex = Utils.findRequiredViewAsType(source, R.id.personinfo_sex, "field 'personinfo_sex'", TextView.class);
    target.personinfo_birthday_rela = Utils.findRequiredViewAsType(source, R.id.personinfo_birthday_rela, "field 'personinfo_birthday_rela'", RelativeLayout.class);
    target.personinfo_birthday = Utils.findRequiredViewAsType(source, R.id.personinfo_birthday, "field 'personinfo_birthday'", TextView.class);
    target.personinfo_secserver_rela = Utils.findRequiredViewAsType(source, R.id.personinfo_secserver_rela, "field 'personinfo_secserver_rela'", RelativeLayout.class);
    target.personinfo_secserver = Utils.findRequiredViewAsType(source, R.id.personinfo_secserver, "field 'personinfo_secserver'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonInfoActivity target = this.target;
    // A second call finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.personinfo_back = null;
    target.personinfo_icon = null;
    target.personinfo_realname_rela = null;
    target.personinfo_realname = null;
    target.personinfo_sex_rela = null;
    target.personinfo_sex = null;
    target.personinfo_birthday_rela = null;
    target.personinfo_birthday = null;
    target.personinfo_secserver_rela = null;
    target.personinfo_secserver = null;
  }
}
