/*
 * Runs the forgot-password screen: the user asks for an SMS code for a phone number, then submits
 * that code with the new password entered twice. onClick checks the input and posts form fields
 * through OKUtil. Each response callback turns the JSON reply into a Message for uiHandler, which
 * shows toasts or dialogs and drives the resend countdown. After a code is sent, sendCodeCountDown
 * starts a thread that ticks uiHandler once a second while count_down, which the handler
 * decrements, stays non-negative. A successful reset blanks the stored profile values in AppSP and
 * leads to LoginActivity. Two static helpers read navigation-bar and gesture settings from a
 * Context.
 */
package com.BrisaTor.BrisaTor.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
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
import com.BrisaTor.BrisaTor.utils.DestroyActivityUtil;
import com.BrisaTor.BrisaTor.utils.OKUtil;
import com.BrisaTor.BrisaTor.utils.StringUtil;
import com.BrisaTor.BrisaTor.utils.perfs.AppSP;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class ForgotPwdActivity extends BaseActivity implements View.OnClickListener {

    private static final int DESTORY_SETTING = 2;
    /**
     * Secure-settings key read by vivoNavigationGestureEnabled; NAVIGATION_GESTURE_OFF is the
     * default returned when the key is absent.
     */
    private static final String NAVIGATION_GESTURE = "navigation_gesture_on";//虚拟手势
    private static final int NAVIGATION_GESTURE_OFF = 0;//虚拟手势关闭

    /**
     * Message.what codes handled by uiHandler. The network callbacks pick a RESET_PWD_* or
     * SEND_CODE_* code, and SEND_CODE is the per-second countdown tick, so all the values must
     * stay distinct.
     */
    private static final int RESET_PWD_SUCCESS = 32;
    private static final int RESET_PWD_FAIL = 33;
    private static final int SEND_CODE_SUCCESS = 16;
    private static final int SEND_CODE = 1;
    private static final int SEND_CODE_FAIL = 17;

    @BindView(R.id.forgot_back)
    LinearLayout forgot_back;

    @BindView(R.id.forgot_phone)
    TextView forgot_phone;

    @BindView(R.id.forgot_code)
    EditText forgot_code;

    @BindView(R.id.forgot_newpwd)
    EditText forgot_newpwd;

    @BindView(R.id.forgot_newpwds)
    EditText forgot_newpwds;

    @BindView(R.id.forgot_btn_sendcode)
    Button forgot_btn_sendcode;

    @BindView(R.id.forgot_btn_commit)
    Button forgot_btn_commit;

    /**
     * send_count is set to 1 on each successful send. count_down holds the seconds left on the
     * resend button; uiHandler writes it and the countdown thread's loop reads it.
     */
    int send_count = 0;
    /**
     * The running countdown thread, set to null by uiHandler once count_down drops below zero.
     */
    Thread thread;
    int count_down = 0;
    /**
     * True while the reset-success dialog is showing and not yet confirmed; the dialog's dismiss
     * listener navigates to LoginActivity only while it is true.
     */
    boolean dialog_status = false;
    /**
     * Phone number of the last submitted reset, kept so LoginActivity can be opened with it
     * prefilled.
     */
    String temp_phone = "";

    @Override
    protected int getContentResId() {
        return R.layout.activity_forgotpwd;
    }

    @Override
    public void initPresenter() {

    }


    /**
     * Binds the views and wires the back, send-code and commit clicks. It prefills the phone field
     * from the "phone" extra only when the caller supplied a non-empty one.
     */
    @Override
    public void initView() {
        ButterKnife.bind(this);
        String logPhone = getIntent().getStringExtra("phone");
        forgot_back.setOnClickListener(this);
        forgot_btn_sendcode.setOnClickListener(this);
        forgot_btn_commit.setOnClickListener(this);
        if (!StringUtil.isEmpty(logPhone)) {
            forgot_phone.setText(logPhone);
        }
    }

    /**
     * Runs every UI update for the screen, because the network callbacks and the countdown thread
     * only post Messages here. Failure messages carry their text in msg.obj, which is either the
     * server's "msg" field or an exception message.
     */
    @SuppressLint("HandlerLeak")
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case RESET_PWD_SUCCESS:
                    final BaseDialog dialog0 = new BaseDialog(getContext(), "系统信息",
                            "密码重置成功,请重新登录", "确定", "");
                    // After a reset, isLogin is set to 1 and the cached username, birthday, real
                    // name and icon are blanked.
                    AppSP.isLogin.setValue(1);
                    AppSP.username.setValue("");
                    AppSP.birthday.setValue("");
                    AppSP.realname.setValue("");
                    AppSP.net_icon.setValue("");
                    // Outside taps cannot close the dialog, so it ends through its confirm button
                    // or some other dismissal, which the dismiss listener below handles.
                    dialog0.setCanceledOnTouchOutside(false);
                    dialog0.show();
                    dialog_status = true;
                    dialog0.setClickListener(new BaseDialog.ClickListenerInterface() {
                        @Override
                        public void doConfirm() {
                            dialog0.dismiss();
                            dialog_status = false;
                            // The phone number is passed only when temp_phone is non-empty; the
                            // dismiss-listener path below starts LoginActivity without it.
                            Intent intent = new Intent(getContext(), LoginActivity.class);
                            if (!StringUtil.isEmpty(temp_phone)) {
                                intent.putExtra("phone", temp_phone);
                            }
                            startActivity(intent);
                            // finish() closes this screen, and the two destroy calls ask
                            // DestroyActivityUtil to close SettingActivity and MainActivity by
                            // their ACTIVITY_NAME.
                            finish();
                            DestroyActivityUtil.destoryActivity(SettingActivity.ACTIVITY_NAME);
                            DestroyActivityUtil.destoryActivity(MainActivity.ACTIVITY_NAME);
                        }

                        @Override
                        public void doCancel() {
                        }
                    });
                    // Navigation path for a dismissal that did not go through doConfirm, which
                    // clears dialog_status after its own dismiss() call.
                    dialog0.setOnDismissListener(di -> {
                        if (dialog_status) {
                            startActivity(new Intent(getContext(), LoginActivity.class));
                            finish();
                            DestroyActivityUtil.destoryActivity(SettingActivity.ACTIVITY_NAME);
                            DestroyActivityUtil.destoryActivity(MainActivity.ACTIVITY_NAME);
                        }
                    });
                    break;
                case RESET_PWD_FAIL:
                    Toast.makeText(getContext(), "重置密码失败:" + msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                case SEND_CODE_SUCCESS:
                    // Setting count_down to 30 makes the button show "30 s" on the first tick and
                    // then count down one second at a time. sendCodeCountDown disables the button
                    // before the confirmation dialog appears.
                    send_count++;
                    count_down = 30;
                    sendCodeCountDown();
                    final BaseDialog dialog = new BaseDialog(getContext(), "系统信息",
                            "验证短信发送成功", "确定", "");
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
                    break;
                case SEND_CODE_FAIL:
                    Toast.makeText(getContext(), "验证短信发送失败:" + msg.obj, Toast.LENGTH_SHORT).show();
                    break;

                // One tick shows the current value, then decrements it. Starting from 30, the
                // label runs from 30 s to 0 s over 31 ticks. The tick that shows 0 s leaves
                // count_down at -1, which ends the thread's loop and makes this case restore the
                // button's text, background and clickability.
                case SEND_CODE:
                    forgot_btn_sendcode.setText(count_down + " s");
                    count_down--;
                    if (count_down < 0) {
                        thread = null;
                        forgot_btn_sendcode.setText("重新发送");
                        forgot_btn_sendcode.setBackgroundResource(R.drawable.login_button_selector);
                        //设置按钮可按状态
                        forgot_btn_sendcode.setClickable(true);
                    }
                    break;
            }
        }
    };


    /**
     * Handles the back row, the send-code button and the commit button. Each request posts form
     * parameters through OKUtil and reports back only through uiHandler.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.forgot_back:
                this.finish();
                break;
            case R.id.forgot_btn_sendcode:
                String phone = forgot_phone.getText().toString();
                // A code is requested only for a non-empty number that
                // AccountValidatorUtil.isMobile accepts; anything else gets a toast and no
                // request.
                if (!StringUtil.isEmpty(phone) && AccountValidatorUtil.isMobile(phone)) {
                    Map<String, String> params = new HashMap<>();
                    params.put("phone", phone);
                    OKUtil.getInstance().postDataAsyn("http://203.0.113.1:8081/hs-api/api/sendForgotCode", params, new OKUtil.MyNetCall() {

                        @Override
                        public void success(Call call, Response response) {
                            String json = null;
                            try {
                                json = response.body().string();
                                JSONObject jsonObject = new JSONObject(json);
                                // Reply convention shared by both requests: code 503 goes to
                                // invalidToken(), 0 is success, and any other code is a failure
                                // whose text is the "msg" field. A missing field or an unparsable
                                // body throws, and the catch reports it as a failure with the
                                // exception's message.
                                Integer code = jsonObject.getInt("code");
                                if (code.equals(503)) {
                                    invalidToken();
                                } else if (code.equals(0)) {
                                    Message msg = new Message();
                                    msg.what = SEND_CODE_SUCCESS;
                                    uiHandler.sendMessage(msg);
                                } else {
                                    Message msg = new Message();
                                    msg.what = SEND_CODE_FAIL;
                                    msg.obj = jsonObject.getString("msg");
                                    uiHandler.sendMessage(msg);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Message msg = new Message();
                                msg.what = SEND_CODE_FAIL;
                                msg.obj = e.getMessage();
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
                } else {
                    Toast.makeText(getContext(), "请输入正确手机号", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.forgot_btn_commit:
                String resetPhone = forgot_phone.getText().toString();
                String resetPwd = forgot_newpwd.getText().toString();
                String resetPwds = forgot_newpwds.getText().toString();
                String code = forgot_code.getText().toString();
                // Checks run in this order: empty phone, empty password fields, empty code,
                // password format per AccountValidatorUtil.isPassword, then a mismatch between the
                // two entries. Each failing check shows its toast and breaks out, so only the
                // first problem is reported.
                if (StringUtil.isEmpty(resetPhone)) {
                    Toast.makeText(getContext(), "手机号不能为空", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (StringUtil.isEmpty(resetPwd) || StringUtil.isEmpty(resetPwds)) {
                    Toast.makeText(getContext(), "密码不能为空", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (StringUtil.isEmpty(code)) {
                    Toast.makeText(getContext(), "验证码不能为空", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (!AccountValidatorUtil.isPassword(resetPwd) || !AccountValidatorUtil.isPassword(resetPwds)) {
                    Toast.makeText(getContext(), "密码为6~20位字母+数字", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (!resetPwd.equals(resetPwds)) {
                    Toast.makeText(getContext(), "两次密码不一致", Toast.LENGTH_SHORT).show();
                    break;
                }

                Map<String, String> resetParams = new HashMap<>();
                // Saved before the request so the success dialog can hand the number to
                // LoginActivity.
                temp_phone = resetPhone;
                resetParams.put("phone", resetPhone);
                // Both password entries are sent, as pwd and pwdn, together with the phone number
                // and the code.
                resetParams.put("pwd", resetPwd);
                resetParams.put("pwdn", resetPwds);
                resetParams.put("code", code);
                OKUtil.getInstance().postDataAsyn("http://203.0.113.1:8081/hs-api/api/resetPwd", resetParams, new OKUtil.MyNetCall() {
                    @Override
                    public void success(Call call, Response response) {
                        String json = null;
                        try {
                            json = response.body().string();
                            JSONObject jsonObject = new JSONObject(json);
                            // Same code convention as the send-code reply: 503 goes to
                            // invalidToken(), 0 to RESET_PWD_SUCCESS, and anything else to
                            // RESET_PWD_FAIL with the server's msg.
                            Integer code = jsonObject.getInt("code");
                            if (code.equals(503)) {
                                invalidToken();
                            } else if (code.equals(0)) {
                                Message msg = new Message();
                                msg.what = RESET_PWD_SUCCESS;
                                uiHandler.sendMessage(msg);
                            } else {
                                Message msg = new Message();
                                msg.what = RESET_PWD_FAIL;
                                msg.obj = jsonObject.getString("msg");
                                uiHandler.sendMessage(msg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Message msg = new Message();
                            msg.what = RESET_PWD_FAIL;
                            msg.obj = e.getMessage();
                            uiHandler.sendMessage(msg);
                        }
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        e.printStackTrace();
                        Message msg = new Message();
                        msg.what = RESET_PWD_FAIL;
                        msg.obj = e.getMessage();
                        uiHandler.sendMessage(msg);
                    }
                });
                break;
        }
    }

    /**
     * Disables the send button, switches it to the unused background, and starts a thread that
     * posts a SEND_CODE tick, sleeps one second and repeats while count_down is non-negative. The
     * caller must set count_down first, and the handler's decrement is what ends the loop. An
     * interrupt stops the loop and is only logged.
     */
    void sendCodeCountDown() {
        send_count = 1;
        forgot_btn_sendcode.setClickable(false);
        forgot_btn_sendcode.setBackgroundResource(R.drawable.sendcode_unused);
        thread = new Thread(() -> {
            try {
                while (count_down >= 0) {
                    uiHandler.sendEmptyMessage(SEND_CODE);
                    Thread.sleep(1000);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        });
        thread.start();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onNavigateUp() {
        return super.onNavigateUp();
    }

    @Override
    public boolean onSupportNavigateUp() {
        return super.onSupportNavigateUp();
    }

    /**
     * Starts from the framework's config_showNavigationBar boolean, which is false when that
     * resource id is not found. The system property qemu.hw.mainkeys then overrides it: "1" sets
     * false, "0" sets true, and any other value keeps the resource result. The property is read
     * through reflection on android.os.SystemProperties; if that fails, the exception is logged
     * and the resource result is returned.
     */
    public static boolean hasNavigationBar(Context context) {
        boolean hasNavigationBar = false;
        Resources rs = context.getResources();
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        }
        try {
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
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


    /**
     * Reads the NAVIGATION_GESTURE secure setting, treating a missing key as
     * NAVIGATION_GESTURE_OFF; any non-zero value counts as enabled.
     */
    public static boolean vivoNavigationGestureEnabled(Context context) {
        int id = Settings.Secure.getInt(context.getContentResolver(), NAVIGATION_GESTURE, NAVIGATION_GESTURE_OFF);
        return id != 0;
    }
}
