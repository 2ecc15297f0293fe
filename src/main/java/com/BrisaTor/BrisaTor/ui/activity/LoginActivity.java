/*
 * Handles phone-and-password sign-in, with links to registration, password recovery and WeChat
 * authorization. A login click posts the credentials asynchronously. The network callback parses
 * the reply, saves the user profile and token into AppSP, and reports the outcome to uiHandler as
 * LOGIN_SUCCESS or LOGIN_FAIL. uiHandler then dismisses the progress dialog and either clears the
 * password or binds the push account and opens MainActivity on item 2. initView must run first,
 * because it sets mContext, the push service and the dialog that later steps use.
 */
package com.BrisaTor.BrisaTor.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.BrisaTor.BrisaTor.R;
import com.BrisaTor.BrisaTor.app.ActivityManager;
import com.BrisaTor.BrisaTor.app.BaseApplication;
import com.BrisaTor.BrisaTor.base.BaseActivity;
import com.BrisaTor.BrisaTor.ui.view.BaseProgressDialog;
import com.BrisaTor.BrisaTor.utils.AccountValidatorUtil;
import com.BrisaTor.BrisaTor.utils.OKUtil;
import com.BrisaTor.BrisaTor.utils.StringUtil;
import com.BrisaTor.BrisaTor.utils.perfs.AppSP;
import com.BrisaTor.BrisaTor.vo.UserinfoEntity;
import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.login_phone)
    EditText login_phone;
    @BindView(R.id.login_pwd)
    EditText login_pwd;
    @BindView(R.id.login_findpwd)
    TextView login_findpwd;
    @BindView(R.id.login_btn_login) Button login_btn_login;
    @BindView(R.id.login_btn_reg) Button login_btn_reg;
    @BindView(R.id.login_wechat) ImageView login_wechat;
    @BindView(R.id.login_back) LinearLayout login_back;

    Context mContext;
    /**
     * Created in initView and shown for the login request. It is dismissed on empty input and by
     * both uiHandler outcomes.
     */
    BaseProgressDialog loginDialog;

    private CloudPushService mPushService;

    /**
     * Binds the push service to the phone number stored in AppSP.username. It is called only after
     * a successful login has just written that value, and its toast needs mContext from initView.
     */
    private void bindAccount() {
        mPushService.bindAccount(AppSP.username.getValue(), new CommonCallback() {
            @Override
            public void onSuccess(String s) {
                Toast.makeText(mContext, "服务绑定成功!", Toast.LENGTH_SHORT).show();
                Log.i(TAG, "服务绑定成功" + s);
            }

            @Override
            public void onFailed(String s, String s1) {
                Log.e(TAG, "服务绑定失败:" + s + ":" + s1);
            }
        });
    }

    @Override
    protected int getContentResId() {
        return R.layout.activity_login;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        mContext = this;
        mPushService = PushServiceFactory.getCloudPushService();
        // A saved username is prefilled only when isLogin equals 1. A non-empty phone extra from
        // the intent then overrides it.
        if (AppSP.isLogin.getValue() == 1 && !StringUtil.isEmpty(AppSP.username.getValue())) {
            login_phone.setText(AppSP.username.getValue());
        }
        String phone=getIntent().getStringExtra("phone");
        if (!StringUtil.isEmpty(phone))
            login_phone.setText(phone);
        login_findpwd.setOnClickListener(this);
        login_btn_login.setOnClickListener(this);
        login_btn_reg.setOnClickListener(this);
        login_wechat.setOnClickListener(this);
        login_back.setOnClickListener(this);
        loginDialog = new BaseProgressDialog(LoginActivity.this, "登录中......");
    }

    @Override
    public void initPresenter() {

    }

    /**
     * TAG labels the push-binding log lines, and the two codes are the message types that
     * uiHandler switches on.
     */
    public static final String TAG = "LoginActivity";
    private static final int LOGIN_SUCCESS = 0x1;//登录成功
    private static final int LOGIN_FAIL = 0x2;//登录失败

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_back:   //返回按钮
                // Back closes every activity ActivityManager tracks and reopens MainActivity on
                // item 0, instead of returning to the previous screen.
                ActivityManager.getInstance().finishAllActivity();
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("currItem", 0);
                startActivity(intent);
                this.finish();
                break;
            case R.id.login_findpwd:    //找回密码
                String phone = login_phone.getText().toString();
                // Recovery opens only for a non-empty number that passes isMobile, and that number
                // is passed on as the phone extra.
                if (!StringUtil.isEmpty(phone) && AccountValidatorUtil.isMobile(phone)) {
                    Intent intent1 = new Intent(this, ForgotPwdActivity.class);
                    intent1.putExtra("phone", phone);
                    startActivity(intent1);
                } else {
                    Toast.makeText(this, "请输入正确手机号", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.login_btn_login:  //登录按钮
                // The dialog is shown before the fields are checked, so the empty-input branch
                // below must dismiss it again.
                if (null != loginDialog) {
                    loginDialog.show();
                    final String phone2 = login_phone.getText().toString();
                    String pwd = login_pwd.getText().toString();
                    if (!StringUtil.isEmpty(phone2) && !StringUtil.isEmpty(pwd)) {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("phone", phone2);
                        params.put("pwd", pwd);
                        params.put("device", "1");  //1 android
                        // Sends phone, password and device type 1 for Android. The callback turns
                        // the reply into a LOGIN_SUCCESS or LOGIN_FAIL message.
                        OKUtil.getInstance().postDataAsyn("http://203.0.113.1:8081/hs-api/api/login", params, new OKUtil.MyNetCall() {
                            @Override
                            public void success(Call call, Response response) {
                                String respStr = null;
                                try {
                                    respStr = response.body().string();
                                    JSONObject jsonObject = new JSONObject(respStr);
                                    if (jsonObject.getInt("code") == 0) {
                                        String expire=jsonObject.getString("expire");
                                        JSONObject user = jsonObject.getJSONObject("userinfo");
                                        String token = jsonObject.getString("token");
                                        if (null != user) {
                                            // Numeric text gets defaults. A detailId of "12" gives
                                            // 12, but an empty or non-digit value such as "a1"
                                            // gives 0. A score of "4.5" gives 4.5, while an empty
                                            // or non-numeric score gives 10. Any absent key makes
                                            // getString throw, and the catch below turns that into
                                            // LOGIN_FAIL.
                                            UserinfoEntity userinfo = new UserinfoEntity(Long.valueOf(user.getInt("userId")), user.getString("phone"), user.getString("registTime"), user.getString("realName"), Integer.valueOf(user.getInt("sex")), user.getString("birthday"), user.getString("userIcon"), Double.valueOf(user.getDouble("balance")), Integer.valueOf(user.getInt("status")), Integer.valueOf(user.getInt("isServicer")), Integer.valueOf(user.getInt("identStatus")), Integer.valueOf(StringUtil.isEmpty(user.getString("detailId")) || !StringUtil.isNumbers(user.getString("detailId")) ? 0 : Integer.parseInt(user.getString("detailId"))), user.getString("detailName"), Double.valueOf(StringUtil.isEmpty(user.getString("score")) || !StringUtil.isNumerics(user.getString("score")) ? 10 : Double.parseDouble(user.getString("score"))), user.getString("wechat"), user.getString("alipay"),user.getString("detailIds"),user.getString("detailNames"));
                                            // The session is saved before the UI is signalled, so
                                            // bindAccount and MainActivity see the new values.
                                            // isLogin is stored as 2 here.
                                            AppSP.isLogin.setValue(2);  //保存用户登录信息
                                            AppSP.token.setValue(token);
                                            AppSP.expire.setValue(expire);
                                            AppSP.userId.setValue(userinfo.getUserId());
                                            AppSP.username.setValue(userinfo.getPhone());
                                            AppSP.net_icon.setValue(userinfo.getUserIcon());
                                            AppSP.realname.setValue(userinfo.getRealName());
                                            AppSP.birthday.setValue(userinfo.getBirthday());
                                            AppSP.balance.setValue(userinfo.getBalance() + "");
                                            // A sex of 1 is stored as 男, and any other number as
                                            // 女.
                                            AppSP.sex.setValue(userinfo.getSex().equals(1) ? "男" : "女");
                                            AppSP.isServer.setValue(userinfo.getIsServicer());
                                            AppSP.secserver.setValue(userinfo.getDetailNames());
                                            // UI work is handed to uiHandler as a message instead
                                            // of being done inside this network callback.
                                            Message msg = new Message();
                                            msg.what = LOGIN_SUCCESS;
                                            uiHandler.sendMessage(msg);
                                        }
                                    } else {
                                        Message msg = new Message();
                                        msg.what = LOGIN_FAIL;
                                        // For a nonzero code, the server's msg text becomes the
                                        // toast that uiHandler shows.
                                        msg.obj = jsonObject.getString("msg");
                                        uiHandler.sendMessage(msg);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Message msg = new Message();
                                    msg.what = LOGIN_FAIL;
                                    // A read or parse error reports its exception message the same
                                    // way as a server refusal.
                                    msg.obj = e.getMessage();
                                    uiHandler.sendMessage(msg);
                                }
                            }

                            @Override
                            public void failed(Call call, IOException e) {
                                e.printStackTrace();
                                Message msg = new Message();
                                msg.what = LOGIN_FAIL;
                                msg.obj = e.getMessage();
                                uiHandler.sendMessage(msg);
                            }
                        });
                    } else {
                        loginDialog.dismiss();
                        Toast.makeText(this, "登录手机及密码不能为空", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.login_btn_reg:
                startActivity(new Intent(this, RegistActivity.class));
                break;
            case R.id.login_wechat:
                wxLogin();
                break;
        }
    }

    private void wxLogin() {
        // Without the client installed, the method shows a toast and sends nothing.
        if (!BaseApplication.wx_api.isWXAppInstalled()) {
            Toast.makeText(this, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
            return;
        }
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // The scope requests user info, and state is a fixed marker carried with the request. This
        // method only sends it and ignores the result of sendReq.
        req.state = "skit_wx_login";
        BaseApplication.wx_api.sendReq(req);
    }

    /**
     * Built on the activity's thread, so handleMessage runs there and can update views and show
     * toasts for results posted from the network callback.
     */
    final Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case LOGIN_FAIL:
                    if (null != loginDialog && loginDialog.isShowing()) {
                        loginDialog.dismiss();
                    }
                    String txt = (String) msg.obj;
                    // msg.obj is set either from the server's msg or from an exception message.
                    Toast.makeText(getContext(), txt, Toast.LENGTH_SHORT).show();
                    // A failure clears only the password and keeps the phone number for the next
                    // try.
                    login_pwd.setText("");
                    login_pwd.setFocusable(true);
                    break;
                case LOGIN_SUCCESS:
                    // The push account is bound before leaving. MainActivity then opens on item 2
                    // once every tracked activity is finished.
                    bindAccount();
                    if (null != loginDialog && loginDialog.isShowing()) {    //隐藏登陆等待弹框
                        loginDialog.dismiss();
                    }
                    Intent intent = new Intent(getContext(), MainActivity.class);
                    intent.putExtra("currItem", 2);
                    ActivityManager.getInstance().finishAllActivity();
                    startActivity(intent);
                    break;
            }
            super.handleMessage(msg);
        }
    };


    /**
     * 检查是否存在虚拟按键栏
     */
    @SuppressLint("NewApi")
    public static boolean hasNavigationBar(Context context) {
        boolean hasNavigationBar = false;
        Resources rs = context.getResources();
        // If the framework has no such bool, getIdentifier gives 0 and the result stays false.
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        }
        try {
            Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            // The reflected property overrides the resource: "1" forces false, "0" forces true,
            // and any other value keeps it. For example, resource true plus "1" returns false.
            // Reflection errors are caught and the resource value is returned.
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return hasNavigationBar;
    }
}
