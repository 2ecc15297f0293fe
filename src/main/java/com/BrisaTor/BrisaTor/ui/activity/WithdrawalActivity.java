/*
 * Shows a withdrawal screen. Each time the screen resumes it asks the server for the user's
 * withdrawable balance and bound payout accounts. The user then picks a channel and an amount, and
 * the screen posts a withdrawal order. Every network call runs asynchronously through OKUtil, and
 * its callback only builds a Message with a result code and optional text and hands it to
 * uiHandler, which does all view updates and dialogs. The fields balance, aliAcct and wechatAcct
 * are written by the onResume callback before it posts LOAD_DRAWACCT_SUCCESS, and they are read
 * afterwards by the handler and by the confirm button. Binding an Alipay account chains three
 * requests (fetch auth info, run AuthTask on a worker thread, save the returned user id), while a
 * WeChat account is bound through a WeChat SDK login request.
 */
package com.BrisaTor.BrisaTor.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.BrisaTor.BrisaTor.R;
import com.BrisaTor.BrisaTor.app.BaseApplication;
import com.BrisaTor.BrisaTor.base.BaseActivity;
import com.BrisaTor.BrisaTor.ui.view.BaseDialog;
import com.BrisaTor.BrisaTor.utils.OKUtil;
import com.BrisaTor.BrisaTor.utils.StringUtil;
import com.BrisaTor.BrisaTor.utils.perfs.AppSP;
import com.BrisaTor.BrisaTor.vo.UserDrawAccountEntity;
import com.BrisaTor.BrisaTor.wxapi.WXEntryActivity;
import com.alipay.sdk.app.AuthTask;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 描述：提现页面
 */
