/*
 * Binds DetailServActivity's annotated view fields to views found by id, and clears them again on
 * unbind. unbind works once and throws if called again.
 */
package com.BrisaTor.BrisaTor.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.BrisaTor.BrisaTor.R;
import com.BrisaTor.BrisaTor.ui.view.DiscountGridView;

public class DetailServActivity_ViewBinding implements Unbinder {
  private DetailServActivity target;

  @UiThread
  public DetailServActivity_ViewBinding(DetailServActivity target) {
    // The one-argument form searches the activity's whole window by using its decor view as the
    // lookup root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DetailServActivity_ViewBinding(DetailServActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has the wrong type; the quoted field
    // name is used in that error message.
    target.second_serv_back = Utils.findRequiredViewAsType(source, R.id.second_serv_back, "field 'second_serv_back'", LinearLayout.class);
    target.second_serv_toppic = Utils.findRequiredViewAsType(source, R.id.second_serv_toppic, "field 'second_serv_toppic'", ImageView.class);
    target.second_serv_list = Utils.findRequiredViewAsType(source, R.id.second_serv_list, "field 'second_serv_list'", DiscountGridView.class);
    target.second_serv_price = Utils.findRequiredViewAsType(source, R.id.second_serv_price, "field 'second_serv_price'", TextView.class);
    target.second_serv_instro = Utils.findRequiredViewAsType(source, R.id.second_serv_instro, "field 'second_serv_instro'", DiscountGridView.class);
    target.second_serv_go_order = Utils.findRequiredViewAsType(source, R.id.second_serv_go_order, "field 'second_serv_go_order'", Button.class);
    target.detail_image_text = Utils.findRequiredViewAsType(source, R.id.detail_image_text, "field 'detail_image_text'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailServActivity target = this.target;
    // The target is cleared before the fields, so a second unbind call fails here instead of
    // repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.second_serv_back = null;
    target.second_serv_toppic = null;
    target.second_serv_list = null;
    target.second_serv_price = null;
    target.second_serv_instro = null;
    target.second_serv_go_order = null;
    target.detail_image_text = null;
  }
}
