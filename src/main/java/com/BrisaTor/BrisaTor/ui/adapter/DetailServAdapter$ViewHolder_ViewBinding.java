/*
 * Connects a service detail row holder to the views of one inflated row, and later releases them.
 * Four TextViews and one RoundedImageView are looked up by id into the holder's fields. unbind
 * clears the stored holder and then sets every field back to null, so a repeated unbind throws.
 */
package com.BrisaTor.BrisaTor.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.BrisaTor.BrisaTor.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class DetailServAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DetailServAdapter.ViewHolder target;

  @UiThread
  public DetailServAdapter$ViewHolder_ViewBinding(DetailServAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.second_serv_detail_name = Utils.findRequiredViewAsType(source, R.id.second_serv_detail_name, "field 'second_serv_detail_name'", TextView.class);
    target.second_serv_detail_instro = Utils.findRequiredViewAsType(source, R.id.second_serv_detail_instro, "field 'second_serv_detail_instro'", TextView.class);
    target.second_serv_unit = Utils.findRequiredViewAsType(source, R.id.second_serv_unit, "field 'second_serv_unit'", TextView.class);
    target.second_serv_cost = Utils.findRequiredViewAsType(source, R.id.second_serv_cost, "field 'second_serv_cost'", TextView.class);
    // The icon must be a RoundedImageView in the row layout. A plain ImageView under this id fails
    // the cast check and throws.
    target.second_serv_icon = Utils.findRequiredViewAsType(source, R.id.second_serv_icon, "field 'second_serv_icon'", RoundedImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailServAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.second_serv_detail_name = null;
    target.second_serv_detail_instro = null;
    target.second_serv_unit = null;
    target.second_serv_cost = null;
    target.second_serv_icon = null;
  }
}
