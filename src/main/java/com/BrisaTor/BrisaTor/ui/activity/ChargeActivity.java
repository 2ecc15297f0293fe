/*
 * Lets the user type an amount, pick WeChat or Alipay, and top up a balance. Tapping confirm posts
 * the amount, user id, token and channel to a charge-order endpoint. The reply is parsed into a
 * ChargeOrderEntity plus pay data for the chosen channel, and a message goes to uiHandler. On the
 * main thread the handler hides the keyboard and then starts either the WeChat SDK request or the
 * Alipay task on a worker thread. The fields chargeOrderEntity, wxPayBean and aliStr are written
 * by the network callback and read by the handler, so the callback fills them before it sends the
 * success message.
 */
package com.BrisaTor.BrisaTor.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.BrisaTor.BrisaTor.R;
import com.BrisaTor.BrisaTor.base.BaseActivity;
import com.BrisaTor.BrisaTor.utils.AppUtils;
import com.BrisaTor.BrisaTor.utils.OKUtil;
import com.BrisaTor.BrisaTor.utils.StringUtil;
import com.BrisaTor.BrisaTor.utils.perfs.AppSP;
import com.BrisaTor.BrisaTor.vo.ChargeOrderEntity;
import com.BrisaTor.BrisaTor.vo.WxPayBean;
import com.BrisaTor.BrisaTor.wxapi.WXPayEntryActivity;
import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class ChargeActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = "ChargeActivity";

    @BindView(R.id.charge_back_line)
    LinearLayout charge_back_line;//返回

    @BindView(R.id.charge_money)
    EditText charge_money;//充值金额

    @BindView(R.id.charge_type_alipay_rela)
    RelativeLayout charge_type_alipay_rela;//选择支付宝支付
    @BindView(R.id.charge_type_wechat_rela)
    RelativeLayout charge_type_wechat_rela;//选择微信支付
    @BindView(R.id.charge_type_alipay)
    CheckBox charge_type_alipay;
    @BindView(R.id.charge_type_wechat)
    CheckBox charge_type_wechat;

    @BindView(R.id.charge_confirm)
    Button charge_confirm;//确认充值

    /**
     * Order number of the last order the server created; set only when it is non-empty, just
     * before the success message is sent.
     */
    String chargeNum = null;
    /**
     * Channel code taken from the server reply: 1 means WeChat and 2 means Alipay, the same values
     * that are sent as chargeChannel.
     */
    Integer chargeChannel = null;
    /**
     * Last order built from the server reply; it is handed to WXPayEntryActivity for WeChat and
     * put into the result Intent for Alipay.
     */
    ChargeOrderEntity chargeOrderEntity = null;
    /**
     * Pay parameters for the WeChat SDK, filled only when the reply's channel is 1.
     */
    WxPayBean wxPayBean;
    /**
     * Order string from the reply's data field, passed unchanged to PayTask.payV2 when the channel
     * is 2.
     */
    String aliStr = null;
    /**
     * Parses chargeTime text in year-month-day hour:minute:second form; text that does not match
     * throws into the callback's catch.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    @Override
    public void initView() {
        // Binding must come first, because the listeners below are set on the bound fields.
        ButterKnife.bind(this);
        charge_back_line.setOnClickListener(this);
        charge_type_alipay_rela.setOnClickListener(this);
        charge_type_wechat_rela.setOnClickListener(this);
        charge_confirm.setOnClickListener(this);
        // The static instance is what the Alipay worker thread calls finish() on; it holds the
        // most recently initialised ChargeActivity.
        this.instance=this;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void onClick(View v) {
        // Dispatches on the view id: back closes the screen, the two payment rows act as a radio
        // pair, and confirm validates the input and submits the order.
        switch (v.getId()) {
            case R.id.charge_back_line:
                finish();
                break;
            case R.id.charge_confirm:
                String cm = charge_money.getText().toString();
                // The typed text must pass StringUtil.isNumerics before any request is built;
                // otherwise only a toast is shown and nothing is sent.
                if(!StringUtil.isNumerics(cm)){
                    Toast.makeText(getContext(),"请输入正确充值金额",Toast.LENGTH_SHORT).show();
                }else{
                    // Request body: userId is turned into text by string concatenation, the token
                    // comes from stored preferences, and chargeMoney is the raw text the user
                    // typed.
                    Map<String,String> params=new HashMap<>();
                    params.put("userId",""+AppSP.userId.getValue());
                    params.put("token",AppSP.token.getValue());
                    params.put("chargeMoney",cm);
                    // If both boxes are checked, the later Alipay put replaces the value with 2;
                    // if neither is checked, no chargeChannel key is sent.
                    if(charge_type_wechat.isChecked()){
                        // The install check only shows a toast; channel 1 is still put and the
                        // request is still sent.
                        if(!isWxAppInstalled(this)){
                            Toast.makeText(this,"未安装微信,请选择其他方式充值",Toast.LENGTH_SHORT).show();
                        }
                        params.put("chargeChannel","1");
                    }
                    if(charge_type_alipay.isChecked()){params.put("chargeChannel","2");}
                    // Results reach the UI only through uiHandler messages, never by touching
                    // views inside the callback.
                    OKUtil.getInstance().postDataAsyn("http://203.0.113.10:8081/hs-api/chargeorder/commit", params, new OKUtil.MyNetCall() {
                        @Override
                        public void success(Call call, Response response) throws IOException {
                            // An OkHttp body can be read only once, so its text is kept in result
                            // for both logging and parsing.
                            String result = response.body().string();
                            Log.i(TAG,"创建充值订单返回信息:"+result);
                            try{
                                JSONObject json=new JSONObject(result);
                                Integer code=json.getInt("code");
                                // Code 503 goes to invalidToken, 0 means the order was created,
                                // and any other code shows the server's msg text in a toast.
                                if(code.equals(503)){
                                    invalidToken();
                                }else if(code.equals(0)){
                                    JSONObject charge=json.getJSONObject("charge");
                                    // The channel is read from the top level of the reply, not
                                    // from the charge object, and it decides how data is read
                                    // below.
                                    chargeChannel=json.getInt("chargeChannel");
                                    /*封装充值订单*/
                                    if(charge!=null){
                                        // Each optional field becomes null when its text is empty;
                                        // otherwise it is parsed, so chargeMoney "50" becomes
                                        // 50.0. A bad date or number throws into the catch and is
                                        // reported as a failed order.
                                        chargeOrderEntity=new ChargeOrderEntity(
                                                charge.getString("chargeNum"),
                                                Long.valueOf(charge.getLong("userId")),
                                                (StringUtil.isEmpty(charge.getString("chargeTime"))?null:sdf.parse(charge.getString("chargeTime"))),
                                                (StringUtil.isEmpty(charge.getString("chargeMoney"))?null:Double.valueOf(Double.parseDouble(charge.getString("chargeMoney")))),
                                                (StringUtil.isEmpty(charge.getString("chargeChannel"))?null:Integer.valueOf(Integer.parseInt(charge.getString("chargeChannel")))),
                                                (StringUtil.isEmpty(charge.getString("presentMoney"))?null:Double.valueOf(Double.parseDouble(charge.getString("presentMoney")))),
                                                (StringUtil.isEmpty(charge.getString("chargeStatus"))?null:Integer.valueOf(Integer.parseInt(charge.getString("chargeStatus")))),
                                                null
                                        );
                                    }
                                    Log.i(TAG,"###chargeOrderEntity:"+chargeOrderEntity.toString());
                                    //微信支付
                                    if(chargeChannel==1){
                                        // For channel 1, data is an object whose five signed
                                        // fields fill the WeChat PayReq.
                                        JSONObject data=json.getJSONObject("data");
                                        if(data!=null){
                                            wxPayBean=new WxPayBean();
                                            wxPayBean.setPartnerid(data.getString("partnerid"));
                                            wxPayBean.setPrepayid(data.getString("prepayid"));
                                            wxPayBean.setNoncestr(data.getString("noncestr"));
                                            wxPayBean.setTimestamp(data.getString("timestamp"));
                                            wxPayBean.setSign(data.getString("sign"));
                                        }
                                    }else if(chargeChannel==2){
                                        // For channel 2, data is a plain string that goes straight
                                        // to PayTask.
                                        aliStr=json.getString("data");
                                    }
                                    // The success message is sent only when the order carries a
                                    // non-empty number; without one, no message is sent and the
                                    // screen stays as it is.
                                    if(chargeOrderEntity!=null&&!StringUtil.isEmpty(chargeOrderEntity.getChargeNum())){
                                        chargeNum=chargeOrderEntity.getChargeNum();
                                        Message m=new Message();
                                        m.what=CREATE_CHARGE_ORDER_SUCCESS;
                                        // The channel travels in obj so the handler can branch on
                                        // it.
                                        m.obj=chargeChannel;
                                        uiHandler.sendMessage(m);
                                    }
                                }else{
                                    //创建订单失败
                                    Message m=new Message();
                                    m.what=CREATE_CHARGE_ORDER_FAIL;
                                    m.obj=json.getString("msg");
                                    uiHandler.sendMessage(m);
                                }
                            }catch (Exception e){
                                // Any JSON, parse or null error in the reply ends up here and is
                                // shown as a failed order together with the exception message.
                                e.printStackTrace();
                                //创建订单失败
                                Message m=new Message();
                                m.what=CREATE_CHARGE_ORDER_FAIL;
                                m.obj="创建订单失败:"+e.getMessage();
                                uiHandler.sendMessage(m);
                            }
                        }

                        @Override
                        public void failed(Call call, IOException e) {
                            // Transport failures, such as no connection or a timeout, are reported
                            // in the same way as a failed order.
                            e.printStackTrace();
                            //创建订单失败
                            Message m=new Message();
                            m.what=CREATE_CHARGE_ORDER_FAIL;
                            m.obj="创建订单失败:"+e.getMessage();
                            uiHandler.sendMessage(m);
                        }
                    });
                }
                break;
            case R.id.charge_type_alipay_rela:
                // Tapping a row checks its own box and clears the other one, so the two boxes act
                // as a single choice.
                charge_type_alipay.setChecked(true);
                charge_type_wechat.setChecked(false);
                break;
            case R.id.charge_type_wechat_rela:
                charge_type_alipay.setChecked(false);
                charge_type_wechat.setChecked(true);
                break;
        }
    }

    /*消息Hander*/
    private static final int CREATE_CHARGE_ORDER_SUCCESS=16;//创建充值订单成功
    /**
     * Message codes shared by the network callback and uiHandler; only the what value is compared,
     * so the numbers just need to differ.
     */
    private static final int CREATE_CHARGE_ORDER_FAIL=17;//创建充值订单失败
    /**
     * A Handler built with no arguments binds to the Looper of the thread that creates the
     * activity, so these branches run on the main thread, where they may touch views and start SDK
     * calls.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what){
                case CREATE_CHARGE_ORDER_FAIL:
                    Toast.makeText(getContext(),""+message.obj, Toast.LENGTH_SHORT).show();
                    break;
                case CREATE_CHARGE_ORDER_SUCCESS://创建充值订单成功
                    //隐藏软键盘
                    AppUtils.hideSoftInput(ChargeActivity.this);
                    // obj is the Integer channel set by the callback: 1 starts WeChat, 2 starts
                    // Alipay, and any other value does nothing.
                    Integer type=(Integer)message.obj;
                    //微信支付
                    if(type.equals(1)){
                        if(wxPayBean!=null){
                            //保存充值订单信息到WXPayEntryActivity
                            //设置充值订单类型为充值
                            WXPayEntryActivity.charge=chargeOrderEntity;
                            WXPayEntryActivity.type=2;

                            startWechatPay(wxPayBean);
                        }
                    }else if(type.equals(2)){
                        //支付宝支付
                        if(!StringUtil.isEmpty(aliStr)){
                            System.out.println("########### 开始支付宝支付");
                            startAliPay();//拉起支付宝支付
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /*发起微信支付*/
    private void startWechatPay(WxPayBean wxPayBean){
        // Builds a PayReq from the server-signed fields and hands it to the WeChat SDK;
        // packageValue is the fixed string the SDK takes for app payments. The boolean from
        // sendReq is only logged, and the payment outcome is not read here.
        Log.i(this.getClass().getSimpleName(),"发起微信支付------------->"+wxPayBean.toString());
        //创建IWXAPI实例
        IWXAPI api= WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        //将APP_ID注册到微信中
        api.registerApp("YOUR_WECHAT_APP_ID");
        PayReq payReq =new PayReq();
        //支付参数设置
        payReq.appId = "YOUR_WECHAT_APP_ID";
        payReq.partnerId=wxPayBean.getPartnerid();
        payReq.prepayId=wxPayBean.getPrepayid();
        payReq.packageValue = "Sign=WXPay";
        payReq.nonceStr=wxPayBean.getNoncestr();
        payReq.timeStamp=wxPayBean.getTimestamp();
        payReq.sign=wxPayBean.getSign();
       //发起支付
        boolean f =api.sendReq(payReq);
        Log.i(this.getClass().getSimpleName(),"支付发起结果:"+f);
    }

    /*支付宝支付*/
    public static ChargeActivity instance = null;
    private void startAliPay() {
        final ChargeActivity activity = this;
        // PayTask.payV2 blocks until the Alipay flow ends, and its second argument asks the SDK to
        // show its loading UI.
        Runnable aliPayRunnable = () -> {
            PayTask alipay = new PayTask(activity);
            //获取支付宝支付结果
            Map<String, String> result = alipay.payV2(aliStr, true);
            if (result != null) {
                for (Map.Entry<String, String> entry : result.entrySet()) {
                    System.out.println(entry.getKey() + " ---> " + entry.getValue());
                }
            }
            // Only resultStatus "9000" opens ChargeResultActivity with status success and the
            // order; any other status opens it with fail and a message, but without the order.
            if (result.get("resultStatus").equals("9000")) {
                Intent mIntent = new Intent(activity, ChargeResultActivity.class);
                mIntent.putExtra("status", "success");
                mIntent.putExtra("msg", "");
                mIntent.putExtra("charge",chargeOrderEntity);
                activity.startActivity(mIntent);
                // instance and activity are the same object when only one ChargeActivity has been
                // initialised; both finish calls close the charge screen once the result screen
                // has been started.
                ChargeActivity.instance.finish();
                activity.finish();
            } else {
                Intent mIntent = new Intent(activity, ChargeResultActivity.class);
                mIntent.putExtra("status", "fail");
                mIntent.putExtra("msg", "支付失败");
                activity.startActivity(mIntent);
                ChargeActivity.instance.finish();
                activity.finish();
            }
        };
        // 在子线程中调用
        Thread payThread = new Thread(aliPayRunnable);
        payThread.start();
    }

    /*判断是否安装微信*/
    public static boolean isWxAppInstalled(Context context) {
        // Builds an IWXAPI with a null app id, registers it and asks the SDK whether the WeChat
        // app is present; the method is static, so it needs only a Context.
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(context, null); // 初始化微信api
        iwxapi.registerApp("YOUR_WECHAT_APP_ID"); // 注册appid
        return iwxapi.isWXAppInstalled();
    }

    @Override
    protected int getContentResId() {
        return R.layout.activity_charge;
    }

    /*判断设备是否有虚拟按键菜单*/
    public static boolean hasNavigationBar(Context context) {
        // 通过判断设备是否有返回键、菜单键(不是虚拟键,是手机机身的按键)来确定是否有navigation bar
        boolean haveNav = false;
        Resources rs = context.getResources();
        // The default comes from the framework resource config_showNavigationBar when its id
        // resolves (id > 0); otherwise it is false.
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            haveNav = rs.getBoolean(id);
        }
        try {
            // SystemProperties is a hidden class, so it is reached by reflection. A
            // qemu.hw.mainkeys value of "1" forces no bar and "0" forces a bar, and any other
            // value keeps the resource answer, as does a reflection failure.
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                haveNav = false;
            } else if ("0".equals(navBarOverride)) {
                haveNav = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return haveNav;
    }


}
