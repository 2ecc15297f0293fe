/*
 * Collects a withdrawal account number and real name for the account type passed in by the
 * launching screen, posts them with the stored user id and token to the server's drawaccount save
 * endpoint, and reports the result in a dialog. initView reads the "acctType" extra and closes the
 * page at once when it is missing. The confirm click builds the request only when the stored login
 * state equals 2. The network callback turns code 0 and other codes into messages for uiHandler,
 * whose dialogs finish the activity on confirm, while code 503 opens a login-expired dialog that
 * launches LoginActivity instead.
 */
package com.BrisaTor.BrisaTor.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.BrisaTor.BrisaTor.R;
import com.BrisaTor.BrisaTor.base.BaseActivity;
import com.BrisaTor.BrisaTor.ui.view.BaseDialog;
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
 * 添加提现账户信息
 */
public class AddDrawAcctActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.add_draw_back_line)
    LinearLayout add_draw_back_line;
    @BindView(R.id.add_draw_acct_type)
    TextView add_draw_acct_type;
    @BindView(R.id.add_draw_acct)
    TextView add_draw_acct;
    @BindView(R.id.add_draw_realname)
    TextView add_draw_realname;
    @BindView(R.id.add_draw_confirm)
    Button add_draw_confirm;

    /**
     * Message codes shared by the network callback and uiHandler; a success message carries the
     * server's msg text in obj, a failure message carries it or nothing.
     */
    public static final int ADD_DRAWACCT_SUCCESS = 1;
    public static final int ADD_DRAWACCT_FAIL = 16;

    /**
     * Raw account type from the launch intent, sent unchanged as the acctType request parameter;
     * the values "1" and "2" also choose the label shown on screen.
     */
    String acctType;


    /**
     * Built as a field while the activity is constructed on the main thread, so messages sent from
     * the network callback are handled on the UI thread, where dialogs can be shown.
     */
    Handler uiHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case ADD_DRAWACCT_FAIL:

                    // Failures from a transport error or an unparsable reply carry no obj, so
                    // errMsg is null there and no dialog appears; only a server-supplied message
                    // is shown.
                    String errMsg = (String)msg.obj;
                    if (!StringUtil.isEmpty(errMsg)) {
                        final BaseDialog errDialog = new BaseDialog(getContext(), "系统信息", "添加失败:"+errMsg,
                                "确定", "");
                        errDialog.show();
                        errDialog.setClickListener(new BaseDialog.ClickListenerInterface() {
                            @Override
                            public void doConfirm() {
                                errDialog.dismiss();
                                // Confirming the error closes this page as well as the dialog.
                                finish();
                            }

                            @Override
                            public void doCancel() {

                            }
                        });
                    }

                    break;
                case ADD_DRAWACCT_SUCCESS:
                    // The msg text carried by the success message is not used; a fixed notice is
                    // shown, and confirm finishes this page to return to the previous screen.
                    final BaseDialog invDialog = new BaseDialog(getContext(), "系统信息", "添加成功,点击确认,返回提现页面!",
                            "确定", "");
                    invDialog.show();
                    invDialog.setClickListener(new BaseDialog.ClickListenerInterface() {
                        @Override
                        public void doConfirm() {
                            invDialog.dismiss();
                            finish();
                        }

                        @Override
                        public void doCancel() {

                        }
                    });
                    break;
            }
        }
    };

    Context mContext;

    @Override
    protected int getContentResId() {
        return R.layout.activity_add_drawacct;
    }


    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {

        mContext = this;
        // Example: launched with acctType "2", the type label reads 支付宝; any other non-empty value
        // leaves the label as laid out, but it is still sent to the server.
        acctType = getIntent().getStringExtra("acctType");
        if (StringUtil.isEmpty(acctType)) {
            // Without a type no valid request can be formed, so the page shows a toast and closes,
            // and the return skips the rest of setup.
            Toast.makeText(AddDrawAcctActivity.this, "系統错误!", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        if (acctType.equals("1")) {
            add_draw_acct_type.setText("微信");
        } else if (acctType.equals("2")) {
            add_draw_acct_type.setText("支付宝");
        }

        ButterKnife.bind(this);

        // Both clicks go to onClick, which chooses the action by view id.
        add_draw_back_line.setOnClickListener(this);
        add_draw_confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_draw_back_line:
                this.finish();
                break;
            case R.id.add_draw_confirm:
                // Submission happens only when the stored login flag equals 2; any other value
                // makes the confirm click do nothing.
                if (AppSP.isLogin.getValue().equals(2)) {

                    final Map<String, String> paramsMap = new HashMap<>();
                    paramsMap.put("userId", "" + AppSP.userId.getValue());
                    paramsMap.put("token", AppSP.token.getValue());

                    String acct = add_draw_acct.getText().toString();
                    String realName = add_draw_realname.getText().toString();
                    // An empty account or name stops here with a toast, and break leaves the
                    // switch before any request is sent.
                    if (StringUtil.isEmpty(acct) || StringUtil.isEmpty(realName)) {
                        Toast.makeText(this, "提现账户及姓名不能为空", Toast.LENGTH_SHORT).show();
                        break;
                    }

                    paramsMap.put("acctType", acctType);
                    paramsMap.put("drawAccount", acct);
                    paramsMap.put("realName", realName);

                    // The reply comes back through MyNetCall: success receives the HTTP response
                    // and failed receives the IOException.
                    OKUtil.getInstance().postDataAsyn("http://203.0.113.2:8081/hs-api/drawaccount/save", paramsMap, new OKUtil.MyNetCall() {
                        @Override
                        public void success(final Call call, Response response) throws IOException {
                            // The body is read once as a string; a reply that is not JSON or has
                            // no "code" throws, and the catch below then sends a failure message
                            // with no text.
                            String result = response.body().string();
                            try {
                                JSONObject jsonResult = new JSONObject(result);
                                Integer retCode = jsonResult.getInt("code");
                                if (retCode.equals(503)) {
                                    // 登录过期,重新登录
                                    new Handler(Looper.getMainLooper()).post(() -> {
                                        final BaseDialog invDialog = new BaseDialog(getContext(), "系统信息", "登录过期,请重新登录",
                                                "确定", "");
                                        invDialog.show();
                                        invDialog.setClickListener(new BaseDialog.ClickListenerInterface() {
                                            @Override
                                            public void doConfirm() {
                                                invDialog.dismiss();
                                                Intent intent = new Intent(getContext(), LoginActivity.class);
                                                // The stored username is passed as the "phone" extra
                                                // only when it is non-empty.
                                                if (!StringUtil.isEmpty(AppSP.username.getValue())) {
                                                    intent.putExtra("phone", AppSP.username.getValue());
                                                }
                                                startActivity(intent);
                                            }

                                            @Override
                                            public void doCancel() {

                                            }
                                        });
                                    });
                                } else {
                                    // Code 0 counts as success, and every other code except 503 is
                                    // a failure whose msg is shown in the error dialog; a reply
                                    // without "msg" throws in getString and falls to the catch.
                                    if (retCode.equals(0)) {
                                        uiHandler.sendMessage(Message.obtain(uiHandler, ADD_DRAWACCT_SUCCESS, jsonResult.getString("msg")));
                                    } else {
                                        uiHandler.sendMessage(Message.obtain(uiHandler, ADD_DRAWACCT_FAIL, jsonResult.getString("msg")));
                                    }
                                }
                            } catch (Exception e) {
                                uiHandler.sendMessage(Message.obtain(uiHandler, ADD_DRAWACCT_FAIL));

                            }
                        }

                        @Override
                        public void failed(Call call, IOException e) {
                            // A transport error sends a failure with no text, so uiHandler shows
                            // no dialog for it.
                            e.printStackTrace();
                            uiHandler.sendMessage(Message.obtain(uiHandler, ADD_DRAWACCT_FAIL));
                        }
                    });
                }
                break;
            default:
                break;
        }
    }
}
