/*
 * Runs the screen where a user books a nanny or maternity-care service and pays for it. The
 * caregiver, their extra profile and the chosen service detail arrive as intent extras. The price
 * shown is the service cost, plus an estimate from amount times salary. The pay button opens a
 * bottom popup where one of three channels is picked and an order is committed over HTTP. The
 * response's payChannel then picks WeChat, Alipay or wallet-balance payment. Network callbacks
 * never touch views directly: each result becomes a Message handled by uiHandler, which updates
 * the UI or opens PayResultActivity.
 */
package com.BrisaTor.BrisaTor.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.BrisaTor.BrisaTor.R;
import com.BrisaTor.BrisaTor.base.BaseActivity;
import com.BrisaTor.BrisaTor.ui.builder.TimePickerBuilder;
import com.BrisaTor.BrisaTor.ui.view.BaseDialog;
import com.BrisaTor.BrisaTor.ui.view.TimePickerView;
import com.BrisaTor.BrisaTor.utils.AppUtils;
import com.BrisaTor.BrisaTor.utils.OKUtil;
import com.BrisaTor.BrisaTor.utils.StringUtil;
import com.BrisaTor.BrisaTor.utils.perfs.AppSP;
import com.BrisaTor.BrisaTor.vo.NannyOrderEntity;
import com.BrisaTor.BrisaTor.vo.ServiceDetailEntity;
import com.BrisaTor.BrisaTor.vo.UserinfoEntity;
import com.BrisaTor.BrisaTor.vo.UserinfoExtraEntity;
import com.BrisaTor.BrisaTor.vo.WxPayBean;
import com.BrisaTor.BrisaTor.wxapi.WXPayEntryActivity;
import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Acts as its own click listener for the ButterKnife-bound views; the popup rows and pay button
 * get lambdas instead. The order flow needs initView to have run fully, because it fills server,
 * serverExtra and serverDetail.
 */
public class CreateNannyOrderActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {
    public static final String TAG = "CreateNannyOrderActivity";

    @BindView(R.id.create_nanny_order_back)
    LinearLayout create_nanny_order_back;

    @BindView(R.id.create_nanny_order_server)
    TextView create_nanny_order_server;

    @BindView(R.id.create_nanny_order_amount)
    EditText create_nanny_order_amount;  //预定时长

    @BindView(R.id.create_nanny_order_unit)
    TextView create_nanny_order_unit;  //服务时长单位

    @BindView(R.id.create_nanny_order_visa_time)
    TextView create_nanny_order_visa_time;  //面签时间

    @BindView(R.id.create_nanny_order_detailname)
    TextView create_nanny_order_detailname;


    @BindView(R.id.create_nanny_order_detail_price)
    TextView create_nanny_order_detail_price;  //服务单价

    @BindView(R.id.create_nanny_order_temp_price)
    TextView create_nanny_order_temp_price;   //预估价格

    @BindView(R.id.create_nanny_order_temp_linear)
    LinearLayout create_nanny_order_temp_linear;

    @BindView(R.id.create_nanny_order_final_price)
    TextView create_nanny_order_final_price;

    @BindView(R.id.create_nanny_order_go_pay)
    Button	create_nanny_order_go_pay;

    @BindView(R.id.create_nanny_order_agreement_check)
    CheckBox create_nanny_order_agreement_check;

    @BindView(R.id.create_nanny_order_agreement_content)
    TextView create_nanny_order_agreement_content;

    /**
     * These popup views live in pay_view, not the activity layout, so ButterKnife does not bind
     * them; showPayWindow looks them up with findViewById.
     */
    CheckBox pay_type_alipay;
    CheckBox pay_type_wechat;
    CheckBox pay_type_wallet;
    RelativeLayout pay_type_wechat_rela;
    RelativeLayout pay_type_alipay_rela;
    RelativeLayout pay_type_wallet_rela;
    TextView pay_type_price;  //待支付金额
    Button pay_type_gopay;

    /**
     * Built once in initTimePicker and shown from onClick when the interview-time field is tapped.
     */
    private TimePickerView pvTime;

