/*
 * Looks up twenty views of a ServerOrderDetailActivity by resource ID and stores each in the field
 * of the same name: the back row, map, address and user text fields, bell icon, order and money
 * text fields, four action buttons and the remark. unbind later sets every one of those fields to
 * null and detaches the binding from the activity. The constructors run on the UI thread once the
 * layout exists, and unbind may be called only once.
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
import com.amap.api.maps2d.MapView;
import com.makeramen.roundedimageview.RoundedImageView;

public class ServerOrderDetailActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind and is null afterwards, which is how a repeat call is
   * detected.
   */
  private ServerOrderDetailActivity target;

  @UiThread
  public ServerOrderDetailActivity_ViewBinding(ServerOrderDetailActivity target) {
    // The window's decor view is the search root, so views anywhere in the activity's window can
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ServerOrderDetailActivity_ViewBinding(ServerOrderDetailActivity target, View source) {
    this.target = target;

    // Each lookup throws if the ID is not found under source or the view is not an instance of the
    // given class, and the quoted field name goes into that error message. If one lookup fails,
    // the fields assigned before it stay set.
    target.linearlayout_serverorder_detail = Utils.findRequiredViewAsType(source, R.id.linearlayout_serverorder_detail, "field 'linearlayout_serverorder_detail'", LinearLayout.class);
    target.server_orderdetail_back = Utils.findRequiredViewAsType(source, R.id.server_orderdetail_back, "field 'server_orderdetail_back'", LinearLayout.class);
    // The map field requires the 2D map view type, so the layout element with this ID must be that
    // class or a subclass of it.
    target.server_orderdetail_map = Utils.findRequiredViewAsType(source, R.id.server_orderdetail_map, "field 'server_orderdetail_map'", MapView.class);
    target.server_orderdetail_address = Utils.findRequiredViewAsType(source, R.id.server_orderdetail_address, "field 'server_orderdetail_address'", TextView.class);
    // The icon field must be a RoundedImageView, not just any ImageView, or the lookup throws.
    target.server_orderdetail_user_icon = Utils.findRequiredViewAsType(source, R.id.server_orderdetail_user_icon, "field 'server_orderdetail_user_icon'", RoundedImageView.class);
    target.server_orderdetail_user_name = Utils.findRequiredViewAsType(source, R.id.server_orderdetail_user_name, "field 'server_orderdetail_user_name'", TextView.class);
    target.server_orderdetail_user_phone = Utils.findRequiredViewAsType(source, R.id.server_orderdetail_user_phone, "field 'server_orderdetail_user_phone'", TextView.class);
    target.server_orderdetail_user_bell = Utils.findRequiredViewAsType(source, R.id.server_orderdetail_user_bell, "field 'server_orderdetail_user_bell'", ImageView.class);
    target.server_orderdetail_ordernum = Utils.findRequiredViewAsType(source, R.id.server_orderdetail_ordernum, "field 'server_orderdetail_ordernum'", TextView.class);
    target.server_orderdetail_secondname = Utils.findRequiredViewAsType(source, R.id.server_orderdetail_secondname, "field 'server_orderdetail_secondname'", TextView.class);
    target.server_orderdetail_servaddress = Utils.findRequiredViewAsType(source, R.id.server_orderdetail_servaddress, "field 'server_orderdetail_servaddress'", TextView.class);
    target.server_orderdetail_servtime = Utils.findRequiredViewAsType(source, R.id.server_orderdetail_servtime, "field 'server_orderdetail_servtime'", TextView.class);
    target.server_orderdetail_amount = Utils.findRequiredViewAsType(source, R.id.server_orderdetail_amount, "field 'server_orderdetail_amount'", TextView.class);
    target.server_orderdetail_money = Utils.findRequiredViewAsType(source, R.id.server_orderdetail_money, "field 'server_orderdetail_money'", TextView.class);
    target.server_orderdetail_repay_money = Utils.findRequiredViewAsType(source, R.id.server_orderdetail_repay_money, "field 'server_orderdetail_repay_money'", TextView.class);
    // As above, each field takes the view whose ID has the same name; the next four are buttons.
    target.my_orderdetail_getorder = Utils.findRequiredViewAsType(source, R.id.my_orderdetail_getorder, "field 'my_orderdetail_getorder'", Button.class);
    target.my_orderdetail_start_server = Utils.findRequiredViewAsType(source, R.id.my_orderdetail_start_server, "field 'my_orderdetail_start_server'", Button.class);
    target.my_orderdetail_end_server = Utils.findRequiredViewAsType(source, R.id.my_orderdetail_end_server, "field 'my_orderdetail_end_server'", Button.class);
    target.my_orderdetail_adjust_price = Utils.findRequiredViewAsType(source, R.id.my_orderdetail_adjust_price, "field 'my_orderdetail_adjust_price'", Button.class);
    target.server_orderdetail_remark = Utils.findRequiredViewAsType(source, R.id.server_orderdetail_remark, "field 'server_orderdetail_remark'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ServerOrderDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means a second call finds null and throws instead of
    // clearing again.
    this.target = null;

    // Nulling every field drops the activity's references to the views; this list matches the
    // constructor's assignments one for one.
    target.linearlayout_serverorder_detail = null;
    target.server_orderdetail_back = null;
    target.server_orderdetail_map = null;
    target.server_orderdetail_address = null;
    target.server_orderdetail_user_icon = null;
    target.server_orderdetail_user_name = null;
    target.server_orderdetail_user_phone = null;
    target.server_orderdetail_user_bell = null;
    target.server_orderdetail_ordernum = null;
    target.server_orderdetail_secondname = null;
    target.server_orderdetail_servaddress = null;
    target.server_orderdetail_servtime = null;
    target.server_orderdetail_amount = null;
    target.server_orderdetail_money = null;
    target.server_orderdetail_repay_money = null;
    target.my_orderdetail_getorder = null;
    target.my_orderdetail_start_server = null;
    target.my_orderdetail_end_server = null;
    target.my_orderdetail_adjust_price = null;
    target.server_orderdetail_remark = null;
  }
}
