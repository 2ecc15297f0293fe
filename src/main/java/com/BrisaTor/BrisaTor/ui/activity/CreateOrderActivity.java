/*
 * Drives an order screen for one service item: it shows the item passed in the launching intent's
 * extras, lets the user pick an address and a coupon in child screens, choose a booked or
 * immediate order, enter a quantity, and open a bottom popup to choose how to pay. The popup's pay
 * button posts the order to the server's commit endpoint, parses the returned order into a
 * ServiceOrderEntity and stores the channel-specific pay data in fields. Network callbacks never
 * touch views; they post message codes to uiHandler, which on the main thread starts WeChat Pay,
 * runs an Alipay task on a worker thread, or sends a second balance-pay request. The Alipay and
 * balance outcomes end on PayResultActivity, a creation failure only shows a toast, and the WeChat
 * path hands the order to WXPayEntryActivity through its static fields.
 */
package com.BrisaTor.BrisaTor.ui.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.BrisaTor.BrisaTor.R;
import com.BrisaTor.BrisaTor.base.BaseActivity;
import com.BrisaTor.BrisaTor.ui.builder.TimePickerBuilder;
import com.BrisaTor.BrisaTor.ui.view.TimePickerView;
import com.BrisaTor.BrisaTor.utils.AppUtils;
import com.BrisaTor.BrisaTor.utils.OKUtil;
import com.BrisaTor.BrisaTor.utils.StringUtil;
import com.BrisaTor.BrisaTor.utils.perfs.AppSP;
import com.BrisaTor.BrisaTor.vo.ServiceOrderEntity;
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
 * The activity is its own listener: clicks on the bound views arrive in onClick and are routed by
 * view id, and changes in the order-type radio group arrive in onCheckedChanged.
 */
public class CreateOrderActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, View.OnTouchListener {
    @BindView(R.id.create_order_back)
    LinearLayout create_order_back;     //返回键

    @BindView(R.id.create_order_agreement_content)
    TextView create_order_agreement_content;    //请仔细阅读
    @BindView(R.id.create_order_agreement_check)
    CheckBox create_order_agreement_check;     //同意/不同意

    @BindView(R.id.create_order_coupon_price)
    TextView create_order_coupon_price;     //优惠券金额
    @BindView(R.id.create_order_check_address)
    EditText create_order_check_address; //选择服务地址
    @BindView(R.id.create_order_servernum)
    EditText create_order_servernum;    //服务数量
    @BindView(R.id.create_order_book)
    RadioButton create_order_book;       //预约
    @BindView(R.id.create_order_current)
    RadioButton create_order_current;    //即时
    @BindView(R.id.create_order_check_time)
    EditText create_order_check_time;     //预约单时间
    @BindView(R.id.create_order_check_type)
    RadioGroup create_order_check_type;   //单类型切换
    @BindView(R.id.create_order_check_coupon)
    EditText create_order_check_coupon;

    @BindView(R.id.create_order_time_rela)
    RelativeLayout create_order_time_rela;  //预约单时间

    @BindView(R.id.create_order_content)
    TextView create_order_content;   //服务名称
    @BindView(R.id.create_order_price)
    TextView create_order_price;    //原单价
    @BindView(R.id.create_order_remark)
    EditText create_order_remark;   //备注内容
    @BindView(R.id.create_order_unit)
    TextView create_order_unit;     //单位

    @BindView(R.id.create_order_final_price)
    TextView create_order_final_price;  //最终支付金额（原单价乘以服务数量减去优惠券价格）
    @BindView(R.id.create_order_go_pay)
    Button create_order_go_pay;         //确认下单
    @BindView(R.id.create_order_temp_price)
    TextView create_order_temp_price;       //优惠前金额
    @BindView(R.id.create_order_temp_linear)
    LinearLayout create_order_temp_linear;

    /**
     * Item details copied from the intent extras in initView; cost holds the unit price as text
     * and is what refreshPrice multiplies, and name is sent to the server as detailName.
     */
    String name = null;
    String cost = null;
    String unit = null;
    String instro = null;

    /**
     * Built once in initTimePicker and shown when the service-time field is clicked.
     */
    private TimePickerView pvTime;           //时间选择器

    boolean isAgree = true;                 //是否同意协议
    /**
     * Written only by refreshPrice, always clamped to zero or more; it feeds the displayed totals
     * and is not part of the commit request.
     */
    private Double global_price = null;     //支付金额
    /**
     * Set by the three rows of the payment popup and sent as payChannel; it stays 1 until another
     * row is tapped.
     */
    private int pay_method = 1;             //支付方式(1:微信支付,2:支付宝支付,3:钱包支付)


    /**
     * Stays 0 until an address comes back from AddressActivity; it is sent as addrId.
     */
    private Long addrId = 0L;            //服务地址ID
    /**
     * 0L means no coupon was chosen, and the commit request only includes ownCouponId when it
     * differs from 0L.
     */
    private Long ownCouponId = 0L;       //拥有的优惠券ID
    /**
     * Read from the string extra "isFavour", falling back to 1 when the extra is missing or empty,
     * and sent unchanged in the commit request.
     */
    private Integer isFavour = 1; //服务单类型
    private Integer servId = 0;      //服务大类ID
    private Integer detailId = 0;    //服务小类ID

    private PopupWindow pay_window;     //支付方式选择
    private View pay_view;
    CheckBox pay_type_alipay;
    CheckBox pay_type_wechat;
    CheckBox pay_type_wallet;
    RelativeLayout pay_type_alipay_rela;
    RelativeLayout pay_type_wechat_rela;
    RelativeLayout pay_type_wallet_rela;
    Button pay_type_gopay;      //去支付
    TextView pay_type_price;    //支付金额