    /**
     * Read from the intent extras "server", "serverExtra" and "serverDetail"; if any is null,
     * initView shows an error dialog and leaves the screen inert.
     */
    UserinfoEntity server;
    UserinfoExtraEntity serverExtra;
    ServiceDetailEntity serverDetail;

    private View pay_view;
    private PopupWindow pay_window;
    /**
     * Starts at 1, is overwritten only by the popup row clicks, and is sent as the payChannel
     * request parameter. The channel actually used afterwards is the one the server echoes back.
     */
    private int pay_method = 1; //1为wechat，2为alipay，3为wallet,支付方式

    /**
     * Message codes for uiHandler: 1 carries a formatted time string, 256/257 report order
     * creation, and 272/273 report wallet payment.
     */
    private static final int MSG_LOAD_TIME = 1;


    private static final int CREATE_NANNY_ORDER_SUCCESS = 256;
    private static final int CREATE_NANNY_ORDER_FAIL = 257;

    private static final int ORDER_PAY_BALANCE_SUCCESS = 272;
    private static final int ORDER_PAY_BALANCE_FAIL = 273;

    /**
     * Set at the end of a successful initView so startAliPay can finish this screen from its
     * worker thread.
     */
    public static CreateNannyOrderActivity instance = null;  //附带的activity

    /**
     * Filled from the committed order before the success message is sent, so balancePay can send
     * it.
     */
    String orderNum = null;

    /**
     * Parses every server date field; the text must match exactly, or parse throws and the
     * surrounding catch turns it into a failure message.
     */
    SimpleDateFormat sdf= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    NannyOrderEntity nannyOrder =null;
    WxPayBean wxPayBean; //微信支付凭据
    String aliStr=null;  //支付宝支付字符串
    /**
     * Channel returned by the commit response, not the one the user picked; it is also the object
     * carried by the success message.
     */
    Integer payChannel=null;
    @Override
    protected int getContentResId() {
        return R.layout.activity_create_nanny_order;
    }

