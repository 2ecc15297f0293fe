/*
 * Shows the user's account screen and sends each of its rows to another screen. onCreateView
 * inflates and binds the layout, then fills it from cached AppSP values in one of two modes chosen
 * by AppSP.isLogin: value 1 shows a login prompt, and value 2 shows the name, icon, balance and
 * service-person status and builds the invite share popup. onStart and onResume post requests
 * through OKUtil; their callbacks either post dialogs to the main looper or pass results as
 * Messages to uiHandler, which writes them back into AppSP and the views. onClick sends state-1
 * users to LoginActivity from every row except the customer-service phone row, and otherwise opens
 * the row's own screen where one applies.
 */
package com.BrisaTor.BrisaTor.ui.fragments;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.BrisaTor.BrisaTor.R;
import com.BrisaTor.BrisaTor.ui.activity.AddressActivity;
import com.BrisaTor.BrisaTor.ui.activity.BalanceDetailActivity;
import com.BrisaTor.BrisaTor.ui.activity.ChargeActivity;
import com.BrisaTor.BrisaTor.ui.activity.CouponsActivity;
import com.BrisaTor.BrisaTor.ui.activity.LoginActivity;
import com.BrisaTor.BrisaTor.ui.activity.MainActivity;
import com.BrisaTor.BrisaTor.ui.activity.MyOrderActivity;
import com.BrisaTor.BrisaTor.ui.activity.NannyOrderActivity;
import com.BrisaTor.BrisaTor.ui.activity.PersonInfoActivity;
import com.BrisaTor.BrisaTor.ui.activity.ServerRegistActivity;
import com.BrisaTor.BrisaTor.ui.activity.SettingActivity;
import com.BrisaTor.BrisaTor.ui.activity.WithdrawalActivity;
import com.BrisaTor.BrisaTor.ui.view.BaseDialog;
import com.BrisaTor.BrisaTor.utils.DestroyActivityUtil;
import com.BrisaTor.BrisaTor.utils.OKUtil;
import com.BrisaTor.BrisaTor.utils.StringUtil;
import com.BrisaTor.BrisaTor.utils.WXShare;
import com.BrisaTor.BrisaTor.utils.perfs.AppSP;
import com.BrisaTor.BrisaTor.vo.UserinfoEntity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Implements View.OnClickListener itself, so every bound row registers this fragment as its
 * listener and onClick dispatches on the clicked view's id.
 */
public class PersonalFragment extends Fragment implements View.OnClickListener
{

    /**
     * Argument key under which newInstance stores its content string.
     */
    private static final String ARG_C = "content";
    /**
     * Name passed to DestroyActivityUtil.addDestoryActivityToMap when the host activity is
     * registered before login or settings opens; it equals MainActivity.ACTIVITY_NAME, so the
     * registration uses that activity's key.
     */
    public static final String FRAGMENT_NAME = MainActivity.ACTIVITY_NAME;
    /**
     * Message code for uiHandler when the user-info request in onResume fails in any way; it must
     * stay distinct from 1, 0x100 and 0x101 so the handler's switch can tell the cases apart.
     */
    public static final int LOAD_USERINFO_FAIL = 17;
    /**
     * These views are set by ButterKnife.bind in onCreateView and stay null until then, so no
     * method that touches them may run before the view exists.
     */
    @BindView(R.id.personal_realname)
    TextView personal_realname;

    @BindView(R.id.personal_more)
    TextView personal_more;

    @BindView(R.id.personal_balance)
    TextView personal_balance;

    @BindView(R.id.personal_balance_line)
    LinearLayout personal_balance_line;

    @BindView(R.id.personal_withdrawal)
    Button personal_withdrawal;

    @BindView(R.id.personal_charge)
    Button personal_charge;

    @BindView(R.id.personal_server_status)
    TextView personal_server_status;

    @BindView(R.id.personal_userinfo_rela)
    RelativeLayout personal_userinfo_rela;

    @BindView(R.id.personal_my_address_rela)
    RelativeLayout personal_my_address_rela;

    @BindView(R.id.personal_my_coupon_rela)
    RelativeLayout personal_my_coupon_rela;

    @BindView(R.id.personal_my_set_rela)
    RelativeLayout personal_my_set_rela;

    @BindView(R.id.personal_icon)
    RoundedImageView personal_icon;

    @BindView(R.id.personal_service_phone_rela)
    RelativeLayout personal_service_phone_rela;

    @BindView(R.id.personal_service_telephone)
    TextView personal_service_telephone;

    @BindView(R.id.personal_my_invite_rela)
    RelativeLayout personal_my_invite_rela;

    @BindView(R.id.personal_my_orders_rela)
    RelativeLayout personal_my_orders_rela;

    @BindView(R.id.nannny_orders_rela)
    RelativeLayout nannny_orders_rela;

    @BindView(R.id.personal_income_current)
    TextView personal_income_current;

    @BindView(R.id.personal_income_total)
    TextView personal_income_total;

    /**
     * Root view inflated in onCreateView and returned as the fragment's view.
     */
    View personal_view;

    /**
     * Invite popup built by showShareWindow, which onCreateView calls only in login state 2; the
     * invite row shows it only in that state as well.
     */
    PopupWindow share_window;

    LinearLayout share_qq_friend;

    LinearLayout share_qq_area;

    LinearLayout share_wechat_friend;

