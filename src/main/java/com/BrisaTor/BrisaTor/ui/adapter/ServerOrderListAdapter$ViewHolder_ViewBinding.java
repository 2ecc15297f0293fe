/*
 * Connects the eleven views of an order row to ServerOrderListAdapter.ViewHolder fields. The
 * constructor finds each view by resource id in the row and checks its type. unbind clears all of
 * them again. The holder is kept only until unbind, which succeeds once; a second call throws
 * IllegalStateException because the reference it checks is already gone.
 */
package com.BrisaTor.BrisaTor.ui.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.BrisaTor.BrisaTor.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class ServerOrderListAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and the first unbind. unbind tests it to refuse a repeated call.
   */
  private ServerOrderListAdapter.ViewHolder target;

  @UiThread
  public ServerOrderListAdapter$ViewHolder_ViewBinding(ServerOrderListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if source lacks the id or the id belongs to a view of another class, and
    // the quoted text is the field named in that error. So order_list must define all eleven ids,
    // including the navigation ImageView.
    target.orderlist_ordernum = Utils.findRequiredViewAsType(source, R.id.orderlist_ordernum, "field 'orderlist_ordernum'", TextView.class);
    target.orderlist_servname = Utils.findRequiredViewAsType(source, R.id.orderlist_servname, "field 'orderlist_servname'", TextView.class);
    target.orderlist_usericon = Utils.findRequiredViewAsType(source, R.id.orderlist_usericon, "field 'orderlist_usericon'", RoundedImageView.class);
    target.orderlist_realname = Utils.findRequiredViewAsType(source, R.id.orderlist_realname, "field 'orderlist_realname'", TextView.class);
    target.orderlist_secondname = Utils.findRequiredViewAsType(source, R.id.orderlist_secondname, "field 'orderlist_secondname'", TextView.class);
    target.orderlist_servaddress_navi = Utils.findRequiredViewAsType(source, R.id.orderlist_servaddress_navi, "field 'orderlist_servaddress_navi'", ImageView.class);
    target.orderlist_servaddress = Utils.findRequiredViewAsType(source, R.id.orderlist_servaddress, "field 'orderlist_servaddress'", TextView.class);
    target.orderlist_servtime = Utils.findRequiredViewAsType(source, R.id.orderlist_servtime, "field 'orderlist_servtime'", TextView.class);
    // The three action buttons are bound like the other views. The adapter hides or shows them per
    // order state on every bind.
    target.orderlist_getorder = Utils.findRequiredViewAsType(source, R.id.orderlist_getorder, "field 'orderlist_getorder'", Button.class);
    target.orderlist_start_service = Utils.findRequiredViewAsType(source, R.id.orderlist_start_service, "field 'orderlist_start_service'", Button.class);
    target.orderlist_over_service = Utils.findRequiredViewAsType(source, R.id.orderlist_over_service, "field 'orderlist_over_service'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ServerOrderListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the fields, so a second unbind stops at the check above instead of clearing
    // fields again.
    this.target = null;

    // After this, every holder field is null, so the holder must not be bound again through
    // getView without a new binding.
    target.orderlist_ordernum = null;
    target.orderlist_servname = null;
    target.orderlist_usericon = null;
    target.orderlist_realname = null;
    target.orderlist_secondname = null;
    target.orderlist_servaddress_navi = null;
    target.orderlist_servaddress = null;
    target.orderlist_servtime = null;
    target.orderlist_getorder = null;
    target.orderlist_start_service = null;
    target.orderlist_over_service = null;
  }
}
