/*
 * Drives phone-number registration: clicks check the form, send asynchronous requests for an SMS
 * code or for the account, and the network callbacks turn each JSON reply into a Message for
 * uiHandler, which makes every view change. A successful code request sets count_down to 30 and
 * starts a thread that posts a SEND_CODE tick about once a second while count_down is not
 * negative. The handler shows and decrements that counter, and it makes the button usable again
 * once the counter drops below zero. On registration success the handler resets stored profile
 * fields; after the dialog is confirmed it opens LoginActivity with the number kept in temp_phone.
 */
package com.BrisaTor.BrisaTor.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.BrisaTor.BrisaTor.R;
import com.BrisaTor.BrisaTor.base.BaseActivity;
import com.BrisaTor.BrisaTor.ui.view.BaseDialog;
import com.BrisaTor.BrisaTor.utils.AccountValidatorUtil;
import com.BrisaTor.BrisaTor.utils.OKUtil;
import com.BrisaTor.BrisaTor.utils.StringUtil;
import com.BrisaTor.BrisaTor.utils.perfs.AppSP;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 注册界面
 */
public class RegistActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Values of Message.what shared by the network callbacks, the countdown thread and uiHandler;
     * each case in handleMessage handles one of them.
     */
    private static final int SEND_CODE = 1;
    private static final int SEND_CODE_SUCCESS = 16;
    private static final int SEND_CODE_FAIL = 17;
    private static final int REGIST_SUCCESS = 32;
    private static final int REGIST_FAIL = 33;
    @BindView(R.id.regist_back)
    LinearLayout regist_back;

    @BindView(R.id.regist_title_text)
    TextView regist_title_text;

    @BindView(R.id.regist_phone)
    EditText regist_phone;

    @BindView(R.id.regist_code)
    EditText regist_code;

    @BindView(R.id.regist_pwd)
    EditText regist_pwd;

    @BindView(R.id.regist_btn_sendcode)
    Button regist_btn_sendcode;

    @BindView(R.id.regist_btn_regist)
    Button regist_btn_regist;

    @BindView(R.id.regist_btn_login)
    Button regist_btn_login;

    @BindView(R.id.regist_btn_agreement)
    CheckBox regist_btn_agreement;

    @BindView(R.id.regist_agreement)
    TextView regist_agreement;

    /**
     * Countdown worker started by sendCodeCountDown; the handler drops this reference once the
     * count runs out.
     */
    private Thread thread;
    int send_count = 0;
    /**
     * Seconds left on the resend button. It is set to 30 on a successful send, shown and then
     * decremented by each SEND_CODE message, and read by the worker's loop condition, so the
     * worker stops once the handler takes it below zero.
     */
    int count_down = 0;


    /**
     * Number recorded when the registration request is sent, so the success dialog passes that
     * exact number on even if the field changes before the reply arrives.
     */
    private String temp_phone = "";//注册手机号

    @Override
    public void initPresenter() {
    }

    @SuppressLint("HandlerLeak")
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SEND_CODE:
                    // The value is shown before it is decremented. Starting at 30, the button
                    // reads 30 s, 29 s, and so on down to 0 s over 31 ticks, and the tick that
                    // shows 0 leaves count_down at -1 and restores the button.
                    regist_btn_sendcode.setText(count_down + " s");
                    count_down--;
                    if(count_down < 0){
                        // Only the reference is cleared; the worker leaves its loop by itself when
                        // it next reads a negative count_down.
                        thread = null;
                        regist_btn_sendcode.setText("重新发送");
                        regist_btn_sendcode.setBackgroundResource(R.drawable.login_button_selector);
                        regist_btn_sendcode.setClickable(true);
                    }
                    break;
                case SEND_CODE_SUCCESS:
                    // count_down must be 30 before sendCodeCountDown starts the worker; otherwise
                    // its loop would read the -1 left by a previous countdown and exit at once.
                    send_count++;
                    count_down = 30;
                    sendCodeCountDown();//启动计时
                    final BaseDialog point_dialog = new BaseDialog(getContext(),"系统信息","注册短信发送成功","确定","");
                    point_dialog.show();point_dialog.setClickListener(new BaseDialog.ClickListenerInterface() {
                        @Override
                        public void doConfirm() {
                            point_dialog.dismiss();
                        }
                        @Override
                        public void doCancel() {
                        }
                    });
                    break;
                case SEND_CODE_FAIL:
                    // msg.obj holds either the server's msg text or an exception message, and it
                    // is appended to the toast.
                    Toast.makeText(getContext(),"短信发送失败:"+msg.obj,Toast.LENGTH_SHORT).show();
                    break;
                case REGIST_SUCCESS:
                    //注册每次都把之前的信息删除
                    AppSP.isLogin.setValue(1);
                    AppSP.username.setValue("");
                    AppSP.birthday.setValue("");
                    AppSP.realname.setValue("");
                    AppSP.net_icon.setValue("");

                    final BaseDialog reg_dialog = new BaseDialog(getContext(),"系统信息","注册成功","确定","");
                    reg_dialog.show();reg_dialog.setClickListener(new BaseDialog.ClickListenerInterface() {
                        @Override
                        public void doConfirm() {
                            reg_dialog.dismiss();
                            Intent intent = new Intent(getContext(),LoginActivity.class);
                            // The phone extra is attached only when a registration request
                            // recorded a number; LoginActivity gets it under the key phone.
                            if(!StringUtil.isEmpty(temp_phone)){
                                intent.putExtra("phone",temp_phone);
                            }
                            startActivity(intent);
                            // Finishing here means that going back from the login screen does not
                            // return to the filled-in form.
                            finish();
                        }
                        @Override
                        public void doCancel() {

                        }
                    });
                    break;
                case REGIST_FAIL:
                    Toast.makeText(getContext(),"注册失败:"+msg.obj,Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * Views must be bound before any field is read; the method then personalises the title and
     * sends five clicks to onClick.
     */
    @Override
    public void initView() {
        // 绑定
        ButterKnife.bind(this);

        //读取保存的个人信息
        SharedPreferences setPreferences = getSharedPreferences("userInfo", 0);
        // personInfo is a JSON string in the userInfo preferences, and the empty default skips
        // parsing. If nickname parses but headimgurl is missing, getString throws into the empty
        // catch: nickName keeps its value, but the title stays unchanged.
        String personInfo = setPreferences.getString("personInfo", "");
        if(!StringUtil.isEmpty(personInfo)){
            try{
                JSONObject obj = new JSONObject(personInfo);
                nickName = obj.getString("nickname");
                headImgUrl = obj.getString("headimgurl");
                if(!StringUtil.isEmpty(nickName)){
                    regist_title_text.setText("尊敬的 "+nickName+" 请填写手机号,完成注册");
                }
            }catch (Exception e){}
        }
        regist_back.setOnClickListener(this);
        regist_btn_login.setOnClickListener(this);
        regist_btn_sendcode.setOnClickListener(this);
        regist_btn_regist.setOnClickListener(this);
        regist_agreement.setOnClickListener(this);
    }

    @Override
    protected int getContentResId() {
        return R.layout.activity_regist;
    }
    /**
     * Filled by initView from the cached profile; both stay empty when nothing is cached or
     * parsing fails early.
     */
    String nickName = "";
    String headImgUrl = "";

    @Override
    public void onClick(View v){
        switch (v.getId()){
            case R.id.regist_back:
                finish();
                break;
            case R.id.regist_btn_login:
                startActivity(new Intent(this,LoginActivity.class));
                finish();
                break;
            case R.id.regist_btn_sendcode:
                String sendcode_phone = regist_phone.getText().toString();
                // The empty check runs before isMobile, so isMobile only ever sees non-empty text;
                // either failure stops before a request is sent.
                if(StringUtil.isEmpty(sendcode_phone) || !AccountValidatorUtil.isMobile(sendcode_phone)){
                    Toast.makeText(getContext(),"请输入正确手机号",Toast.LENGTH_SHORT).show();
                    return;
                }
                Map<String, String> paramsSendCode = new HashMap<>();
                paramsSendCode.put("phone",sendcode_phone);
                // The callbacks build Messages instead of touching views. A reply with code 0
                // counts as success, any other code forwards the server's msg text, and a parse
                // error or IOException forwards the exception message.
                OKUtil.getInstance().postDataAsyn("http://203.0.113.10:8081/hs-api/api/sendCode", paramsSendCode, new OKUtil.MyNetCall() {
                    @Override
                    public void success(Call call, Response response) {
                        try {
                            String result = response.body().string();
                            JSONObject obj = new JSONObject(result);
                            // getInt throws when code is missing or not numeric, and the catch
                            // below reports that as a send failure.
                            Integer statusCode = obj.getInt("code");
                            if(statusCode.equals(0)){
                                Message msg = new Message();
                                msg.what = SEND_CODE_SUCCESS;
                                uiHandler.sendMessage(msg);
                            }else{
                                Message msg = new Message();
                                msg.what = SEND_CODE_FAIL;
                                msg.obj = obj.getString("msg");
                                uiHandler.sendMessage(msg);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            Message msg = new Message();
                            msg.what = SEND_CODE_FAIL;
                            msg.obj = ex.getMessage();
                            uiHandler.sendMessage(msg);
                        }
                    }
                    @Override
                    public void failed(Call call, IOException e) {
                        e.printStackTrace();
                        Message msg = new Message();
                        msg.what = SEND_CODE_FAIL;
                        msg.obj = e.getMessage();
                        uiHandler.sendMessage(msg);
                    }
                });
                break;
            case R.id.regist_btn_regist:
                String reg_phone = regist_phone.getText().toString();
                String reg_pwd = regist_pwd.getText().toString();
                String reg_code = regist_code.getText().toString();
                // Checks run in a fixed order and stop at the first problem: empty phone, empty
                // password, empty code, password format, then the agreement box. For example, an
                // empty code together with a short password reports only the empty code.
                if(StringUtil.isEmpty(reg_phone)){
                    Toast.makeText(getContext(),"手机号不能为空",Toast.LENGTH_SHORT).show();
                    return;
                }
                if(StringUtil.isEmpty(reg_pwd)){
                    Toast.makeText(getContext(),"密码不能为空",Toast.LENGTH_SHORT).show();
                    return;
                }
                if(StringUtil.isEmpty(reg_code)){
                    Toast.makeText(getContext(),"验证码不能为空",Toast.LENGTH_SHORT).show();
                    return;
                }
                if(!AccountValidatorUtil.isPassword(reg_pwd)){
                    Toast.makeText(getContext(),"密码为6~20位字母+数字",Toast.LENGTH_SHORT).show();
                    return;
                }
                // Registration requires the agreement box; the dialog only informs the user, and
                // the method returns without sending anything.
                if(!regist_btn_agreement.isChecked()){
                    final BaseDialog dialog = new BaseDialog(getContext(), "系统提示", "请阅读并同意底部5A家政App用户协议!", "确定", "");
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
                Map<String, String> paramsRegist = new HashMap<>();
                // Stored before the request goes out, so the REGIST_SUCCESS case can hand it to
                // LoginActivity.
                temp_phone = reg_phone;
                paramsRegist.put("phone",reg_phone);
                paramsRegist.put("pwd",reg_pwd);
                paramsRegist.put("code",reg_code);
                // Replies are handled as for the code request: code 0 posts REGIST_SUCCESS, and
                // any other code or any exception posts REGIST_FAIL with a reason text.
                OKUtil.getInstance().postDataAsyn("http://203.0.113.10:8081/hs-api/api/register", paramsRegist, new OKUtil.MyNetCall() {
                    @Override
                    public void success(Call call, Response response) {
                        try {
                            String result = response.body().string();
                            JSONObject obj = new JSONObject(result);
                            Integer statusCode = obj.getInt("code");
                            if(statusCode.equals(0)){
                                Message msg = new Message();
                                msg.what = REGIST_SUCCESS;
                                uiHandler.sendMessage(msg);
                            }else{
                                Message msg = new Message();
                                msg.what = REGIST_FAIL;
                                msg.obj = obj.getString("msg");
                                uiHandler.sendMessage(msg);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            Message msg = new Message();
                            msg.what = REGIST_FAIL;
                            msg.obj = ex.getMessage();
                            uiHandler.sendMessage(msg);
                        }
                    }
                    @Override
                    public void failed(Call call, IOException e) {
                        e.printStackTrace();
                        Message msg = new Message();
                        msg.what = REGIST_FAIL;
                        msg.obj = e.getMessage();
                        uiHandler.sendMessage(msg);
                    }
                });
                break;
            case R.id.regist_agreement:
                // Opens ForumInstroActivity with the flag USER_AGREEMENT and leaves this screen
                // open underneath.
                Intent agrIntent = new Intent(this,ForumInstroActivity.class);
                agrIntent.putExtra("flag","USER_AGREEMENT");
                startActivity(agrIntent);
                break;
        }
    }
    /**
     * Called only from the SEND_CODE_SUCCESS case, after count_down has been set. It disables the
     * button so that no second request can start while a countdown is running.
     */
    void sendCodeCountDown(){
        /*
         * 启动子线程，每秒发送一次倒计时消息
         */
        send_count = 1;
        regist_btn_sendcode.setClickable(false);
        regist_btn_sendcode.setBackgroundResource(R.drawable.sendcode_unused);
        // The worker only posts empty SEND_CODE messages and sleeps for a second, so count_down is
        // written only on the main thread by the handler.
        thread = new Thread(()->{
            try {
                while (count_down >= 0 ) {
                    uiHandler.sendEmptyMessage(SEND_CODE);
                    Thread.sleep(1000);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        });
        thread.start();
    }
}
