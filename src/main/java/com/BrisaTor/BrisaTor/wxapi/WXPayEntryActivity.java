/*
 * Receives the WeChat SDK's pay callback and turns it into the app's own result screen. A paying
 * screen fills one of the static order fields and type before the pay request. onCreate and
 * onNewIntent hand the incoming intent to BaseApplication.wx_api, which calls back onReq or onResp
 * on this handler. For a pay response, onResp builds a ChargeResultActivity intent when type is 2
 * and a PayResultActivity intent otherwise, closes the screens that started the payment, clears
 * the shared fields and opens the result screen. Every callback path ends in finish().
 */
package com.BrisaTor.BrisaTor.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.BrisaTor.BrisaTor.app.BaseApplication;
import com.BrisaTor.BrisaTor.ui.activity.ChargeActivity;
import com.BrisaTor.BrisaTor.ui.activity.ChargeResultActivity;
import com.BrisaTor.BrisaTor.ui.activity.CreateNannyOrderActivity;
import com.BrisaTor.BrisaTor.ui.activity.CreateOrderActivity;
import com.BrisaTor.BrisaTor.ui.activity.PayResultActivity;
import com.BrisaTor.BrisaTor.vo.ChargeOrderEntity;
import com.BrisaTor.BrisaTor.vo.NannyOrderEntity;
import com.BrisaTor.BrisaTor.vo.ServiceOrderEntity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import java.util.Date;

/**
 * 微信支付结果: WeChat opens this screen with the pay result. The paying screen leaves the order
 * here first (order or nannyOrder with type 1, charge with type 2); the result screen is opened
 * with the same extras as the Alipay branches put, and this screen closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Static fields shared with the paying screens, which set them before the pay request; they
     * outlive this activity instance and are nulled after each pay response.
     */
    public static ServiceOrderEntity order;
    public static NannyOrderEntity nannyOrder;
    public static ChargeOrderEntity charge;
    // 1 订单支付, 2 充值
    public static int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleIntent dispatches to onReq or onResp; false means the intent held nothing for the
        // SDK, so the screen just closes.
        if (!BaseApplication.wx_api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent() calls see this callback rather than the intent that
        // created the activity.
        setIntent(intent);
        if (!BaseApplication.wx_api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // Any code other than ERR_OK, a cancel included, gives status "fail" and the failure
            // message.
            boolean success = resp.errCode == BaseResp.ErrCode.ERR_OK;
            Intent intent;
            // Any type other than 2 takes the order path, including the default 0 when no screen
            // set it.
            if (type == 2) {
                intent = new Intent(this, ChargeResultActivity.class);
                intent.putExtra("status", success ? "success" : "fail");
                intent.putExtra("msg", success ? "" : "支付失败");
                if (success) {
                    // The charge goes to the result screen only on success; on failure it gets
                    // status and message alone.
                    intent.putExtra("charge", charge);
                }
                if (ChargeActivity.instance != null) ChargeActivity.instance.finish();
            } else {
                intent = new Intent(this, PayResultActivity.class);
                intent.putExtra("status", success ? "success" : "fail");
                intent.putExtra("msg", success ? "" : "支付失败");
                // nannyOrder is checked before order, so if both were set only the nanny order is
                // marked paid (payStatus 2, time now) and its number sent; on failure neither is
                // touched and no orderNum extra is put.
                if (success && nannyOrder != null) {
                    nannyOrder.setPayStatus(2);
                    nannyOrder.setPayTime(new Date());
                    intent.putExtra("orderNum", nannyOrder.getOrderNum());
                } else if (success && order != null) {
                    order.setPayStatus(2);
                    order.setPayTime(new Date());
                    intent.putExtra("orderNum", order.getOrderNum());
                }
                // Both order-creating screens are closed, whichever kind of order was paid.
                if (CreateOrderActivity.instance != null) CreateOrderActivity.instance.finish();
                if (CreateNannyOrderActivity.instance != null) CreateNannyOrderActivity.instance.finish();
            }
            // 结果已处理,清除本次支付的订单
            order = null;
            nannyOrder = null;
            charge = null;
            // The intent already holds its extras, so clearing the fields above does not affect
            // what the result screen receives.
            startActivity(intent);
        }
        // Reached for every response type, pay or not, so this screen never stays open.
        finish();
    }
}
