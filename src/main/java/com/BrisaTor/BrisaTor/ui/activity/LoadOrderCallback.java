/*
 * Handles the reply to an order-detail request. Code 503 calls invalidToken. Code 0 turns the
 * order JSON into orderEntity through activity.initObject and posts message 16. Any other code, or
 * a thrown exception, posts message 17 with a text.
 */
package com.BrisaTor.BrisaTor.ui.activity;

import android.os.Message;

import com.BrisaTor.BrisaTor.utils.OKUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 加载订单信息的回调
 */
class LoadOrderCallback implements OKUtil.MyNetCall {
    final MyOrderDetailActivity activity;

    LoadOrderCallback(MyOrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void success(Call call, Response response) throws IOException {
        String responseStr = response.body().string();
        try {
            JSONObject responseJson = new JSONObject(responseStr);
            Integer code = responseJson.getInt("code");
            //token验证失效
            if (code.equals(503)) {
                activity.invalidToken();
            } else if (code.equals(0)) {
                JSONObject jsonObject = responseJson.getJSONObject("order");
                if (jsonObject != null) {
                    // A failure inside initObject throws into the catch, so 16 is posted only
                    // after orderEntity has been replaced.
                    activity.orderEntity = activity.initObject(jsonObject);
                }
                Message message = new Message();
                message.what = 16;
                activity.uiHandler.sendMessage(message);
            } else {
                Message message = new Message();
                message.what = 17;
                message.obj = responseJson.getString("msg");
                activity.uiHandler.sendMessage(message);
            }
        } catch (Exception e) {
            Message message = new Message();
            message.what = 17;
            // obj is the bare exception message here, with no prefix, and may be null.
            message.obj = e.getMessage();
            activity.uiHandler.sendMessage(message);
        }
    }

    /**
     * Transport failures are only printed; unlike the other paths, nothing is posted to uiHandler.
     */
    @Override
    public void failed(Call call, IOException e) {
        //失败处理
        e.printStackTrace();
    }
}
