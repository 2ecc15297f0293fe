/*
 * Binds MainFragment's view fields in the ButterKnife style. The constructor looks up each
 * required view in the given root by id and casts it to the field's type, and unbind sets every
 * field back to null. One unbind is allowed per binding: the stored fragment is cleared on the
 * first call, so a second call throws IllegalStateException.
 */
package com.BrisaTor.BrisaTor.ui.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.BrisaTor.BrisaTor.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class MainFragment_ViewBinding implements Unbinder {
  private MainFragment target;

  @UiThread
  public MainFragment_ViewBinding(MainFragment target, View source) {
    this.target = target;

    // Each lookup throws if its id is absent from source or the view has a different class, so the
    // layout must supply all nine views.
    target.main_usericon = Utils.findRequiredViewAsType(source, R.id.main_usericon, "field 'main_usericon'", RoundedImageView.class);
    target.main_switch = Utils.findRequiredViewAsType(source, R.id.main_switch, "field 'main_switch'", SwitchCompat.class);
    target.main_server_orders = Utils.findRequiredViewAsType(source, R.id.main_server_orders, "field 'main_server_orders'", TextView.class);
    target.main_ordered = Utils.findRequiredViewAsType(source, R.id.main_ordered, "field 'main_ordered'", TextView.class);
    target.main_assign = Utils.findRequiredViewAsType(source, R.id.main_assign, "field 'main_assign'", TextView.class);
    target.main_order_list = Utils.findRequiredViewAsType(source, R.id.main_order_list, "field 'main_order_list'", ListView.class);
    target.main_unregist_rela = Utils.findRequiredViewAsType(source, R.id.main_unregist_rela, "field 'main_unregist_rela'", RelativeLayout.class);
    target.main_regist_result_rela = Utils.findRequiredViewAsType(source, R.id.main_regist_result_rela, "field 'main_regist_result_rela'", RelativeLayout.class);
    target.main_regist_serv = Utils.findRequiredViewAsType(source, R.id.main_regist_serv, "field 'main_regist_serv'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The stored fragment is cleared before its fields are reset, which is what makes a repeated
    // unbind fail at the check above.
    this.target = null;

    // After this the fragment holds no references to views from the layout that was unbound.
    target.main_usericon = null;
    target.main_switch = null;
    target.main_server_orders = null;
    target.main_ordered = null;
    target.main_assign = null;
    target.main_order_list = null;
    target.main_unregist_rela = null;
    target.main_regist_result_rela = null;
    target.main_regist_serv = null;
  }
}
