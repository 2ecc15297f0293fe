/*
 * Processes the server reply to a repeat-payment request, branching the same way as order
 * creation. Code 503 calls invalidToken. Code 0 refreshes payChannel, orderEntity and the
 * channel's payment data, then posts CREATE_ORDER_SUCCESS. Any other code, parse error or
 * transport failure posts CREATE_ORDER_FAIL with a text carrying the retry prefix. The reply holds
 * the full order again, so orderEntity and orderNum are replaced from it.
 */
package com.BrisaTor.BrisaTor.ui.activity;

import android.os.Message;
import android.util.Log;

import com.BrisaTor.BrisaTor.utils.OKUtil;
import com.BrisaTor.BrisaTor.utils.StringUtil;
import com.BrisaTor.BrisaTor.vo.ServiceOrderEntity;
import com.BrisaTor.BrisaTor.vo.WxPayBean;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 再次支付成功失败的回调
 */
class RetryPayCallback implements OKUtil.MyNetCall {
    /**
     * Target activity; every outcome field is written on it and every message goes to its
     * uiHandler.
     */
    final MyOrderDetailActivity activity;

    RetryPayCallback(MyOrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void success(Call call, Response response) throws IOException {
        // If reading the body fails, the IOException leaves the method before the try, so no
        // failure message is posted from here.
        String responseStr = response.body().string();
        try {
            JSONObject responseJson = new JSONObject(responseStr);
            Integer code = responseJson.getInt("code");
            //token验证失效
            if (code.equals(503)) {
                activity.invalidToken();
            } else if (code.equals(0)) {
                JSONObject orderJson = responseJson.getJSONObject("order");
                //获取支付信息
                activity.payChannel = responseJson.getInt("payChannel");
                // payChannel is stored before the entity is built, so an exception below leaves
                // the new channel next to the previous orderEntity.
                if (orderJson != null) {
                    // Empty optional values yield null: couponPrice "" gives null and "5" gives
                    // 5.0, and non-empty dates go through sdf.parse. Unguarded values such as
                    // servAmount or orderStatus must be present and valid, or the whole reply is
                    // reported as a failure.
                    activity.orderEntity = new ServiceOrderEntity(orderJson.getString("orderNum"),
                            orderJson.getLong("userId"), orderJson.getString("username"),
                            orderJson.getString("realName"), orderJson.getString("userIcon"),
                            StringUtil.isEmpty(orderJson.getString("orderTime")) ? null : MyOrderDetailActivity.sdf.parse(orderJson.getString("orderTime")),
                            orderJson.getInt("detailId"), orderJson.getString("servName"),
                            orderJson.getString("detailName"), orderJson.getString("servUnit"),
                            orderJson.getInt("orderType"), orderJson.getDouble("orderMoney"),
                            Integer.parseInt(orderJson.getString("servAmount")), StringUtil.isEmpty(orderJson.getString("ownCouponId")) ? null : Integer.parseInt(orderJson.getString("ownCouponId")),
                            StringUtil.isEmpty(orderJson.getString("couponPrice")) ? null : Double.parseDouble(orderJson.getString("couponPrice")),
                            orderJson.getInt("payStatus"), StringUtil.isEmpty(orderJson.getString("payMoney")) ? null : Double.parseDouble(orderJson.getString("payMoney")),
                            StringUtil.isEmpty(orderJson.getString("payTime")) ? null : MyOrderDetailActivity.sdf.parse(orderJson.getString("payTime")),
                            StringUtil.isEmpty(orderJson.getString("serviceTime")) ? null : MyOrderDetailActivity.sdf.parse(orderJson.getString("serviceTime")),
                            orderJson.getLong("addrId"), orderJson.getString("servAddress"), StringUtil.isEmpty(orderJson.getString("receiptTime")) ? null : MyOrderDetailActivity.sdf.parse(orderJson.getString("receiptTime")),
                            StringUtil.isEmpty(orderJson.getString("receiptUserId")) ? null : Long.parseLong(orderJson.getString("receiptUserId")),
                            orderJson.getString("receiptUserRealName"), orderJson.getString("receiptUserPhone"),
                            orderJson.getString("receiptUserIcon"), StringUtil.isEmpty(orderJson.getString("startTime")) ? null : MyOrderDetailActivity.sdf.parse(orderJson.getString("startTime")),
                            StringUtil.isEmpty(orderJson.getString("endTime")) ? null : MyOrderDetailActivity.sdf.parse(orderJson.getString("endTime")), orderJson.getInt("orderStatus"),
                            StringUtil.isEmpty(orderJson.getString("evaScores")) ? null : Integer.parseInt(orderJson.getString("evaScores")), StringUtil.isEmpty(orderJson.getString("evaTime")) ? null : MyOrderDetailActivity.sdf.parse(orderJson.getString("evaTime")),
                            orderJson.getString("evaLabel"), orderJson.getString("evaContent"), StringUtil.isEmpty(orderJson.getString("repayMoney")) ? null : Double.parseDouble(orderJson.getString("repayMoney")), StringUtil.isEmpty(orderJson.getString("remark")) ? null : orderJson.getString("remark"));
                }
                //判断是否为微信支付
                if (activity.payChannel == 1) {
                    // The new WxPayBean is assigned before its setters run, so a missing key such
                    // as sign leaves that bean with fewer values and reports a failure.
                    JSONObject wxPayJson = responseJson.getJSONObject("data");
                    if (wxPayJson != null) {
                        activity.wxPayBean = new WxPayBean();
                        activity.wxPayBean.setPartnerid(wxPayJson.getString("partnerid"));
                        activity.wxPayBean.setPrepayid(wxPayJson.getString("prepayid"));
                        activity.wxPayBean.setNoncestr(wxPayJson.getString("noncestr"));
                        activity.wxPayBean.setTimestamp(wxPayJson.getString("timestamp"));
                        activity.wxPayBean.setSign(wxPayJson.getString("sign"));
                    }
                } else if (activity.payChannel == 2) {
                    //支付宝
                    activity.aliStr = responseJson.getString("data");
                    // Any channel other than 1 or 2 touches neither wxPayBean nor aliStr, which
                    // then keep whatever an earlier reply set.
                    Log.i(this.getClass().getSimpleName(), "再次支付支付宝服务端返回支付字符:" + activity.aliStr);
                }

                // Without an order number the code-0 path ends with no message reaching uiHandler.
                if (activity.orderEntity != null && activity.orderEntity.getOrderNum() != null) {
                    activity.orderNum = activity.orderEntity.getOrderNum();
                    Message message = new Message();
                    message.what = MyOrderDetailActivity.CREATE_ORDER_SUCCESS;
                    // The creation codes are reused, so the handler cannot tell a retry from a new
                    // order by what; obj is the channel number.
                    message.obj = activity.payChannel;
                    activity.uiHandler.sendMessage(message);
                }
            } else {
                // Other server codes forward msg as the error text. If msg is absent, the catch
                // reports the JSONException instead.
                Message message = new Message();
                message.what = MyOrderDetailActivity.CREATE_ORDER_FAIL;
                message.obj = responseJson.getString("msg");
                activity.uiHandler.sendMessage(message);
            }
        } catch (Exception e) {
            // Any parse failure ends here with the retry prefix; a null exception message shows as
            // "null".
            Message message = new Message();
            message.what = MyOrderDetailActivity.CREATE_ORDER_FAIL;
            message.obj = "再次支付失败:" + e.getMessage();
            activity.uiHandler.sendMessage(message);
        }
    }

    @Override
    public void failed(Call call, IOException e) {
        //失败处理
        Log.i(this.getClass().getSimpleName(), "再次支付失败:" + e.getMessage());
        e.printStackTrace();
        // Transport errors are logged, printed and posted with the same code and prefix as parse
        // failures.
        Message message = new Message();
        message.what = MyOrderDetailActivity.CREATE_ORDER_FAIL;
        message.obj = "再次支付失败:" + e.getMessage();
        activity.uiHandler.sendMessage(message);
    }
}
