/*
 * Loads one order by the order number passed in the Intent and shows it. The server reply is
 * parsed into a NannyOrderEntity and handed to uiHandler, which fills the views on the main
 * thread. If the order is not paid, a bottom popup lets the user choose channel 1, 2 or 3 and
 * re-submit the order. PayRecommitCallback stores the returned order, channel and payment data in
 * this activity's fields, then posts CREATE_ORDER_SUCCESS. That message starts WeChat Pay, Alipay
 * on a worker thread, or a wallet balance payment. Network callbacks never touch views directly;
 * every result goes through uiHandler.
 */
package com.BrisaTor.BrisaTor.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.BrisaTor.BrisaTor.R;
import com.BrisaTor.BrisaTor.base.BaseActivity;
import com.BrisaTor.BrisaTor.ui.adapter.NannyExtraImgAdapter;
import com.BrisaTor.BrisaTor.ui.view.BaseDialog;
import com.BrisaTor.BrisaTor.ui.view.BaseProgressDialog;
import com.BrisaTor.BrisaTor.ui.view.DiscountGridView;
import com.BrisaTor.BrisaTor.utils.OKUtil;
import com.BrisaTor.BrisaTor.utils.StringUtil;
import com.BrisaTor.BrisaTor.utils.perfs.AppSP;
import com.BrisaTor.BrisaTor.vo.NannyOrderEntity;
import com.BrisaTor.BrisaTor.vo.WxPayBean;
import com.BrisaTor.BrisaTor.wxapi.WXPayEntryActivity;
import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.makeramen.roundedimageview.RoundedImageView;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handles clicks on the back button, the pay button and the server bell, all routed through
 * onClick by view id.
 */
