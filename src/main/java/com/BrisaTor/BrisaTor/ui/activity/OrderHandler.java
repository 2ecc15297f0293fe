/*
 * Receives the what-coded Messages sent by ServerOrderDetailActivity's network and geocoding
 * callbacks and runs the matching UI step on the activity it was built with. That step is one of:
 * redrawing and relaunching the order screen, showing a toast or a grab-order dialog, drawing the
 * map, or returning to MainActivity. It reads that activity's fields directly (initDialog,
 * savedInstanceState), so every message acts on that one instance. Codes not listed fall to the
 * default branch and are ignored.
 */
package com.BrisaTor.BrisaTor.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.BrisaTor.BrisaTor.ui.view.BaseDialog;

/**
 * Built as the activity's uiHandler field initializer, so it binds to the looper of the thread
 * that constructs the activity.
 */
class OrderHandler extends Handler {
    final ServerOrderDetailActivity activity;

    OrderHandler(ServerOrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // The callback has already replaced activity.orderEntity before sending this code.
            // refreshOrder redraws from the new entity, then refresh drops the order from
            // MainFragment's lists and relaunches the detail screen.
            case ServerOrderDetailActivity.SORDER_END_SUCCESS://结束服务操作成功
                activity.refreshOrder();
                activity.refresh();
                break;
            case ServerOrderDetailActivity.SORDER_END_FAIL://结束服务操作失败
                // msg.obj is either the server's msg text or an exception message, appended
                // unchanged.
                Toast.makeText(activity.getApplicationContext(), "操作异常:" + msg.obj, Toast.LENGTH_SHORT).show();
                break;
            case ServerOrderDetailActivity.SORDER_GAIN_ORDER_SUCCESS://接单成功
                final BaseDialog dialog = new BaseDialog(activity, "抢单提示", "抢单成功,请前往我的服务单查看并尽快联系雇主,完成服务", "确定", "");
                dialog.show();
                dialog.setClickListener(new BaseDialog.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        dialog.dismiss();
                        activity.refreshOrder();
                        activity.refresh();
                    }

                    @Override
                    public void doCancel() {
                    }
                });
                // Closing the dialog any other way also refreshes, so the screen updates however
                // the prompt goes away.
                dialog.setOnDismissListener(dialog1 -> {
                    activity.refreshOrder();
                    activity.refresh();
                });
                break;
            case ServerOrderDetailActivity.SORDER_START_SUCCESS://开始服务操作成功
            case ServerOrderDetailActivity.ADJUST_ORDER_MONEY_SUCCESS://调整运营款操作成功
                activity.refreshOrder();
                activity.refresh();
                break;
            case ServerOrderDetailActivity.SORDER_START_FAIL://开始服务操作失败
            case ServerOrderDetailActivity.ADJUST_ORDER_MONEY_FAIL://调整运营款操作失败
                Toast.makeText(activity.getApplicationContext(), "操作异常:" + msg.obj, Toast.LENGTH_SHORT).show();
                break;
            // This code is sent only after latLng has been set, and initServerMap needs latLng for
            // its camera and marker.
            case ServerOrderDetailActivity.INIT_LONG_LAT_SUCCESS://获取坐标成功,显示地图
                activity.initServerMap(activity.savedInstanceState);
                break;
            case ServerOrderDetailActivity.LOAD_ORDER_SUCCESS://加载订单成功
                // initOrder shows this progress dialog, and both load outcomes close it.
                if (activity.initDialog != null && activity.initDialog.isShowing()) {
                    activity.initDialog.dismiss();
                }
                activity.refreshOrder();
                break;
            case ServerOrderDetailActivity.LOAD_ORDER_FAIL://加载订单失败
                if (activity.initDialog != null && activity.initDialog.isShowing()) {
                    activity.initDialog.dismiss();
                }
                Toast.makeText(activity, "加载订单失败", Toast.LENGTH_SHORT).show();
                break;
            case ServerOrderDetailActivity.SORDER_GAIN_ORDER_FAIL://接单失败
                final BaseDialog dialog1 = new BaseDialog(activity, "抢单提示", "抢单失败:" + ((String) msg.obj), "确定", "");
                dialog1.show();
                dialog1.setClickListener(new BaseDialog.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        dialog1.dismiss();
                        // Confirming drops the order from MainFragment's lists, opens MainActivity
                        // with currItem 1 and finishes this screen.
                        activity.removeOrder();
                        Intent intent = new Intent(activity, MainActivity.class);
                        intent.putExtra("currItem", 1);
                        activity.startActivity(intent);
                        activity.finish();
                    }

                    @Override
                    public void doCancel() {
                    }
                });
                break;
            default:
                break;
        }
    }
}
