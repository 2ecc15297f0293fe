/*
 * Shows one service order, loaded by the order number passed in the launching Intent, and offers
 * only the actions its status allows: paying, paying a price difference, cancelling, confirming
 * completion, rating, rebooking and calling the worker. Every server call goes through OKUtil
 * asynchronously. Its callbacks parse the JSON reply, replace the shared orderEntity when the
 * reply carries an order, and post a Message to uiHandler, which runs the dialogs, toasts and
 * navigation. refreshOrder fills the views, picks the visible buttons and prebuilds the popups
 * that the button handlers later show. Payment takes two steps: the chosen channel goes to the
 * server first, and only its reply starts WeChat Pay, Alipay or a balance payment.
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
import android.widget.EditText;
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
import com.BrisaTor.BrisaTor.ui.view.BaseDialog;
import com.BrisaTor.BrisaTor.ui.view.BaseProgressDialog;
import com.BrisaTor.BrisaTor.ui.view.LabelsView;
import com.BrisaTor.BrisaTor.utils.AppUtils;
import com.BrisaTor.BrisaTor.utils.OKUtil;
import com.BrisaTor.BrisaTor.utils.StringUtil;
import com.BrisaTor.BrisaTor.utils.perfs.AppSP;
import com.BrisaTor.BrisaTor.vo.EvaLabelEntity;
import com.BrisaTor.BrisaTor.vo.ServiceOrderEntity;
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyOrderDetailActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.my_orderdetail_back)
    LinearLayout my_orderdetail_back;                       //返回
    @BindView(R.id.my_orderdetail_status_rela)
    RelativeLayout my_orderdetail_status_rela;
    @BindView(R.id.my_orderdetail_status)
    TextView my_orderdetail_status;                   //订单状态
    @BindView(R.id.my_orderdetail_time)
    TextView my_orderdetail_time;                     //时间
    @BindView(R.id.my_orderdetail_ordernum)
    TextView my_orderdetail_ordernum;                 //订单编号
    @BindView(R.id.my_orderdetail_secondname)
    TextView my_orderdetail_secondname;              //服务项目
    @BindView(R.id.my_orderdetail_servaddress)
    TextView my_orderdetail_servaddress;             //服务地址
    @BindView(R.id.my_orderdetail_servtime)
    TextView my_orderdetail_servtime;                //服务时间
    @BindView(R.id.my_orderdetail_amount)
    TextView my_orderdetail_amount;                 //数量或时长(文)
    @BindView(R.id.my_orderdetail_amount_rep)
    TextView my_orderdetail_amount_rep;                 //数量或时长(文)
    @BindView(R.id.my_orderdetail_price)
    TextView my_orderdetail_price;                   //服务金额
    @BindView(R.id.my_orderdetail_reprice)
    TextView my_orderdetail_reprice;                      //补差价
    @BindView(R.id.my_orderdetail_coupon_price)
    TextView my_orderdetail_coupon_price;                //优惠卷金额
    @BindView(R.id.my_orderdetail_price_pay)
    TextView my_orderdetail_price_pay;               //实付金额
    @BindView(R.id.my_orderdetail_remark)
    TextView my_orderdetail_remark;                  //备注
    @BindView(R.id.my_orderdetail_server_rela)
    RelativeLayout my_orderdetail_server_rela;
    @BindView(R.id.my_orderdetail_server_icon)
    RoundedImageView my_orderdetail_server_icon;           //服务人员头像
    @BindView(R.id.my_orderdetail_server_point)
    TextView my_orderdetail_server_point;
    @BindView(R.id.my_orderdetail_server_name)
    TextView my_orderdetail_server_name ;           //服务人员名
    @BindView(R.id.my_orderdetail_server_phone)
    TextView my_orderdetail_server_phone;             //服务人员联系方式
    @BindView(R.id.my_orderdetail_eva_line)
    LinearLayout my_orderdetail_eva_line;            //评价布局线
    @BindView(R.id.my_orderdetail_eva_score)
    TextView my_orderdetail_eva_score;               //评分
    @BindView(R.id.my_orderdetail_eva_content)
    TextView my_orderdetail_eva_content;             //评价内容
    @BindView(R.id.my_orderdetail_eva_label)
    TextView my_orderdetail_eva_label;              //评价标签
    @BindView(R.id.my_orderdetail_server_bell)
    ImageView my_orderdetail_server_bell;          //服务人员电话铃铛
    @BindView(R.id.my_orderdetail_pay)
    Button my_orderdetail_pay;                      //支付
    @BindView(R.id.my_orderdetail_cancel)
    Button my_orderdetail_cancel;                     //取消预约
    @BindView(R.id.my_orderdetail_evaluate)
    Button my_orderdetail_evaluate;                    //评价
    @BindView(R.id.my_orderdetail_recreate)
    Button my_orderdetail_recreate;                    //再次预约
    @BindView(R.id.my_orderdetail_repay)
    Button my_orderdetail_repay;                      //补差价
    @BindView(R.id.my_orderdetail_confirm)
    Button my_orderdetail_confirm;                  //完成确认
    /**
     * Created once in initView and shown at the start of initOrder. Only the LOAD_ORDER_SUCCESS
     * and LOAD_ORDER_FAIL branches of uiHandler dismiss it.
     */
    BaseProgressDialog initDialog;                  //加载框
    /**
     * Starts at 1 and is overwritten by the row clicks in either payment popup. The go-pay handler
     * sends it as payChannel, and the reply callback reads it again to decide which reply fields
     * to parse and which channel to put in the Message.
     */
    private int pay_method=1;                       //支付方式(1,微信支付,2,支付宝支付,3,余额支付)
    Integer payChannel=null;
    /**
     * The single current order. Network callbacks replace it (initOrder, the two payment requests
     * for Alipay, cancel, confirm and balance payment), while refreshOrder, onClick and uiHandler
     * read it.
     */
    ServiceOrderEntity orderEntity;                 //订单
    /**
     * Built by showPayWindow or showRepayWindow, whichever refreshOrder called last, and shown by
     * the pay and repay cases of onClick. It is reassigned on every rebuild, so it always refers
     * to the newest popup.
     */
    private PopupWindow pay_window;
    private View pay_view;
    /**
     * These popup views are looked up again from pay_view each time a payment popup is built, so
     * the click lambdas always act on the popup that is currently showing.
     */
    CheckBox pay_type_alipay;                          //支付宝单选
    CheckBox pay_type_wechat;                           //微信单选
    CheckBox pay_type_wallet;                           //钱包单选
    RelativeLayout pay_type_wechat_rela;              //微信布局
    RelativeLayout pay_type_alipay_rela;              //支付宝布局
    RelativeLayout pay_type_wallet_rela;               //钱包布局
    TextView pay_type_price;                           //支付金额
    Button pay_type_gopay;
    private View repay_view;

    /**
     * Message codes for uiHandler's msg.what. All of them share one switch statement, so each
     * value must stay distinct: duplicate case labels would not compile.
     */
    public static final int LOAD_EVALABEL_SUCCESS=0x00;           //加载标签成功
    public static final int LOAD_EVALAVEL_FAIL=0x01;              //加载标签失败
    private static final int LOAD_ORDER_SUCCESS=0x1110;              //加载订单成功
    private static final int LOAD_ORDER_FAIL=0x1111;              //加载订单失败
    private static final int ORDER_CANCEL_SUCCESS=0x1010;        //订单取消成功
    private static final int ORDER_CANCEL_FAIL=0x1011;          //订单取消失败
    static final int CREATE_ORDER_SUCCESS=0x0100;    //生成订单成功
    static final int CREATE_ORDER_FAIL=0x0101;      //生成订单失败
    private static final int ORDER_PAY_BALANCE_SUCCESS=0x0110;         //余额支付成功
    private static final int ORDER_PAY_BALANCE_FAIL=0x0111;            //余额支付失败
    private static final int ORDER_CONFIRM_SUCCESS=0x010000;       //确认成功
    private static final int ORDER_CONFIRM_FAIL=0x010001;          //确认失败
    public static final int ORDER_EVA_SUCCESS=0x10;                 //评价成功
    public static final int ORDER_EVA_FAIL=0x11;                    //评价失败

    /**
     * Shared formatter for every timestamp parsed from server replies and every time shown on
     * screen. Text that does not fit this pattern makes parse throw ParseException, which the
     * callers' catch blocks turn into a failure message.
     */
    public static DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    @Override
    protected int getContentResId() {
        return R.layout.activity_order_detail;
    }

    /**
     * Left empty: this screen sends its requests straight through OKUtil.
     */
    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        // Must come first, because each bound view field is null until bind runs and the lines
        // below already use them.
        ButterKnife.bind(this);
        my_orderdetail_back.setOnClickListener(this);
        // The guard keeps a single progress dialog even if initView runs again on the same
        // instance.
        if(initDialog==null){
            initDialog=new BaseProgressDialog(getContext(),"加载中......");
        }
        // The same "orderNum" extra is what the cancel, confirm and rating success dialogs pass
        // when they relaunch this activity, so one key serves both the first open and the reloads.
        orderNum=getIntent().getStringExtra("orderNum");
        // With no order number, a one-button dialog explains the problem, and confirming it closes
        // this activity. The cancel callback is left empty because the dialog is built with an
        // empty cancel label.
        if(StringUtil.isEmpty(orderNum)){
            BaseDialog noOrderNumDialog=new BaseDialog(getContext(),"系统提示","订单编号不存在","确定","");
            noOrderNumDialog.show();
            noOrderNumDialog.setClickListener(new BaseDialog.ClickListenerInterface() {
                @Override
                public void doConfirm() {
                    finish();
                    noOrderNumDialog.dismiss();
                }

                @Override
                public void doCancel() {

                }
            });
        }
        // All six action buttons start hidden. refreshOrder reveals only those the loaded status
        // allows, so no action is offered before the order data exists.
        my_orderdetail_pay.setVisibility(View.GONE);
        my_orderdetail_repay.setVisibility(View.GONE);
        my_orderdetail_cancel.setVisibility(View.GONE);
        my_orderdetail_evaluate.setVisibility(View.GONE);
        my_orderdetail_recreate.setVisibility(View.GONE);
        my_orderdetail_confirm.setVisibility(View.GONE);
        // On a fresh instance orderEntity is still null, so this starts the load whose reply
        // drives everything else on the screen.
        if(orderEntity==null){
            initOrder(orderNum);
        }

    }
    /**
     * Set by a payment reply when the WeChat channel was chosen. uiHandler starts WeChat Pay only
     * when this is non-null.
     */
    WxPayBean wxPayBean;
    /**
     * 启动微信支付
     * @param bean
     */
    private  void startWechatPay(WxPayBean bean) {
        // Hands a payment the server has already prepared to the WeChat app. The partner id,
        // prepay id, nonce, timestamp and signature all come from the reply, and only the package
        // value "Sign=WXPay" is fixed here. The same app id must appear in createWXAPI,
        // registerApp and req.appId, or the request will not match the registered app.
        IWXAPI api = WXAPIFactory.createWXAPI(MyOrderDetailActivity.this, "YOUR_WX_APP_ID");
        api.registerApp("YOUR_WX_APP_ID");
        PayReq req=new PayReq();
        req.appId="YOUR_WX_APP_ID";
        req.partnerId=bean.getPartnerid();
        req.prepayId= bean.getPrepayid();
        req.packageValue="Sign=WXPay";
        req.nonceStr=bean.getNoncestr();
        req.timeStamp=bean.getTimestamp();
        req.sign= bean.getSign();
        // sendReq only reports whether the request was handed to WeChat, not whether payment
        // succeeded. The value is just logged. Before calling this method, uiHandler stores the
        // order and type 1 on WXPayEntryActivity's static fields.
        boolean result = api.sendReq(req);
        Log.i(getClass().getSimpleName(), "支付发起结果:"+result);
    }

    /**
     * 支付宝支付
     */
    String aliStr=null;
    /**
     * Pays with the order string in aliStr, which the payment reply stored just before
     * CREATE_ORDER_SUCCESS led here. payV2 blocks until the user finishes in the Alipay screen, so
     * it runs on a newly started thread and never on the main thread.
     */
    private void startAliPay() {
        Log.i(getClass().getSimpleName(), "重新支付-支付宝支付------------>"+aliStr);
        Runnable payRunnable = () -> {
            PayTask alipay = new PayTask(MyOrderDetailActivity.this);
            Map<String, String> result = alipay.payV2(aliStr, true);
            String resultStatus = result.get("resultStatus");
            // Only resultStatus "9000" counts as success. The local order is then marked payStatus
            // 2, which refreshOrder shows as paid, and given the current time as its pay time
            // before the result screen opens with the order number. Any other status opens the
            // failure screen with no order number.
            if (resultStatus.equals("9000")) {
                orderEntity.setPayStatus(2);
                orderEntity.setPayTime(new Date());

                Intent intent=new Intent(MyOrderDetailActivity.this,PayResultActivity.class);
                intent.putExtra("status","success");
                intent.putExtra("msg","");
                intent.putExtra("orderNum",orderEntity.getOrderNum());
                startActivity(intent);
                // CreateOrderActivity.instance is a static reference. On both outcomes, finishing
                // it when it is not null closes the booking screen too.
                if(CreateOrderActivity.instance!=null){
                    CreateOrderActivity.instance.finish();
                }
                // finish runs on both branches, so this detail screen does not stay under the
                // result screen.
                finish();
            } else {

                Intent intent=new Intent(MyOrderDetailActivity.this,PayResultActivity.class);
                intent.putExtra("status","fail");
                intent.putExtra("msg","支付失败");
                startActivity(intent);
                if(CreateOrderActivity.instance!=null){
                    CreateOrderActivity.instance.finish();
                }
                finish();
            }
        };
        new Thread(payRunnable).start();
    }


    /**
     * 加载订单信息
     */
    void initOrder(String orderNum){
        // Posts userId, token and orderNum. The callbacks never change views themselves: every
        // outcome reaches uiHandler as a Message, and the order itself travels through the
        // orderEntity field.
        initDialog.show();
        Map<String,String> params=new HashMap<>();
        params.put("userId",AppSP.userId.getValue()+"");
        params.put("token",AppSP.token.getValue());
        params.put("orderNum",orderNum);
        OKUtil.getInstance().postDataAsyn("http://203.0.113.1:8081/hs-api/ord/info", params, new OKUtil.MyNetCall() {
            @Override
            public void success(Call call, Response response) throws IOException {
                // An OkHttp response body can be read only once, so the whole text is kept in json
                // before parsing.
                String json=response.body().string();
                try {
                    JSONObject obj=new JSONObject(json);
                    Integer code=obj.getInt("code");
                    // Code 503 hands off to invalidToken and sends no Message. Code 0 means
                    // success. Any other code puts the server's msg text into a LOAD_ORDER_FAIL
                    // message.
                    if(code.equals(503)){
                        invalidToken();
                    }else if(code.equals(0)){
                        JSONObject json_obj=obj.getJSONObject("order");
                        if(json_obj!=null){
                            // Each optional field is mapped the same way: whatever
                            // StringUtil.isEmpty treats as empty becomes null, dates go through
                            // sdf, and numbers go through parseInt, parseLong or parseDouble. A
                            // missing key makes getString throw JSONException, and malformed text
                            // throws ParseException or NumberFormatException. Both land in the
                            // catch below. initObject applies the same mapping field by field.
                            orderEntity=new ServiceOrderEntity(
                                    json_obj.getString("orderNum"), json_obj.getLong("userId"),json_obj.getString("username"),json_obj.getString("realName"),json_obj.getString("userIcon"),
                                    StringUtil.isEmpty(json_obj.getString("orderTime"))?null:sdf.parse(json_obj.getString("orderTime")), json_obj.getInt("detailId"), json_obj.getString("servName"),
                                    json_obj.getString("detailName"), json_obj.getString("servUnit"), json_obj.getInt("orderType"),
                                    json_obj.getDouble("orderMoney"), Integer.parseInt(json_obj.getString("servAmount")),StringUtil.isEmpty(json_obj.getString("ownCouponId"))?null:
                                    Integer.parseInt(json_obj.getString("ownCouponId")), StringUtil.isEmpty(json_obj.getString("couponPrice"))?null:
                                    Double.parseDouble(json_obj.getString("couponPrice")),json_obj.getInt("payStatus"),
                                    StringUtil.isEmpty(json_obj.getString("payMoney"))?null:Double.parseDouble(json_obj.getString("payMoney")),
                                    StringUtil.isEmpty(json_obj.getString("payTime"))?null:sdf.parse(json_obj.getString("payTime")),
                                    StringUtil.isEmpty(json_obj.getString("serviceTime"))?null:sdf.parse(json_obj.getString("serviceTime")), json_obj.getLong("addrId"),
                                    json_obj.getString("servAddress"),
                                    StringUtil.isEmpty(json_obj.getString("receiptTime"))?null:sdf.parse(json_obj.getString("receiptTime")), StringUtil.isEmpty(json_obj.getString("receiptUserId"))?
                                    null:Long.parseLong(json_obj.getString("receiptUserId")),json_obj.getString("receiptUserRealName"),
                                    json_obj.getString("receiptUserPhone"),json_obj.getString("receiptUserIcon"),
                                    StringUtil.isEmpty(json_obj.getString("startTime"))?null:sdf.parse(json_obj.getString("startTime")),
                                    StringUtil.isEmpty(json_obj.getString("endTime"))?null:sdf.parse(json_obj.getString("endTime")),
                                    json_obj.getInt("orderStatus"), StringUtil.isEmpty(json_obj.getString("evaScores"))?null:Integer.parseInt(json_obj.getString("evaScores")),
                                    StringUtil.isEmpty(json_obj.getString("evaTime"))?null:sdf.parse(json_obj.getString("evaTime")),
                                    json_obj.getString("evaLabel"),json_obj.getString("evaContent"),
                                    StringUtil.isEmpty(json_obj.getString("repayMoney"))?null:Double.parseDouble(json_obj.getString("repayMoney")),
                                    StringUtil.isEmpty(json_obj.getString("remark"))?null:json_obj.getString("remark"));
                        }
                        // Without an order number there is nothing to display, so the method
                        // returns here without sending a Message.
                        if(orderEntity==null||orderEntity.getOrderNum()==null){
                            return;
                        }
                        // uiHandler's LOAD_ORDER_SUCCESS branch dismisses the loading dialog and
                        // calls refreshOrder, which reads the orderEntity just assigned above.
                        Message msg=new Message();
                        msg.what=LOAD_ORDER_SUCCESS;
                        uiHandler.sendMessage(msg);
                    }else{
                        Message msg=new Message();
                        msg.what=LOAD_ORDER_FAIL;
                        msg.obj=obj.getString("msg");
                        uiHandler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    Message msg = new Message();
                    msg.what = LOAD_ORDER_FAIL;
                    msg.obj = "获取订单失败:" + e.getMessage();
                    uiHandler.sendMessage(msg);
                }
            }

            @Override
            public void failed(Call call, IOException e) {
                e.printStackTrace();
                Message msg = new Message();
                msg.what = LOAD_ORDER_FAIL;
                msg.obj = "获取订单失败:" + e.getMessage();
                uiHandler.sendMessage(msg);
            }
        });
    }

    /**
     * 刷新订单信息
     */
    void refreshOrder(){
        // Rebuilds the screen from orderEntity and is called only from uiHandler's
        // LOAD_ORDER_SUCCESS branch. It first prebuilds the popups that the buttons about to
        // appear will need, then fills the text views, and finally picks the buttons and the
        // status caption from orderStatus. payStatus refines statuses 1 and 2.
        if(orderEntity!=null&&orderEntity instanceof ServiceOrderEntity){

            // payStatus 1 prebuilds the first-payment popup and payStatus 4 the price-difference
            // popup. Both write pay_view and pay_window, and one status value rules out the other,
            // so at most one of the two runs per refresh.
            if(orderEntity.getPayStatus().equals(1)){
                showPayWindow();
            }

            if(orderEntity.getPayStatus().equals(4)){
                showRepayWindow();
            }
            // The rating popup content is inflated only for a completed order (status 4) with no
            // rating time. The same condition makes the evaluate button visible below, so eva_view
            // exists whenever that button can be tapped.
            if(orderEntity.getOrderStatus().equals(4)&&orderEntity.getEvaTime()==null){
                showEvaWindow();
            }

            // Attached here rather than in initView, so the status row only opens the status
            // screen once there is an order to pass along.
            my_orderdetail_status_rela.setOnClickListener(this);
            Integer paystatus=orderEntity.getPayStatus();                  //支付状态
            Integer status=orderEntity.getOrderStatus();                  //订单状态 1-新建  2-已接单 3-服务中 4-已完成 5-取消
            Integer eva=orderEntity.getEvaScores();                      //评分（1，2，3，4，5）

            my_orderdetail_ordernum.setText(""+orderEntity.getOrderNum());
            my_orderdetail_secondname.setText(orderEntity.getDetailName());
            my_orderdetail_servaddress.setText(orderEntity.getServAddress());
            // A null service time shows as empty text instead of going through the formatter.
            my_orderdetail_servtime.setText(orderEntity.getServiceTime()==null?"":sdf.format(orderEntity.getServiceTime()));
            my_orderdetail_amount.setText(orderEntity.getServAmount()+orderEntity.getServUnit());
            my_orderdetail_amount_rep.setText(orderEntity.getServAmount()+orderEntity.getServUnit());
            my_orderdetail_price.setText(orderEntity.getOrderMoney()+"元");
            // A missing price difference shows as "0.0元". Otherwise the Double's own text is used,
            // so 12.5 shows "12.5元".
            my_orderdetail_reprice.setText(orderEntity.getRePayMoney()==null?"0.0元":orderEntity.getRePayMoney()+"元");
            my_orderdetail_coupon_price.setText(StringUtil.isEmpty(""+orderEntity.getCouponPrice())?"":orderEntity.getCouponPrice()+"元");
            my_orderdetail_price_pay.setText(orderEntity.getPayMoney()+"元");
            my_orderdetail_remark.setText(orderEntity.getRemark());
            // The worker photo is loaded with Glide only when an icon path is present. The path is
            // appended to the server's base address, and test_big is shown while loading and on
            // error.
            if(!StringUtil.isEmpty(orderEntity.getReceiptUserIcon())){
                RequestOptions options = new RequestOptions()
                        .placeholder(R.drawable.test_big)
                        .error(R.drawable.test_big);
                Glide.with(this)
                        .load("http://203.0.113.1:8081/hs-api/"+orderEntity.getReceiptUserIcon())
                        .apply(options)
                        .into(my_orderdetail_server_icon);
            }
            // All three of worker id, name and phone must be absent to hide the worker block. If
            // any one is present, the block stays and shows whatever name and phone exist.
            if(orderEntity.getReceiptUserId()==null&&StringUtil.isEmpty(orderEntity.getReceiptUserRealName())&&StringUtil.isEmpty(orderEntity.getReceiptUserPhone())){
                my_orderdetail_server_rela.setVisibility(View.GONE);
                my_orderdetail_server_point.setVisibility(View.VISIBLE);
            }else{
                my_orderdetail_server_name.setText(orderEntity.getReceiptUserRealName());
                my_orderdetail_server_phone.setText(orderEntity.getReceiptUserPhone());
            }
            // The rating block appears once a rating time exists. A missing score shows empty
            // text, and missing content or labels show "无".
            if(orderEntity.getEvaTime()!=null){
                my_orderdetail_eva_line.setVisibility(View.VISIBLE);
                my_orderdetail_eva_score.setText(orderEntity.getEvaScores()!=null?(""+orderEntity.getEvaScores()):"");
                my_orderdetail_eva_content.setText(!StringUtil.isEmpty(orderEntity.getEvaContent())?(""+orderEntity.getEvaContent()):"无");
                my_orderdetail_eva_label.setText(!StringUtil.isEmpty(orderEntity.getEvaLabel())?(""+orderEntity.getEvaLabel()):"无");
            }

            // Resets the four main buttons so that a refresh after a status change leaves no
            // outdated button visible. The repay and confirm buttons are reset only in initView.
            my_orderdetail_pay.setVisibility(View.GONE);
            my_orderdetail_cancel.setVisibility(View.GONE);
            my_orderdetail_evaluate.setVisibility(View.GONE);
            my_orderdetail_recreate.setVisibility(View.GONE);

            // Status 1 (new): the pay button appears only while payStatus is 1, and the cancel
            // button always appears. The caption shows the new-order text with the order time,
            // unless payStatus is 2. For example, status 1 with payStatus 2 shows "已支付", the
            // payment time and only the cancel button.
            if(status==1){
                if(paystatus==1){
                    my_orderdetail_pay.setVisibility(View.VISIBLE);
                    my_orderdetail_pay.setOnClickListener(this);
                }
                my_orderdetail_cancel.setVisibility(View.VISIBLE);
                my_orderdetail_cancel.setOnClickListener(this);
                my_orderdetail_status.setText("新建订单");
                my_orderdetail_time.setText(orderEntity.getOrderTime()==null?"":sdf.format(
                        orderEntity.getOrderTime()));
                if(paystatus==2){
                    my_orderdetail_status.setText("已支付");
                    my_orderdetail_time.setText(orderEntity.getPayTime()==null?"":sdf.format(orderEntity.
                            getPayTime()));
                }
            }else if(status==2){
                // Status 2 (order accepted) shows the acceptance time. The repay button appears
                // only when payStatus is 4, the same condition under which showRepayWindow
                // prebuilt pay_window above.
                my_orderdetail_status.setText("已接单");
                my_orderdetail_time.setText(orderEntity.getReceiptTime()==null?"":sdf.format(orderEntity.
                        getReceiptTime()));
                if(paystatus==4){
                    my_orderdetail_repay.setVisibility(View.VISIBLE);
                    my_orderdetail_repay.setOnClickListener(this);
                }
            }else if(status==3){
                // Status 3 (in service) shows the start time. The confirm button appears only once
                // an end time exists, and it lets the customer confirm that the service is
                // finished.
                my_orderdetail_status.setText("服务中");
                my_orderdetail_time.setText(orderEntity.getStartTime()==null?"":sdf.format(orderEntity.
                        getStartTime()));
                if(orderEntity.getEndTime()!=null){
                    my_orderdetail_confirm.setVisibility(View.VISIBLE);
                    my_orderdetail_confirm.setOnClickListener(this);
                }
            }else if(status==4){
                // Status 4 (completed) splits on the rating time. An unrated order shows the
                // evaluate button and the end time; a rated one shows the rated caption and the
                // rating time.
                if(orderEntity.getEvaTime()==null){
                    my_orderdetail_evaluate.setVisibility(View.VISIBLE);
                    my_orderdetail_evaluate.setOnClickListener(this);
                    my_orderdetail_status.setText("已完成");
                    my_orderdetail_time.setText(orderEntity.getEndTime()==null?"":sdf.format(orderEntity.getEndTime()));
                }else{
                    my_orderdetail_status.setText("已评价");
                    my_orderdetail_time.setText(orderEntity.getEvaTime()==null?"":sdf.format(orderEntity.getEvaTime()));
                }
            }else if(status==5){
                // Status 5 (cancelled) offers rebooking and shows the original order time.
                my_orderdetail_recreate.setVisibility(View.VISIBLE);
                my_orderdetail_recreate.setOnClickListener(this);
                my_orderdetail_status.setText("已取消");
                my_orderdetail_time.setText(orderEntity.getOrderTime()==null?"":sdf.format(orderEntity.getOrderTime()));
            }else{
                // Any other status value hides the four main buttons and shows "无". The time view
                // keeps whatever text it had before.
                my_orderdetail_pay.setVisibility(View.GONE);
                my_orderdetail_cancel.setVisibility(View.GONE);
                my_orderdetail_evaluate.setVisibility(View.GONE);
                my_orderdetail_recreate.setVisibility(View.GONE);
                my_orderdetail_status.setText("无");
            }
            my_orderdetail_server_bell.setOnClickListener(this);
            // eva_window wraps the eva_view that showEvaWindow inflated above and is rebuilt on
            // every refresh. Being focusable with a background and outside touch enabled, it
            // closes on the back key or a tap outside. Either way it fires the dismiss listener
            // that addBackground sets.
            eva_window=new PopupWindow(eva_view,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            eva_window.setFocusable(true);
            eva_window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.gray_button)));
            eva_window.setOutsideTouchable(true);
            eva_window.setTouchable(true);
            eva_window.setAnimationStyle(R.style.paywindow_anim_style);
        }
    }

    /**
     * 显示支付方式选择窗口
     */
    static int payType=1;
    /**
     * Inflates and wires the popup for choosing how to pay the first payment, but does not show
     * it; onClick does that with pay_window. The rows and checkboxes act as a hand-made radio
     * group: tapping a row checks its own box, clears the other two and records the channel number
     * in pay_method.
     */
    private void showPayWindow(){
        System.out.println("********************************"+payType);
        pay_view = LayoutInflater.from(this).inflate(R.layout.pay_type_window, null);
        pay_type_alipay=pay_view.findViewById(R.id.pay_type_alipay);
        pay_type_wechat=pay_view.findViewById(R.id.pay_type_wechat);
        pay_type_wallet=pay_view.findViewById(R.id.pay_type_wallet);
        pay_type_wechat_rela=pay_view.findViewById(R.id.pay_type_wechat_rela);
        pay_type_alipay_rela=pay_view.findViewById(R.id.pay_type_alipay_rela);
        pay_type_wallet_rela=pay_view.findViewById(R.id.pay_type_wallet_rela);
        pay_type_price=pay_view.findViewById(R.id.pay_type_price);
        // Shows payMoney after the currency sign. For example, 88.5 shows "￥88.5".
        pay_type_price.setText("￥"+orderEntity.getPayMoney());
        pay_type_gopay=pay_view.findViewById(R.id.pay_type_gopay);
        final MyOrderDetailActivity activity=this;
        pay_type_wechat_rela.setOnClickListener(view -> {
            pay_type_alipay.setChecked(false);
            pay_type_wechat.setChecked(true);
            pay_type_wallet.setChecked(false);
            pay_method=1;
        });

        pay_type_alipay_rela.setOnClickListener(view -> {
            pay_type_alipay.setChecked(true);
            pay_type_wechat.setChecked(false);
            pay_type_wallet.setChecked(false);
            pay_method=2;
        });

        pay_type_wallet_rela.setOnClickListener(view ->{
            pay_type_alipay.setChecked(false);
            pay_type_wechat.setChecked(false);
            pay_type_wallet.setChecked(true);
            pay_method=3;
        });



        // Dismisses the popup and asks the server to resubmit the order for the chosen channel.
        // Nothing is paid at this point: the reply supplies what that channel needs, and
        // CREATE_ORDER_SUCCESS then starts the actual payment.
        pay_type_gopay.setOnClickListener(view -> {
            // For pay_method 1, 2 or 3 only one of the three conditional parts is non-empty, so
            // the toast names exactly one channel.
            Toast.makeText(activity.getContext(),"发起支付接口调用,支付方式:"+((pay_method==1)?"微信支付":"")+((pay_method==2)?"支付宝支付":"")+((pay_method==3)?"钱包支付":""),Toast.LENGTH_SHORT).show();
            pay_window.dismiss();
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("userId", AppSP.userId.getValue() + "");
            params.put("token", AppSP.token.getValue());
            params.put("payChannel",pay_method+"");                                 //支付方式，1-微信，2-支付宝 3-钱包
            params.put("orderNum",orderEntity.getOrderNum()+"");                                  //订单编号
            //调用支付
            OKUtil.getInstance().postDataAsyn("http://203.0.113.1:8081/hs-api/ord/recommit", params, new OKUtil.MyNetCall() {

                @Override
                public void success(Call call, Response response) throws IOException {
                    String json = response.body().string();
                    System.out.println("************************************************************"+json);
                    try {
                        JSONObject obj=new JSONObject(json);
                        Message msg=new Message();
                        Integer code=obj.getInt("code");
                        if(code==503){
                            invalidToken();
                        }else if(code.equals(0)){
                            // The reply is read according to pay_method at the moment it arrives.
                            // Channel 1 expects a wxpay object, which becomes wxPayBean. Channel 2
                            // expects an updated order plus an alipay order string. Channel 3
                            // reads nothing here, because balancePay sends its own request.
                            if(pay_method==1){
                                JSONObject wxPay=obj.getJSONObject("wxpay");
                                wxPayBean=new WxPayBean(wxPay.getString("packageValue"),wxPay.getString("appid"),
                                        wxPay.getString("sign"),wxPay.getString("partnerid"),wxPay.getString("prepayid")
                                        ,wxPay.getString("noncestr"),wxPay.getString("timestamp"));
                            }else if(pay_method==2){
                                JSONObject obj_order = obj.getJSONObject("order");
                                orderEntity=new ServiceOrderEntity(
                                        obj_order.getString("orderNum"), obj_order.getLong("userId"),obj_order.getString("username"),obj_order.getString("realName"),obj_order.getString("userIcon"),
                                        StringUtil.isEmpty(obj_order.getString("orderTime"))?null:sdf.parse(obj_order.getString("orderTime")), obj_order.getInt("detailId"), obj_order.getString("servName"),
                                        obj_order.getString("detailName"), obj_order.getString("servUnit"), obj_order.getInt("orderType"),
                                        obj_order.getDouble("orderMoney"), Integer.parseInt(obj_order.getString("servAmount")),StringUtil.isEmpty(obj_order.getString("ownCouponId"))?null:
                                        Integer.parseInt(obj_order.getString("ownCouponId")), StringUtil.isEmpty(obj_order.getString("couponPrice"))?null:
                                        Double.parseDouble(obj_order.getString("couponPrice")),obj_order.getInt("payStatus"),
                                        StringUtil.isEmpty(obj_order.getString("payMoney"))?null:Double.parseDouble(obj_order.getString("payMoney")),
                                        StringUtil.isEmpty(obj_order.getString("payTime"))?null:sdf.parse(obj_order.getString("payTime")),
                                        StringUtil.isEmpty(obj_order.getString("serviceTime"))?null:sdf.parse(obj_order.getString("serviceTime")), obj_order.getLong("addrId"),
                                        obj_order.getString("servAddress"),
                                        StringUtil.isEmpty(obj_order.getString("receiptTime"))?null:sdf.parse(obj_order.getString("receiptTime")), StringUtil.isEmpty(obj_order.getString("receiptUserId"))?
                                        null:Long.parseLong(obj_order.getString("receiptUserId")),obj_order.getString("receiptUserRealName"),
                                        obj_order.getString("receiptUserPhone"),obj_order.getString("receiptUserIcon"),
                                        StringUtil.isEmpty(obj_order.getString("startTime"))?null:sdf.parse(obj_order.getString("startTime")),
                                        StringUtil.isEmpty(obj_order.getString("endTime"))?null:sdf.parse(obj_order.getString("endTime")),
                                        obj_order.getInt("orderStatus"), StringUtil.isEmpty(obj_order.getString("evaScores"))?null:Integer.parseInt(obj_order.getString("evaScores")),
                                        StringUtil.isEmpty(obj_order.getString("evaTime"))?null:sdf.parse(obj_order.getString("evaTime")),
                                        obj_order.getString("evaLabel"),obj_order.getString("evaContent"),
                                        StringUtil.isEmpty(obj_order.getString("repayMoney"))?null:Double.parseDouble(obj_order.getString("repayMoney")),
                                        StringUtil.isEmpty(obj_order.getString("remark"))?null:obj_order.getString("remark"));
                                // aliStr must be stored before the Message is sent, because the
                                // handler's channel-2 branch checks it and startAliPay reads it.
                                aliStr=obj.getString("alipay");
                            }
                            msg.what=CREATE_ORDER_SUCCESS;
                            // The channel travels in msg.obj as a boxed Integer, and uiHandler
                            // casts it back to choose WeChat, Alipay or balance payment.
                            msg.obj=pay_method;
                            uiHandler.sendMessage(msg);
                        }else{
                            msg.what=CREATE_ORDER_FAIL;
                            msg.obj=obj.getString("msg");
                            uiHandler.sendMessage(msg);
                        }
                    } catch (Exception e) {
                        // A missing key or malformed value in the reply becomes CREATE_ORDER_FAIL
                        // carrying the exception text.
                        Message msg=new Message();
                        msg.what=CREATE_ORDER_FAIL;
                        msg.obj=e.getMessage();
                        uiHandler.sendMessage(msg);
                    }

                }

                @Override
                public void failed(Call call, IOException e) {

                }
            });
        });

        // The popup spans the screen width and wraps its content height. It is focusable so it
        // receives the back key, has a background so outside taps can dismiss it, and uses the
        // payment animation style.
        pay_window=new PopupWindow(pay_view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        pay_window.setFocusable(true);
        pay_window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.gray_button)));
        pay_window.setOutsideTouchable(true);
        pay_window.setTouchable(true);
        pay_window.setAnimationStyle(R.style.paywindow_anim_style);
    }


    /**
     * 显示补差价支付方式选择窗口
     */
    private void showRepayWindow(){
        // Builds the same channel popup as showPayWindow, but for the price difference: it shows
        // repayMoney and posts to the repay request instead of the resubmit request. The reply is
        // handled the same way and ends in the same CREATE_ORDER_SUCCESS, so channel dispatch is
        // shared. Only payType tells balancePay which of the two payments it is making.
        System.out.println("********************************"+payType);
        pay_view = LayoutInflater.from(this).inflate(R.layout.pay_type_window, null);
        pay_type_alipay=pay_view.findViewById(R.id.pay_type_alipay);
        pay_type_wechat=pay_view.findViewById(R.id.pay_type_wechat);
        pay_type_wallet=pay_view.findViewById(R.id.pay_type_wallet);
        pay_type_wechat_rela=pay_view.findViewById(R.id.pay_type_wechat_rela);
        pay_type_alipay_rela=pay_view.findViewById(R.id.pay_type_alipay_rela);
        pay_type_wallet_rela=pay_view.findViewById(R.id.pay_type_wallet_rela);
        pay_type_price=pay_view.findViewById(R.id.pay_type_price);
        // Shows the price difference after the currency sign. For example, repayMoney 20.0 shows
        // "￥20.0".
        pay_type_price.setText("￥"+orderEntity.getRePayMoney());
        pay_type_gopay=pay_view.findViewById(R.id.pay_type_gopay);
        final MyOrderDetailActivity activity=this;

        pay_type_wechat_rela.setOnClickListener(view -> {
            pay_type_alipay.setChecked(false);
            pay_type_wechat.setChecked(true);
            pay_type_wallet.setChecked(false);
            pay_method=1;
        });

        pay_type_alipay_rela.setOnClickListener(view -> {
            pay_type_alipay.setChecked(true);
            pay_type_wechat.setChecked(false);
            pay_type_wallet.setChecked(false);
            pay_method=2;
        });
        pay_type_wallet_rela.setOnClickListener(view -> {
            pay_type_alipay.setChecked(false);
            pay_type_wechat.setChecked(false);
            pay_type_wallet.setChecked(true);
            pay_method=3;
        });

        pay_type_gopay.setOnClickListener(view -> {
            Toast.makeText(activity.getContext(),"发起支付接口调用,支付方式:"+((pay_method==1)?"微信支付":"")+((pay_method==2)?"支付宝支付":"")+((pay_method==3)?"钱包支付":""),Toast.LENGTH_SHORT).show();
            pay_window.dismiss();
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("userId", AppSP.userId.getValue() + "");
            params.put("token", AppSP.token.getValue());
            params.put("payChannel",pay_method+"");                                 //支付方式，1-微信，2-支付宝 3-钱包
            params.put("orderNum",orderEntity.getOrderNum()+"");                                  //订单编号
            // The reply is parsed exactly as after the first-payment request: wxpay for channel 1,
            // or order plus alipay for channel 2.
            OKUtil.getInstance().postDataAsyn("http://203.0.113.1:8081/hs-api/ord/repay", params, new OKUtil.MyNetCall() {
                @Override
                public void success(Call call, Response response) throws IOException {
                    String json = response.body().string();
                    try {
                        JSONObject obj=new JSONObject(json);
                        Message msg=new Message();
                        Integer code=obj.getInt("code");
                        if(code==503){
                            invalidToken();
                        }else if(code.equals(0)){
                            if(pay_method==1){
                                JSONObject wxPay=obj.getJSONObject("wxpay");
                                wxPayBean=new WxPayBean(wxPay.getString("packageValue"),wxPay.getString("appid"),
                                        wxPay.getString("sign"),wxPay.getString("partnerid"),wxPay.getString("prepayid")
                                        ,wxPay.getString("noncestr"),wxPay.getString("timestamp"));
                            }else if(pay_method==2){
                                JSONObject obj_order = obj.getJSONObject("order");
                                orderEntity=new ServiceOrderEntity(
                                        obj_order.getString("orderNum"), obj_order.getLong("userId"),obj_order.getString("username"),obj_order.getString("realName"),obj_order.getString("userIcon"),
                                        StringUtil.isEmpty(obj_order.getString("orderTime"))?null:sdf.parse(obj_order.getString("orderTime")), obj_order.getInt("detailId"), obj_order.getString("servName"),
                                        obj_order.getString("detailName"), obj_order.getString("servUnit"), obj_order.getInt("orderType"),
                                        obj_order.getDouble("orderMoney"), Integer.parseInt(obj_order.getString("servAmount")),StringUtil.isEmpty(obj_order.getString("ownCouponId"))?null:
                                        Integer.parseInt(obj_order.getString("ownCouponId")), StringUtil.isEmpty(obj_order.getString("couponPrice"))?null:
                                        Double.parseDouble(obj_order.getString("couponPrice")),obj_order.getInt("payStatus"),
                                        StringUtil.isEmpty(obj_order.getString("payMoney"))?null:Double.parseDouble(obj_order.getString("payMoney")),
                                        StringUtil.isEmpty(obj_order.getString("payTime"))?null:sdf.parse(obj_order.getString("payTime")),
                                        StringUtil.isEmpty(obj_order.getString("serviceTime"))?null:sdf.parse(obj_order.getString("serviceTime")), obj_order.getLong("addrId"),
                                        obj_order.getString("servAddress"),
                                        StringUtil.isEmpty(obj_order.getString("receiptTime"))?null:sdf.parse(obj_order.getString("receiptTime")), StringUtil.isEmpty(obj_order.getString("receiptUserId"))?
                                        null:Long.parseLong(obj_order.getString("receiptUserId")),obj_order.getString("receiptUserRealName"),
                                        obj_order.getString("receiptUserPhone"),obj_order.getString("receiptUserIcon"),
                                        StringUtil.isEmpty(obj_order.getString("startTime"))?null:sdf.parse(obj_order.getString("startTime")),
                                        StringUtil.isEmpty(obj_order.getString("endTime"))?null:sdf.parse(obj_order.getString("endTime")),
                                        obj_order.getInt("orderStatus"), StringUtil.isEmpty(obj_order.getString("evaScores"))?null:Integer.parseInt(obj_order.getString("evaScores")),
                                        StringUtil.isEmpty(obj_order.getString("evaTime"))?null:sdf.parse(obj_order.getString("evaTime")),
                                        obj_order.getString("evaLabel"),obj_order.getString("evaContent"),
                                        StringUtil.isEmpty(obj_order.getString("repayMoney"))?null:Double.parseDouble(obj_order.getString("repayMoney")),
                                        StringUtil.isEmpty(obj_order.getString("remark"))?null:obj_order.getString("remark"));
                                aliStr=obj.getString("alipay");
                            }
                            msg.what=CREATE_ORDER_SUCCESS;
                            msg.obj=pay_method;
                            uiHandler.sendMessage(msg);
                        }else{
                            msg.what=CREATE_ORDER_FAIL;
                            msg.obj=obj.getString("msg");
                            uiHandler.sendMessage(msg);
                        }
                    } catch (Exception e) {
                        Message msg=new Message();
                        msg.what=CREATE_ORDER_FAIL;
                        msg.obj=e.getMessage();
                        uiHandler.sendMessage(msg);
                    }
                }

                @Override
                public void failed(Call call, IOException e) {

                }
            });

        });


        pay_window=new PopupWindow(pay_view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        pay_window.setFocusable(true);
        pay_window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.gray_button)));
        pay_window.setOutsideTouchable(true);
        pay_window.setTouchable(true);
        pay_window.setAnimationStyle(R.style.paywindow_anim_style);
    }
    /**
     * The order number from the launching Intent. balancePay and the relaunches after cancel,
     * confirm and rating use this field, not orderEntity's number.
     */
    String orderNum=null;
    /**
     * Labels loaded by initEvaDatas, in the order the server returned them. LabelsView positions
     * index into this list, so it must match what setLabels received.
     */
    List<EvaLabelEntity> evas=new ArrayList<>();
    /**
     * Labels the user has selected, keyed by labelId so that a second tap removes the same entry.
     * It is cleared each time the evaluate button opens the popup.
     */
    Map<Integer,EvaLabelEntity> labels=new HashMap<>();
    EditText evaluate_content;
    Button evaluate_commit;
    /**
     * Content of the rating popup. It exists only after showEvaWindow runs, and refreshOrder wraps
     * it in eva_window.
     */
    View eva_view;
    private PopupWindow eva_window;
    CheckBox evaluate_point_one;
    CheckBox evaluate_point_two;
    CheckBox evaluate_point_three;
    CheckBox evaluate_point_four;
    CheckBox evaluate_point_five;                //评分
    LabelsView evaluate_label_list;
    /**
     * Inflates and wires the rating popup: five star checkboxes, a label list filled
     * asynchronously, a text box and a submit button. Nothing is shown here; the evaluate button
     * shows eva_window.
     */
    private void showEvaWindow(){
        eva_view=LayoutInflater.from(this).inflate(R.layout.evaluate_window,null,false);
        evaluate_point_one=eva_view.findViewById(R.id.evaluate_point_one);

        // The star lambdas refer to checkboxes assigned further down. This works because the
        // lambdas read the fields only when a star is clicked, after all five have been found.
        // Clicking star n checks stars 1 to n, clears the rest and sets evaScores to n; for
        // example, star three checks one to three and sets 3.
        evaluate_point_one.setOnClickListener(view -> {
            evaluate_point_one.setChecked(true);
            evaluate_point_two.setChecked(false);
            evaluate_point_three.setChecked(false);
            evaluate_point_four.setChecked(false);
            evaluate_point_five.setChecked(false);
            evaScores=1;
        });

        evaluate_point_two=eva_view.findViewById(R.id.evaluate_point_two);
        evaluate_point_two.setOnClickListener(view -> {
            evaluate_point_one.setChecked(true);
            evaluate_point_two.setChecked(true);
            evaluate_point_three.setChecked(false);
            evaluate_point_four.setChecked(false);
            evaluate_point_five.setChecked(false);
            evaScores=2;
        });

        evaluate_point_three=eva_view.findViewById(R.id.evaluate_point_three);
        evaluate_point_three.setOnClickListener(view -> {
            evaluate_point_one.setChecked(true);
            evaluate_point_two.setChecked(true);
            evaluate_point_three.setChecked(true);
            evaluate_point_four.setChecked(false);
            evaluate_point_five.setChecked(false);
            evaScores=3;
        });

        evaluate_point_four=eva_view.findViewById(R.id.evaluate_point_four);
        evaluate_point_four.setOnClickListener(view -> {
            evaluate_point_one.setChecked(true);
            evaluate_point_two.setChecked(true);
            evaluate_point_three.setChecked(true);
            evaluate_point_four.setChecked(true);
            evaluate_point_five.setChecked(false);
            evaScores=4;
        });

        evaluate_point_five=eva_view.findViewById(R.id.evaluate_point_five);
        evaluate_point_five.setOnClickListener(view -> {
            evaluate_point_one.setChecked(true);
            evaluate_point_two.setChecked(true);
            evaluate_point_three.setChecked(true);
            evaluate_point_four.setChecked(true);
            evaluate_point_five.setChecked(true);
            evaScores=5;
        });

        evaluate_label_list=eva_view.findViewById(R.id.evaluate_label_list);
        // evaluate_label_list must already be found at this point, because initEvaDatas clears its
        // selection before requesting the labels.
        initEvaDatas();
        evaluate_content=eva_view.findViewById(R.id.evaluate_content);
        evaluate_commit=eva_view.findViewById(R.id.evaluate_commit);
        // Sends score, text and order number. If no star was clicked, evaScores keeps its current
        // value, 0 at the start, and that value is sent.
        evaluate_commit.setOnClickListener(view -> {
            Map<String,String> params=new HashMap<>();
            params.put("userId",AppSP.userId.getValue()+"");
            params.put("token",AppSP.token.getValue());
            params.put("evaScores",""+evaScores);
            params.put("evaContent",evaluate_content.getText().toString());
            params.put("orderNum",""+orderEntity.getOrderNum());
            StringBuffer stringBuffer=new StringBuffer();
            // Selected label texts are joined with commas, then the trailing comma is removed. For
            // example, labels A and B give "A,B," and then "A,B". The order follows HashMap
            // iteration, not the order of clicks. With no selection, the evaLabel parameter is
            // left out.
            if(labels.size()>0){
                Iterator iter = labels.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry entry = (Map.Entry) iter.next();
                    EvaLabelEntity val = (EvaLabelEntity) entry.getValue();
                    stringBuffer.append(val.getContent()+",");
                }
                params.put("evaLabel",stringBuffer.substring(0,stringBuffer.length()-1));
            }
            OKUtil.getInstance().postDataAsyn("http://203.0.113.1:8081/hs-api/ord/evaorder", params, new OKUtil.MyNetCall() {
                @Override
                public void success(Call call, Response response) throws IOException {
                    String json = response.body().string();
                    try {
                        JSONObject obj=new JSONObject(json);
                        Integer code=obj.getInt("code");
                        Message msg=new Message();
                        // 503 goes to invalidToken. 0 sends ORDER_EVA_SUCCESS, which closes the
                        // popup and offers a reload. Any other code shows the server's msg in a
                        // toast.
                        if(code.equals(503)){
                            invalidToken();
                        }else if(code==0){
                            msg.what=ORDER_EVA_SUCCESS;
                            msg.obj=obj.getString("msg");
                            uiHandler.sendMessage(msg);
                        }else{
                            msg.what=ORDER_EVA_FAIL;
                            msg.obj=obj.getString("msg");
                            uiHandler.sendMessage(msg);
                        }
                    } catch (Exception e) {
                        Message msg=new Message();
                        msg.what=ORDER_EVA_FAIL;
                        msg.obj=e.getMessage();
                        uiHandler.sendMessage(msg);
                    }

                }

                @Override
                public void failed(Call call, IOException e) {

                }
            });
        });
    }

    /**
     *初始化标签
     */
    private void initEvaDatas(){
        // Clears any earlier selection, then requests the label catalogue. Each JSON entry becomes
        // an EvaLabelEntity appended to evas. The view itself is filled later by initEvaWindow,
        // which runs from uiHandler.
        evaluate_label_list.clearAllSelect();
        Map<String,String> params = new HashMap<>();
        params.put("userId",AppSP.userId.getValue()+"");
        params.put("token",AppSP.token.getValue());
        OKUtil.getInstance().postDataAsyn("http://203.0.113.1:8081/hs-api/evalabel/list", params, new OKUtil.MyNetCall() {
            @Override
            public void success(Call call, Response response) throws IOException {
                String json=response.body().string();
                try {
                    JSONObject obj=new JSONObject(json);
                    Integer code=obj.getInt("code");
                    Message msg=new Message();
                    if(code.equals(503)){
                        invalidToken();
                    }else if(code.equals(0)){
                        JSONArray array=obj.getJSONArray("data");
                        // Null entries are skipped. An empty array sends no Message at all, so the
                        // label list simply stays empty and no toast appears.
                        if(array!=null&&array.length()>0){
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject evaObj=array.getJSONObject(i);
                                if(evaObj!=null){
                                    evas.add(new EvaLabelEntity(evaObj.getInt("labelId"),
                                            evaObj.getString("content")));
                                }
                            }
                        }
                        // The success message goes out only when at least one label exists, so
                        // initEvaWindow never binds an empty list.
                        if(evas.size()>0){
                            msg.what=LOAD_EVALABEL_SUCCESS;
                            uiHandler.sendMessage(msg);
                        }
                    }else{
                        msg.what=LOAD_EVALAVEL_FAIL;
                        msg.obj=obj.getString("msg");
                        uiHandler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    Message msg = new Message();
                    msg.what = LOAD_EVALAVEL_FAIL;
                    msg.obj = e.getMessage();
                    uiHandler.sendMessage(msg);
                }

            }

            @Override
            public void failed(Call call, IOException e) {
                // A transport failure is only printed; no Message or toast follows.
                e.printStackTrace();
            }
        });
    }
    /**
     * The score from the star clicks, 1 to 5. It stays 0 until a star is clicked.
     */
    int evaScores=0;                       //服务人员评价
    /**
     * 初始化评价窗口
     */
    void initEvaWindow(){
        // Binds evas to the label view, showing each entry's content, and allows selecting several
        // labels. Selection is tracked in labels by the click listener rather than read back from
        // the view, so the two must stay in step.
        evaluate_label_list.setLabels(evas, (label, position, data) -> data.getContent());
        evaluate_label_list.setSelectType(LabelsView.SelectType.MULTI);
        evaluate_label_list.setMaxSelect(0);
        evaluate_label_list.setMinSelect(0);
        evaluate_label_list.setOnLabelClickListener((label, data, position) -> {
            // Toggles by labelId: a first tap adds the label and a second removes it, so a label
            // is never sent twice.
            if(labels.containsKey(evas.get(position).getLabelId())){
                labels.remove(evas.get(position).getLabelId());
            }else{
                labels.put(evas.get(position).getLabelId(),evas.get(position));
            }
        });
    }

    /**
     * The number the bell handler reads from the displayed worker phone. callPhone uses it after
     * the permission check, so it must be set before checkPermission runs.
     */
    String phone=null;
    @Override
    public void onClick(View view) {
        // Dispatches on the id of the view that was clicked. Each button's listener was attached
        // only when refreshOrder made that button visible, so every case may assume orderEntity is
        // loaded.
        switch(view.getId()){
            case R.id.my_orderdetail_back:
                finish();
                break;
            // payType 1 marks a first payment for balancePay. pay_window and pay_view exist
            // because refreshOrder called showPayWindow for payStatus 1, the same condition that
            // made this button visible. The popup is anchored at the bottom, and addBackground
            // dims the screen until it is dismissed.
            case R.id.my_orderdetail_pay:
                payType=1;
                showEvaWindow();
                pay_window.showAtLocation(pay_view, Gravity.BOTTOM, 0, 0);
                addBackground();
                break;
            case R.id.my_orderdetail_cancel:
                // An unpaid order warns that its coupon will be void. A paid order (payStatus 2)
                // instead warns that a fee will be deducted and the rest refunded to the account
                // balance.
                String message="订单编号:"+orderEntity.getOrderNum()+",该订单暂未付款,取消订单不扣除手续费,订单内优惠券将作废,是否取消订单";
                if(orderEntity.getPayStatus().equals(2)){
                    message="订单编号:"+orderEntity.getOrderNum()+"已付款,取消订单将扣除手续费,剩余部分将退还到账户余额,如订单内存在优惠券,优惠券将作废!是否取消订单?";
                }
                BaseDialog baseDialog=new BaseDialog(getContext(),"温馨提示",message,"确定取消","不了,我再想想");
                baseDialog.show();
                baseDialog.setClickListener(new BaseDialog.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        // The order number is read from orderEntity when the user confirms. The
                        // reply's order then replaces orderEntity through initObject before
                        // ORDER_CANCEL_SUCCESS is sent.
                        String orderNum=""+orderEntity.getOrderNum();
                        Map<String, String> params = new HashMap<>();
                        params.put("userId", AppSP.userId.getValue() + "");
                        params.put("token", AppSP.token.getValue());
                        params.put("orderNum", orderNum);
                        OKUtil.getInstance().postDataAsyn("http://203.0.113.1:8081/hs-api/ord/cancel", params, new OKUtil.MyNetCall() {
                            @Override
                            public void success(Call call, Response response) throws IOException {
                                String json = response.body().string();
                                try {
                                    JSONObject obj=new JSONObject(json);
                                    Integer code=obj.getInt("code");
                                    if(code.equals(503)){
                                        invalidToken();
                                    }else if(code.equals(0)){
                                        JSONObject json_obj = obj.getJSONObject("order");
                                        // If mapping the returned order throws, the success
                                        // message is skipped and the catch sends ORDER_CANCEL_FAIL
                                        // instead.
                                        if(json_obj!=null){
                                            orderEntity=initObject(json_obj);
                                        }
                                        Message msg = new Message();
                                        msg.what = ORDER_CANCEL_SUCCESS;
                                        uiHandler.sendMessage(msg);
                                    }else{
                                        Message msg = new Message();
                                        msg.what = ORDER_CANCEL_FAIL;
                                        msg.obj=obj.getString("msg");
                                        uiHandler.sendMessage(msg);
                                    }
                                } catch (Exception e) {
                                    Message msg = new Message();
                                    msg.what = ORDER_CANCEL_FAIL;
                                    msg.obj = e.getMessage();
                                    uiHandler.sendMessage(msg);
                                }
                            }

                            @Override
                            public void failed(Call call, IOException e) {
                                e.printStackTrace();
                            }
                        });
                        // The dialog closes as soon as the request is sent. The outcome arrives
                        // later through uiHandler.
                        baseDialog.dismiss();
                    }

                    @Override
                    public void doCancel() {
                        baseDialog.dismiss();
                    }
                });
                break;
            case R.id.my_orderdetail_recreate:
                Intent intent=new Intent(getContext(),CreateOrderActivity.class);
                // The rebooking unit price is orderMoney divided by servAmount, rounded to cents.
                // For example, 100.0 over 3 units gives 33.333…; times 100 is 3333.33, which
                // rounds to 3333, and dividing by 100.0 gives 33.33.
                double orderf=orderEntity.getOrderMoney()/orderEntity.getServAmount()*100;
                long orderl= Math.round(orderf);
                intent.putExtra("cost",orderl/100.0);
                intent.putExtra("detailId",orderEntity.getDetailId());
                intent.putExtra("name",orderEntity.getDetailName());
                intent.putExtra("unit",orderEntity.getServUnit());
                // The description extra is always "无"; only the price, item id, name and unit are
                // taken from this order.
                intent.putExtra("instro","无");
                startActivity(intent);
                break;
            case R.id.my_orderdetail_evaluate:
                // Hides the keyboard and drops earlier label choices, then shows eva_window.
                // refreshOrder built that window under the same condition that makes this button
                // visible.
                AppUtils.hideSoftInput(this);
                labels.clear();
                eva_window.showAtLocation(eva_view, Gravity.BOTTOM, 0, 0);
                addBackground();
                break;
            case R.id.my_orderdetail_repay:
                // payType 2 marks a price-difference payment, so balancePay adds payType=2.
                // pay_window here is the one showRepayWindow built, because refreshOrder called it
                // for payStatus 4.
                payType=2;
                showEvaWindow();
                pay_window.showAtLocation(pay_view, Gravity.BOTTOM, 0, 0);
                addBackground();
                break;
            case R.id.my_orderdetail_confirm:
                // Asks the customer to confirm that the worker has finished. On confirm, the order
                // is posted with the same userId and token pattern as the other requests.
                BaseDialog baseDialog1=new BaseDialog(getContext(),"温馨提示","请确认服务人员已完成服务？","确定完成","取消");
                baseDialog1.show();
                baseDialog1.setClickListener(new BaseDialog.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        String orderNum=""+orderEntity.getOrderNum();
                        Map<String,String> params=new HashMap<>();
                        params.put("userId",AppSP.userId.getValue()+"");
                        params.put("token",AppSP.token.getValue());
                        params.put("orderNum",orderNum);
                        OKUtil.getInstance().postDataAsyn("http://203.0.113.1:8081/hs-api/ord/confirm", params, new OKUtil.MyNetCall() {
                            @Override
                            public void success(Call call, Response response) throws IOException {
                                String json = response.body().string();
                                try {
                                    JSONObject obj=new JSONObject(json);
                                    Integer code=obj.getInt("code");
                                    if(code.equals(503)){
                                        invalidToken();
                                    }else if(code.equals(0)){
                                        JSONObject json_obj = obj.getJSONObject("order");
                                        if(json_obj!=null){
                                            // The confirmed order from the reply replaces
                                            // orderEntity. A mapping error turns the outcome into
                                            // ORDER_CONFIRM_FAIL through the catch.
                                            orderEntity=initObject(json_obj);
                                        }
                                        Message msg = new Message();
                                        msg.what = ORDER_CONFIRM_SUCCESS;
                                        uiHandler.sendMessage(msg);
                                    }else{
                                        Message msg = new Message();
                                        msg.what = ORDER_CONFIRM_FAIL;
                                        msg.obj=obj.getString("msg");
                                        uiHandler.sendMessage(msg);
                                    }
                                } catch (Exception e) {
                                    Message msg = new Message();
                                    msg.what = ORDER_CONFIRM_FAIL;
                                    msg.obj = e.getMessage();
                                    uiHandler.sendMessage(msg);
                                }
                            }

                            @Override
                            public void failed(Call call, IOException e) {
                                e.printStackTrace();
                            }
                        });
                        baseDialog1.dismiss();
                    }

                    @Override
                    public void doCancel() {
                        baseDialog1.dismiss();
                    }
                });
                break;
            case R.id.my_orderdetail_server_bell:
                // The number comes from the text view, so it is whatever refreshOrder displayed.
                // If it is empty, no dialog is shown.
                phone=my_orderdetail_server_phone.getText()!=null?my_orderdetail_server_phone.getText().toString():"";
                if(StringUtil.isEmpty(phone)){
                    return;
                }
                BaseDialog baseDialog2=new BaseDialog(getContext(),"系统信息","服务人员电话:"+phone+",\n如需联系服务人员,稍后请同意允许拨打电话权限.是否要拨打电话联系该服务人员?","拨打电话","取消");
                baseDialog2.show();
                baseDialog2.setClickListener(new BaseDialog.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        // Starts the permission check before closing the dialog. Dialing then
                        // happens either at once or in onRequestPermissionsResult.
                        checkPermission();
                        baseDialog2.dismiss();
                    }

                    @Override
                    public void doCancel() {
                        baseDialog2.dismiss();
                    }
                });
                break;
            case R.id.my_orderdetail_status_rela:
                Intent intent1=new Intent(this,MyOrderStatusDetailActivity.class);
                // The order is passed as an Intent extra, so ServiceOrderEntity must be
                // Serializable or Parcelable for this putExtra to compile. Without a loaded order,
                // the status screen opens with no extra.
                if(orderEntity!=null&&orderEntity instanceof ServiceOrderEntity){
                    intent1.putExtra("order",orderEntity);
                }
                startActivity(intent1);
                break;
        }
    }

    /**
     * 调暗背景
     */
    private void addBackground(){
        // Dims the activity window to 70% opacity and gives every popup that exists a dismiss
        // listener that restores full opacity. A PopupWindow keeps only one dismiss listener, so
        // each call replaces the one set before.
        WindowManager.LayoutParams lp=getWindow().getAttributes();
        lp.alpha=0.7f;
        getWindow().setAttributes(lp);
        if(pay_window!=null){
            final MyOrderDetailActivity activity=this;
            pay_window.setOnDismissListener(()->{
                WindowManager.LayoutParams lp1=activity.getWindow().getAttributes();
                lp1.alpha=1.0f;
                activity.getWindow().setAttributes(lp1);
            });
        }
        if(eva_window!=null){
            final MyOrderDetailActivity activity=this;
            eva_window.setOnDismissListener(()->{
                WindowManager.LayoutParams lp1=activity.getWindow().getAttributes();
                lp1.alpha=1.0f;
                activity.getWindow().setAttributes(lp1);
            });
        }
    }

    /**
     * Created as a field initializer, so it binds to the Looper of the thread that constructs the
     * activity, which is the main thread. Network callbacks send their outcomes here, so the
     * results can update views, show dialogs and navigate.
     */
    Handler uiHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what){
                case LOAD_ORDER_SUCCESS:
                    // The loading dialog is dismissed on both load outcomes, and only here.
                    if(initDialog!=null&&initDialog.isShowing()){
                        initDialog.dismiss();
                    }
                    refreshOrder();
                    break;
                case LOAD_ORDER_FAIL:
                    if(initDialog!=null&&initDialog.isShowing()){
                        initDialog.dismiss();
                    }
                    Toast.makeText(getContext(),"加载订单失败",Toast.LENGTH_SHORT).show();
                    break;

                case LOAD_EVALABEL_SUCCESS:
                    // Labels have arrived in evas, so the label view can be bound now.
                    initEvaWindow();
                    Toast.makeText(getContext(),"标签加载成功",Toast.LENGTH_SHORT).show();
                    break;
                case LOAD_EVALAVEL_FAIL:
                    Toast.makeText(getContext(),"标签加载失败:"+msg.obj,Toast.LENGTH_SHORT).show();
                    break;
                case CREATE_ORDER_SUCCESS:
                    // channel is the pay_method read in the reply callback. For WeChat, the order
                    // and type 1 are stored on WXPayEntryActivity's static fields before the
                    // request goes out. Alipay runs only when aliStr is non-empty. A balance
                    // payment makes one more server request.
                    Integer channel=(Integer)msg.obj;
                    if(channel.equals(1)){
                        if(wxPayBean!=null){
                            WXPayEntryActivity.order=orderEntity;
                            WXPayEntryActivity.type=1;
                            startWechatPay(wxPayBean);
                        }
                    }else if(channel.equals(2)){
                        if(!StringUtil.isEmpty(aliStr)){
                            startAliPay();
                        }
                    }else if(channel.equals(3)){
                        balancePay();
                    }
                    break;
                case ORDER_CANCEL_FAIL:
                    // Shows the server's reason. Confirming it opens the order list and closes
                    // this screen.
                    String error=(String)msg.obj;
                    BaseDialog baseDialog=new BaseDialog(getContext(),"系统信息","订单无法取消:"+error,"确定","");
                    baseDialog.setClickListener(new BaseDialog.ClickListenerInterface() {
                        @Override
                        public void doConfirm() {
                            baseDialog.dismiss();
                            Intent intent=new Intent(getContext(),MyOrderActivity.class);
                            startActivity(intent);
                            finish();
                        }

                        @Override
                        public void doCancel() {

                        }
                    });
                    baseDialog.show();
                    break;
                case ORDER_CANCEL_SUCCESS:
                    // Confirming relaunches this activity with the same order number and finishes
                    // the current instance, so the new instance loads the cancelled order fresh.
                    BaseDialog baseDialog1=new BaseDialog(getContext(),"系统信息","取消成功","确定","");
                    baseDialog1.setClickListener(new BaseDialog.ClickListenerInterface() {
                        @Override
                        public void doConfirm() {
                            baseDialog1.dismiss();
                            Intent intent=new Intent(getContext(),MyOrderDetailActivity.class);
                            intent.putExtra("orderNum",orderNum);
                            startActivity(intent);
                            finish();
                        }

                        @Override
                        public void doCancel() {

                        }
                    });
                    baseDialog1.show();
                    break;
                case ORDER_PAY_BALANCE_SUCCESS:                         //余额支付成功
                    // Opens the result screen with the order number. balancePay replaced
                    // orderEntity from the reply before sending this message.
                    Intent intent2=new Intent(getContext(),PayResultActivity.class);
                    intent2.putExtra("status","success");
                    intent2.putExtra("msg","");
                    intent2.putExtra("orderNum",orderEntity.getOrderNum());
                    startActivity(intent2);
                    finish();
                    break;
                case ORDER_PAY_BALANCE_FAIL:                        //余额支付失败
                    Intent intent3=new Intent(getContext(),PayResultActivity.class);
                    intent3.putExtra("status","fail");
                    intent3.putExtra("msg",""+msg.obj);
                    intent3.putExtra("orderNum",orderEntity.getOrderNum());         //跳转到支付结果
                    startActivity(intent3);
                    finish();
                    break;
                case ORDER_CONFIRM_SUCCESS:
                    // As with cancel: confirming relaunches this screen for the same order, which
                    // then shows the completed state.
                    BaseDialog baseDialog2=new BaseDialog(getContext(),"系统信息","服务完成确认成功","确定","");
                    baseDialog2.setClickListener(new BaseDialog.ClickListenerInterface() {
                        @Override
                        public void doConfirm() {
                            baseDialog2.dismiss();
                            Intent intent=new Intent(getContext(),MyOrderDetailActivity.class);
                            intent.putExtra("orderNum",orderNum);
                            startActivity(intent);
                            finish();
                        }

                        @Override
                        public void doCancel() {

                        }
                    });
                    baseDialog2.show();
                    break;
                case ORDER_CONFIRM_FAIL:
                    String error1=(String)msg.obj;
                    BaseDialog baseDialog3=new BaseDialog(getContext(),"系统信息","服务完成确认失败:"+error1,"确定","");
                    baseDialog3.setClickListener(new BaseDialog.ClickListenerInterface() {
                        @Override
                        public void doConfirm() {
                            baseDialog3.dismiss();
                            Intent intent=new Intent(getContext(),MyOrderActivity.class);
                            startActivity(intent);
                            finish();
                        }

                        @Override
                        public void doCancel() {

                        }
                    });
                    baseDialog3.show();
                    break;
                case ORDER_EVA_FAIL:
                    Toast.makeText(getContext(),"评价失败:"+msg.obj,Toast.LENGTH_SHORT).show();
                    break;
                case ORDER_EVA_SUCCESS:
                    // The rating popup is closed before the dialog. Confirming relaunches the
                    // screen, so the order loads again with its rating.
                    eva_window.dismiss();
                    BaseDialog baseDialog4=new BaseDialog(getContext(),"系统信息","评价成功","确定","");
                    baseDialog4.setClickListener(new BaseDialog.ClickListenerInterface() {
                        @Override
                        public void doConfirm() {
                            baseDialog4.dismiss();
                            Intent intent=new Intent(getContext(),MyOrderDetailActivity.class);
                            intent.putExtra("orderNum",orderNum);
                            startActivity(intent);
                            finish();
                        }

                        @Override
                        public void doCancel() {

                        }
                    });
                    baseDialog4.show();
                    break;
            }
        }
    };


    /**
     * 余额支付
     */
    void balancePay(){
        // Pays from the account balance. Sends the orderNum field; when payType is 2, set by the
        // repay button, the parameter payType=2 is added, and for payType 1 no such parameter is
        // sent.
        Map<String,String> params=new HashMap<>();
        params.put("userId",AppSP.userId.getValue()+"");
        params.put("token",AppSP.token.getValue());
        params.put("orderNum",orderNum+"");
        if(payType==2){
            params.put("payType","2");
        }
        OKUtil.getInstance().postDataAsyn("http://203.0.113.1:8081/hs-api/ord/balancePay", params, new OKUtil.MyNetCall() {
            @Override
            public void success(Call call, Response response) throws IOException {
                String json = response.body().string();
                try {
                    JSONObject obj=new JSONObject(json);
                    Integer code=obj.getInt("code");
                    if(code.equals(503)){
                        invalidToken();
                    }else if(code.equals(0)){
                        // The returned order replaces orderEntity before ORDER_PAY_BALANCE_SUCCESS
                        // is sent, and the result screen reads its number from there.
                        JSONObject obj_order = obj.getJSONObject("order");
                        if(obj_order!=null){
                            orderEntity=new ServiceOrderEntity(
                                    obj_order.getString("orderNum"), obj_order.getLong("userId"),obj_order.getString("username"),obj_order.getString("realName"),obj_order.getString("userIcon"),
                                    StringUtil.isEmpty(obj_order.getString("orderTime"))?null:sdf.parse(obj_order.getString("orderTime")), obj_order.getInt("detailId"), obj_order.getString("servName"),
                                    obj_order.getString("detailName"), obj_order.getString("servUnit"), obj_order.getInt("orderType"),
                                    obj_order.getDouble("orderMoney"), Integer.parseInt(obj_order.getString("servAmount")),StringUtil.isEmpty(obj_order.getString("ownCouponId"))?null:
                                    Integer.parseInt(obj_order.getString("ownCouponId")), StringUtil.isEmpty(obj_order.getString("couponPrice"))?null:
                                    Double.parseDouble(obj_order.getString("couponPrice")),obj_order.getInt("payStatus"),
                                    StringUtil.isEmpty(obj_order.getString("payMoney"))?null:Double.parseDouble(obj_order.getString("payMoney")),
                                    StringUtil.isEmpty(obj_order.getString("payTime"))?null:sdf.parse(obj_order.getString("payTime")),
                                    StringUtil.isEmpty(obj_order.getString("serviceTime"))?null:sdf.parse(obj_order.getString("serviceTime")), obj_order.getLong("addrId"),
                                    obj_order.getString("servAddress"),
                                    StringUtil.isEmpty(obj_order.getString("receiptTime"))?null:sdf.parse(obj_order.getString("receiptTime")), StringUtil.isEmpty(obj_order.getString("receiptUserId"))?
                                    null:Long.parseLong(obj_order.getString("receiptUserId")),obj_order.getString("receiptUserRealName"),
                                    obj_order.getString("receiptUserPhone"),obj_order.getString("receiptUserIcon"),
                                    StringUtil.isEmpty(obj_order.getString("startTime"))?null:sdf.parse(obj_order.getString("startTime")),
                                    StringUtil.isEmpty(obj_order.getString("endTime"))?null:sdf.parse(obj_order.getString("endTime")),
                                    obj_order.getInt("orderStatus"), StringUtil.isEmpty(obj_order.getString("evaScores"))?null:Integer.parseInt(obj_order.getString("evaScores")),
                                    StringUtil.isEmpty(obj_order.getString("evaTime"))?null:sdf.parse(obj_order.getString("evaTime")),
                                    obj_order.getString("evaLabel"),obj_order.getString("evaContent"),
                                    StringUtil.isEmpty(obj_order.getString("repayMoney"))?null:Double.parseDouble(obj_order.getString("repayMoney")),
                                    StringUtil.isEmpty(obj_order.getString("remark"))?null:obj_order.getString("remark"));
                        }
                        Message msg = new Message();
                        msg.what = ORDER_PAY_BALANCE_SUCCESS;
                        uiHandler.sendMessage(msg);
                    }else{
                        Message msg = new Message();
                        msg.what = ORDER_PAY_BALANCE_FAIL;
                        msg.obj=obj.getString("msg");
                        uiHandler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Message msg = new Message();
                    msg.what = ORDER_PAY_BALANCE_FAIL;
                    msg.obj = e.getMessage();
                    uiHandler.sendMessage(msg);
                }
            }

            @Override
            public void failed(Call call, IOException e) {

            }
        });
    }

    /**
     * 拨打电话
     */
    void callPhone(){
        // ACTION_DIAL opens the dialer with the number filled in, and the user still presses call.
        // For example, phone 123 becomes the URI "tel:123".
        if(!StringUtil.isEmpty(phone)){
            Intent intent2=new Intent(Intent.ACTION_DIAL);
            Uri data=Uri.parse("tel:"+phone);
            intent2.setData(data);
            startActivity(intent2);
        }
    }

    /**
     * 检测打电话权限
     */
    void checkPermission(){
        // requestPermissions exists from API 23, hence the version guard. Request code 200 must
        // match the one checked in onRequestPermissionsResult. If the permission is already
        // granted, the call goes straight to callPhone.
        if(Build.VERSION.SDK_INT>=23){
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE)!= PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CALL_PHONE},200);
            } else {
                callPhone();
            }
        }
    }

    /**
     * Maps an order JSON object to ServiceOrderEntity by the same rules as the inline
     * constructions: empty optional strings become null, dates are parsed with sdf, and numbers
     * with the parse methods. It throws on a missing key or malformed value, and the cancel and
     * confirm callbacks catch that. The local orderNum, evaScores and orderEntity shadow the
     * fields of the same names, so this method changes no field.
     */
    ServiceOrderEntity initObject(JSONObject obj_order) throws Exception{
        String orderNum= obj_order.getString("orderNum");
        Long userId=obj_order.getLong("userId");
        String username=obj_order.getString("username");
        String realName=obj_order.getString("realName");
        String userIcon=obj_order.getString("userIcon");
        Date orderTime=StringUtil.isEmpty(obj_order.getString("orderTime"))?null:sdf.parse(obj_order.getString("orderTime"));;
        Integer detailId=obj_order.getInt("detailId");
        String servName=obj_order.getString("servName");
        String detailName=obj_order.getString("detailName");
        String servUnit=obj_order.getString("servUnit");
        Integer orderType=obj_order.getInt("orderType");
        Double orderMoney=obj_order.getDouble("orderMoney");
        // servAmount is not optional here: empty or non-numeric text throws NumberFormatException.
        Integer servAmount= Integer.parseInt(obj_order.getString("servAmount"));
        Integer ownCouponId=StringUtil.isEmpty(obj_order.getString("ownCouponId"))?null: Integer.parseInt(obj_order.getString("ownCouponId"));
        Double couponPrice=StringUtil.isEmpty(obj_order.getString("couponPrice"))?null:Double.parseDouble(obj_order.getString("couponPrice"));
        // payStatus and orderStatus are read with getInt, which in org.json also accepts numeric
        // strings, so either form works in the reply.
        Integer payStatus=obj_order.getInt("payStatus");
        Double payMoney=StringUtil.isEmpty(obj_order.getString("payMoney"))?null:Double.parseDouble(obj_order.getString("payMoney"));
        Date payTime=StringUtil.isEmpty(obj_order.getString("payTime"))?null:sdf.parse(obj_order.getString("payTime"));;
        Date serviceTime=StringUtil.isEmpty(obj_order.getString("serviceTime"))?null:sdf.parse(obj_order.getString("serviceTime"));;
        Long addrId=obj_order.getLong("addrId");
        String servAddress=obj_order.getString("servAddress");
        Date receiptTime=StringUtil.isEmpty(obj_order.getString("receiptTime"))?null:sdf.parse(obj_order.getString("receiptTime"));
        Long receiptUserId=StringUtil.isEmpty(obj_order.getString("receiptUserId"))?null:Long.parseLong(obj_order.getString("receiptUserId"));
        String receiptUserRealName=obj_order.getString("receiptUserRealName");
        String receiptUserPhone=obj_order.getString("receiptUserPhone");
        String receiptUserIcon=obj_order.getString("receiptUserIcon");
        Date startTime=StringUtil.isEmpty(obj_order.getString("startTime"))?null:sdf.parse(obj_order.getString("startTime"));
        Date endTime=StringUtil.isEmpty(obj_order.getString("endTime"))?null:sdf.parse(obj_order.getString("endTime"));
        Integer orderStatus=obj_order.getInt("orderStatus");
        Integer evaScores=StringUtil.isEmpty(obj_order.getString("evaScores"))?null:Integer.parseInt(obj_order.getString("evaScores"));
        Date evaTime=StringUtil.isEmpty(obj_order.getString("evaTime"))?null:sdf.parse(obj_order.getString("evaTime"));
        String evaLabel=obj_order.getString("evaLabel");
        String evaContent=obj_order.getString("evaContent");
        Double repayMoney=StringUtil.isEmpty(obj_order.getString("repayMoney"))?null:Double.parseDouble(obj_order.getString("repayMoney"));
        String remark=StringUtil.isEmpty(obj_order.getString("remark"))?null:obj_order.getString("remark");
        // Arguments must follow the constructor's parameter order exactly. Many neighbouring
        // parameters share a type (Date, String, Double), so a swapped pair would still compile.
        ServiceOrderEntity orderEntity=new ServiceOrderEntity(
                orderNum,
                userId ,
                username,
                realName,
                userIcon,
                orderTime,
                detailId,
                servName,
                detailName,
                servUnit,
                orderType,
                orderMoney,
                servAmount,
                ownCouponId,
                couponPrice,
                payStatus,
                payMoney,
                payTime,
                serviceTime,
                addrId,
                servAddress,
                receiptTime,
                receiptUserId,
                receiptUserRealName,
                receiptUserPhone,
                receiptUserIcon,
                startTime,
                endTime,
                orderStatus,
                evaScores,
                evaTime,
                evaLabel,
                evaContent,
                repayMoney,
                remark);
        return orderEntity;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Handles only request code 200 from checkPermission. An empty grantResults, which Android
        // delivers when the request is interrupted, counts as a denial and shows the refusal
        // toast.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(requestCode==200){
            if(grantResults.length>0&&grantResults[0] == PackageManager.PERMISSION_GRANTED){
                callPhone();
            }else{
                Toast.makeText(getContext(),"申请拨打电话权限被拒",Toast.LENGTH_SHORT).show();
            }
        }
    }
}