    /**
     * Copied from the created order just before CREATE_ORDER_SUCCESS is posted; balancePay sends
     * it back to the server.
     */
    String orderNum = null; //生成的订单编号

    /**
     * Parses the server's timestamps, which carry seconds; the picker's own output is formatted
     * separately in getTime without seconds.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Replaced with the server's copy after the commit response and again after a balance payment;
     * the result screens and WXPayEntryActivity read the order number from it.
     */
    ServiceOrderEntity order = null;
    String aliStr = null;   //支付宝创建订单返回的字符
    WxPayBean wxPayBean ; //微信支付参数
    /**
     * Read from the commit response and passed in the success message; uiHandler branches on this
     * value rather than on pay_method.
     */
    Integer payChannel = null;  //服务端返回的支付通道

    @Override
    public void initView() {
        // Binding has to come first, since every @BindView field is null until this call.
        ButterKnife.bind(this);
        // The popup is inflated before anything can call refreshPrice, because refreshPrice writes
        // pay_type_price, which exists only after showPayWindow has run.
        showPayWindow();

        Bundle bundle = this.getIntent().getExtras();
        // For example an extra of "2" gives 2 and a missing or empty extra gives 1; any other
        // non-numeric text makes parseInt throw.
        isFavour = StringUtil.isEmpty(bundle.getString("isFavour")) ? 1 : Integer.parseInt(bundle.getString("isFavour"));
        servId = StringUtil.isEmpty(bundle.getString("servId")) ? 0 : Integer.parseInt(bundle.getString("servId"));
        // Unlike isFavour and servId, detailId arrives as an int extra; Bundle.getInt yields 0
        // when the key is absent.
        detailId = bundle.getInt("detailId");
        // Bundle.getDouble yields 0.0 when the key is absent, so cost becomes "0.0" rather than
        // empty; a price of 25.5 becomes "25.5".
        cost = bundle.getDouble("cost") + "";
        name = bundle.getString("name");
        unit = bundle.getString("unit");
        instro = bundle.getString("instro");

        if(!StringUtil.isEmpty(name)){
            create_order_content.setText(name);
        }
        // The price line and unit label are filled only when both the cost and the unit are
        // present.
        if(!StringUtil.isEmpty(cost)&&!StringUtil.isEmpty(unit)){
            create_order_price.setText(cost+" / "+unit);
            create_order_unit.setText(unit);
        }


        initTimePicker();

        create_order_back.setOnClickListener(this);
        create_order_check_address.setOnClickListener(this);
        create_order_book.setOnClickListener(this);
        create_order_current.setOnClickListener(this);
        create_order_check_time.setOnClickListener(this);
        create_order_check_coupon.setOnClickListener(this);
        create_order_agreement_check.setOnClickListener(this);
        create_order_agreement_content.setOnClickListener(this);
        create_order_go_pay.setOnClickListener(this);

        create_order_check_type.setOnCheckedChangeListener(this);

        final CreateOrderActivity activity = this;
        // Send, done, or an Enter key-down all commit the quantity: focus is dropped, the totals
        // recomputed and the keyboard hidden; returning false leaves the default editor handling
        // in place.
        create_order_servernum.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEND
                    || actionId == EditorInfo.IME_ACTION_DONE
                    || (event != null
                    && KeyEvent.KEYCODE_ENTER == event.getKeyCode()
                    && KeyEvent.ACTION_DOWN == event.getAction())) {
                v.clearFocus();
                activity.refreshPrice();
                AppUtils.hideSoftInput(activity);
            }
            return false;
        });
        // Touching the area of the pre-discount total commits the quantity the same way; returning
        // false lets the touch continue to the view's normal handling.
        create_order_temp_linear.setOnTouchListener((v, event) -> {
            activity.create_order_servernum.clearFocus();
            activity.refreshPrice();
            AppUtils.hideSoftInput(activity);
            return false;
        });
        // The static instance is what startAliPay finishes after leaving for the result screen.
        instance = this;
    }

    /**
     * 余额支付
     */
   void balancePay(){
        // Second request of the wallet path, sent only from uiHandler once the order exists, so
        // orderNum must already hold the created order's number. Code 503 goes to invalidToken,
        // code 0 replaces order with the server's updated copy and posts
        // ORDER_PAY_BALANCE_SUCCESS, and any other code posts ORDER_PAY_BALANCE_FAIL carrying the
        // server's msg.
        Map<String,String> params = new HashMap<>();
        params.put("userId",AppSP.userId.getValue()+"");
        params.put("token",AppSP.token.getValue());
        params.put("orderNum",orderNum+"");
        OKUtil.getInstance().postDataAsyn("http://203.0.113.10:8081/hs-api/ord/balancePay", params, new OKUtil.MyNetCall() {
            @Override
            public void success(Call call, Response response) throws IOException {
                // This runs on the network callback thread, which is why every outcome below is
                // handed to uiHandler as a Message instead of touching views.
                String json = response.body().string();
                try{
                    JSONObject jsonObject = new JSONObject(json);
                    Integer code = jsonObject.getInt("code");
                    if(code.equals(503)){
                        CreateOrderActivity.this.invalidToken();
                    }
                    else if(code.equals(0)){
                        JSONObject orderObj = jsonObject.getJSONObject("order");
                        if(orderObj!=null){
                            // Optional fields pass through StringUtil.isEmpty guards so that empty
                            // text becomes null before parsing; a failed date or number parse
                            // jumps to the catch block and is reported as a failed payment.
                            order = new ServiceOrderEntity(orderObj.getString("orderNum"), //订单编号
                                    orderObj.getLong("userId"), //订单用户ID
                                    orderObj.getString("username"),
                                    orderObj.getString("realName"),
                                    orderObj.getString("userIcon"),
                                    StringUtil.isEmpty(orderObj.getString("orderTime"))?null:(sdf.parse(orderObj.getString("orderTime"))), // 下单时间
                                    orderObj.getInt("detailId"), //服务小类ID
                                    orderObj.getString("servName"), //服务大类名称
                                    orderObj.getString("detailName"), //服务小类名称
                                    orderObj.getString("servUnit"),//服务单位
                                    orderObj.getInt("orderType"), //订单类型  1：预约单 2：现单
                                    orderObj.getDouble("orderMoney"), //服务金额
                                    Integer.valueOf(Integer.parseInt(orderObj.getString("servAmount"))),//服务数量
                                    StringUtil.isEmpty(orderObj.getString("ownCouponId"))?null:Integer.valueOf(Integer.parseInt(orderObj.getString("ownCouponId"))), //使用优惠券ID
                                    StringUtil.isEmpty(orderObj.getString("couponPrice"))?null:Double.valueOf(Double.parseDouble(orderObj.getString("couponPrice"))), //优惠券金额
                                    orderObj.getInt("payStatus"), //支付状态
                                    StringUtil.isEmpty(orderObj.getString("payMoney"))?null:Double.valueOf(Double.parseDouble(orderObj.getString("payMoney"))), //支付金额
                                    StringUtil.isEmpty(orderObj.getString("payTime"))?null:sdf.parse(orderObj.getString("payTime")), //支付时间
                                    StringUtil.isEmpty(orderObj.getString("serviceTime"))?null:sdf.parse(orderObj.getString("serviceTime")), //预约服务时间
                                    orderObj.getLong("addrId"),   //地址ID
                                    orderObj.getString("servAddress"), //地址详情
                                    StringUtil.isEmpty(orderObj.getString("receiptTime"))?null:sdf.parse(orderObj.getString("receiptTime")), //接单时间
                                    StringUtil.isEmpty(orderObj.getString("receiptUserId"))?null:Long.valueOf(Long.parseLong(orderObj.getString("receiptUserId"))), //接单用户ID
                                    orderObj.getString("receiptUserRealName"),    //接单用户姓名
                                    orderObj.getString("receiptUserPhone"), //接单用户电话
                                    orderObj.getString("receiptUserIcon"), //接单用户ICON
                                    StringUtil.isEmpty(orderObj.getString("startTime"))?null:sdf.parse(orderObj.getString("startTime")),//服务开始时间
                                    StringUtil.isEmpty(orderObj.getString("endTime"))?null:sdf.parse(orderObj.getString("endTime")),//服务结束时间
                                    orderObj.getInt("orderStatus"), //订单状态
                                    StringUtil.isEmpty(orderObj.getString("evaScores"))?null:Integer.valueOf(Integer.parseInt(orderObj.getString("evaScores"))),//评价分数
                                    StringUtil.isEmpty(orderObj.getString("evaTime"))?null:sdf.parse(orderObj.getString("evaTime")),//评价时间
                                    orderObj.getString("evaLabel"), //评价标签
                                    orderObj.getString("evaContent"), //评价内容
                                    StringUtil.isEmpty(orderObj.getString("repayMoney"))?null:Double.valueOf(Double.parseDouble(orderObj.getString("repayMoney"))), //退款金额
                                    StringUtil.isEmpty(orderObj.getString("remark"))?null:orderObj.getString("remark")); //备注信息
                        }
                        Message msg = new Message();
                        msg.what = ORDER_PAY_BALANCE_SUCCESS;
                        CreateOrderActivity.this.uiHandler.sendMessage(msg);
                    }
                    else {
                        Message msg = new Message();
                        msg.what = ORDER_PAY_BALANCE_FAIL;
                        msg.obj = jsonObject.getString("msg");
                        CreateOrderActivity.this.uiHandler.sendMessage(msg);
                    }
                }catch (Exception e){
                    // Any JSON or parse error is reported as a failed payment carrying the
                    // exception message, so the user still reaches the result screen.
                    Message msg = new Message();
                    msg.what = ORDER_PAY_BALANCE_FAIL;
                    msg.obj = e.getMessage();
                    CreateOrderActivity.this.uiHandler.sendMessage(msg);
                }
            }

            @Override
            public void failed(Call call, IOException e) {
                // A transport failure takes the same route as a failed server response, with the
                // IOException message as the text shown.
                Message msg = new Message();
                msg.what = ORDER_PAY_BALANCE_FAIL;
                msg.obj = e.getMessage();
                CreateOrderActivity.this.uiHandler.sendMessage(msg);
            }
        });
   }

    @Override
    public void onClick(View v) {
        // Each case handles one bound view; ids with no case fall through and do nothing.
        switch (v.getId()) {
            case R.id.create_order_back:
                this.finish();
                //返回键
                break;
            case R.id.create_order_agreement_check:
                // Tapping the box only reports its new checked state in a toast.
                Toast.makeText(this, create_order_agreement_check.isChecked() ? "同意协议" : "不同意协议", Toast.LENGTH_SHORT).show();
                //选择是否同意协议
                break;
            case R.id.create_order_agreement_content:
                //查看服务协议
                Intent intent = new Intent(this, ForumInstroActivity.class);
                intent.putExtra("flag", "SERVICE_AGREEMENT");
                this.startActivity(intent);
                break;
            case R.id.create_order_book:
                //切换为预约单
                create_order_book.setChecked(true);
                create_order_current.setChecked(false);
                create_order_time_rela.setVisibility(View.VISIBLE);
                break;
            case R.id.create_order_check_address:
                //选择服务地址
                Intent addressIntent = new Intent(this, AddressActivity.class);
                // The flag extra asks AddressActivity for a choice; the answer comes back through
                // onActivityResult.
                addressIntent.putExtra(REQFLAG_FOR_ADDRESS, REQCODE_FOR_ADDRESS);
                startActivityForResult(addressIntent, REQCODE_FOR_ADDRESS);
                break;
            case R.id.create_order_check_coupon://选择优惠券
                Intent couponIntent = new Intent(this, CouponsActivity.class);
                // The item's servId and detailId go along with the coupon request flag; the chosen
                // coupon comes back through onActivityResult.
                couponIntent.putExtra("servId", servId);
                couponIntent.putExtra("detailId", detailId);
                couponIntent.putExtra(REQFLAG_FOR_COUPONS, REQCODE_FOR_COUPONS);
                startActivityForResult(couponIntent, REQCODE_FOR_COUPONS);
                break;
            case R.id.create_order_check_time:
                //选择预约单时间
                pvTime.show(v);
                break;
            case R.id.create_order_current:
                //切换即时单
                create_order_book.setChecked(false);
                create_order_current.setChecked(true);
                create_order_time_rela.setVisibility(View.GONE);
                break;
            case R.id.create_order_go_pay:
                //确认下单
                refreshPrice();
                AppUtils.hideSoftInput(this);
                // Checks run in order and the first failure shows its toast: address text, then
                // quantity, then a service time when the order is booked. The popup opens only
                // when all three pass.
                if (StringUtil.isEmpty(create_order_check_address.getText().toString())) {
                    Toast.makeText(this, "请选择服务地址", Toast.LENGTH_SHORT).show();
                } else if (StringUtil.isEmpty(create_order_servernum.getText().toString())) {
                    Toast.makeText(this, "请输入服务数量", Toast.LENGTH_SHORT).show();
                } else if (create_order_book.isChecked() && StringUtil.isEmpty(create_order_check_time.getText().toString())) {
                    Toast.makeText(this, "预约单请选择服务时间", Toast.LENGTH_SHORT).show();
                } else {
                    //选择支付方式
                    pay_window.showAtLocation(pay_view, Gravity.BOTTOM, 0, 0);
                    // The background is dimmed after the popup is shown; addBackground also
                    // arranges for the dimming to be undone when the popup closes.
                    addBackground();

                }
                break;
        }
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This switch is on resultCode, so the child screens must finish with REQCODE_FOR_ADDRESS
        // or REQCODE_FOR_COUPONS as their result code for anything here to run.
        switch (resultCode) {
            case REQCODE_FOR_ADDRESS:
                Bundle bundle = data.getBundleExtra("address");
                if (bundle != null) {
                    addrId = bundle.getLong("addrId");
                    String contact = bundle.getString("contact");
                    String phone = bundle.getString("phone");
                    String province = bundle.getString("province");
                    String city = bundle.getString("city");
                    String district = bundle.getString("district");
                    String details = bundle.getString("details");
                    // Shown as the contact and phone on one line and the joined province, city,
                    // district and details on the next; the non-empty text is what both validation
                    // steps check.
                    create_order_check_address.setText(contact + " " + phone + "\n" + province + city + district + details);
                }
                break;
            case REQCODE_FOR_COUPONS:
                Bundle couponBundle = data.getBundleExtra("coupon");
                if (couponBundle != null) {
                    String couponName = couponBundle.getString("couponName");
                    Double couponMoney = couponBundle.getDouble("couponMoney");
                    ownCouponId = couponBundle.getLong("ownCouponId");
                    if (!StringUtil.isEmpty(couponName)) {
                        // For a coupon worth 10.0 the field starts with "10.0元 " followed by the
                        // coupon name.
                        create_order_check_coupon.setText(couponMoney + "元 " + couponName);
                    }
                    if (couponMoney != null) {
                        // This label's text is the discount that refreshPrice subtracts, so it has
                        // to be set before the refresh below.
                        create_order_coupon_price.setText(couponMoney + "");
                    }
                    refreshPrice();
                }

                break;
        }
    }

    /**
     * 展示支付方式选择窗口
     */
    private void showPayWindow() {
        // The popup layout is inflated with no parent; its views are looked up on pay_view, not on
        // the activity.
        pay_view = LayoutInflater.from(this).inflate(R.layout.pay_type_window, null);
        pay_type_alipay = pay_view.findViewById(R.id.pay_type_alipay);
        pay_type_wechat = pay_view.findViewById(R.id.pay_type_wechat);
        pay_type_wallet = pay_view.findViewById(R.id.pay_type_wallet);
        pay_type_wechat_rela = pay_view.findViewById(R.id.pay_type_wechat_rela);
        pay_type_alipay_rela = pay_view.findViewById(R.id.pay_type_alipay_rela);
        pay_type_wallet_rela = pay_view.findViewById(R.id.pay_type_wallet_rela);
        pay_type_price = pay_view.findViewById(R.id.pay_type_price);
        pay_type_gopay = pay_view.findViewById(R.id.pay_type_gopay);//跳转到支付确认

        final CreateOrderActivity activity = this;
        //支付选择按钮点击事件
        pay_type_wechat_rela.setOnClickListener(v -> {
            activity.pay_type_alipay.setChecked(false);
            activity.pay_type_wechat.setChecked(true);
            activity.pay_type_wallet.setChecked(false);
            activity.pay_method = 1;
        });
        pay_type_alipay_rela.setOnClickListener(v -> {
            activity.pay_type_alipay.setChecked(true);
            activity.pay_type_wechat.setChecked(false);
            activity.pay_type_wallet.setChecked(false);
            activity.pay_method = 2;
        });
        pay_type_wallet_rela.setOnClickListener(v -> {
            activity.pay_type_alipay.setChecked(false);
            activity.pay_type_wechat.setChecked(false);
            activity.pay_type_wallet.setChecked(true);
            activity.pay_method = 3;
        });

        //确认支付按钮
        pay_type_gopay.setOnClickListener(view -> {
            // Clearing focus and refreshing picks up a quantity still being edited before the
            // order is sent.
            activity.create_order_servernum.clearFocus();
            activity.refreshPrice();
            Toast.makeText(activity.getContext(), "发起支付接口调用,支付方式:" + (activity.pay_method == 1 ? "微信支付" : "") + (activity.pay_method == 2 ? "支付宝支付" : "") + (activity.pay_method == 3 ? "钱包支付" : ""), Toast.LENGTH_SHORT).show();

            // Repeats the same three checks as onClick, and in the same order, before anything is
            // sent to the server.
            if(StringUtil.isEmpty(activity.create_order_check_address.getText().toString())){
                Toast.makeText(activity, "请选择服务地址", Toast.LENGTH_SHORT).show();
            }else if(StringUtil.isEmpty(activity.create_order_servernum.getText().toString())) {
                Toast.makeText(activity, "请输入服务数量", Toast.LENGTH_SHORT).show();
            }else if(activity.create_order_book.isChecked() && StringUtil.isEmpty(activity.create_order_check_time.getText().toString())){
                Toast.makeText(activity, "预约单请选择服务时间", Toast.LENGTH_SHORT).show();
            }else{
                // With WeChat chosen but not installed, the popup stays open so another method can
                // be picked.
                if(activity.pay_method == 1 && !isWxAppInstalled(activity)){
                    Toast.makeText(activity,"未安装微信,请选择其他方式支付",Toast.LENGTH_SHORT).show();
                    return ;
                }
                // Dismissing fires the listener set in addBackground, which restores the activity
                // window's full opacity before the request is sent.
                activity.pay_window.dismiss();
                //向服务端创建订单，同时获取支付参数
                Map<String,String> params = new HashMap<>();
                params.put("userId",AppSP.userId.getValue()+"");
                params.put("token",AppSP.token.getValue());
                params.put("detailId",""+activity.detailId);
                params.put("detailName",activity.name);
                // orderType is "1" for a booked order and "2" for an immediate one, and
                // serviceTime is added only for a booked order, as the picker's "yyyy-MM-dd HH:mm"
                // text.
                params.put("orderType",activity.create_order_book.isChecked()?"1":"2"); // 1 预约单，2 即时单
                if(activity.create_order_book.isChecked()){
                    params.put("serviceTime",activity.create_order_check_time.getText().toString());
                }
                if( !activity.ownCouponId.equals(0L)){
                    params.put("ownCouponId",""+activity.ownCouponId);
                }
                params.put("addrId",""+activity.addrId);
                // The quantity is sent as the raw field text, not the number refreshPrice parsed.
                params.put("servAmount",activity.create_order_servernum.getText().toString());
                params.put("payChannel",""+activity.pay_method);//  1 微信支付，2 支付宝，3 钱包
                params.put("isFavour",""+activity.isFavour);
                params.put("remark",activity.create_order_remark.getText().toString());

                // Both the order and the channel's payment data come back in this single response,
                // under "order", "payChannel" and "data".
                OKUtil.getInstance().postDataAsyn("http://203.0.113.10:8081/hs-api/ord/commit", params, new OKUtil.MyNetCall() {
                    @Override
                    public void success(Call call, Response response) throws IOException {
                        String json = response.body().string();
                        try{
                            JSONObject jsonObject = new JSONObject(json);
                            Integer code = jsonObject.getInt("code");
                            if(code.equals(503)){
                                activity.invalidToken();
                            }else if(code.equals(0)){
                                JSONObject orderObj = jsonObject.getJSONObject("order");
                                // getInt throws when payChannel is missing, which lands in the
                                // catch block and is reported as a failed creation.
                                activity.payChannel = jsonObject.getInt("payChannel");
                                if(orderObj!=null){
                                    // Built the same way as in balancePay, with the same null
                                    // guards for optional fields and the same shared date format.
                                    activity.order = new ServiceOrderEntity(orderObj.getString("orderNum"), //订单编号
                                            orderObj.getLong("userId"), //订单用户ID
                                            orderObj.getString("username"),
                                            orderObj.getString("realName"),
                                            orderObj.getString("userIcon"),
                                            StringUtil.isEmpty(orderObj.getString("orderTime"))?null:(activity.sdf.parse(orderObj.getString("orderTime"))), // 下单时间
                                            orderObj.getInt("detailId"), //服务小类ID
                                            orderObj.getString("servName"), //服务大类名称
                                            orderObj.getString("detailName"), //服务小类名称
                                            orderObj.getString("servUnit"),//服务单位
                                            orderObj.getInt("orderType"), //订单类型  1：预约单 2：现单
                                            orderObj.getDouble("orderMoney"), //服务金额
                                            Integer.valueOf(Integer.parseInt(orderObj.getString("servAmount"))),//服务数量
                                            StringUtil.isEmpty(orderObj.getString("ownCouponId"))?null:Integer.valueOf(Integer.parseInt(orderObj.getString("ownCouponId"))), //使用优惠券ID
                                            StringUtil.isEmpty(orderObj.getString("couponPrice"))?null:Double.valueOf(Double.parseDouble(orderObj.getString("couponPrice"))), //优惠券金额
                                            orderObj.getInt("payStatus"), //支付状态
                                            StringUtil.isEmpty(orderObj.getString("payMoney"))?null:Double.valueOf(Double.parseDouble(orderObj.getString("payMoney"))), //支付金额
                                            StringUtil.isEmpty(orderObj.getString("payTime"))?null:activity.sdf.parse(orderObj.getString("payTime")), //支付时间
                                            StringUtil.isEmpty(orderObj.getString("serviceTime"))?null:activity.sdf.parse(orderObj.getString("serviceTime")), //预约服务时间
                                            orderObj.getLong("addrId"),   //地址ID
                                            orderObj.getString("servAddress"), //地址详情
                                            StringUtil.isEmpty(orderObj.getString("receiptTime"))?null:activity.sdf.parse(orderObj.getString("receiptTime")), //接单时间
                                            StringUtil.isEmpty(orderObj.getString("receiptUserId"))?null:Long.valueOf(Long.parseLong(orderObj.getString("receiptUserId"))), //接单用户ID
                                            orderObj.getString("receiptUserRealName"),    //接单用户姓名
                                            orderObj.getString("receiptUserPhone"), //接单用户电话
                                            orderObj.getString("receiptUserIcon"), //接单用户ICON
                                            StringUtil.isEmpty(orderObj.getString("startTime"))?null:activity.sdf.parse(orderObj.getString("startTime")),//服务开始时间
                                            StringUtil.isEmpty(orderObj.getString("endTime"))?null:activity.sdf.parse(orderObj.getString("endTime")),//服务结束时间
                                            orderObj.getInt("orderStatus"), //订单状态
                                            StringUtil.isEmpty(orderObj.getString("evaScores"))?null:Integer.valueOf(Integer.parseInt(orderObj.getString("evaScores"))),//评价分数
                                            StringUtil.isEmpty(orderObj.getString("evaTime"))?null:activity.sdf.parse(orderObj.getString("evaTime")),//评价时间
                                            orderObj.getString("evaLabel"), //评价标签
                                            orderObj.getString("evaContent"), //评价内容
                                            StringUtil.isEmpty(orderObj.getString("repayMoney"))?null:Double.valueOf(Double.parseDouble(orderObj.getString("repayMoney"))), //退款金额
                                            StringUtil.isEmpty(orderObj.getString("remark"))?null:orderObj.getString("remark")); //备注信息
                                }
                                // For channel 1 the "data" object holds the five values the WeChat
                                // request needs; wxPayBean stays as it was when the channel is
                                // anything else.
                                if(activity.payChannel.intValue()==1){//微信支付
                                    JSONObject payObj = jsonObject.getJSONObject("data");
                                    if(payObj!=null){
                                        wxPayBean = new WxPayBean();
                                        wxPayBean.setPartnerid(payObj.getString("partnerid"));
                                        wxPayBean.setPrepayid(payObj.getString("prepayid"));
                                        wxPayBean.setNoncestr(payObj.getString("noncestr"));
                                        wxPayBean.setTimestamp(payObj.getString("timestamp"));
                                        wxPayBean.setSign(payObj.getString("sign"));
                                    }
                                }
                                else if(activity.payChannel.intValue()==2){//支付宝支付
                                    // For channel 2 "data" is the order string passed unchanged to
                                    // the Alipay SDK.
                                    activity.aliStr = jsonObject.getString("data");
                                    Log.i(getClass().getSimpleName(),"支付宝支付服务端返回支付字符:"+activity.aliStr);
                                }
                                else if(activity.payChannel.intValue()==3){//余额支付无需处理

                                }else{

                                }

                                // Success is posted only when the parsed order has a number;
                                // otherwise nothing is posted and the screen stays as it is with
                                // the popup already closed.
                                if(activity.order!=null && activity.order.getOrderNum()!=null){
                                    orderNum =  activity.order.getOrderNum();
                                    Message msg = new Message();
                                    msg.what = CREATE_ORDER_SUCCESS;
                                    msg.obj = activity.payChannel;
                                    uiHandler.sendMessage(msg);
                                }
                            }else{
                                // A non-zero, non-503 code shows the server's msg as a toast, and
                                // the user remains on this screen.
                                Message msg = new Message();
                                msg.what = CREATE_ORDER_FAIL;
                                msg.obj = jsonObject.getString("msg");
                                activity.uiHandler.sendMessage(msg);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                            // Errors thrown while parsing, like transport failures below, are
                            // shown with a "创建订单失败:" prefix followed by the exception message.
                            Message msg = new Message();
                            msg.what = CREATE_ORDER_FAIL;
                            msg.obj = "创建订单失败:"+e.getMessage();
                            activity.uiHandler.sendMessage(msg);
                        }
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        e.printStackTrace();
                        Message msg = new Message();
                        msg.what = CREATE_ORDER_FAIL;
                        msg.obj = "创建订单失败:"+e.getMessage();
                        activity.uiHandler.sendMessage(msg);
                    }
                });
            }
        });
        // Full width and content height, shown at the bottom by onClick. Focusable makes it take
        // key and touch input, and the background drawable set together with outside touch lets a
        // tap outside close it.
        pay_window = new PopupWindow(pay_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pay_window.setFocusable(true);
        pay_window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.gray_button)));
        pay_window.setOutsideTouchable(true);
        pay_window.setTouchable(true);
        pay_window.setAnimationStyle(R.style.paywindow_anim_style);
    }

    /**
     * Message codes understood by uiHandler; they only need to differ from one another and from
     * MSG_LOAD_TIME.
     */
    private static final int CREATE_ORDER_SUCCESS = 0x100;
    private static final int CREATE_ORDER_FAIL = 0x101;
    private static final int ORDER_PAY_BALANCE_SUCCESS = 0x110;
    private static final int ORDER_PAY_BALANCE_FAIL = 0x111;


    /**
     * Carries the picked service time as formatted text from the picker callback.
     */
    private static final int MSG_LOAD_TIME = 0x01;

    /**
     * 启动微信支付
     *
     * @param wxPayBean
     */
    private void startWechatPay(WxPayBean wxPayBean) {
        // The app is registered with the WeChat API before sendReq. appId and packageValue are
        // fixed, while the other request fields come from the server's response. The boolean
        // result is only logged; the payment outcome is handled by WXPayEntryActivity.
        IWXAPI msgApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        msgApi.registerApp("YOUR_WECHAT_APP_ID");//注册到微信
        PayReq request = new PayReq();
        request.appId = "YOUR_WECHAT_APP_ID";//应用ID
        request.partnerId = wxPayBean.getPartnerid();//商户号
        request.prepayId = wxPayBean.getPrepayid();//预支付交易会话ID
        request.packageValue = "Sign=WXPay";// 扩展字段,这里固定填写Sign=WXPay
        request.nonceStr = wxPayBean.getNoncestr();// 随机字符串
        request.timeStamp = wxPayBean.getTimestamp();// 时间戳
        request.sign = wxPayBean.getSign();//签名
        boolean result = msgApi.sendReq(request);//向微信发起请求
        Log.i(this.getClass().getSimpleName(),"支付发起结果:"+result);
    }



    private void startAliPay(){
        // PayTask.payV2 blocks until the user finishes in the Alipay flow, so it runs on a new
        // thread; the resulting intents are started and the activity finished from that thread.
        Runnable payRunnable = () -> {
            PayTask alipay = new PayTask(CreateOrderActivity.this);
            Map<String, String> result = alipay.payV2(CreateOrderActivity.this.aliStr, true);
            String resultStatus = result.get("resultStatus");
            // Only resultStatus "9000" is treated as success; every other status opens the result
            // screen as failed.
            if (resultStatus.equals("9000")) {
                // The payment status and time are set only on the local order object; no request
                // is sent for them here.
                CreateOrderActivity.this.order.setPayStatus(2);
                CreateOrderActivity.this.order.setPayTime(new Date());
                Intent intent = new Intent(CreateOrderActivity.this,PayResultActivity.class);
                intent.putExtra("status","success");
                intent.putExtra("msg","");
                intent.putExtra("orderNum",CreateOrderActivity.this.order.getOrderNum());
                startActivity(intent);
                // instance normally refers to this same activity, so both finish calls close this
                // screen.
                if(instance!=null) instance.finish();
                CreateOrderActivity.this.finish();
            } else {
                // The failure intent carries no orderNum, unlike the balance failure path.
                Intent intent = new Intent(CreateOrderActivity.this,PayResultActivity.class);
                intent.putExtra("status","fail");
                intent.putExtra("msg","支付失败");
                startActivity(intent);
                if(instance!=null) instance.finish();
                CreateOrderActivity.this.finish();
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();

    }

    //刷新金额
    void refreshPrice() {
        // Example: quantity "3" and cost "25.5" give 76.5, rounded to two places through
        // Math.round(7650.0)/100; with a coupon label of "10.0" the final price is 66.5. Only the
        // pre-discount figure is rounded.
        String priceStr = create_order_servernum.getText().toString();
        String discountMoney = create_order_coupon_price.getText().toString();
        if (!StringUtil.isEmpty(priceStr) && !StringUtil.isEmpty(cost)) {
            Double tempPrice = Math.round(Double.valueOf(Double.parseDouble(priceStr) * Double.parseDouble(cost))*100)/100D;
            // An empty coupon label counts as no discount.
            Double finalPrice = tempPrice- (StringUtil.isEmpty(discountMoney) ? 0 : Double.parseDouble(discountMoney));
            Log.i(getClass().getSimpleName(),""+finalPrice);
            // A coupon larger than the subtotal clamps the final price to 0 instead of going
            // negative, for example 20.0 minus a 30.0 coupon gives 0.0.
            this.global_price = Double.valueOf(finalPrice > 0 ? finalPrice : 0);
            create_order_temp_price.setText("" + tempPrice);
            create_order_final_price.setText(global_price + "");
            // The popup shows the same final total with a "￥" prefix.
            pay_type_price.setText("￥" + global_price);
        }
    }

    public static boolean isWxAppInstalled(Context context) {
        // Only the installed check is needed here, so the API object is created without an app id
        // and registered before the query.
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(context,null);
        iwxapi.registerApp("YOUR_WECHAT_APP_ID"); // 将该app注册到微信
        return iwxapi.isWXAppInstalled();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // This only confirms the switch in a toast; the submit code reads the radio buttons
        // directly rather than any state kept here.
        if (checkedId == R.id.create_order_book) {
            Toast.makeText(getContext(), "预约单", Toast.LENGTH_SHORT).show();
        } else if (checkedId == R.id.create_order_current) {
            Toast.makeText(getContext(), "即时单", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getContext(), "未知单", Toast.LENGTH_SHORT).show();
        }
    }

    private void initTimePicker() {
        final CreateOrderActivity activity = this;
        // The selection callback formats the date with getTime and posts it as MSG_LOAD_TIME;
        // uiHandler then writes it into the service-time field.
        pvTime = new TimePickerBuilder(this, (date, v) -> {//选中事件回调
            Message msg = new Message();
            msg.what = MSG_LOAD_TIME;
            msg.obj = getTime(date);
            activity.uiHandler.sendMessage(msg);
            Log.i("pvTime", "onTimeSelect");
        })
                .setTimeSelectChangeListener(date -> Log.i("pvTime", "onTimeSelectChanged"))
                .setType(new boolean[]{false, true, true, true, true, false})
                .isDialog(true)
                .addOnCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.i("pvTime", "onCancelClickListener");
                    }
                })
                .setRangDate(Calendar.getInstance(), null)
                .build();


        // In dialog mode the picker's container is stretched to full width at the bottom, and the
        // dialog window slides, sits at the bottom and dims the screen behind it to 0.3.
        Dialog mDialog = pvTime.getDialog();

        if (mDialog != null) {

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            pvTime.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                dialogWindow.setDimAmount(0.3f);//设置背景变暗
            }
        }
    }

    //添加背景遮罩
    private void addBackground() {
        // Dims the whole activity to 0.7 while the popup is open. The dismiss listener is set
        // again each time, restores 1.0, and fires both for outside taps and for the pay button's
        // dismiss.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);
        final CreateOrderActivity activity = this;
        pay_window.setOnDismissListener(() -> {
            WindowManager.LayoutParams lp1 = activity.getWindow().getAttributes();
            lp1.alpha = 1f;
            activity.getWindow().setAttributes(lp1);
        });
    }

    private String getTime(Date date) {//可根据需要自行截取数据显示
        // Formats to minutes without seconds, for example a choice of 9:30 becomes "yyyy-MM-dd
        // 09:30" with the picked day; that text is sent unchanged as serviceTime.
        Log.d("getTime()", "choice date millis: " + date.getTime());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(date);
    }

    @SuppressLint("HandlerLeak")
    Handler uiHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOAD_TIME:

                    String time = (String) msg.obj;
                    if (!StringUtil.isEmpty(time)) {
                        create_order_check_time.setText(time);
                    }
                    break;
                // Dispatches on the channel the server returned. WeChat starts only when wxPayBean
                // was parsed and Alipay only when the order string is non-empty; otherwise nothing
                // happens.
                case CREATE_ORDER_SUCCESS:
                    Log.i(this.getClass().getSimpleName(),"============================>  订单创建成功,开始拉取支付");
                    AppUtils.hideSoftInput(CreateOrderActivity.this);
                    Integer channel = (Integer)msg.obj;
                    if(channel.equals(1)){
                        if(wxPayBean!=null){
                            // The order and type are handed to WXPayEntryActivity through its
                            // static fields before the request is sent, since its result arrives
                            // there rather than here.
                            WXPayEntryActivity.order = CreateOrderActivity.this.order;
                            WXPayEntryActivity.type = 1;
                            startWechatPay(wxPayBean);
                        }
                    }
                    else if(channel.equals(2)){
                        if(!StringUtil.isEmpty(aliStr)){
                            startAliPay();
                        }
                    }
                    else if(channel.equals(3)){
                        // The wallet path needs a second request, which reuses the orderNum set
                        // just before this message was posted.
                        balancePay();
                    }
                    break;
                case CREATE_ORDER_FAIL:
                    // Shows the server's msg or the prefixed exception text as a toast and keeps
                    // the screen open.
                    Toast.makeText(CreateOrderActivity.this.getContext(),""+msg.obj,Toast.LENGTH_SHORT).show();
                    break;
                case ORDER_PAY_BALANCE_SUCCESS:
                   // Both balance outcomes read order, which the commit step has already set
                   // before balancePay runs; each opens the result screen and finishes this one.
                   Intent intentRes = new Intent(CreateOrderActivity.this.getContext(), PayResultActivity.class);
                   intentRes.putExtra("status","success");
                   intentRes.putExtra("msg","");
                   intentRes.putExtra("orderNum",CreateOrderActivity.this.order.getOrderNum());
                   CreateOrderActivity.this.startActivity(intentRes);
                   CreateOrderActivity.this.finish();
                    break;
                case ORDER_PAY_BALANCE_FAIL:
                    // The failure path still passes the order number, since the order was created
                    // even though the wallet payment failed.
                    Intent intentFails = new Intent(CreateOrderActivity.this.getContext(), PayResultActivity.class);
                    intentFails.putExtra("status","fail");
                    intentFails.putExtra("msg",""+msg.obj);
                    intentFails.putExtra("orderNum",CreateOrderActivity.this.order.getOrderNum());
                    CreateOrderActivity.this.startActivity(intentFails);
                    CreateOrderActivity.this.finish();
                    break;
            }

        }
    };







    /**
     * Each request code doubles as the result code onActivityResult switches on, and the REQFLAG
     * strings are the extra keys sent with each request.
     */
    public static final int REQCODE_FOR_ADDRESS = 0x11;
    public static final String REQFLAG_FOR_ADDRESS = "CHOICE_ADDRESS";
    public static final int REQCODE_FOR_COUPONS = 0x21;
    public static final String REQFLAG_FOR_COUPONS = "CHOICE_COUPONS";


    @Override
    protected int getContentResId() {
        // Layout resource whose views ButterKnife binds in initView.
        return R.layout.activity_create_order;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves any touch passed here unconsumed.
        return false;
    }
    /**
     * Set in initView and read by startAliPay.
     */
    public static CreateOrderActivity instance;
}