    @Override
    public void initView() {

        // Binding has to come first, because every @BindView field is null until this call.
        ButterKnife.bind(this);

        // The popup is built before the extras are read, because pay_type_price is looked up there
        // and set a few lines below.
        showPayWindow();

        server = (UserinfoEntity)getIntent().getSerializableExtra("server");
        serverExtra = (UserinfoExtraEntity)getIntent().getSerializableExtra("serverExtra");
        serverDetail = (ServiceDetailEntity) getIntent().getSerializableExtra("serverDetail");
        Log.i(TAG,"@@@:" +serverDetail);
        // With any extra missing, the dialog's confirm button closes the screen. The early return
        // means no click listeners are attached and instance stays unset.
        if(server==null || serverExtra==null || serverDetail ==null)
        {
            final BaseDialog invDialog = new BaseDialog(getContext(),"系统信息","系统错误!","确定","");
            invDialog.show();
            invDialog.setClickListener(new BaseDialog.ClickListenerInterface() {
                @Override
                public void doConfirm() {
                    invDialog.dismiss();
                    CreateNannyOrderActivity.this.finish();
                }

                @Override
                public void doCancel() {

                }
            });
            return;
        }

        if(!StringUtil.isEmpty(serverDetail.getDetailName()))
        {
            create_nanny_order_detailname.setText(serverDetail.getDetailName());
        }

        // Both the unit price and the final price show the detail's fixed cost; only the estimate
        // text depends on the amount entered.
        create_nanny_order_detail_price.setText(serverDetail.getCost() + " 元");

        create_nanny_order_final_price.setText(serverDetail.getCost()+" 元");

        pay_type_price.setText("￥" + serverDetail.getCost()+"");
        if(!StringUtil.isEmpty(server.getRealName()))
        {
            create_nanny_order_server.setText(server.getRealName());
        }

        initTimePicker();

        create_nanny_order_back.setOnClickListener(this);

        create_nanny_order_visa_time.setOnClickListener(this);

        create_nanny_order_agreement_check.setOnClickListener(this);
        create_nanny_order_agreement_content.setOnClickListener(this);
        create_nanny_order_go_pay.setOnClickListener(this);

        final CreateNannyOrderActivity activity = this;
        // Send, Done or a hardware Enter key-down all recompute the estimate and hide the
        // keyboard. Returning false lets the editor also run its default action.
        create_nanny_order_amount.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEND
                    || actionId == EditorInfo.IME_ACTION_DONE
                    || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && KeyEvent.ACTION_DOWN == event.getAction())) {
                v.clearFocus();
                activity.refreshPrice();
                AppUtils.hideSoftInput(activity);
            }
            return false;
        });


        // Touching the estimate row commits the amount the same way; returning false leaves the
        // touch unconsumed for the row's own handling.
        create_nanny_order_temp_linear.setOnTouchListener((v, event) -> {
            activity.create_nanny_order_amount.clearFocus();
            activity.refreshPrice();
            AppUtils.hideSoftInput(activity);
            return false;
        });

        instance = this;
    }

    @Override
    public void initPresenter() {

    }


    /**
     * The no-argument Handler binds to the looper of the thread constructing the activity, the
     * main thread. So network and picker callbacks can post here and have the view changes run on
     * the UI thread.
     */
    Handler uiHandler = new Handler()
    {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what)
            {
                case MSG_LOAD_TIME:
                    String dateTime = (String) msg.obj;
                    if (!StringUtil.isEmpty(dateTime)) {
                        create_nanny_order_visa_time.setText(dateTime);
                    }
                    break;
                case CREATE_NANNY_ORDER_SUCCESS:
                    Log.i(getClass().getSimpleName(),"============================>  订单创建成功,开始拉取支付");

                    AppUtils.hideSoftInput(CreateNannyOrderActivity.this);


                    // The object is the Integer from the commit response. The value selects the
                    // channel: 1 WeChat, 2 Alipay, 3 wallet balance.
                    Integer payChannel =  (Integer)msg.obj;

                    if (payChannel.equals(1)) {
                        if(wxPayBean!=null) {

                            // The order and type 1 are handed to WXPayEntryActivity through its
                            // static fields before the request is sent. If the response had no
                            // usable data, wxPayBean is null and nothing starts.
                            WXPayEntryActivity.nannyOrder = nannyOrder;
                            WXPayEntryActivity.type=1;
                            startWechatPay(wxPayBean);
                        }
                    }
                    else if (payChannel.equals(2)) {
                        if(!StringUtil.isEmpty(aliStr)) {
                            startAliPay();
                        }

                    }
                    else if (payChannel.equals(3)) {
                        // Wallet payment needs a second server call, using orderNum stored in the
                        // commit callback.
                        balancePay();
                    }

                    break;
                case CREATE_NANNY_ORDER_FAIL:
                    // The object is either the server's msg text or an exception message prefixed
                    // in the commit callback.
                    Toast.makeText(getContext(),msg.obj+"",Toast.LENGTH_SHORT).show();

                    break;

                case ORDER_PAY_BALANCE_SUCCESS:
                    // nannyOrder is the order rebuilt from the balance response, or the one from
                    // the commit if the response held no order; its number is passed to the result
                    // screen.
                    Intent intent = new Intent(getContext(), PayResultActivity.class);
                    intent.putExtra("status", "success");
                    intent.putExtra("msg", "");
                    intent.putExtra("orderNum", nannyOrder.getOrderNum());
                    startActivity(intent);
                    finish();
                    break;

                case ORDER_PAY_BALANCE_FAIL:
                    intent = new Intent(getContext(), PayResultActivity.class);
                    intent.putExtra("status", "fail");
                    intent.putExtra("msg", msg.obj+"");
                    intent.putExtra("orderNum", nannyOrder.getOrderNum());
                    startActivity(intent);
                    finish();
                    break;
            }
        }
    };



    /**
     * Posts userId, token and orderNum to the balance-pay endpoint. Every handled outcome is sent
     * to uiHandler as code 272 or 273, and both open PayResultActivity and close this screen.
     */
    void balancePay(){
        Map<String, String> map = new HashMap<>();
        map.put("userId", AppSP.userId.getValue()+"");
        map.put("token", AppSP.token.getValue());
        map.put("orderNum",orderNum);

        OKUtil.getInstance().postDataAsyn("http://203.0.113.10:8081/hs-api/nord/balancePay",map,new OKUtil.MyNetCall(){
            @Override
            public void success(Call call, Response response) throws IOException {
                // The body is read once as a string, since an OkHttp response body can only be
                // consumed a single time.
                String result = response.body().string();
                Log.i(TAG,"保姆月嫂余额支付返回:"+result);

                try {
                    JSONObject json = new JSONObject(result);
                    Integer code = json.getInt("code");
                    // Code 503 goes to invalidToken(), 0 means paid, and any other code forwards
                    // the server's msg as a failure.
                    if(code.equals(503)){
                        invalidToken();
                    }
                    else if(code.equals(0)){
                        JSONObject nordJson = json.getJSONObject("nannyOrder");
                        if(nordJson!=null){
                            // Replaces the stored order with the server's updated copy. Empty
                            // payTime, thdOrderNum and agreement dates become null instead of
                            // being parsed.
                            nannyOrder = new NannyOrderEntity(nordJson.getString("orderNum"),
                                    nordJson.getLong("userId"),
                                    sdf.parse(nordJson.getString("orderTime")),
                                    nordJson.getLong("serverId"),
                                    nordJson.getInt("detailId"),
                                    nordJson.getDouble("orderMoney"),
                                    nordJson.getInt("payStatus"),
                                    nordJson.getDouble("payMoney"),
                                    StringUtil.isEmpty(nordJson.getString("payTime"))? null : sdf.parse(nordJson.getString("payTime")),
                                    nordJson.getInt("payChannel"),
                                    StringUtil.isEmpty(nordJson.getString("thdOrderNum")) ? null: nordJson.getString("thdOrderNum"),
                                    nordJson.getString("serviceAmount"),
                                    nordJson.getString("preAmount"),
                                    nordJson.getString("visaTime"),
                                    StringUtil.isEmpty(nordJson.getString("agreementStart")) ? null: sdf.parse(nordJson.getString("agreementStart")),
                                    StringUtil.isEmpty(nordJson.getString("agreementEnd")) ? null:sdf.parse(nordJson.getString("agreementEnd")),
                                    nordJson.getInt("orderStatus"),
                                    nordJson.getString("realName"),
                                    nordJson.getString("servRealName"),
                                    nordJson.getString("detailName"));

                        }
                        Message msg = new Message();
                        msg.what=ORDER_PAY_BALANCE_SUCCESS;

                        uiHandler.sendMessage(msg);
                    }
                    else{
                        Message msg = new Message();
                        msg.what= ORDER_PAY_BALANCE_FAIL;
                        msg.obj = json.getString("msg");
                        uiHandler.sendMessage(msg);
                    }
                }catch (Exception e){
                    // A JSON or date-parse error is shown on the result screen as a failed
                    // payment, with the exception text as its message.
                    Message msg = new Message();
                    msg.what= ORDER_PAY_BALANCE_FAIL;
                    msg.obj = e.getMessage();
                    uiHandler.sendMessage(msg);
                }

            }


            @Override
            public void failed(Call call, IOException e) {

            }
        });
    }








    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns false so no touch is consumed.
        return false;
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id for the back button, interview-time field, pay button, agreement
        // checkbox and agreement text.
        switch (v.getId()){
            case R.id.create_nanny_order_back:
                finish();
                break;
            case R.id.create_nanny_order_visa_time:
                pvTime.show(v);
                break;

            case R.id.create_nanny_order_go_pay:
                // The estimate is recomputed first, so it reflects an amount typed without
                // pressing Done.
                refreshPrice();

                AppUtils.hideSoftInput(CreateNannyOrderActivity.this);

                // Both the service amount and the interview time must be non-empty before the
                // payment popup can appear; each missing field gets its own toast.
                if(StringUtil.isEmpty(create_nanny_order_amount.getText().toString())){
                    Toast.makeText(this,"请输入服务数量",Toast.LENGTH_SHORT).show();
                    return;
                }
                if(StringUtil.isEmpty(create_nanny_order_visa_time.getText().toString())){
                    Toast.makeText(this,"请选择面签时间",Toast.LENGTH_SHORT).show();
                    return;
                }

                // Shown along the bottom of the screen. addBackground dims the activity and
                // registers the listener that restores full opacity on dismiss.
                pay_window.showAtLocation(pay_view,Gravity.BOTTOM,0,0);
                addBackground();
                break;
            case R.id.create_nanny_order_agreement_check:
                // Only reports the box's current state in a toast.
                Toast.makeText(this,create_nanny_order_agreement_check.isChecked()?"同意协议":"不同意协议",Toast.LENGTH_SHORT).show();
                break;
            case R.id.create_nanny_order_agreement_content:

                // Opens the agreement text, choosing the page with the "SERVICE_AGREEMENT" flag.
                Intent intent = new Intent(this, ForumInstroActivity.class);
                intent.putExtra("flag", "SERVICE_AGREEMENT");
                startActivity(intent);
                break;

        }
    }

    /**
     * Inflates the payment-method popup and wires its three rows and its pay button. It configures
     * the PopupWindow but does not show it; onClick does that.
     */
    private void showPayWindow() {

        pay_view = LayoutInflater.from(this).inflate(R.layout.pay_type_window,null);

        pay_type_alipay = pay_view.findViewById(R.id.pay_type_alipay);
        pay_type_wechat = pay_view.findViewById(R.id.pay_type_wechat);
        pay_type_wallet = pay_view.findViewById(R.id.pay_type_wallet);

        pay_type_wechat_rela = pay_view.findViewById(R.id.pay_type_wechat_rela);
        pay_type_alipay_rela = pay_view.findViewById(R.id.pay_type_alipay_rela);
        pay_type_wallet_rela = pay_view.findViewById(R.id.pay_type_wallet_rela);

        pay_type_price = pay_view.findViewById(R.id.pay_type_price);
        pay_type_gopay = pay_view.findViewById(R.id.pay_type_gopay);

        final CreateNannyOrderActivity owner = this;
        // Each row checks its own box and clears the other two, so at most one box looks selected
        // after a click; pay_method follows the last row tapped.
        pay_type_wechat_rela.setOnClickListener(view -> {
            owner.pay_type_alipay.setChecked(false);
            owner.pay_type_wechat.setChecked(true);
            owner.pay_type_wallet.setChecked(false);
            owner.pay_method=1;
        });
        pay_type_alipay_rela.setOnClickListener(view -> {
            owner.pay_type_alipay.setChecked(true);
            owner.pay_type_wechat.setChecked(false);
            owner.pay_type_wallet.setChecked(false);
            owner.pay_method=2;
        });

        pay_type_wallet_rela.setOnClickListener(view -> {
            owner.pay_type_alipay.setChecked(false);
            owner.pay_type_wechat.setChecked(false);
            owner.pay_type_wallet.setChecked(true);
            owner.pay_method=3;
        });

        // Runs the same checks as the pay button again, because the popup can stay open while
        // fields change. It then commits the order to the server.
        pay_type_gopay.setOnClickListener(view -> {
            owner.create_nanny_order_amount.clearFocus();
            owner.refreshPrice();
            Log.i(TAG,"发起支付接口调用,支付方式:"+
                    (owner.pay_method==1?"微信支付":"")+
                    (owner.pay_method==2?"支付宝支付":"")+
                    (owner.pay_method==3?"钱包支付":"")

            );

            if(StringUtil.isEmpty(owner.create_nanny_order_amount.getText().toString())){
                Toast.makeText(owner,"请输入预计时长",Toast.LENGTH_SHORT).show();
                owner.pay_window.dismiss();
                return;
            }

            if(StringUtil.isEmpty(owner.create_nanny_order_visa_time.getText().toString())){
                Toast.makeText(owner,"请选择面签时间",Toast.LENGTH_SHORT).show();
                owner.pay_window.dismiss();
                return;
            }

            // Only the WeChat channel is checked against the device. The popup closes so the user
            // can reopen it and choose another method.
            if(owner.pay_method==1){
                if(!isWxAppInstalled(owner)){
                    Toast.makeText(owner,"未安装微信,请选择其他方式支付",Toast.LENGTH_SHORT).show();
                    owner.pay_window.dismiss();
                    return;
                }
            }

            // Dismissing before the request also fires the dismiss listener, so the background
            // brightness is restored.
            owner.pay_window.dismiss();
            Map<String, String> map = new HashMap<>();
            map.put("userId", AppSP.userId.getValue()+"");
            map.put("token", AppSP.token.getValue());

            // serverDetail, server and the field texts are sent as-is; the amount is not checked
            // here to be numeric.
            map.put("detailId", owner.serverDetail.getDetailId().toString());

            map.put("serverId", owner.server.getUserId()+"");
            map.put("payChannel", owner.pay_method+"");
            map.put("serviceAmount", owner.create_nanny_order_amount.getText().toString());
            map.put("visaTime", owner.create_nanny_order_visa_time.getText().toString());
            // On code 0 the response's nannyOrder, payChannel and data fields are read, and data's
            // type depends on the channel.
            OKUtil.getInstance().postDataAsyn("http://203.0.113.10:8081/hs-api/nord/commit",map,new OKUtil.MyNetCall(){

                @Override
                public void success(Call call, Response response) throws IOException {
                    String result = response.body().string();
                    Log.i(TAG,"保姆月嫂下单返回:"+result);

                    try {
                        JSONObject json = new JSONObject(result);
                        Integer code = json.getInt("code");
                        // Code 503 goes to invalidToken() and sends no handler message.
                        if(code.equals(503)){
                            invalidToken();
                        }
                        else if(code.equals(0)){
                            JSONObject nordJson = json.getJSONObject("nannyOrder");
                            // getInt throws when payChannel is absent, which the catch below
                            // reports as a creation failure.
                            owner.payChannel = json.getInt("payChannel");
                            if(nordJson!=null){
                                // Built the same way as in balancePay; empty optional fields
                                // become null.
                                owner.nannyOrder = new NannyOrderEntity(nordJson.getString("orderNum"),
                                        nordJson.getLong("userId"),
                                        sdf.parse(nordJson.getString("orderTime")),
                                        nordJson.getLong("serverId"),
                                        nordJson.getInt("detailId"),
                                        nordJson.getDouble("orderMoney"),
                                        nordJson.getInt("payStatus"),
                                        nordJson.getDouble("payMoney"),
                                        StringUtil.isEmpty(nordJson.getString("payTime"))? null : sdf.parse(nordJson.getString("payTime")),
                                        nordJson.getInt("payChannel"),
                                        StringUtil.isEmpty(nordJson.getString("thdOrderNum")) ? null: nordJson.getString("thdOrderNum"),
                                        nordJson.getString("serviceAmount"),
                                        nordJson.getString("preAmount"),
                                        nordJson.getString("visaTime"),
                                        StringUtil.isEmpty(nordJson.getString("agreementStart")) ? null: sdf.parse(nordJson.getString("agreementStart")),
                                        StringUtil.isEmpty(nordJson.getString("agreementEnd")) ? null:sdf.parse(nordJson.getString("agreementEnd")),
                                        nordJson.getInt("orderStatus"),
                                        nordJson.getString("realName"),
                                        nordJson.getString("servRealName"),
                                        nordJson.getString("detailName"));

                            }

                            // For WeChat, data is an object with the five fields the SDK's PayReq
                            // needs besides the app id and package value.
                            if(owner.payChannel.intValue()==1){

                                JSONObject jdata = json.getJSONObject("data");
                                if(jdata!=null){
                                    owner.wxPayBean = new WxPayBean();
                                    owner.wxPayBean.setPartnerid(jdata.getString("partnerid"));
                                    owner.wxPayBean.setPrepayid(jdata.getString("prepayid"));

                                    owner.wxPayBean.setNoncestr(jdata.getString("noncestr"));
                                    owner.wxPayBean.setTimestamp(jdata.getString("timestamp"));
                                    owner.wxPayBean.setSign(jdata.getString("sign"));
                                }
                            }
                            else if(owner.payChannel.intValue()==2){
                                // For Alipay, data is the full order string passed unchanged to
                                // PayTask.payV2.
                                owner.aliStr = json.getString("data");
                                Log.i(getClass().getSimpleName(),"支付宝支付服务端返回支付字符:"+aliStr);

                            }

                            // The success message is sent only when an order with a number was
                            // parsed. Otherwise code 0 ends with no message and no payment.
                            if(owner.nannyOrder!=null){
                                if(owner.nannyOrder.getOrderNum()!=null){

                                    owner.orderNum = owner.nannyOrder.getOrderNum();

                                    Message msg = new Message();
                                    msg.what=CREATE_NANNY_ORDER_SUCCESS;
                                    // This payChannel resolves to the activity field just
                                    // assigned, so the handler branches on the server's channel.
                                    msg.obj = payChannel;
                                    uiHandler.sendMessage(msg);
                                }

                            }

                        }
                        else{
                            // The server's msg is shown as a toast by the handler.
                            Message msg = new Message();
                            msg.what=CREATE_NANNY_ORDER_FAIL;
                            msg.obj = json.getString("msg");
                            uiHandler.sendMessage(msg);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        // Parse errors and missing keys become a toast prefixed with the
                        // creation-failure text.
                        Message msg = new Message();
                        msg.what=CREATE_NANNY_ORDER_FAIL;
                        msg.obj = "创建订单失败:"+e.getMessage();
                        uiHandler.sendMessage(msg);
                    }


                }

                @Override
                public void failed(Call call, IOException e) {
                    e.printStackTrace();
                    // Transport failures get the same prefixed toast as parse errors.
                    Message msg = new Message();
                    msg.what=CREATE_NANNY_ORDER_FAIL;
                    msg.obj = "创建订单失败:"+e.getMessage();
                    uiHandler.sendMessage(msg);

                }
            });
        });

        // Full width and content height, so the popup sits as a strip at the bottom.
        pay_window = new PopupWindow(pay_view,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable together let a tap outside or the back key close the
        // popup; a background drawable is set for outside touches to register.
        pay_window.setFocusable(true);
        pay_window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.gray_button)));
        pay_window.setOutsideTouchable(true);
        pay_window.setTouchable(true);
        pay_window.setAnimationStyle(R.style.paywindow_anim_style);

    }

    /**
     * Builds a PayReq from the server's prepay fields and hands it to the WeChat app. The boolean
     * returned only says whether the request was sent, so it is just logged; the payment result
     * goes to WXPayEntryActivity.
     */
    private void startWechatPay(WxPayBean bean){

        IWXAPI iwxapi = WXAPIFactory.createWXAPI(CreateNannyOrderActivity.this, "YOUR_WECHAT_APP_ID");
        iwxapi.registerApp("YOUR_WECHAT_APP_ID");
        PayReq req = new PayReq();
        req.appId = "YOUR_WECHAT_APP_ID";
        req.partnerId = bean.getPartnerid();
        req.prepayId = bean.getPrepayid();
        // "Sign=WXPay" is the fixed package value the WeChat SDK expects for app payments.
        req.packageValue = "Sign=WXPay";
        req.nonceStr = bean.getNoncestr();
        req.timeStamp = bean.getTimestamp();
        req.sign = bean.getSign();
        boolean result = iwxapi.sendReq(req);
        Log.i(getClass().getSimpleName(),"支付发起结果:"+result);
    }

    /**
     * PayTask.payV2 blocks until the Alipay flow finishes, so it runs on a new thread. The result
     * screen is started from that thread with a fresh intent for each outcome.
     */
    private void startAliPay(){
        final CreateNannyOrderActivity activity = this;
        Runnable payRunnable = () -> {
            PayTask alipay = new PayTask(activity);
            Map<String, String> result = alipay.payV2(aliStr, true);
            String resultStatus = result.get("resultStatus");

            // Only status 9000 counts as success; any other status opens the failure screen with a
            // fixed message and no order number.
            if (resultStatus.equals("9000")) {
                //支付成功
                activity.nannyOrder.setPayStatus(2);
                // Marks the local order paid with status 2 and the current time. Only this object
                // changes; no server call is made here.
                activity.nannyOrder.setPayTime(new Date());

                Intent intent = new Intent(activity, PayResultActivity.class);
                intent.putExtra("status", "success");
                intent.putExtra("msg", "");
                intent.putExtra("orderNum", nannyOrder.getOrderNum());
                activity.startActivity(intent);
                // instance is normally this same activity, so the extra finish call is redundant
                // but harmless.
                if (CreateNannyOrderActivity.instance != null) {
                    CreateNannyOrderActivity.instance.finish();
                }
                activity.finish();
            } else {
                //支付失败

                Intent intent = new Intent(activity, PayResultActivity.class);
                intent.putExtra("status", "fail");
                intent.putExtra("msg", "支付失败");
                activity.startActivity(intent);
                if (CreateNannyOrderActivity.instance != null) {
                    CreateNannyOrderActivity.instance.finish();
                }
                activity.finish();
            }
        };

        // The thread is not kept, so it cannot be cancelled or joined.
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
    /**
     * Recomputes the estimated price from the amount typed and the caregiver's salary, rounded to
     * two decimals. If either string is not numeric the old estimate text stays.
     */
    void refreshPrice(){
        String amount = create_nanny_order_amount.getText().toString();

        String salaryStr = serverExtra.getSalary();

        // Example: amount "2.5" and salary "123.456" give 308.64, times 100 is 30864.0, Math.round
        // gives 30864, multiplied by 1.00 and divided by 100 it is 308.64. The 1.00 factor makes
        // the division floating-point instead of long.
        if(StringUtil.isNumerics(amount) && StringUtil.isNumerics(salaryStr)){
            // 预估价格 = 时长 * 薪资，保留两位小数
            Double t = 1.00*Math.round(Double.valueOf(Double.parseDouble(amount)*Double.parseDouble(salaryStr)) * 100)/100;
            create_nanny_order_temp_price.setText(""+t);

        }

    }

    /**
     * Static helper that creates an API instance with no app id, registers it, then asks whether
     * WeChat is installed.
     */
    public static boolean isWxAppInstalled(Context context) {
        final IWXAPI msgApi = WXAPIFactory.createWXAPI(context, null);
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        return msgApi.isWXAppInstalled();
    }


    private void initTimePicker() {//Dialog 模式下，在底部弹出，不需要设置dialog的大小

        final CreateNannyOrderActivity activity = this;
        // Picking a time posts the formatted string to uiHandler, which writes it into the
        // interview-time field. The flags passed to setType choose which picker columns appear.
        pvTime = new TimePickerBuilder(CreateNannyOrderActivity.this, (date, v) -> {
            Message msg = new Message();
            msg.what=MSG_LOAD_TIME;
            msg.obj = getTime(date);
            activity.uiHandler.sendMessage(msg);
            Log.i("pvTime", "onTimeSelect");
        })
                .setTimeSelectChangeListener(date -> Log.i("pvTime", "onTimeSelectChanged"))
                .setType(new boolean[]{true, true, true, true, false, false})
                .isDialog(true)
                .addOnCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.i("pvTime", "onCancelClickListener");
                    }})
                .setRangDate(Calendar.getInstance(),null)
                .build();

        // The picker's dialog may be null, so layout and window tweaks are applied only when one
        // exists.
        Dialog mDialog = pvTime.getDialog();
        if (mDialog != null) {

            // The container is stretched to full width with no side margins and pinned to the
            // bottom of the dialog.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            pvTime.getDialogContainerLayout().setLayoutParams(params);

            // The window slides in from the bottom and dims what lies behind it to 30 percent.
            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                dialogWindow.setDimAmount(0.3f);
            }
        }
    }

    /**
     * Dims the whole activity window to 70 percent opacity while the popup is open. The dismiss
     * listener set here replaces any earlier one and puts the opacity back to 1.
     */
    private void addBackground() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        //设置背景透明度
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);
        //关闭pop时将透明度还原
        final CreateNannyOrderActivity activity = this;
        pay_window.setOnDismissListener(() -> {
            WindowManager.LayoutParams lp1 = activity.getWindow().getAttributes();
            //设置背景透明度
            lp1.alpha = 1f;
            activity.getWindow().setAttributes(lp1);
        });
    }



    /**
     * Keeps the selected date only to the hour: a choice at 14:37 becomes the day followed by
     * 14:00:00. The result is what visaTime sends to the server.
     */
    private String getTime(Date date) {//可根据需要自行截取数据显示
        Log.d("getTime()", "choice date millis: " + date.getTime());

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH");
        return format.format(date)+":00:00";

    }



}