    LinearLayout share_wechat_comments;

    /**
     * Content view of the share popup, also passed as the parent view to showAtLocation when the
     * popup opens.
     */
    private View share_view;

    /**
     * Message code for a parsed funds reply; msg.obj then holds total, balance and current income
     * joined by commas.
     */
    private static final int QUERY_USERFUNDS_SUCCESS = 1;

    /**
     * Message code for a non-empty service telephone, carried as msg.obj.
     */
    private static final int LOAD_OP_TELEPHONE_SUCCESS = 0x100;

    /**
     * Message code for a telephone reply with no number, a code other than 0 or 503, or a parse
     * error; msg.obj holds the server message or the exception text.
     */
    private static final int LOAD_OP_TELEPHONE_FAIL = 0x101;

    /**
     * Puts the content string in the arguments Bundle, which the fragment framework keeps when it
     * recreates the fragment.
     */
    public static PersonalFragment newInstance(String content)
    {

        Bundle args = new Bundle();
        args.putString(ARG_C, content);
        PersonalFragment fragment = new PersonalFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }


    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
                             savedInstanceState)
    {
        //初始化设置页面控制
        personal_view = inflater.inflate(R.layout.fragment_personal, null, false);

        // Binding has to happen right after inflation and before any bound field is read below;
        // without it every @BindView field is null.
        ButterKnife.bind(this, personal_view);

        // Login state 1 gets the signed-out layout: a clickable name that opens login, the default
        // icon, and no status, withdrawal or charge buttons. A value other than 1 or 2 leaves the
        // layout as inflated.
        if (AppSP.isLogin.getValue().equals(1))
        {
            personal_realname.setText("点击登录");
            personal_realname.setOnClickListener(this);
            personal_icon.setImageResource(R.drawable.test_big);
            personal_more.setVisibility(View.VISIBLE);
            personal_server_status.setVisibility(View.GONE);
            personal_withdrawal.setVisibility(View.GONE);
            personal_charge.setVisibility(View.GONE);
        }
        else if (AppSP.isLogin.getValue().equals(2))
        {
            // The share popup is built here, once per view creation, so share_window exists only
            // in this branch; it reads the invite fields now and keeps them for its click
            // handlers.
            showShareWindow();
            personal_realname.setText(AppSP.realname.getValue());
            personal_balance.setText(AppSP.balance.getValue());
            // The stored icon value is appended to the API base address; Glide loads the result
            // and shows test_big while loading and on error.
            if (!StringUtil.isEmpty(AppSP.net_icon.getValue()))
            {
                RequestOptions options = new RequestOptions().placeholder(R.drawable.test_big).error(R.drawable
                        .test_big);
                Glide.with(getContext()).load("http://203.0.113.1:8081/hs-api/" + AppSP.net_icon
                        .getValue()).apply(options).into(personal_icon);
            }

            personal_more.setVisibility(View.GONE);
            personal_server_status.setVisibility(View.VISIBLE);
            // Maps the service-person state to the status label: 1 apply, 2 under review, 3
            // service person, 4 not approved; any other value keeps the layout's default text.
            if (AppSP.isServer.getValue() == 1)
            {
                //注册信息
                personal_server_status.setText("申请服务人员");
            }
            else if (AppSP.isServer.getValue() == 2)
            {
                //正在审核
                personal_server_status.setText("审核中");
            }
            else if (AppSP.isServer.getValue() == 3)
            {
                //成功注册，显示服务人员
                personal_server_status.setText("服务人员");

            }
            else if (AppSP.isServer.getValue() == 4)
            {
                //注册未成功，让其再次注册
                personal_server_status.setText("未通过");
            }

            // Withdrawal and charge get listeners only in this branch, while the rows below get
            // them in both states.
            personal_withdrawal.setVisibility(View.VISIBLE);
            personal_withdrawal.setOnClickListener(this);
            personal_charge.setVisibility(View.VISIBLE);
            personal_charge.setOnClickListener(this);
        }

        // These rows always get listeners; onClick checks the login state itself and sends
        // signed-out users to LoginActivity.
        personal_server_status.setOnClickListener(this);
        personal_userinfo_rela.setOnClickListener(this);
        personal_my_address_rela.setOnClickListener(this);
        personal_my_coupon_rela.setOnClickListener(this);
        personal_my_set_rela.setOnClickListener(this);
        personal_my_invite_rela.setOnClickListener(this);
        personal_my_orders_rela.setOnClickListener(this);
        nannny_orders_rela.setOnClickListener(this);
        personal_balance_line.setOnClickListener(this);
        personal_service_phone_rela.setOnClickListener(this);
        return personal_view;
    }

    @Override
    public void onClick(View view) {
        // Most cases follow one rule: in login state 1 the host activity is registered with
        // DestroyActivityUtil under FRAGMENT_NAME and LoginActivity starts; in state 2 the row's
        // own screen opens. The phone row is the only case that ignores the login state.
        switch (view.getId()) {
            case R.id.personal_realname:
                // The name gets a listener only in state 1, and a click on it in state 2 does
                // nothing.
                if (AppSP.isLogin.getValue() == 1) {
                    DestroyActivityUtil.addDestoryActivityToMap(getActivity(), FRAGMENT_NAME);
                    //登录界面
                    Intent loginIntent = new Intent(getContext(), LoginActivity.class);
                    startActivity(loginIntent);

                } else if (AppSP.isLogin.getValue() == 2) {
                }
                break;
            case R.id.personal_balance_line:
                //余额详情界面
                if (AppSP.isLogin.getValue() == 1) {
                    DestroyActivityUtil.addDestoryActivityToMap(getActivity(), FRAGMENT_NAME);
                    //登录界面
                    Intent loginIntent = new Intent(getContext(), LoginActivity.class);
                    startActivity(loginIntent);

                } else if (AppSP.isLogin.getValue() == 2) {
                    Intent balanceDetailIntent = new Intent(getContext(), BalanceDetailActivity.class);
                    startActivity(balanceDetailIntent);
                }
                break;
            case R.id.personal_charge:
                //充值界面
                if (AppSP.isLogin.getValue() == 1) {
                    DestroyActivityUtil.addDestoryActivityToMap(getActivity(), FRAGMENT_NAME);
                    //登录界面
                    Intent loginIntent = new Intent(getContext(), LoginActivity.class);
                    startActivity(loginIntent);

                } else if (AppSP.isLogin.getValue() == 2) {
                    Intent chargeIntent = new Intent(getContext(), ChargeActivity.class);
                    startActivity(chargeIntent);
                }
                break;
            case R.id.personal_withdrawal:
                //提现界面
                if (AppSP.isLogin.getValue() == 1) {
                    DestroyActivityUtil.addDestoryActivityToMap(getActivity(), FRAGMENT_NAME);
                    //登录界面
                    Intent loginIntent = new Intent(getContext(), LoginActivity.class);
                    startActivity(loginIntent);

                } else if (AppSP.isLogin.getValue() == 2) {
                    Intent withdrawlIntent = new Intent(getContext(), WithdrawalActivity.class);
                    startActivity(withdrawlIntent);
                }
                break;
            case R.id.personal_server_status:
                if (AppSP.isLogin.getValue() == 1) {
                    DestroyActivityUtil.addDestoryActivityToMap(getActivity(), FRAGMENT_NAME);
                    //登录界面
                    Intent loginIntent = new Intent(getContext(), LoginActivity.class);
                    startActivity(loginIntent);

                } else if (AppSP.isLogin.getValue() == 2) {

                    // Only states 1 (not yet applied) and 4 (not approved) open the registration
                    // screen; a click in states 2 and 3 does nothing.
                    if (AppSP.isServer.getValue() == 1 || AppSP.isServer.getValue() == 4) {
                        //注册信息
                        Intent serverIntent = new Intent(getContext(), ServerRegistActivity.class);
                        startActivity(serverIntent);
                    }

                }
                break;
            case R.id.personal_userinfo_rela:
                //修改或者查看个人信息
                if (AppSP.isLogin.getValue() == 1) {
                    DestroyActivityUtil.addDestoryActivityToMap(getActivity(), FRAGMENT_NAME);
                    //登录界面
                    Intent loginIntent = new Intent(getContext(), LoginActivity.class);
                    startActivity(loginIntent);

                } else if (AppSP.isLogin.getValue() == 2) {
                    //修改或者查看个人信息
                    Intent personageInfo = new Intent(getContext(), PersonInfoActivity.class);
                    startActivity(personageInfo);
                }
                break;
            case R.id.nannny_orders_rela:
                //我的订单

                if (AppSP.isLogin.getValue() == 1) {
                    DestroyActivityUtil.addDestoryActivityToMap(getActivity(), FRAGMENT_NAME);
                    //登录界面
                    Intent loginIntent = new Intent(getContext(), LoginActivity.class);
                    startActivity(loginIntent);

                } else if (AppSP.isLogin.getValue() == 2) {
                    //查看服务人员的订单详情
                    Intent myorderIntent = new Intent(getContext(), NannyOrderActivity.class);
                    startActivity(myorderIntent);
                }

                break;

            case R.id.personal_my_orders_rela:
                //用户跳转到我的预约订单详情
                //我的订单
                if (AppSP.isLogin.getValue() == 1) {
                    DestroyActivityUtil.addDestoryActivityToMap(getActivity(), FRAGMENT_NAME);
                    //登录界面
                    Intent loginIntent = new Intent(getContext(), LoginActivity.class);
                    startActivity(loginIntent);

                } else if (AppSP.isLogin.getValue() == 2) {
                    //跳转界面并显示
                    Intent myorderIntent = new Intent(getContext(), MyOrderActivity.class);
                    startActivity(myorderIntent);
                }
                break;


            case R.id.personal_my_address_rela:
                //地址管理
                if (AppSP.isLogin.getValue() == 1) {
                    DestroyActivityUtil.addDestoryActivityToMap(getActivity(), FRAGMENT_NAME);
                    //登录界面
                    Intent loginIntent = new Intent(getContext(), LoginActivity.class);
                    startActivity(loginIntent);

                } else if (AppSP.isLogin.getValue() == 2) {

                    Intent addressIntent = new Intent(getContext(), AddressActivity.class);
                    startActivity(addressIntent);
                }
                break;

            case R.id.personal_my_coupon_rela:
                //优惠券列表
                if (AppSP.isLogin.getValue() == 1) {
                    DestroyActivityUtil.addDestoryActivityToMap(getActivity(), FRAGMENT_NAME);
                    //登录界面
                    Intent loginIntent = new Intent(getContext(), LoginActivity.class);
                    startActivity(loginIntent);

                } else if (AppSP.isLogin.getValue() == 2) {
                    //跳转到优惠券详情界面
                    Intent couponIntent = new Intent(getContext(), CouponsActivity.class);
                    startActivity(couponIntent);
                }
                break;
            case R.id.personal_my_set_rela:
                //设置界面
                if (AppSP.isLogin.getValue() == 1) {
                    DestroyActivityUtil.addDestoryActivityToMap(getActivity(), FRAGMENT_NAME);
                    //登录界面
                    Intent loginIntent = new Intent(getContext(), LoginActivity.class);
                    startActivity(loginIntent);

                } else if (AppSP.isLogin.getValue() == 2) {
                    // Settings is the only screen that also registers the host activity in state
                    // 2, before SettingActivity starts.
                    DestroyActivityUtil.addDestoryActivityToMap(getActivity(), FRAGMENT_NAME);
                    //跳转到设置界面
                    Intent setIntent = new Intent(getContext(), SettingActivity.class);
                    startActivity(setIntent);
                }
                break;
            case R.id.personal_my_invite_rela:
                //分享邀请界面
                if (AppSP.isLogin.getValue() == 1) {
                    DestroyActivityUtil.addDestoryActivityToMap(getActivity(), FRAGMENT_NAME);
                    //登录界面
                    Intent loginIntent = new Intent(getContext(), LoginActivity.class);
                    startActivity(loginIntent);

                } else if (AppSP.isLogin.getValue() == 2) {
                    // Opens the popup at the bottom of the screen; addBackground dims the activity
                    // until the popup is dismissed.
                    share_window.showAtLocation(share_view, Gravity.BOTTOM, 0, 0);
                    addBackground();
                }
                break;

            case R.id.personal_service_phone_rela:
                //展示客服界面的电话号码
                //展示一个Dialog
                final BaseDialog baseDialog = new BaseDialog(getContext(), "系统信息", "是否要拨打电话客服电话?", "拨打电话", "取消");
                baseDialog.show();
                // Confirm runs the permission check, which may dial, before the dialog dismisses
                // itself; cancel only dismisses.
                baseDialog.setClickListener(new BaseDialog.ClickListenerInterface()
                {
                    @Override
                    public void doConfirm()
                    {
                        //隐去自己
                        checkPermission();//检测权限
                        baseDialog.dismiss();
                    }

                    @Override
                    public void doCancel()
                    {

                        baseDialog.dismiss();
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * 检测权限，检测到有权限直接拨打电话
     */
    void checkPermission() {

        // Runtime permissions apply from Android M onward; on older versions CALL_PHONE is granted
        // at install, so the number is dialed at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {

                // When the permission is missing, this method only requests CALL_PHONE with
                // request code 200 and returns without dialing.
                requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 200);

            } else callPhone();

        } else callPhone();
    }

    /*
     *
     * 打电话的方法开始
     *
     */

    void callPhone() {
        // ACTION_DIAL opens the dialer with the number filled in; it does not place the call
        // itself.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        String telephone = AppSP.telephone.getValue();

        // Uses the number stored by uiHandler from the telephone request, or a fixed number when
        // none is stored; a stored value of 12345 gives the URI tel:12345.
        telephone = StringUtil.isEmpty(telephone) ? "01234567890" : telephone;
        intent.setData(Uri.parse("tel:" + telephone));
        startActivity(intent);
    }

    /**
     * WXShare created by the latest share click; each click makes and registers a new one, and
     * onDestroy unregisters the one held here.
     */
    WXShare wxShare;

    /**
     * Builds the invite popup and wires its two share buttons. The title, description and link are
     * read from AppSP once, here, and both click handlers capture them, so later AppSP changes
     * reach the buttons only when the popup is built again.
     */
    void showShareWindow()
    {
        String invite_title = AppSP.invite_title.getValue();

        String invite_description = AppSP.invite_description.getValue();

        String invite_links = AppSP.invite_links.getValue();

        share_view = LayoutInflater.from(getContext()).inflate(R.layout.share_window, null);
        share_wechat_friend = share_view.findViewById(R.id.share_wechat_friend);
        share_wechat_comments = share_view.findViewById(R.id.share_wechat_comments);
        share_wechat_friend.setOnClickListener(v ->
        {
            // A friend share needs all three invite fields; if any one is empty, a toast says the
            // invite link is not loaded and nothing is shared.
            if (!StringUtil.isEmpty(invite_title) && !StringUtil.isEmpty(invite_description) && !StringUtil
                    .isEmpty(invite_links))
            {
                wxShare = new WXShare(getContext()).register();

                // Checks through the registered API that the WeChat client is installed before
                // building the share, and shows a toast instead if it is not.
                if (!wxShare.api.isWXAppInstalled())
                {
                    Toast.makeText(getContext(), "未安装微信客户端", Toast.LENGTH_SHORT).show();

                }
                else
                {
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.logo);//2.获取一个位图
                    ByteArrayOutputStream jpg_thumb = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, jpg_thumb);
                    // The link gets the user id as a referer query, so link L and user id 42 give
                    // L?referer=42; the logo bitmap goes with the share as its image.
                    wxShare.shareUrlToWX(false, invite_links + "?referer=" + AppSP.userId.getValue(), bitmap,
                            invite_title,
                            invite_description);
                    // The listener dismisses the popup on success or cancel and shows a toast for
                    // the result; a failure only shows a toast.
                    wxShare.setListener(new ShareToFriendListener(this));
                }
            }
            else
            {
                Toast.makeText(getContext(), "未加载邀请链接信息", Toast.LENGTH_SHORT).show();

            }

        });

        // Repeats the friend share flow with ShareToCommentsListener as the response listener.
        share_wechat_comments.setOnClickListener(v ->
        {
            wxShare = new WXShare(getContext()).register();

            if (!wxShare.api.isWXAppInstalled())
            {
                Toast.makeText(getContext(), "未安装微信客户端", Toast.LENGTH_SHORT).show();

            }
            else
            {
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.logo);//2.获取一个位图
                ByteArrayOutputStream jpg_thumb = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, jpg_thumb);
                wxShare.shareUrlToWX(false, invite_links + "?referer=" + AppSP.userId.getValue(), bitmap, invite_title,
                        invite_description);
                wxShare.setListener(new ShareToCommentsListener(this));
            }
        });
        // The popup spans the full width of the screen and wraps its content's height.
        share_window = new PopupWindow(share_view, WindowManager.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                .WRAP_CONTENT);
        // Focusable lets the popup take key focus, so Back closes it.
        share_window.setFocusable(true);
        share_window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.white)));
        share_window.setTouchable(true);
        share_window.setAnimationStyle(R.style.paywindow_anim_style);

    }

    /**
     * 为弹出窗口popupWindow添加黑色半透明背景
     */
    private void addBackground()
    {
        // Dims the whole activity window to 70% opacity while the popup shows, and the dismiss
        // listener set here restores full opacity. The listener is set again on each show,
        // replacing the previous one.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 0.7f;
        getActivity().getWindow().setAttributes(lp);

        share_window.setOnDismissListener(() ->
        {
            WindowManager.LayoutParams lp1 = getActivity().getWindow().getAttributes();
            lp1.alpha = 1f;
            getActivity().getWindow().setAttributes(lp1);
        });

    }

    /**
     * wxShare stays null until a share button is clicked, so unregistering happens only after a
     * share attempt.
     */
    @Override
    public void onDestroy()
    {
        if (wxShare != null)
        {
            wxShare.unregister();
        }
        super.onDestroy();
    }

    /**
     * Runs on every start. The funds request goes out only in login state 2, while the
     * service-telephone request goes out in every state with the stored user id, token and city.
     */
    @Override
    public void onStart()
    {
        super.onStart();

        Map<String, String> query_fund = new HashMap<>();

        // Concatenating with an empty string turns the stored user id into text, so a missing id
        // is sent as the string null.
        query_fund.put("userId", "" + AppSP.userId.getValue());

        query_fund.put("token", AppSP.token.getValue());

        if (AppSP.isLogin.getValue().equals(2))
        {
            //查询账户余额
            OKUtil.getInstance().postDataAsyn("http://203.0.113.1:8081/hs-api/users/queryFund", query_fund, new OKUtil.MyNetCall()
            {
                @Override
                public void success(Call call, Response response) throws IOException
                {
                    // The response body is read once into a string, because an OkHttp body can be
                    // consumed only once.
                    String data_json = response.body().string();

                    // Any exception in this block is caught and dropped, so a malformed reply
                    // leaves the amounts on screen unchanged.
                    try
                    {
                        JSONObject data_obj = new JSONObject(data_json);

                        Integer code = data_obj.getInt("code");

                        // Code 503 means the login has expired. The dialog is posted to the main
                        // looper because it builds views, and its confirm button opens
                        // LoginActivity with the stored username as the phone extra when one
                        // exists.
                        if (code.equals(503))
                        {
                            //登录过期,重新登录系统
                            new Handler(Looper.getMainLooper()).post(() -> {
                                BaseDialog invDialog = new BaseDialog(getContext(), "系统信息", "登录过期,请重新登录", "确定", "");
                                invDialog.show();
                                invDialog.setClickListener(new BaseDialog.ClickListenerInterface()
                                {
                                    @Override
                                    public void doConfirm()
                                    {
                                        invDialog.dismiss();

                                        Intent loginIntent = new Intent(getContext(), LoginActivity.class);

                                        if (!StringUtil.isEmpty(AppSP.username.getValue()))
                                        {
                                            loginIntent.putExtra("phone", AppSP.username.getValue());
                                        }
                                        startActivity(loginIntent);

                                    }

                                    @Override
                                    public void doCancel()
                                    {
                                    }
                                });
                            });
                        }
                        else if (code.equals(0))
                        {
                            //fetch jsonuser data
                            JSONObject money_object = data_obj.getJSONObject("funds");
                            if (money_object != null)
                            {
                                // The three amounts are joined into one string that uiHandler
                                // splits on commas by position; total 120, balance 30 and current
                                // 10 travel as 120,30,10. None of the values may contain a comma,
                                // or the positions shift.
                                Message msg = new Message();
                                String total = money_object.getString("total");
                                String balance = money_object.getString("balance");
                                String curr = money_object.getString("curr");
                                msg.what = QUERY_USERFUNDS_SUCCESS;
                                msg.obj = total + "," + balance + "," + curr;
                                uiHandler.sendMessage(msg);
                            }
                        }
                    }
                    catch (Exception e)
                    {

                    }
                }

                // A network failure is only logged, and the balance on screen stays as it was.
                @Override
                public void failed(Call call, IOException e)
                {
                    //查询用户余额
                    e.printStackTrace();

                }
            });
        }

        // A separate map for the telephone request; it adds the stored city to the user id and
        // token.
        Map<String, String> query_telephone_map = new HashMap<>();

        query_telephone_map.put("userId", "" + AppSP.userId.getValue());

        query_telephone_map.put("token", AppSP.token.getValue());
        query_telephone_map.put("city", "" + AppSP.parm_city.getValue());


        OKUtil.getInstance().postDataAsyn("http://203.0.113.1:8081/hs-api/invite/telephone", query_telephone_map, new OKUtil.MyNetCall()
        {
            @Override
            public void success(Call call, Response response) throws IOException
            {
                String data_json = response.body().string();
                System.out.println("#####:" + data_json);
                try
                {
                    JSONObject data_obj = new JSONObject(data_json);

                    Integer code = data_obj.getInt("code");

                    // Same login-expired handling as in the funds reply.
                    if (code.equals(503))
                    {
                        //登录过期,重新登录系统
                        new Handler(Looper.getMainLooper()).post(() -> {
                            BaseDialog invDialog = new BaseDialog(getContext(), "系统信息", "登录过期,请重新登录", "确定", "");
                            invDialog.show();
                            invDialog.setClickListener(new BaseDialog.ClickListenerInterface()
                            {
                                @Override
                                public void doConfirm()
                                {
                                    invDialog.dismiss();

                                    Intent loginIntent = new Intent(getContext(), LoginActivity.class);

                                    if (!StringUtil.isEmpty(AppSP.username.getValue()))
                                    {
                                        loginIntent.putExtra("phone", AppSP.username.getValue());
                                    }
                                    startActivity(loginIntent);

                                }

                                @Override
                                public void doCancel()
                                {
                                }
                            });
                        });
                    }
                    else if (code.equals(0))
                    {
                        //fetch jsonuser data
                        String telephone = data_obj.getString("telephone");
                        // A code-0 reply with an empty telephone is treated as a failure and
                        // passes on the server's msg field instead.
                        if (!StringUtil.isEmpty(telephone))
                        {
                            Message msg = new Message();
                            msg.what = LOAD_OP_TELEPHONE_SUCCESS;
                            msg.obj = telephone;
                            uiHandler.sendMessage(msg);

                        }
                        else
                        {
                            Message msg = new Message();
                            msg.what = LOAD_OP_TELEPHONE_FAIL;
                            msg.obj = data_obj.getString("msg");
                            uiHandler.sendMessage(msg);
                        }
                    }
                    else
                    {
                        // Any code other than 0 or 503 is reported as a failure, carrying the
                        // server's msg field.
                        Message msg = new Message();
                        msg.what = LOAD_OP_TELEPHONE_FAIL;
                        msg.obj = data_obj.getString("msg");
                        uiHandler.sendMessage(msg);
                    }
                }
                catch (Exception e)
                {
                    // A parse error is reported the same way, with the exception text as msg.obj.
                    Message msg = new Message();
                    msg.what = LOAD_OP_TELEPHONE_FAIL;
                    msg.obj = e.getMessage();
                    uiHandler.sendMessage(msg);
                }
            }

            // A network failure is only logged and sends no message, so the stored telephone stays
            // in use.
            @Override
            public void failed(Call call, IOException e)
            {

                e.printStackTrace();
            }
        });

    }

    /**
     * On each resume in login state 2, requests fresh user info and, without waiting for the
     * reply, repaints the name, icon and balance from what AppSP holds now. The reply only updates
     * AppSP, so its changes appear on screen at a later resume or view creation.
     */
    @Override
    public void onResume()
    {
        super.onResume();

        if (AppSP.isLogin.getValue().equals(2))
        {

            Map<String, String> query_userinfo = new HashMap<>();

            query_userinfo.put("userId", "" + AppSP.userId.getValue());

            query_userinfo.put("token", AppSP.token.getValue());

            OKUtil.getInstance().postDataAsyn("http://203.0.113.1:8081/hs-api/users/info", query_userinfo, new OKUtil.MyNetCall()
            {

                @Override
                public void success(Call call, Response response) throws IOException
                {

                    String userinfo_json = response.body().string();

                    Log.i(getClass().getSimpleName(), "Current UserInfo : " + userinfo_json);

                    Log.i(getClass().getSimpleName(), (AppSP.isServer.getValue() != null ? (AppSP.isServer.getValue() + "") : "isServer为空"));
                    //解析数据
                    try
                    {
                        JSONObject jsonObject_data = new JSONObject(userinfo_json);

                        Integer code = jsonObject_data.getInt("code");

                        // Same login-expired handling as the replies in onStart.
                        if (code.equals(503))
                        {
                            //登录过期,重新登录系统
                            new Handler(Looper.getMainLooper()).post(() -> {
                                BaseDialog invDialog = new BaseDialog(getContext(), "系统信息", "登录过期,请重新登录", "确定", "");
                                invDialog.show();
                                invDialog.setClickListener(new BaseDialog.ClickListenerInterface()
                                {
                                    @Override
                                    public void doConfirm()
                                    {
                                        invDialog.dismiss();

                                        Intent loginIntent = new Intent(getContext(), LoginActivity.class);

                                        if (!StringUtil.isEmpty(AppSP.username.getValue()))
                                        {
                                            loginIntent.putExtra("phone", AppSP.username.getValue());
                                        }
                                        startActivity(loginIntent);

                                    }

                                    @Override
                                    public void doCancel()
                                    {
                                    }
                                });
                            });

                        }
                        else if (code.equals(0))
                        {
                            //fetch jsonuser data
                            JSONObject userinfo_object = jsonObject_data.getJSONObject("userinfo");
                            if (userinfo_object != null)
                            {
                                // Builds a UserinfoEntity from the reply. detailId becomes 0
                                // unless it is a non-empty numeric string, so 12 gives 12 and an
                                // empty value gives 0. Score becomes 10 unless it is non-empty and
                                // numeric, so 4.5 gives 4.5 and abc gives 10.0. A missing key
                                // makes org.json throw, and the catch below turns that into
                                // LOAD_USERINFO_FAIL.
                                UserinfoEntity userinfoEntity = new UserinfoEntity(Long.valueOf(userinfo_object.getInt
                                        ("userId")), userinfo_object.getString("phone"), userinfo_object.getString
                                        ("registTime"), userinfo_object.getString("realName"), Integer.valueOf
                                        (userinfo_object.getInt("sex")), userinfo_object.getString("birthday"),
                                        userinfo_object.getString("userIcon"), Double.valueOf(userinfo_object.getDouble
                                        ("balance")), Integer.valueOf(userinfo_object.getInt("status")), Integer
                                        .valueOf(userinfo_object.getInt("isServicer")), Integer.valueOf(userinfo_object
                                        .getInt
                                                ("identStatus")), Integer.valueOf(!StringUtil.isEmpty(userinfo_object
                                        .getString("detailId")) && StringUtil.isNumbers(userinfo_object.getString
                                        ("detailId")) ? Integer.parseInt(userinfo_object.getString("detailId")) : 0),
                                        userinfo_object.getString("detailName"), Double.valueOf(!StringUtil.isEmpty
                                        (userinfo_object.getString("score")) && StringUtil.isNumerics(userinfo_object
                                        .getString("score")
                                ) ? Double.parseDouble(userinfo_object.getString("score")) : 10f), userinfo_object
                                        .getString("wechat"), userinfo_object.getString("alipay"), userinfo_object
                                        .getString("detailIds"), userinfo_object.getString("detailNames"));

                                // Each cached field below is written only when it is empty or
                                // differs from the reply, so an unchanged reply leaves AppSP as it
                                // is.
                                if (StringUtil.isEmpty(AppSP.net_icon.getValue()) || !AppSP.net_icon.getValue().equals
                                        (userinfoEntity.getUserIcon()))
                                {
                                    AppSP.net_icon.setValue(userinfoEntity.getUserIcon());
                                }

                                if (StringUtil.isEmpty(AppSP.realname.getValue()) || !AppSP.realname.getValue().equals
                                        (userinfoEntity.getRealName()))
                                {
                                    AppSP.realname.setValue(userinfoEntity.getRealName());
                                }
                                if (StringUtil.isEmpty(AppSP.birthday.getValue()) || !AppSP.birthday.getValue().equals
                                        (userinfoEntity.getBirthday()))
                                {
                                    AppSP.birthday.setValue(userinfoEntity.getBirthday());
                                }
                                // The numeric sex is stored as text: 1 becomes 男 and any other
                                // value becomes 女, so 2 gives 女.
                                if (StringUtil.isEmpty(AppSP.sex.getValue()) || !AppSP.sex.getValue().equals
                                        (userinfoEntity.getSex().equals(1) ? "男" : "女"))
                                {
                                    AppSP.sex.setValue(userinfoEntity.getSex().equals(1) ? "男" : "女");
                                }

                                // A changed service-person state is stored. A change to 3 also
                                // looks for a MainFragment in this fragment manager so the user
                                // can be prompted to restart the main screen.
                                if (StringUtil.isEmpty(AppSP.isServer.getValue() + "") || !AppSP.isServer.getValue()
                                        .equals(userinfoEntity.getIsServicer()))
                                {
                                    AppSP.isServer.setValue(userinfoEntity.getIsServicer());
                                    //等待审核结果成功以后调用
                                    if (userinfoEntity.getIsServicer().equals(3))
                                    {
                                        // Fragments are matched by simple class name, and a dialog
                                        // is posted to the main looper for each match because it
                                        // builds views.
                                        final List<Fragment> allFragment = getFragmentManager().getFragments();
                                        if (allFragment != null && allFragment.size() > 0)
                                        {
                                            for (Fragment fragment : allFragment)
                                            {
                                                String fragment_name = fragment.getClass().getSimpleName();

                                                if (fragment_name.equals("MainFragment"))
                                                {
                                                    //更新服务列表刷新
                                                    new Handler(Looper.getMainLooper()).post(() -> {
                                                        final BaseDialog invDialog = new BaseDialog(getContext(), "系统信息",
                                                                "检测到您的服务人员申请已经审核通过,点击确定刷新服务状态", "确定", "");
                                                        invDialog.show();
                                                        invDialog.setClickListener(new BaseDialog
                                                                .ClickListenerInterface()
                                                        {
                                                            @Override
                                                            public void doConfirm()
                                                            {
                                                                // Confirm finishes the host activity and starts a
                                                                // new MainActivity, so the main screen is created
                                                                // again after the state change.
                                                                invDialog.dismiss();
                                                                Intent mainIntent = new Intent(getContext(), MainActivity
                                                                        .class);
                                                                getActivity().finish();
                                                                startActivity(mainIntent);
                                                            }

                                                            @Override
                                                            public void doCancel()
                                                            {
                                                            }
                                                        });
                                                    });
                                                }
                                            }
                                        }
                                    }
                                }
                                if (StringUtil.isEmpty(AppSP.secserver.getValue()) || !AppSP.secserver.getValue()
                                        .equals(userinfoEntity.getDetailNames()))
                                {
                                    AppSP.secserver.setValue(userinfoEntity.getDetailNames());
                                }
                            }
                        }
                        else
                        {
                            // A code other than 0 or 503 sends LOAD_USERINFO_FAIL with the
                            // server's message.
                            Message msg = new Message();
                            msg.what = LOAD_USERINFO_FAIL;
                            msg.obj = jsonObject_data.getString("msg");
                            uiHandler.sendMessage(msg);
                        }
                    }
                    catch (Exception e)
                    {
                        // Parse errors here, like network failures below, send LOAD_USERINFO_FAIL
                        // with no message; uiHandler shows the same login-expired dialog in every
                        // one of these cases.
                        e.printStackTrace();
                        Message msg = new Message();
                        msg.what = LOAD_USERINFO_FAIL;
                        uiHandler.sendMessage(msg);
                    }
                }

                @Override
                public void failed(Call call, IOException e)
                {
                    e.printStackTrace();
                    Message msg = new Message();
                    msg.what = LOAD_USERINFO_FAIL;
                    uiHandler.sendMessage(msg);
                }
            });

            // These lines run as soon as the request is queued, so they show the AppSP values from
            // before the reply.
            personal_realname.setText(AppSP.realname.getValue());

            if (!StringUtil.isEmpty(AppSP.net_icon.getValue()))
            {
                // net_icon is first tried as a local file path; when decoding gives null, it is
                // treated as a server path and loaded with Glide instead.
                Bitmap bitmapIcon = BitmapFactory.decodeFile(AppSP.net_icon.getValue());
                if (bitmapIcon != null)
                {
                    personal_icon.setImageBitmap(bitmapIcon);

                }
                else
                {
                    //本地文件解码失败时使用Glide设置头像
                    if (!StringUtil.isEmpty(AppSP.net_icon.getValue()))
                    {
                        RequestOptions options = new RequestOptions().placeholder(R.drawable.test_big).error(R.drawable
                                .test_big);
                        Glide.with(getContext()).load("http://203.0.113.1:8081/hs-api/" + AppSP.net_icon
                                .getValue()).apply(options).into(personal_icon);
                    }

                }
            }
            // Shows the balance cached in AppSP, which uiHandler updates from each funds reply.
            personal_balance.setText(AppSP.balance.getValue());

        }
    }

    /**
     * Receives the results sent by the request callbacks and applies them to AppSP and the views.
     * It is created with no Looper argument, so it handles messages on the looper of the thread
     * that constructs the fragment.
     */
    Handler uiHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {

                case QUERY_USERFUNDS_SUCCESS:
                    // Splits total,balance,current by position: index 0 is total, 1 is balance and
                    // 2 is current. The balance is also cached in AppSP, where onCreateView and
                    // onResume read it.
                    String data = (String) msg.obj;
                    String[] money_array = data.split(",");
                    String total = money_array[0];
                    String balance = money_array[1];
                    String curr = money_array[2];
                    AppSP.balance.setValue(balance);
                    personal_balance.setText(AppSP.balance.getValue());
                    personal_income_current.setText(curr);
                    personal_income_total.setText(total);
                    break;
                case LOAD_OP_TELEPHONE_SUCCESS:
                    // The number stored in AppSP here is the one callPhone dials later.
                    String telephone = (String) msg.obj;
                    if (!StringUtil.isEmpty(telephone))
                    {
                        AppSP.telephone.setValue(telephone);
                        personal_service_telephone.setText(telephone);
                    }
                    break;
                case LOAD_OP_TELEPHONE_FAIL:
                    // A telephone failure changes nothing on screen; the previous number, or
                    // callPhone's fallback, stays in use.
                    String info = (String) msg.obj;

                    //客服电话获取失败
                    break;
                case LOAD_USERINFO_FAIL:
                    // Every user-info failure, network errors included, shows this login-expired
                    // dialog; its confirm button opens LoginActivity with the stored username as
                    // the phone extra when one exists.
                    final BaseDialog invDialog = new BaseDialog(getContext(), "系统信息", "登录过期,请重新登录", "确定", "");
                    invDialog.show();
                    invDialog.setClickListener(new BaseDialog.ClickListenerInterface()
                    {
                        @Override
                        public void doConfirm()
                        {
                            invDialog.dismiss();

                            Intent loginIntent = new Intent(getContext(), LoginActivity.class);

                            if (!StringUtil.isEmpty(AppSP.username.getValue()))
                            {
                                loginIntent.putExtra("phone", AppSP.username.getValue());
                            }
                            startActivity(loginIntent);

                        }

                        @Override
                        public void doCancel()
                        {
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    };
}
