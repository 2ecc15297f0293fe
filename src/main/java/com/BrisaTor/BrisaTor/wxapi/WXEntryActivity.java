package com.BrisaTor.BrisaTor.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.BrisaTor.BrisaTor.app.BaseApplication;
import com.BrisaTor.BrisaTor.utils.OKUtil;
import com.BrisaTor.BrisaTor.utils.WXShare;
import com.BrisaTor.BrisaTor.utils.perfs.AppSP;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 微信回调: WeChat opens this screen with the answer to a login/authorisation (SendAuth) or a
 * share (SendMessageToWX).
 * - Authorisation asked by WithdrawalActivity (isGainOpenId): the code WeChat gives is saved as the
 *   WeChat withdrawal account (drawaccount/save, acctType 1); the screen closes after the answer,
 *   so WithdrawalActivity reloads the accounts when it resumes.
 * - Login asked by LoginActivity: the server has no WeChat login; a failure or a cancel is told.
 * - Share: the result is broadcast to WXShare's receiver.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    public static final String TAG = "WXEntryActivity";
    // 是否为获取提现账户的授权
    public static boolean isGainOpenId = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!BaseApplication.wx_api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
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
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            SendAuth.Resp auth = (SendAuth.Resp) resp;
            if (isGainOpenId) {
                isGainOpenId = false;
                if (auth.errCode == BaseResp.ErrCode.ERR_OK) {
                    saveDrawAccount(auth.code);
                    return;
                }
                Toast.makeText(this, "获取微信授权失败", Toast.LENGTH_SHORT).show();
            } else if (auth.errCode != BaseResp.ErrCode.ERR_OK) {
                Toast.makeText(this, auth.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? "取消微信登录" : "微信登录失败",
                        Toast.LENGTH_SHORT).show();
            }
        } else if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            Intent intent = new Intent(WXShare.ACTION_SHARE_RESPONSE);
            intent.setPackage(getPackageName());
            intent.putExtra(WXShare.EXTRA_ERR_CODE, resp.errCode);
            intent.putExtra(WXShare.EXTRA_ERR_STR, resp.errStr);
            sendBroadcast(intent);
        }
        finish();
    }

    /** 保存微信提现账户, then close. */
    void saveDrawAccount(String code) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", AppSP.userId.getValue() + "");
        params.put("token", AppSP.token.getValue());
        params.put("acctType", "1");
        params.put("drawAccount", code);
        OKUtil.getInstance().postDataAsyn("http://203.0.113.1:8081/hs-api/drawaccount/save", params, new OKUtil.MyNetCall() {
            @Override
            public void success(Call call, Response response) throws IOException {
                String res = response.body().string();
                Log.i(TAG, res);
                String text;
                try {
                    JSONObject json = new JSONObject(res);
                    text = json.getInt("code") == 0 ? "添加成功" : "添加失败:" + json.getString("msg");
                } catch (Exception e) {
                    text = "添加失败";
                }
                done(text);
            }

            @Override
            public void failed(Call call, IOException e) {
                done("添加失败:" + e.getMessage());
            }
        });
    }

    private void done(String text) {
        runOnUiThread(() -> {
            Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
            finish();
        });
    }
}