public class NannyOrderDetailActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = "NannyOrderDetailActivity";

    /**
     * Handler message codes for the detail load. The values only need to differ from the other
     * codes handled by uiHandler.
     */
    private static final int LOAD_ORDER_SUCCESS = 4368;
    private static final int LOAD_ORDER_FAIL = 4369;

    /**
     * Package-private rather than private, because PayRecommitCallback in the same package posts
     * these codes.
     */
    static final int CREATE_ORDER_SUCCESS = 256;
    static final int CREATE_ORDER_FAIL = 257;

    /**
     * Codes posted by balancePay for the wallet payment result.
     */
    private static final int ORDER_PAY_BALANCE_SUCCESS = 272;
    private static final int ORDER_PAY_BALANCE_FAIL = 273;

    /**
     * Null until the first detail load succeeds. It is then replaced as a whole by each server
     * reply (detail, recommit, balance pay). refreshOrder, showPayWindow and the payment branches
     * all read it.
     */
    NannyOrderEntity nannyOrder;
    /**
     * Created once in initView, shown by initOrder and dismissed by either load result in
     * uiHandler.
     */
    BaseProgressDialog initDialog;
    /**
     * Full date-time pattern used to parse every server timestamp. PayRecommitCallback reads it
     * through the activity reference. refreshOrder uses its own date-only format for display.
     */
    public DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Filled by PayRecommitCallback only when the server answers with channel 1, and read when
     * CREATE_ORDER_SUCCESS arrives.
     */
    WxPayBean wxPayBean;
    NannyExtraImgAdapter extraImgAdapter;

    /**
     * Extra image paths appended by initOrder from the optional extraImgs array; refreshOrder
     * shows them in the grid.
     */
    List<String> imgPathList = new ArrayList<>();

    @BindView(R.id.nanny_orderdetail_back)
    LinearLayout nanny_orderdetail_back;

    @BindView(R.id.nanny_orderdetail_ordernum)
    TextView nanny_orderdetail_ordernum;

    @BindView(R.id.nanny_orderdetail_status)
    TextView nanny_orderdetail_status;

    @BindView(R.id.nanny_orderdetail_paystatus)
    TextView nanny_orderdetail_paystatus;

    @BindView(R.id.nanny_orderdetail_secondname)
    TextView nanny_orderdetail_secondname;

    @BindView(R.id.nanny_orderdetail_server_icon)
    RoundedImageView nanny_orderdetail_server_icon;

    @BindView(R.id.nanny_orderdetail_server_name)
    TextView nanny_orderdetail_server_name;

    @BindView(R.id.nanny_orderdetail_server_bell)
    ImageView nanny_orderdetail_server_bell;

    @BindView(R.id.nanny_orderdetail_server_phone)
    TextView nanny_orderdetail_server_phone;

    @BindView(R.id.nanny_orderdetail_visa_time)
    TextView nanny_orderdetail_visa_time;

    @BindView(R.id.nanny_orderdetail_agreement_start)
    TextView nanny_orderdetail_agreement_start;

    @BindView(R.id.nanny_orderdetail_agreement_end)
    TextView nanny_orderdetail_agreement_end;

    @BindView(R.id.nanny_orderdetail_extra_list)
    DiscountGridView nanny_orderdetail_extra_list;

    @BindView(R.id.nanny_orderdetail_pay)
    Button nanny_orderdetail_pay;

    /**
     * Popup widgets; showPayWindow looks them up from the inflated popup layout, not ButterKnife,
     * each time it runs.
     */
    CheckBox pay_type_alipay;
    CheckBox pay_type_wechat;
    CheckBox pay_type_wallet;
    RelativeLayout pay_type_alipay_rela;
    RelativeLayout pay_type_wechat_rela;
    RelativeLayout pay_type_wallet_rela;
    Button pay_type_gopay;
    TextView pay_type_price;

    private View pay_view;

    /**
     * Channel sent to the recommit request: 1 WeChat, 2 Alipay, 3 wallet. The popup rows set it;
     * if no row is tapped, 1 is sent.
     */
    private int pay_method = 1;

    /**
     * Channel the server echoes in the recommit reply, written by PayRecommitCallback; stays null
     * until that reply.
     */
    Integer payChannel = null;

    /**
     * Starts as the Intent extra. PayRecommitCallback overwrites it with the server's order
     * number, and balancePay sends it.
     */
    String orderNum = null;

    /**
     * Kept as a field because callPhone may run later, from onRequestPermissionsResult, after the
     * bell click that captured it.
     */
    String phone = null;

    /**
     * 支付宝支付返回字符
     */
    String aliStr = null;

    @Override
    public void initPresenter() {

    }

    /**
     * Order matters: views are bound first, then the extras are read, then the order is loaded.
     * The pay button stays hidden until refreshOrder decides the order is unpaid.
     */
    @Override
    public void initView() {
        // Binding must come before any use of the @BindView fields, or the listener call below
        // would hit a null view.
        ButterKnife.bind(this);
        nanny_orderdetail_back.setOnClickListener(this);
        // Guard keeps a single progress dialog for the activity's lifetime.
        if(initDialog == null){
            initDialog = new BaseProgressDialog(getContext(),"加载中......");
        }

        Intent intent = getIntent();
        orderNum = intent.getStringExtra("orderNum");

        String check = intent.getStringExtra("check");

        Log.i(TAG, "check >>> " + check);
        // Only an extra "check" equal to "1" sends the extra checkNannyOrder request; it runs
        // alongside the detail load and does not wait for it.
        if(!StringUtil.isEmpty(check) && check.equals("1")){
            checkNannyOrder(orderNum);
        }


        if(StringUtil.isEmpty(orderNum)){
            // Confirming this dialog finishes the activity; cancel does nothing.
            BaseDialog baseDialog = new BaseDialog(getContext(),"系统提示","订单编号不存在","确定","");
            baseDialog.show();
            baseDialog.setClickListener(new BaseDialog.ClickListenerInterface() {
                @Override
                public void doConfirm() {
                    finish();
                    baseDialog.dismiss();
                }

                @Override
                public void doCancel() {

                }
            });
        }


        nanny_orderdetail_pay.setVisibility(View.GONE);

        // nannyOrder is null on a fresh start, so the detail request is sent.
        if(nannyOrder ==null){
            initOrder(orderNum);
        }
    }

    /**
     * Sends userId, token and orderNum and only inspects the reply code. A code of 503 calls
     * invalidToken; code 0 and any other code change nothing. Network and parse errors are only
     * printed.
     */
    private void checkNannyOrder(String orderNum) {
        Log.i(TAG, "从订单推送进入订单详情,移除订单池订单推送");
        HashMap<String, String> dataMap = new HashMap<>();
        dataMap.put("userId", "" + AppSP.userId.getValue());
        dataMap.put("token", AppSP.token.getValue());
        dataMap.put("orderNum", orderNum);

        OKUtil.getInstance().postDataAsyn("http://203.0.113.10:8081/hs-api/nord/checkNannyOrder", dataMap,
                new OKUtil.MyNetCall() {
                    @Override
                    public void success(Call call, Response response) throws IOException {
                        // A response body can be read only once, so the text is captured into str
                        // before parsing.
                        String str = response.body().string();

                        Log.i(TAG, "从抢单池移除订单:" + str);

                        try {
                            JSONObject jsonObject = new JSONObject(str);
                            Integer code = jsonObject.getInt("code");
                            if(code.equals(503)){
                                invalidToken();
                            }else if(code.equals(0)){

                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        e.printStackTrace();
                    }
                });
    }

    /**
     * Builds a WeChat PayReq from the prepay fields the server returned, with the fixed package
     * value "Sign=WXPay". sendReq only reports whether the request was handed to WeChat, and that
     * result is just logged. The payment outcome is delivered to WXPayEntryActivity, whose static
     * fields the handler sets before this call.
     */
    private void startWechatPay(WxPayBean wxPayBean){
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");

        PayReq request = new PayReq();
        request.appId = "YOUR_WECHAT_APP_ID";
        request.partnerId = wxPayBean.getPartnerid();
        request.prepayId= wxPayBean.getPrepayid();
        request.packageValue = "Sign=WXPay";
        request.nonceStr= wxPayBean.getNoncestr();
        request.timeStamp= wxPayBean.getTimestamp();
        request.sign= wxPayBean.getSign();
        boolean b = api.sendReq(request);

        Log.i(getClass().getSimpleName(),"支付发起结果:"+b);
    }

    /**
     * Runs payV2 on a new thread because the Alipay call blocks until the user leaves the payment
     * page. A resultStatus of "9000" counts as success and any other value as failure. Either way
     * PayResultActivity opens, and this screen plus any held CreateOrderActivity instance are
     * finished.
     */
    private void startAliPay(){
        Log.i(getClass().getSimpleName(),"重新支付-支付宝支付------------>"+aliStr);
        Runnable payRunnable = () -> {
            PayTask alipay = new PayTask(NannyOrderDetailActivity.this);
            Map<String, String> result = alipay.payV2(aliStr, true);
            String resultStatus = result.get("resultStatus");//支付宝支付返回码,确认是否成功依靠该字符判断
            if(resultStatus.equals("9000")){
                // Marks the local copy paid (payStatus 2, payTime now) without reloading from the
                // server.
                nannyOrder.setPayStatus(2);
                nannyOrder.setPayTime(new Date());
                Intent intent = new Intent(NannyOrderDetailActivity.this, PayResultActivity.class);
                intent.putExtra("status","success");
                intent.putExtra("msg","");
                // This path passes the order number as "orderNum", while the wallet path in
                // uiHandler passes the whole entity as "order".
                intent.putExtra("orderNum",nannyOrder.getOrderNum());
                startActivity(intent);
                // Closes the CreateOrderActivity held in its static field, if any, so only the
                // result screen remains.
                if(CreateOrderActivity.instance != null) CreateOrderActivity.instance.finish();
                finish();
            }else{
                Intent intent = new Intent(NannyOrderDetailActivity.this, PayResultActivity.class);
                intent.putExtra("status", "fail");
                intent.putExtra("msg","支付失败");
                startActivity(intent);
                if(CreateOrderActivity.instance!=null) CreateOrderActivity.instance.finish();
                finish();

            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 针对单笔订单的加载显示
     */
    void initOrder(String orderNum){
        // Shown before the request; both LOAD_ORDER_SUCCESS and LOAD_ORDER_FAIL dismiss it.
        initDialog.show();
        HashMap<String, String> dataMap = new HashMap<>();
        dataMap.put("userId","" + AppSP.userId.getValue());
        dataMap.put("token",AppSP.token.getValue());
        dataMap.put("orderNum",orderNum);
        OKUtil.getInstance().postDataAsyn("http://203.0.113.10:8081/hs-api/nord/detail", dataMap,
                new OKUtil.MyNetCall() {
                    @Override
                    public void success(Call call, Response response) throws IOException {
                        String str = response.body().string();
                        Log.i(TAG, "@@@:" + str);
                        try {
                            JSONObject jsonObject = new JSONObject(str);
                            // getInt throws when "code" is missing. The catch below turns that
                            // into LOAD_ORDER_FAIL, as it does for any JSON or date-parse error.
                            Integer code = jsonObject.getInt("code");
                            if(code.equals(503)){
                                invalidToken();
                            }else if(code.equals(0)){
                                // org.json's getJSONObject throws when the key is absent, so a
                                // missing order also ends in the catch block.
                                JSONObject object = jsonObject.getJSONObject("nannyOrder");
                                if(object!=null){
                                    // Empty payTime, thdOrderNum, agreementStart and agreementEnd
                                    // become null; the dates are parsed with sdf. This builder
                                    // also passes servPhone and servUserIcon, which refreshOrder
                                    // shows; the balance and recommit builders do not pass them.
                                    nannyOrder = new NannyOrderEntity(object.getString("orderNum"),object.getLong("userId"),
                                            sdf.parse(object.getString("orderTime")),object.getLong("serverId"),
                                            object.getInt("detailId"),object.getDouble("orderMoney"),object.getInt("payStatus"),
                                            object.getDouble("payMoney"),StringUtil.isEmpty(object.getString("payTime")) ? null : sdf.parse(object.getString("payTime")),
                                            object.getInt("payChannel"),StringUtil.isEmpty(object.getString("thdOrderNum")) ? null : object.getString("thdOrderNum"),
                                            object.getString("serviceAmount"),object.getString("preAmount"),object.getString("visaTime"),
                                            StringUtil.isEmpty(object.getString("agreementStart")) ? null : sdf.parse(object.getString("agreementStart")),
                                            StringUtil.isEmpty(object.getString("agreementEnd")) ? null : sdf.parse(object.getString("agreementEnd")),
                                            object.getInt("orderStatus"),object.getString("realName"),object.getString("servRealName"),
                                            object.getString("detailName"),object.getString("servPhone"),object.getString("servUserIcon"));

                                    // extraImgs is optional: it is read only if the key exists and
                                    // its string form is non-empty. Each element is cast to
                                    // String, and a non-string element throws into the catch.
                                    if(object.has("extraImgs") && !StringUtil.isEmpty(object.getString("extraImgs"))){
                                        JSONArray extraArray = object.getJSONArray("extraImgs");
                                        if(extraArray!=null && extraArray.length()>0){
                                            for(int i=0;i<extraArray.length();i++){
                                                imgPathList.add((String)extraArray.get(i));
                                            }
                                        }
                                    }

                                }

                                // Success is posted only for an order with a number; the handler
                                // then builds the UI on the main thread.
                                if(nannyOrder != null && nannyOrder.getOrderNum()!=null){
                                    Message message = new Message();
                                    message.what = LOAD_ORDER_SUCCESS;
                                    uiHandler.sendMessage(message);
                                }
                            }else{
                                // A code other than 0 or 503 is reported as a load failure
                                // carrying the server's msg.
                                Message message = new Message();
                                message.what = LOAD_ORDER_FAIL;
                                message.obj = jsonObject.getString("msg");
                                uiHandler.sendMessage(message);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Message message = new Message();
                            message.what = LOAD_ORDER_FAIL;
                            message.obj = "获取订单失败:"+e.getMessage();
                            uiHandler.sendMessage(message);
                        }


                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        e.printStackTrace();
                        Message message = new Message();
                        message.what = LOAD_ORDER_FAIL;
                        message.obj = "获取订单失败:"+e.getMessage();
                        uiHandler.sendMessage(message);
                    }
                });
    }

    /**
     * Created as a field during activity construction on the main thread, so handleMessage runs
     * there. The network callbacks and PayRecommitCallback post here instead of touching views
     * from their own threads.
     */
    Handler uiHandler = new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what){
                case LOAD_ORDER_SUCCESS:
                    if(initDialog !=null && initDialog.isShowing()) initDialog.dismiss();
                    refreshOrder();
                    break;
                case LOAD_ORDER_FAIL:
                    if(initDialog !=null && initDialog.isShowing()) initDialog.dismiss();
                    Toast.makeText(getContext(),"加载订单失败",Toast.LENGTH_SHORT).show();
                    break;

                // msg.obj is the Integer channel set by PayRecommitCallback. Channel 1 needs
                // wxPayBean and channel 2 needs aliStr; either is skipped if its data is missing.
                // Channel 3 starts a second request for a balance payment, and any other value
                // does nothing.
                case CREATE_ORDER_SUCCESS:{
                    Integer payChannel = (Integer)msg.obj;
                    if(payChannel.equals(1)){
                        if(wxPayBean!=null){
                            //开启微信支付
                            WXPayEntryActivity.nannyOrder = nannyOrder;
                            WXPayEntryActivity.type = 1;
                            startWechatPay(wxPayBean);
                        }
                    }else if(payChannel.equals(2)){
                        if(!StringUtil.isEmpty(aliStr)){
                            startAliPay();
                        }
                    }else if(payChannel.equals(3)){
                        balancePay();
                    }

                }
                break;
                // The wallet result screen receives the updated entity that balancePay stored
                // under the "order" extra.
                case ORDER_PAY_BALANCE_SUCCESS:{
                    Intent intent = new Intent(getContext(), PayResultActivity.class);
                    intent.putExtra("status","success");
                    intent.putExtra("msg","");
                    intent.putExtra("order", nannyOrder);
                    startActivity(intent);
                    finish();
                }
                break;
                case ORDER_PAY_BALANCE_FAIL:{
                    Intent intent = new Intent(getContext(), PayResultActivity.class);
                    intent.putExtra("status","fail");
                    // obj is either the server's msg or an exception message; concatenating with
                    // "" makes a null obj show as "null".
                    intent.putExtra("msg",""+msg.obj);
                    intent.putExtra("order",nannyOrder);
                    startActivity(intent);
                    finish();
                }
                break;
                default:break;
            }
        }
    };

    /**
     * 保姆月嫂钱包支付
     */
    void balancePay(){
        // Sends the orderNum field, which PayRecommitCallback has just set to the server's number
        // before this path runs.
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("userId",""+AppSP.userId.getValue());
        dataMap.put("token",AppSP.token.getValue());
        dataMap.put("orderNum",""+orderNum);
        OKUtil.getInstance().postDataAsyn("http://203.0.113.10:8081/hs-api/ord/balancePay", dataMap,
                new OKUtil.MyNetCall() {
                    @Override
                    public void success(Call call, Response response) throws IOException {
                        String str = response.body().string();
                        Log.i(TAG,"保姆月嫂余额支付返回:"+str);

                        try {
                            JSONObject jsonObject = new JSONObject(str);
                            Integer code = jsonObject.getInt("code");
                            if(code.equals(503)){
                                invalidToken();
                            }else if(code.equals(0)){
                                // The reply carries the order under "order", and it is rebuilt
                                // without servPhone or servUserIcon. Reaching the success message
                                // means getJSONObject did not throw, so the entity was replaced.
                                JSONObject object = jsonObject.getJSONObject("order");
                                if(object!=null){
                                    nannyOrder = new NannyOrderEntity(object.getString("orderNum"),object.getLong("userId"),
                                            sdf.parse(object.getString("orderTime")),object.getLong("serverId"),
                                            object.getInt("detailId"),object.getDouble("orderMoney"),object.getInt("payStatus"),
                                            object.getDouble("payMoney"),StringUtil.isEmpty(object.getString("payTime")) ? null : sdf.parse(object.getString("payTime")),
                                            object.getInt("payChannel"),StringUtil.isEmpty(object.getString("thdOrderNum")) ? null : object.getString("thdOrderNum"),
                                            object.getString("serviceAmount"),object.getString("preAmount"),object.getString("visaTime"),
                                            StringUtil.isEmpty(object.getString("agreementStart")) ? null : sdf.parse(object.getString("agreementStart")),
                                            StringUtil.isEmpty(object.getString("agreementEnd")) ? null : sdf.parse(object.getString("agreementEnd")),
                                            object.getInt("orderStatus"),object.getString("realName"),object.getString("servRealName"),object.getString("detailName"));
                                }

                                Message message = new Message();
                                message.what = ORDER_PAY_BALANCE_SUCCESS;
                                uiHandler.sendMessage(message);
                            }else{
                                // A code other than 0 or 503 sends the server's msg to the failure
                                // screen.
                                Message message = new Message();
                                message.what = ORDER_PAY_BALANCE_FAIL;
                                message.obj = jsonObject.getString("msg");
                                uiHandler.sendMessage(message);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Message message = new Message();
                            message.what = ORDER_PAY_BALANCE_FAIL;
                            message.obj = e.getMessage();
                            uiHandler.sendMessage(message);
                        }

                    }

                    @Override
                    public void failed(Call call, IOException e) {

                    }
                });
    }

    /**
     * The local sdf shadows the field and shows agreement dates as yyyy-MM-dd, dropping the time
     * of day. Null dates become empty text.
     */
    void refreshOrder(){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        if(nannyOrder != null){

            // payStatus 2 is treated as paid, matching the "已支付" label below. For any other value
            // the popup is prepared before the pay button becomes clickable, so onClick always
            // finds pay_window built.
            if(!nannyOrder.getPayStatus().equals(2)){
                showPayWindow();
                nanny_orderdetail_pay.setVisibility(View.VISIBLE);
                nanny_orderdetail_pay.setOnClickListener(this);
            }

            // orderStatus 1 shows as pending signing and 2 as signed; every other value shows as
            // cancelled.
            nanny_orderdetail_status.setText(nannyOrder.getOrderStatus().equals(Integer.valueOf(1))? "待签约" :
                    (nannyOrder.getOrderStatus().equals(Integer.valueOf(2)) ? "已签约" : "已取消"));
            nanny_orderdetail_paystatus.setText(nannyOrder.getPayStatus().equals(Integer.valueOf(2)) ? "已支付" : "待支付");
            nanny_orderdetail_ordernum.setText(nannyOrder.getOrderNum());
            nanny_orderdetail_secondname.setText(nannyOrder.getDetailName());
            nanny_orderdetail_server_name.setText(nannyOrder.getServRealName());
            // The real phone is shown only when orderStatus is 2; otherwise a masked string is
            // shown. The bell is visible only for status 2, so the masked text is never offered
            // for dialing.
            nanny_orderdetail_server_phone.setText(nannyOrder.getOrderStatus().equals(Integer.valueOf(2)) ? nannyOrder.getServPhone() : "***********");

            nanny_orderdetail_visa_time.setText(nannyOrder.getVisaTime());
            nanny_orderdetail_agreement_start.setText(nannyOrder.getAgreementStart() != null ? sdf.format(nannyOrder.getAgreementStart()) : "");
            nanny_orderdetail_agreement_end.setText(nannyOrder.getAgreementEnd() !=null ? sdf.format(nannyOrder.getAgreementEnd()) :"");

            // The icon value is a relative path appended to the server base. The same drawable is
            // used while loading and on error.
            if(!StringUtil.isEmpty(nannyOrder.getServUserIcon())){
                RequestOptions options = new RequestOptions()
                        .placeholder(R.drawable.test_big)
                        .error(R.drawable.test_big);
                Glide.with(NannyOrderDetailActivity.this).load("http://203.0.113.10:8081/hs-api/"+nannyOrder.getServUserIcon())
                        .apply(options)
                        .into(nanny_orderdetail_server_icon);
            }

            // The grid gets an adapter only when at least one extra image was parsed.
            if(imgPathList !=null && imgPathList.size()>0){
                extraImgAdapter = new NannyExtraImgAdapter(this);
                extraImgAdapter.setDatas(imgPathList);
                nanny_orderdetail_extra_list.setAdapter(extraImgAdapter);
            }

            if(nannyOrder.getOrderStatus().equals(2)){
                nanny_orderdetail_server_bell.setVisibility(View.VISIBLE);
                nanny_orderdetail_server_bell.setOnClickListener(this);
            }else{
                nanny_orderdetail_server_bell.setVisibility(View.GONE);
            }
        }



    }

    /**
     * Inflates a new popup view each time and wires it, but does not show it; onClick shows it
     * later. The three rows act as one exclusive choice that sets pay_method. The go-pay button
     * dismisses the popup and posts the recommit request with that channel.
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
        // payMoney is a double, so for example 1200 appears as "￥1200.0".
        pay_type_price.setText("￥"+nannyOrder.getPayMoney());
        pay_type_gopay =  pay_view.findViewById(R.id.pay_type_gopay);

        pay_type_wechat_rela.setOnClickListener(view->{
            pay_type_alipay.setChecked(false);
            pay_type_wechat.setChecked(true);
            pay_type_wallet.setChecked(false);
            pay_method = 1;
        });

        pay_type_alipay_rela.setOnClickListener(view->{
            pay_type_alipay.setChecked(true);
            pay_type_wechat.setChecked(false);
            pay_type_wallet.setChecked(false);
            pay_method = 2;
        });

        pay_type_wallet_rela.setOnClickListener(view ->{
            pay_type_alipay.setChecked(false);
            pay_type_wechat.setChecked(false);
            pay_type_wallet.setChecked(true);
            pay_method = 3;
        });

        // Inside the lambda, this is still the activity, so PayRecommitCallback receives the
        // activity and can write its fields and reach uiHandler.
        pay_type_gopay.setOnClickListener(view ->{
            pay_window.dismiss();
            HashMap<String, String> dataMap = new HashMap<>();
            dataMap.put("userId","" + AppSP.userId.getValue());
            dataMap.put("token",AppSP.token.getValue());
            dataMap.put("payChannel","" +pay_method);
            dataMap.put("orderNum",""+nannyOrder.getOrderNum());

            OKUtil.getInstance().postDataAsyn("http://203.0.113.10:8081/hs-api/nord/recommit", dataMap, new PayRecommitCallback(this));
        });


        // Being focusable and outside-touchable lets a tap outside close the popup, which fires
        // the dismiss listener set in addBackground.
        pay_window = new PopupWindow(pay_view,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置弹窗可获取焦点
        pay_window.setFocusable(true);
        //设置弹窗背景色
        pay_window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.gray_button)));
        //设置外部点击可对显示消失
        pay_window.setOutsideTouchable(true);
        //设置外部点击可对弹窗响应
        pay_window.setTouchable(true);
        //设置弹窗打开关闭动画
        pay_window.setAnimationStyle(R.style.paywindow_anim_style);


    }

    @Override
    protected int getContentResId() {
        return R.layout.activity_nanny_order_detail;
    }

    /**
     * Built by showPayWindow and shown by the pay button in onClick.
     */
    private PopupWindow pay_window;

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if(id == R.id.nanny_orderdetail_pay){
            // Shows the popup at the bottom, then dims the activity behind it.
            pay_window.showAtLocation(pay_view, Gravity.BOTTOM, 0, 0);
            addBackground();
        }else if(id == R.id.nanny_orderdetail_back){
            finish();
        }else if(id == R.id.nanny_orderdetail_server_bell){
            //打电话
            phone = nanny_orderdetail_server_phone.getText() != null ? nanny_orderdetail_server_phone.getText().toString() : "";
            if(!StringUtil.isEmpty(phone)){
                BaseDialog details = new BaseDialog(getContext(),"系统信息","服务人员电话:"+phone+",\n如需联系服务人员,稍后请同意允许拨打电话权限.是否要拨打电话联系该服务人员?","拨打电话","取消");
                details.show();
                details.setClickListener(new BaseDialog.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        // Starts the permission check; the call itself happens either right away
                        // or after the permission result.
                        checkPermission();
                        details.dismiss();
                    }

                    @Override
                    public void doCancel() {
                        details.dismiss();
                    }
                });
            }
        }
    }

    /**
     * Sets the activity window alpha to 0.7 while the popup is open. The dismiss listener,
     * replaced on each show, restores alpha to 1.
     */
    private void addBackground(){
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.7f; //0.0-1.0
        getWindow().setAttributes(lp);

        if(pay_window != null){
            pay_window.setOnDismissListener(()-> {
                WindowManager.LayoutParams lp1 = getWindow().getAttributes();
                lp1.alpha = 1f;
                getWindow().setAttributes(lp1);
            });
        }

    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in; the user still presses call.
     */
    void callPhone(){
        if(!StringUtil.isEmpty(phone)){
            Intent intent = new Intent(Intent.ACTION_DIAL);
            Uri uri = Uri.parse("tel:" + phone);
            intent.setData(uri);
            startActivity(intent);
        }
    }

    /**
     * On API 23 and above, CALL_PHONE is requested at runtime with request code 200. If it is
     * already granted, callPhone runs at once.
     */
    void checkPermission(){
        if (Build.VERSION.SDK_INT >= 23) {
            int REQUEST_CODE_CONTACT = 200;
            String[] permissions = {Manifest.permission.CALL_PHONE};
            //验证是否许可权限
            if (ContextCompat.checkSelfPermission(getContext(),Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                //申请权限
                requestPermissions(permissions, REQUEST_CODE_CONTACT);
            }else{
                callPhone();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only code 200 from checkPermission is handled. Just one permission was requested, so
        // only the first result is checked.
        if (requestCode == 200){
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                callPhone();
            }else{
                Toast.makeText(getContext(), "申请拨打电话权限被拒", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
