/*
 * Handles the reply to the payment re-submit request sent from the pay popup. OkHttp invokes it
 * off the main thread, so it writes results into the activity's package-private fields and posts a
 * message to uiHandler instead of touching views. A code of 503 calls invalidToken. A code of 0
 * yields the order, the channel and the channel's payment data. Any other code, a parse error or a
 * network failure becomes CREATE_ORDER_FAIL with a message.
 */
package com.BrisaTor.BrisaTor.ui.activity;

import android.os.Message;
import android.util.Log;

import com.BrisaTor.BrisaTor.utils.OKUtil;
import com.BrisaTor.BrisaTor.utils.StringUtil;
import com.BrisaTor.BrisaTor.vo.NannyOrderEntity;
import com.BrisaTor.BrisaTor.vo.WxPayBean;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

class PayRecommitCallback implements OKUtil.MyNetCall {
    /**
     * Holds a strong reference to the activity until the call completes, and writes its fields
     * directly.
     */
    final NannyOrderDetailActivity activity;
    PayRecommitCallback(NannyOrderDetailActivity activity){
        this.activity = activity;
    }
    @Override
    public void success(Call call, Response response) throws IOException {
        // The body can be consumed only once, so it is read into a string first.
        String str = response.body().string();
        try {
            JSONObject jsonObject = new JSONObject(str);
            Integer code = jsonObject.getInt("code");
            if(code.equals(503)){
                activity.invalidToken();
            }else if(code.equals(0)){
                JSONObject object = jsonObject.getJSONObject("nannyOrder");
                // The channel comes from the top level of the reply, not from the order object. It
                // selects both how "data" is read below and which branch uiHandler takes.
                activity.payChannel = jsonObject.getInt("payChannel");

                if(object!=null){
                    // Same parsing rules as the detail load; empty optional dates and thdOrderNum
                    // become null. This shorter builder passes no phone or icon.
                    activity.nannyOrder = new NannyOrderEntity(object.getString("orderNum"),object.getLong("userId"),
                            activity.sdf.parse(object.getString("orderTime")),object.getLong("serverId"),
                            object.getInt("detailId"),object.getDouble("orderMoney"),object.getInt("payStatus"),
                            object.getDouble("payMoney"),StringUtil.isEmpty(object.getString("payTime")) ? null : activity.sdf.parse(object.getString("payTime")),
                            object.getInt("payChannel"),StringUtil.isEmpty(object.getString("thdOrderNum")) ? null : object.getString("thdOrderNum"),
                            object.getString("serviceAmount"),object.getString("preAmount"),object.getString("visaTime"),
                            StringUtil.isEmpty(object.getString("agreementStart")) ? null : activity.sdf.parse(object.getString("agreementStart")),
                            StringUtil.isEmpty(object.getString("agreementEnd")) ? null : activity.sdf.parse(object.getString("agreementEnd")),
                            object.getInt("orderStatus"),object.getString("realName"),object.getString("servRealName"),object.getString("detailName"));
                }

                // Channel 1 expects "data" as an object of WeChat prepay fields. Channel 2 expects
                // it as the Alipay order string, and channel 3 reads no data.
                if(activity.payChannel == 1){

                    JSONObject object1 = jsonObject.getJSONObject("data");
                    if(object1!=null){
                        activity.wxPayBean = new WxPayBean();
                        activity.wxPayBean.setPartnerid(object1.getString("partnerid"));
                        activity.wxPayBean.setPrepayid(object1.getString("prepayid"));
                        activity.wxPayBean.setNoncestr(object1.getString("noncestr"));
                        activity.wxPayBean.setTimestamp(object1.getString("timestamp"));
                        activity.wxPayBean.setSign(object1.getString("sign"));
                    }

                }else if(activity.payChannel == 2){
                    activity.aliStr = jsonObject.getString("data");
                    Log.i(getClass().getSimpleName(),"支付宝支付服务端返回支付字符:"+activity.aliStr);
                }

                if(activity.nannyOrder != null && activity.nannyOrder.getOrderNum()!=null){
                    // Syncs orderNum with the server's number so a following balancePay sends that
                    // value.
                    activity.orderNum = activity.nannyOrder.getOrderNum();
                    Message message = new Message();
                    message.what = NannyOrderDetailActivity.CREATE_ORDER_SUCCESS;
                    // The channel is autoboxed into obj; uiHandler casts it back to Integer to
                    // pick the payment path.
                    message.obj = activity.payChannel;
                    activity.uiHandler.sendMessage(message);
                }

            }else{
                Message message = new Message();
                message.what = NannyOrderDetailActivity.CREATE_ORDER_FAIL;
                message.obj =jsonObject.getString("msg");
                activity.uiHandler.sendMessage(message);
            }
        } catch (Exception e) {
            // Covers JSON errors, missing keys and date-parse failures, with the exception message
            // prefixed.
            Message message = new Message();
            message.what = NannyOrderDetailActivity.CREATE_ORDER_FAIL;
            message.obj ="创建订单失败:"+e.getMessage();
            activity.uiHandler.sendMessage(message);
        }
    }

    @Override
    public void failed(Call call, IOException e) {
        // A network failure is reported with the same CREATE_ORDER_FAIL code as a rejected reply.
        Log.i(getClass().getSimpleName(),"创建订单失败:"+e.getMessage());
        e.printStackTrace();
        Message message = new Message();
        message.what = NannyOrderDetailActivity.CREATE_ORDER_FAIL;
        message.obj ="创建订单失败:"+e.getMessage();
        activity.uiHandler.sendMessage(message);
    }
}
