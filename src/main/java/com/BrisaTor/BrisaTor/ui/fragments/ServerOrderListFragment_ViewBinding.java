/*
 * Connects the fragment's three annotated view fields to views in the inflated layout and clears
 * them again. The constructor looks each view up by id and type, and unbind nulls the same fields
 * so the fragment stops holding its views.
 */
package com.BrisaTor.BrisaTor.ui.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.BrisaTor.BrisaTor.R;

public class ServerOrderListFragment_ViewBinding implements Unbinder {
    private ServerOrderListFragment target;

    @UiThread
    public ServerOrderListFragment_ViewBinding(ServerOrderListFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is absent or the view is not the expected
        // type, naming the field in the message.
        target.server_order_list = Utils.findRequiredViewAsType(source, R.id.server_order_list, "field 'server_order_list'", ListView.class);
        target.server_order_point_line = Utils.findRequiredViewAsType(source, R.id.server_order_point_line, "field 'server_order_point_line'", LinearLayout.class);
        target.server_order_point_getorder = Utils.findRequiredViewAsType(source, R.id.server_order_point_getorder, "field 'server_order_point_getorder'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ServerOrderListFragment target = this.target;
        // A second unbind throws, because the first one has already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any later unbind call fail fast instead of nulling the
        // fields again.
        this.target = null;

        target.server_order_list = null;
        target.server_order_point_line = null;
        target.server_order_point_getorder = null;
    }
}
