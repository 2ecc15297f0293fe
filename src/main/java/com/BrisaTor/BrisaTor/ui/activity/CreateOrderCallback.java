/*
 * Turns the server's reply to an order-creation request into state on MyOrderDetailActivity and a
 * message to its uiHandler. success reads the body once, parses it as JSON and branches on its
 * code. Code 503 hands over to invalidToken. Code 0 fills payChannel, orderEntity, wxPayBean or
 * aliStr, then orderNum. Any other code, or any exception thrown while parsing, posts
 * CREATE_ORDER_FAIL with a text, and failed does the same for transport errors. Activity fields
 * are written before the success message is sent, so its handler can read them.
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
 * 创建订单成功/失败的回调
 */
class CreateOrderCallback implements OKUtil.MyNetCall {
    /**
     * Fixed at construction; receives all parsed state and, through its uiHandler, the outcome.
     */
    final MyOrderDetailActivity activity;

    CreateOrderCallback(MyOrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void success(Call call, Response response) throws IOException {
        // OkHttp lets a body be read only once. An IOException here is thrown before the try, so
        // success ends without posting any message.
        String responseStr = response.body().string();
        try {
            JSONObject responseJson = new JSONObject(responseStr);
            Integer code = responseJson.getInt("code");
            // 503 is checked before 0; on it only invalidToken runs and nothing is posted from
            // here.
            if (code.equals(503)) {
                activity.invalidToken();
            } else if (code.equals(0)) {
                JSONObject orderJson = responseJson.getJSONObject("order");
                //获取支付信息
                activity.payChannel = responseJson.getInt("payChannel");
                // payChannel is already stored at this point, so it keeps the new value even if
                // building the entity below throws.
                if (orderJson != null) {
                    // Optional string fields become null when empty instead of being parsed. For
                    // example, payMoney "" gives null and "12.5" gives 12.5, and non-empty dates
                    // go through the activity's shared sdf. Required values are read without that
                    // guard: servAmount "" throws NumberFormatException, and a date sdf cannot
                    // read throws ParseException. Both end in the catch.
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
                    // Channel 1 expects data as a JSON object. A fresh WxPayBean is assigned
                    // before its five setters run, so a missing key throws after the activity
                    // already holds the new bean.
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
                    // Only channel 2 fills aliStr; any channel other than 1 or 2 stores no payment
                    // data.
                    Log.i(this.getClass().getSimpleName(), "支付宝支付服务端返回支付字符:" + activity.aliStr);
                }
                // Success is posted only when an entity with an order number exists, otherwise a
                // code-0 reply posts nothing. orderNum is copied before sending so the handler
                // sees it, and obj carries the boxed channel number.
                if (activity.orderEntity != null && activity.orderEntity.getOrderNum() != null) {
                    activity.orderNum = activity.orderEntity.getOrderNum();
                    Message message = new Message();
                    message.what = MyOrderDetailActivity.CREATE_ORDER_SUCCESS;
                    message.obj = activity.payChannel;
                    activity.uiHandler.sendMessage(message);
                }
            } else {
                // Any code other than 0 or 503 forwards the server's msg text. If msg is absent,
                // the JSONException is reported by the catch instead.
                Message message = new Message();
                message.what = MyOrderDetailActivity.CREATE_ORDER_FAIL;
                message.obj = responseJson.getString("msg");
                activity.uiHandler.sendMessage(message);
            }
        } catch (Exception e) {
            // Catches JSON, number and date errors from anywhere above. Java string concatenation
            // turns a null exception message into "null" in the text.
            Message message = new Message();
            message.what = MyOrderDetailActivity.CREATE_ORDER_FAIL;
            message.obj = "创建订单失败:" + e.getMessage();
            activity.uiHandler.sendMessage(message);
        }
    }

    @Override
    public void failed(Call call, IOException e) {
        // Transport failures skip parsing entirely; the error is logged and printed, then posted
        // with the same code and prefix as parse failures.
        Log.i(this.getClass().getSimpleName(), "创建订单失败:" + e.getMessage());
        e.printStackTrace();
        Message message = new Message();
        message.what = MyOrderDetailActivity.CREATE_ORDER_FAIL;
        message.obj = "创建订单失败:" + e.getMessage();
        activity.uiHandler.sendMessage(message);
    }
}