public class WithdrawalActivity extends BaseActivity implements  View.OnClickListener {
    /**
     * Message.what codes for uiHandler. The values are all distinct, so a message reaches exactly
     * one switch branch. ALI_AUTH_FLAG_FAIL and GAIN_ALI_AUTHINFO_FAIL deliberately share one
     * branch. OUT_OF_LOGIN is posted by each of the four requests whenever the response code is
     * 503.
     */
    public static final int LOAD_DRAWACCT_SUCCESS = 1;
    public static final int LOAD_DRAWACCT_FAIL = 16;
    public static final int DRAW_SUCCESS = 17;
    public static final int DRAW_FAIL = 272;
    public static final int OUT_OF_LOGIN = 0;
    public static final int ALI_AUTH_FLAG_SUCCESS = 273;
    public static final int ALI_AUTH_FLAG_FAIL = 4096;
    public static final int GAIN_ALI_AUTHINFO_SUCCESS = 4097;
    public static final int GAIN_ALI_AUTHINFO_FAIL = 4112;
    public static final int ADD_DRAWACCT_SUCCESS = 4113;
    public static final int ADD_DRAWACCT_FAIL = 4352;
    /**
     * These view fields are filled by ButterKnife.bind(this) in initView and stay null before that
     * call.
     */
    @BindView(R.id.withdrawal_back_line)
    LinearLayout withdrawal_back_line;
    @BindView(R.id.withdrawal_type_alipay_rela)
    RelativeLayout withdrawal_type_alipay_rela;
    @BindView(R.id.withdrawal_type_wechat_rela)
    RelativeLayout withdrawal_type_wechat_rela;
    @BindView(R.id.withdrawal_type_alipay)
    CheckBox withdrawal_type_alipay;
    @BindView(R.id.withdrawal_type_wechat)
    CheckBox withdrawal_type_wechat;
    @BindView(R.id.withdrawal_can)
    TextView withdrawal_can;
    @BindView(R.id.withdrawal_all)
    TextView withdrawal_all;
    @BindView(R.id.withdrawal_confirm)
    Button withdrawal_confirm;
    @BindView(R.id.withdrawal_ali_acct)
    TextView withdrawal_ali_acct;
    @BindView(R.id.withdrawal_wechat_acct)
    TextView withdrawal_wechat_acct;
    @BindView(R.id.withdrawal_ali_realname)
    TextView withdrawal_ali_realname;
    @BindView(R.id.withdrawal_wechat_realname)
    TextView withdrawal_wechat_realname;
    @BindView(R.id.withdrawal_ali_addacct)
    TextView withdrawal_ali_addacct;
    @BindView(R.id.withdrawal_wechat_addacct)
    TextView withdrawal_wechat_addacct;
    @BindView(R.id.withdrawal_money)
    EditText withdrawal_money;
    /**
     * Set to this in initView. Used for toasts and for the Intent that restarts this screen after
     * an account is added.
     */
    Context mContext;
    /**
     * Withdrawable balance kept as the raw string from the predraw response. It stays null until a
     * load succeeds and is parsed with Double.parseDouble wherever it is compared or displayed.
     */
    String balance;
    //1是微信  2是支付宝
    Integer drawType = 2;
    /**
     * Bound Alipay account built from the predraw account array. Null means none is bound, which
     * shows the add link and blocks withdrawals on channel 2.
     */
    UserDrawAccountEntity aliAcct;
    /**
     * Bound WeChat account from the same array. Null shows the WeChat add link and blocks
     * withdrawals on channel 1.
     */
    UserDrawAccountEntity wechatAcct;
    /**
     * Amount parsed from the input at confirm time and sent as its Double string, so an input of
     * "50" is posted as "50.0".
     */
    Double drawMoney;
    /**
     * Created without an explicit Looper during field initialisation, so it attaches to the thread
     * constructing the activity, the main thread. Network callbacks and the auth thread post here
     * so that all view and dialog work stays on that thread.
     */
    Handler uiHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Results that arrive after the activity began finishing are dropped, so no dialog is
            // opened on a closing window.
            if (WithdrawalActivity.this.isFinishing()) {
                return;
            }
            switch (msg.what){
                case LOAD_DRAWACCT_SUCCESS:
                    withdrawal_can.setText(balance);
                    // A balance that parses to exactly zero, for example "0.00", opens a dialog
                    // whose confirm button closes the screen. The account rows below are still
                    // filled.
                    if (Double.parseDouble(balance)==0){
                        BaseDialog dialog = new BaseDialog(WithdrawalActivity.this.getContext(),"系统信息","可提现余额为 0 ,点击确定返回个人中心","确定","");
                        dialog.show();
                        dialog.setClickListener(new BaseDialog.ClickListenerInterface() {
                            @Override
                            public void doConfirm() {
                                dialog.dismiss();
                                WithdrawalActivity.this.finish();
                            }
                            @Override
                            public void doCancel() {

                            }
                        });
                    }
                    // With an account present, its number and real name are shown and the add link
                    // is hidden. A missing real name is shown as empty text.
                    if (aliAcct!=null){
                        withdrawal_ali_acct.setText(aliAcct.getDrawAccount());
                        withdrawal_ali_realname.setText(StringUtil.isEmpty(aliAcct.getRealName())?"":aliAcct.getRealName());
                        withdrawal_ali_acct.setVisibility(View.VISIBLE);
                        withdrawal_ali_realname.setVisibility(View.VISIBLE);
                        withdrawal_ali_addacct.setVisibility(View.GONE);
                    }else{
                        withdrawal_ali_acct.setVisibility(View.GONE);
                        withdrawal_ali_realname.setVisibility(View.GONE);
                        withdrawal_ali_addacct.setVisibility(View.VISIBLE);
                        // First Alipay binding step. The click asks preAliAuth for an auth info
                        // string. Code 0 forwards authInfo as GAIN_ALI_AUTHINFO_SUCCESS. Any other
                        // code forwards the server msg as GAIN_ALI_AUTHINFO_FAIL, and a parse
                        // error forwards no text.
                        withdrawal_ali_addacct.setOnClickListener(v -> {
                            Map<String,Object> params = new HashMap<>();
                            params.put("userId",AppSP.userId.getValue()+"");
                            params.put("token",AppSP.token.getValue());
                            OKUtil.getInstance().postDataAsyn("http://203.0.113.1:8081/hs-api/users/preAliAuth",params,new OKUtil.MyNetCall(){
                                @Override
                                public void success(Call call, Response response) throws IOException {
                                    // Runs on OkHttp's callback thread, so the body is read and
                                    // parsed here and only the outcome crosses to uiHandler.
                                    String res = response.body().string();
                                    Log.i("WithDrawActivity","#####"+res);
                                    try {
                                        JSONObject jsonObject = new JSONObject(res);
                                        Integer code = jsonObject.getInt("code");
                                        if (code.equals(503)){
                                            Message msg = new Message();
                                            msg.what = OUT_OF_LOGIN;
                                            uiHandler.sendMessage(msg);
                                        }else if (code.equals(0)){
                                            Message msg = new Message();
                                            msg.what = GAIN_ALI_AUTHINFO_SUCCESS;
                                            msg.obj = jsonObject.getString("authInfo");
                                            uiHandler.sendMessage(msg);
                                        }else{
                                            Message msg = new Message();
                                            msg.what = GAIN_ALI_AUTHINFO_FAIL;
                                            msg.obj = jsonObject.getString("msg");
                                            uiHandler.sendMessage(msg);
                                        }
                                    } catch (Exception e) {
                                        Message msg = new Message();
                                        msg.what = GAIN_ALI_AUTHINFO_FAIL;
                                        uiHandler.sendMessage(msg);
                                    }
                                }
                                @Override
                                public void failed(Call call, IOException e) {
                                    e.printStackTrace();
                                    Message msg = new Message();
                                    msg.what = GAIN_ALI_AUTHINFO_FAIL;
                                    uiHandler.sendMessage(msg);
                                }
                            });
                        });
                    }
                    if (wechatAcct!=null){
                        withdrawal_wechat_acct.setText(wechatAcct.getDrawAccount());
                        withdrawal_wechat_realname.setText(StringUtil.isEmpty(wechatAcct.getRealName())?"":wechatAcct.getRealName());
                        withdrawal_wechat_acct.setVisibility(View.VISIBLE);
                        withdrawal_wechat_realname.setVisibility(View.VISIBLE);
                        withdrawal_wechat_addacct.setVisibility(View.GONE);
                    }else{
                        withdrawal_wechat_acct.setVisibility(View.GONE);
                        withdrawal_wechat_realname.setVisibility(View.GONE);
                        withdrawal_wechat_addacct.setVisibility(View.VISIBLE);
                        // WeChat binding sets the static isGainOpenId flag on WXEntryActivity
                        // before sending the login request. Its reply does not pass through
                        // uiHandler, and the account appears when onResume reloads.
                        withdrawal_wechat_addacct.setOnClickListener(v -> {
                            WXEntryActivity.isGainOpenId = true;
                            wxLogin();
                        });
                    }
                break;
                // The failure dialog only opens when the server sent a msg. Parse errors and
                // network failures post no obj, so they show nothing and the screen stays as it
                // is.
                case LOAD_DRAWACCT_FAIL:
                    String res = (String)msg.obj;
                    if (!StringUtil.isEmpty(res)) {
                        BaseDialog dialog = new BaseDialog(WithdrawalActivity.this.getContext(),"系统信息","提现失败:"+res+",点击返回个人中心","确定","");
                        dialog.show();
                        dialog.setClickListener(new BaseDialog.ClickListenerInterface() {
                            @Override
                            public void doConfirm() {
                                dialog.dismiss();
                                WithdrawalActivity.this.finish();
                            }

                            @Override
                            public void doCancel() {

                            }
                        });
                    }
                break;
                // The braces give this dialogInfo its own scope. Without them, the local of the
                // same name declared under DRAW_SUCCESS would clash, because unbraced case locals
                // share the whole switch block.
                case OUT_OF_LOGIN: {
                    BaseDialog dialogInfo = new BaseDialog(WithdrawalActivity.this.getContext(),"系统信息","登录过期,请重新登录","确定","");
                    dialogInfo.show();
                    dialogInfo.setClickListener(new BaseDialog.ClickListenerInterface() {
                        @Override
                        public void doConfirm() {
                            dialogInfo.dismiss();
                            // Confirm opens LoginActivity, prefilling the saved username as the
                            // "phone" extra when one exists. This activity is not finished.
                            Intent wxIntent = new Intent(WithdrawalActivity.this.getContext(),LoginActivity.class);
                            if (!StringUtil.isEmpty(AppSP.username.getValue())){
                                wxIntent.putExtra("phone", AppSP.username.getValue());
                            }
                            WithdrawalActivity.this.startActivity(wxIntent);
                        }
                        @Override
                        public void doCancel() {

                        }
                    });
                    break;
                }
                case DRAW_SUCCESS:
                    // The server's msg in obj is ignored here, and fixed text is shown. Confirm
                    // closes the screen.
                    BaseDialog dialogInfo = new BaseDialog(WithdrawalActivity.this.getContext(),"系统信息","提现成功,等待平台审核!","确定","");
                    dialogInfo.show();
                    dialogInfo.setClickListener(new BaseDialog.ClickListenerInterface() {
                        @Override
                        public void doConfirm() {
                            dialogInfo.dismiss();
                            WithdrawalActivity.this.finish();
                        }
                        @Override
                        public void doCancel() {
                        }
                    });
                break;
                case DRAW_FAIL:
                    String results = (String)msg.obj;
                    // Uses the static show helper with no listener, so the dialog only informs the
                    // user.
                    BaseDialog.show(getContext(),"系统信息","提现失败:"+results,"确定","",null,true);
                break;
                // Third Alipay step. The AuthTask result is split on "&", and each part containing
                // user_id has "user_id=" removed and is saved as an acctType "2" draw account. For
                // example, "a=1&user_id=123" yields the part "user_id=123" and saves "123".
                case ALI_AUTH_FLAG_SUCCESS:
                    String res2 = (String)msg.obj;
                    if (!StringUtil.isEmpty(res2)){
                        String[] reses = res2.split("&");
                        for (String str:
                                reses) {
                            if (str.contains("user_id")){
                                String user_id = str.replace("user_id=","");
                                Map<String,Object> params = new HashMap<>();
                                params.put("userId",AppSP.userId.getValue()+"");
                                params.put("token",AppSP.token.getValue());
                                params.put("acctType","2");
                                params.put("drawAccount",user_id);
                                // Save request. Code 0 posts ADD_DRAWACCT_SUCCESS, any other code
                                // posts ADD_DRAWACCT_FAIL with the server msg, and a parse or
                                // network error posts the failure with no text.
                                OKUtil.getInstance().postDataAsyn("http://203.0.113.1:8081/hs-api/drawaccount/save",params,new OKUtil.MyNetCall(){
                                    @Override
                                    public void success(Call call, Response response) throws IOException {
                                        String res = response.body().string();
                                        try {
                                            JSONObject jsonObject = new JSONObject(res);
                                            Integer code = jsonObject.getInt("code");
                                            if (code.equals(503)){
                                                Message msg = new Message();
                                                msg.what = OUT_OF_LOGIN;
                                                uiHandler.sendMessage(msg);
                                            }else if(code.equals(0)){
                                                Message msg = new Message();
                                                msg.what = ADD_DRAWACCT_SUCCESS;
                                                msg.obj = jsonObject.getString("msg");
                                                uiHandler.sendMessage(msg);
                                            }else{
                                                Message msg = new Message();
                                                msg.what = ADD_DRAWACCT_FAIL;
                                                msg.obj = jsonObject.getString("msg");
                                                uiHandler.sendMessage(msg);
                                            }

                                        } catch (Exception e) {
                                            Message msg = new Message();
                                            msg.what = ADD_DRAWACCT_FAIL;
                                            uiHandler.sendMessage(msg);
                                        }
                                    }
                                    @Override
                                    public void failed(Call call, IOException e) {
                                        e.printStackTrace();
                                        Message msg = new Message();
                                        msg.what = ADD_DRAWACCT_FAIL;
                                        uiHandler.sendMessage(msg);
                                    }
                                });
                            }
                        }
                    }
                break;
                case ALI_AUTH_FLAG_FAIL:
                case GAIN_ALI_AUTHINFO_FAIL:
                    // obj is either the AuthTask memo or the preAliAuth server msg, depending on
                    // which step failed.
                    String results2 = (String)msg.obj;
                    BaseDialog.show(getContext(),"系统信息","获取支付宝授权失败:"+results2,"确定","",null,true);
                break;
                // Second Alipay step. A non-empty auth info string is handed to aliAuth, and an
                // empty one ends the flow without a message.
                case GAIN_ALI_AUTHINFO_SUCCESS:
                    String aliAuthInfo = (String)msg.obj;
                    if (!StringUtil.isEmpty(aliAuthInfo)){
                        aliAuth(aliAuthInfo);
                    }
                break;
                case ADD_DRAWACCT_SUCCESS:
                    BaseDialog dialogInfo2 = new BaseDialog(WithdrawalActivity.this.getContext(),"系统信息","添加成功,点击确认重新加载页面!","确定","");
                    dialogInfo2.show();
                    dialogInfo2.setClickListener(new BaseDialog.ClickListenerInterface() {
                        @Override
                        public void doConfirm() {
                            dialogInfo2.dismiss();
                            // Finishing and then starting a fresh instance makes its onResume
                            // reload the accounts, so the newly saved one appears.
                            WithdrawalActivity.this.finish();
                            WithdrawalActivity.this.startActivity(new Intent(mContext,WithdrawalActivity.class));
                        }
                        @Override
                        public void doCancel() {
                        }
                    });
                break;
                case ADD_DRAWACCT_FAIL:
                    String results3 = (String)msg.obj;
                    // As with the load failure, only a failure carrying server text opens a
                    // dialog.
                    if (!StringUtil.isEmpty(results3)){
                        BaseDialog dialogInfo3 = new BaseDialog(WithdrawalActivity.this.getContext(),"系统信息","添加失败:"+results3,"确定","");
                        dialogInfo3.show();
                        dialogInfo3.setClickListener(new BaseDialog.ClickListenerInterface() {
                            @Override
                            public void doConfirm() {
                                dialogInfo3.dismiss();
                            }

                            @Override
                            public void doCancel() {

                            }
                        });
                    }
                break;
            }
        }
    };

    @Override
    protected int getContentResId() {
        return R.layout.activity_withdraw;
    }

    @Override
    public  void initPresenter(){

    }

    @Override
    public void initView() {
        mContext = this;
        // The bind call must come before the listener setup, since the view fields are null until
        // it runs. All six clickable views route to onClick.
        ButterKnife.bind(this);
        withdrawal_back_line.setOnClickListener(this);
        withdrawal_type_alipay_rela.setOnClickListener(this);
        withdrawal_type_wechat_rela.setOnClickListener(this);
        withdrawal_all.setOnClickListener(this);
        withdrawal_can.setOnClickListener(this);
        withdrawal_confirm.setOnClickListener(this);
    }
    /**
     * Sends a WeChat SendAuth request through the application-wide API object, asking for the
     * userinfo scope with a fixed state string. Without an installed client it only shows a toast
     * and returns.
     */
    final void wxLogin(){
        if (!BaseApplication.wx_api.isWXAppInstalled()) {
            Toast.makeText(this,"您还未安装微信客户端",Toast.LENGTH_SHORT).show();
            return;
        }
        SendAuth.Req req= new SendAuth.Req();
        req.scope="snsapi_userinfo";
        req.state="skit_wx_login";
        BaseApplication.wx_api.sendReq(req);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.withdrawal_back_line:
                WithdrawalActivity.this.finish();
            break;
            // Selecting a channel row sets drawType and keeps the two checkboxes mutually
            // exclusive. The checkboxes get no listener of their own here.
            case R.id.withdrawal_type_alipay_rela:
                drawType = 2;
                withdrawal_type_alipay.setChecked(true);
                withdrawal_type_wechat.setChecked(false);
            break;
            case R.id.withdrawal_type_wechat_rela:
                drawType = 1;
                withdrawal_type_alipay.setChecked(false);
                withdrawal_type_wechat.setChecked(true);
            break;
            // Fills the input with the whole balance, computed as (balance / 100) * 100. For
            // example, "12.5" gives 0.125, then 12.5, then "12.5". A whole balance such as "30"
            // becomes "30.0" through Double string concatenation.
            case R.id.withdrawal_all:
                if (!StringUtil.isEmpty(balance)) {
                    withdrawal_money.setText((Double.parseDouble(balance) / 100)*100+ "");
                }
            break;
            case R.id.withdrawal_confirm:
                String money = withdrawal_money.getText().toString();
                // The input must be non-empty, pass StringUtil.isNumerics and not parse to zero.
                // Anything else falls to the toast that clears the field.
                if (!StringUtil.isEmpty(money) && StringUtil.isNumerics(money) &&  !(Double.parseDouble(money)==0)){
                    drawMoney = Double.parseDouble(money);
                    // Because && binds tighter than ||, this reads as (channel 1 and no WeChat
                    // account) or (channel 2 and no Alipay account). Either case stops with a
                    // dialog before any request is made.
                    if (drawType.equals(1) && wechatAcct==null || drawType.equals(2) && aliAcct==null){
                        BaseDialog dialog = new BaseDialog(getContext(),"系统信息","未添加提现账户,请点击上方添加提现账户","确定","");
                        dialog.show();
                        dialog.setClickListener(new BaseDialog.ClickListenerInterface() {
                            @Override
                            public void doConfirm() {
                                dialog.dismiss();
                            }
                            @Override
                            public void doCancel() {

                            }
                        });
                        return;
                    }
                    // Only amounts above the loaded balance are refused. For example, balance "20"
                    // with input "25" toasts and clears the field, while an input of exactly "20"
                    // proceeds.
                    if (drawMoney>(Double.parseDouble(balance))){
                        Toast.makeText(mContext,"提现金额大于当前可提现余额",Toast.LENGTH_SHORT).show();
                        withdrawal_money.setText("");
                        return;
                    }
                    // Order request parameters. drawChannel carries drawType, where 1 is WeChat
                    // and 2 is Alipay.
                    Map<String,Object> params = new HashMap<>();
                    params.put("userId",AppSP.userId.getValue()+"");
                    params.put("token",AppSP.token.getValue());
                    params.put("drawMoney",drawMoney+"");
                    params.put("drawChannel",drawType+"");
                    // Code 503 leads to the login dialog, code 0 to the success dialog, and any
                    // other code to the failure dialog with the server msg. A parse or network
                    // error shows the failure dialog with no server text.
                    OKUtil.getInstance().postDataAsyn("http://203.0.113.1:8081/hs-api/draworder/draw",params,new OKUtil.MyNetCall(){
                        @Override
                        public void success(Call call, Response response) throws IOException {
                            String res = response.body().string();
                            try {
                                JSONObject jsonObject = new JSONObject(res);
                                Integer code = jsonObject.getInt("code");
                                if (code.equals(503)){
                                   Message msg = new Message();
                                    msg.what = OUT_OF_LOGIN;
                                    uiHandler.sendMessage(msg);
                                }else if(code.equals(0)){
                                    Message msg = new Message();
                                    msg.what = DRAW_SUCCESS;
                                    msg.obj = jsonObject.getString("msg");
                                    uiHandler.sendMessage(msg);
                                }else{
                                    Message msg = new Message();
                                    msg.what = DRAW_FAIL;
                                    msg.obj = jsonObject.getString("msg");
                                    uiHandler.sendMessage(msg);
                                }

                            } catch (Exception e) {
                                Message msg = new Message();
                                msg.what = DRAW_FAIL;
                                uiHandler.sendMessage(msg);
                            }
                        }
                        @Override
                        public void failed(Call call, IOException e) {
                            e.printStackTrace();
                            Message msg = new Message();
                            msg.what = DRAW_FAIL;
                            uiHandler.sendMessage(msg);
                        }
                    });
                }else{
                    Toast.makeText(mContext,"请输入正确提现金额",Toast.LENGTH_SHORT).show();
                    withdrawal_money.setText("");
                }
                break;

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (AppSP.isLogin.getValue().equals(2)) {
            Map<String, Object> params = new HashMap<>();
            params.put("userId", AppSP.userId.getValue() + "");
            params.put("token", AppSP.token.getValue());
            OKUtil.getInstance().postDataAsyn("http://203.0.113.1:8081/hs-api/users/predraw", params, new OKUtil.MyNetCall() {
                @Override
                public void success(Call call, Response response) throws IOException {
                    String res = response.body().string();
                    System.out.println("######" + res);
                    try {
                        JSONObject jsonObject = new JSONObject(res);
                        Integer code = jsonObject.getInt("code");
                        if (code.equals(503)) {
                            Message msg = new Message();
                            msg.what = OUT_OF_LOGIN;
                            uiHandler.sendMessage(msg);
                        } else if (code.equals(0)) {
                            // Shared fields are written here on the callback thread before
                            // LOAD_DRAWACCT_SUCCESS is posted, so the handler reads them after
                            // they are set.
                            balance = jsonObject.getString("balance");
                            JSONArray accounts = jsonObject.getJSONArray("account");
                            if (accounts != null && accounts.length() > 0) {
                                // Entries with acctType "1" become wechatAcct, entries with "2"
                                // become aliAcct, and other types are ignored. A later entry of
                                // the same type overwrites an earlier one. A missing key makes
                                // getString throw, which lands in the catch and posts a failure
                                // without text.
                                for (int i = 0; i < accounts.length(); i++) {
                                    JSONObject account = accounts.getJSONObject(i);
                                    if (account != null) {//1、微信  2、支付宝
                                        if (!StringUtil.isEmpty(account.getString("acctType")) && account.getString("acctType").equals("1")) {
                                            wechatAcct = new UserDrawAccountEntity(account.getString("acctType"), account.getString("drawAccount"), account.getString("realName"), account.getString("actStatus"));
                                        } else if (!StringUtil.isEmpty(account.getString("acctType")) && account.getString("acctType").equals("2")) {
                                            aliAcct = new UserDrawAccountEntity(account.getString("acctType"), account.getString("drawAccount"), account.getString("realName"), account.getString("actStatus"));
                                        }
                                    }
                                }
                            }
                            Message msg = new Message();
                            msg.what = LOAD_DRAWACCT_SUCCESS;
                            uiHandler.sendMessage(msg);
                        } else {
                            Message msg = new Message();
                            msg.what = LOAD_DRAWACCT_FAIL;
                            msg.obj = jsonObject.getString("msg");
                            uiHandler.sendMessage(msg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Message msg = new Message();
                        msg.what = LOAD_DRAWACCT_FAIL;
                        uiHandler.sendMessage(msg);
                    }
                }

                @Override
                public void failed(Call call, IOException e) {
                    e.printStackTrace();
                    Message msg = new Message();
                    msg.what = LOAD_DRAWACCT_FAIL;
                    uiHandler.sendMessage(msg);
                }
            });
        }
    }

    void aliAuth(final String aliAuthInfo){
        Runnable authRunnable = ()->{
            AuthTask authTask = new AuthTask(WithdrawalActivity.this);
            // authV2 returns its result map only after the authorisation finishes, which is why
            // this runs on its own thread. A success posts the result string and a failure posts
            // the memo, each to uiHandler.
            Map<String,String> authMap = authTask.authV2(aliAuthInfo, true);
            //判断resultStatus 为9000则代表成功
            if (authMap.get("resultStatus").equals("9000")){
                Message msg = new Message();
                msg.what = ALI_AUTH_FLAG_SUCCESS;
                msg.obj = authMap.get("result");
                uiHandler.sendMessage(msg);
            }else{
                Message msg = new Message();
                msg.what = ALI_AUTH_FLAG_FAIL;
                msg.obj = authMap.get("memo");
                uiHandler.sendMessage(msg);
            }
        };
        // A new thread is started for each call, and no reference to it is kept.
        Thread authThread = new Thread(authRunnable);
        authThread.start();
    }

    /**
     * Standalone check of the prefix strip used under ALI_AUTH_FLAG_SUCCESS. It prints
     * "2888000000000" and is not called by the activity.
     */
    public static void main(String[] args) {
        String str = "user_id=2888000000000";
        String result001= str.replace("user_id=","");
        System.out.println(result001);
    }
}
