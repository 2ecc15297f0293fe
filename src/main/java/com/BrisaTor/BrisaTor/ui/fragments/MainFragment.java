/*
 * Runs the home screen for a service worker. It picks which panel to show from stored login and
 * registration flags, lets the worker switch on-duty status with the server, and lists pushed
 * orders from two in-memory queues. Pushes reach a receiver registered in onCreate and are posted
 * to uiHandler, which parses them, announces them by speech, notification and a dialog activity,
 * and queues them through initDatas. initAdapter rebuilds the list from the queue that order_flag
 * selects. changeWorkStatus reports back through the same handler, which starts or stops the
 * location and server-manager services.
 */
package com.BrisaTor.BrisaTor.ui.fragments;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.BrisaTor.BrisaTor.R;
import com.BrisaTor.BrisaTor.service.LocationService;
import com.BrisaTor.BrisaTor.service.MyMessageIntentService;
import com.BrisaTor.BrisaTor.service.ServerManagerService;
import com.BrisaTor.BrisaTor.ui.activity.DialogActivity;
import com.BrisaTor.BrisaTor.ui.activity.LoginActivity;
import com.BrisaTor.BrisaTor.ui.activity.NannyOrderDetailActivity;
import com.BrisaTor.BrisaTor.ui.activity.ServerOrderActivity;
import com.BrisaTor.BrisaTor.ui.activity.ServerOrderDetailActivity;
import com.BrisaTor.BrisaTor.ui.activity.ServerRegistActivity;
import com.BrisaTor.BrisaTor.ui.adapter.ServerOrderListAdapter;
import com.BrisaTor.BrisaTor.ui.view.BaseDialog;
import com.BrisaTor.BrisaTor.utils.OKUtil;
import com.BrisaTor.BrisaTor.utils.StringUtil;
import com.BrisaTor.BrisaTor.utils.TTSXFUtil;
import com.BrisaTor.BrisaTor.utils.perfs.AppSP;
import com.BrisaTor.BrisaTor.vo.NannyOrderEntity;
import com.BrisaTor.BrisaTor.vo.ServiceOrderEntity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * onClick receives clicks from whichever views initContent has given this listener; it dispatches
 * on view id.
 */
public class MainFragment extends Fragment implements View.OnClickListener {
    /**
     * Root view inflated in onCreateView; initAdapter takes its Context to build the adapter, so
     * the list can't be rebuilt before this is set.
     */
    View main_view;

    /**
     * Button leading either to login or to registration; see the main_regist_serv case in onClick.
     */
    @BindView(R.id.main_regist_serv) Button main_regist_serv;
    /**
     * Registration-result panel: initContent hides it in every branch except isServer 2 and never
     * sets it back to visible.
     */
    @BindView(R.id.main_regist_result_rela) RelativeLayout main_regist_result_rela;
    /**
     * Unregistered panel: hidden for isServer 2 and for working accounts, and, like the result
     * panel, never made visible again by this class.
     */
    @BindView(R.id.main_unregist_rela) RelativeLayout main_unregist_rela;

    @BindView(R.id.main_usericon) RoundedImageView main_usericon;

    @BindView(R.id.main_ordered) TextView main_ordered;
    @BindView(R.id.main_assign) TextView main_assign;
    @BindView(R.id.main_order_list) ListView main_order_list;
    /**
     * On/off duty toggle, checked meaning onWork is 2. The user's tap flips it before onClick
     * runs, so onClick reads the requested state and each cancel path sets it back.
     */
    @BindView(R.id.main_switch) SwitchCompat main_switch;
    @BindView(R.id.main_server_orders) TextView main_server_orders;

    private static final String ARG_C = "content";

    /**
     * Message what-codes for uiHandler. The work-status codes 0 and 1 share one switch with these,
     * so every code must stay distinct: 0x1001 is 4097, 0x1000 is 4096, 0x0111 is 273.
     */
    private static final int RECEIVE_MSG_FROM_SERVICE = 0x1001; // 接受服务端消息推送
    private static final int SERVER_WORKSTATUS_CHANGE_SUCCESS = 0; // 服务人员上下班状态切换成功
    private static final int SERVER_WORKSTATUS_CHANGE_FAIL = 1; // 服务人员上下班状态切换失败
    private static final int SEARCH_ONLINE_STATUS_SUCCESS = 0x1000; // 获取当前用户是否在线状态成功
    private static final int SEARCH_ONLINE_STATUS_FAIL = 0x0111; // 获取当前用户是否在线状态失败

    /**
     * Static, so shared by every instance and kept across fragment recreation; newest order at the
     * head, at most five entries through initDatas, and cleared on each work-status change.
     */
    public static LinkedList<ServiceOrderEntity> bookOrders = new LinkedList<>(); // 预约单队列
    public static LinkedList<ServiceOrderEntity> appointOrders = new LinkedList<>(); // 指派单队列

    /**
     * Set by the isOnLine request and read by uiHandler right after; code 0 copies the server
     * flag, any other code except 503 sets false, and 503 leaves the old value.
     */
    public static boolean serverOnline = false; // 服务端记录的在线状态
    /**
     * Parses every timestamp in pushed order JSON; a value in another layout makes parse throw,
     * and the handler's catch then drops the whole order.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private static final String TAG = "MainFragment";

    /**
     * Stores content in the arguments bundle so it survives fragment recreation by the framework.
     */
    public static MainFragment
    newInstance(String content)
    {
        Bundle args = new Bundle();
        args.putString(ARG_C, content);
        MainFragment fragment = new MainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public MainFragment()
    {

    }

    // 1:预约单 2:指派单
    private int order_flag = 1;
    /**
     * Replaced with a new instance on every initAdapter call rather than updated in place.
     */
    ServerOrderListAdapter orderAdapter = null; // 当前订单列表适配器
    BaseDialog orderDialog = null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // 初始化cms信息接收器
        context = getContext();
        // Must follow the context assignment above, since initReceiver registers through it; the
        // registration pairs with the unregister in onDestroy.
        initReceiver();
    }

    /**
     * Kept so onDestroy can unregister the same instance that was registered.
     */
    private LocalMsgReceiver localMsgReceiver = null; // 消息推送接受类
    /**
     * 初始化cms信息接收器
     */
    private void initReceiver()
    {
        localMsgReceiver = new LocalMsgReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(MyMessageIntentService.ALI_PUSH_MESSAGE_ACTION);
        // Registered on the application context with RECEIVER_NOT_EXPORTED, so only broadcasts
        // from inside this app carrying the push action reach it.
        ContextCompat.registerReceiver(context.getApplicationContext(), localMsgReceiver, intentFilter,
                ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // Inflated with no parent, so the container's layout params are not applied to the root
        // from the XML.
        main_view = inflater.inflate(R.layout.fragment_main, null,
                false);
        // Binding has to come before initContent, which touches every bound view.
        ButterKnife.bind(this, main_view);
        initContent();
        return main_view;
    }

    /**
        初始化主界面状态
     */
    void initContent()
    {
        // isLogin 1 means logged out: only the register button gets a listener, and the duty
        // switch, orders entry and both tabs are made non-clickable with the list hidden.
        if(AppSP.isLogin.getValue().equals(1))
        {
            main_regist_serv.setOnClickListener(this);
            main_switch.setClickable(false);
            main_server_orders.setClickable(false);
            main_ordered.setClickable(false);
            main_assign.setClickable(false);
            main_order_list.setVisibility(View.GONE);
            main_regist_result_rela.setVisibility(View.GONE);

        } else
            {
            // Logged in with isServer 1 or 4: the same locked layout, but the register button then
            // opens ServerRegistActivity because onClick sees isLogin is not 1.
            if (AppSP.isServer.getValue().equals(1) || AppSP.isServer.getValue().equals(4))
            {
                main_regist_serv.setOnClickListener(this);
                main_switch.setClickable(false);
                main_server_orders.setClickable(false);
                main_ordered.setClickable(false);
                main_assign.setClickable(false);
                main_regist_result_rela.setVisibility(View.GONE);
                main_order_list.setVisibility(View.GONE);

            }
            else
            {
                // isServer 2: the registration-result panel stays, every control is locked and no
                // listener is attached.
                if(AppSP.isServer.getValue().intValue() == 2)
                {
                    main_switch.setClickable(false);
                    main_server_orders.setClickable(false);
                    main_ordered.setClickable(false);
                    main_assign.setClickable(false);
                    main_unregist_rela.setVisibility(View.GONE);
                    main_order_list.setVisibility(View.GONE);
                }
                else
                {
                    // Any other isServer value, such as 3, which onResume treats as a working
                    // server: the full order panel, with tabs, orders entry and duty switch all
                    // wired to onClick.
                    main_unregist_rela.setVisibility(View.GONE);
                    main_regist_result_rela.setVisibility(View.GONE);
                    main_server_orders.setOnClickListener(this);
                    main_ordered.setOnClickListener(this);
                    main_assign.setOnClickListener(this);
                    // Switch mirrors the stored duty state: onWork 2 checks it, any other value
                    // leaves it unchecked.
                    main_switch.setChecked(AppSP.onWork.getValue().equals(2) ? true : false);
                    main_switch.setOnClickListener(this);
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState)
    {
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // The avatar loads only for a logged-in user with a stored icon path; the path is appended
        // to the API base, and the placeholder drawable also serves as the error image.
        if(AppSP.isLogin.getValue().equals(2) && !StringUtil.isEmpty(AppSP.net_icon.getValue()))
        {
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.test_big) // 占位符
                    .error(R.drawable.test_big);
            Glide.with(getContext()).load("http://203.0.113.1:8081/hs-api/" + AppSP.net_icon.getValue()).apply(options)
                    .into(main_usericon);
        }
        // Run again on every resume so the layout follows login or registration changes made in
        // other screens.
        initContent();

        // Server online status is fetched only for a logged-in user whose isServer is 3.
        if(AppSP.isLogin.getValue().equals(2) && AppSP.isServer.getValue().equals(3))
        {
            Map<String, String> params = new HashMap<>();
            params.put("phone", AppSP.username.getValue());
            params.put("token", AppSP.token.getValue());
            // The callback hands every view change to the main thread, through uiHandler or a
            // main-looper Handler, instead of touching views itself.
            OKUtil.getInstance().postDataAsyn("http://203.0.113.1:8081/hs-api/users/isOnLine", params,
                    new OKUtil.MyNetCall()
                    {
                        @Override
                        public void success(Call call, Response response) throws IOException
                        {
                            String data = response.body().string();
                            Log.i(TAG, "获取当前服务人员在线状态返回信息:" + data);
                            JSONObject jsonResult;
                            try
                            {
                                jsonResult = new JSONObject(data);
                                Integer loginStatus = jsonResult.getInt("code");
                                // Code 503 shows an expired-login dialog; serverOnline keeps its
                                // old value in that case, yet the success message below is still
                                // sent.
                                if(loginStatus.equals(503)) // 登陆过期
                                {
                                    new Handler(Looper.getMainLooper()).post(() -> {
                                        BaseDialog invDialog = new BaseDialog(getContext(), "系统信息",
                                                "登录过期,请重新登录", "确定", "");
                                        invDialog.show();
                                        invDialog.setClickListener(new BaseDialog.ClickListenerInterface()
                                        {
                                            @Override
                                            public void doConfirm()
                                            {
                                                // Confirming clears the token, marks the user logged
                                                // out and off duty, and opens login with the stored
                                                // phone prefilled when one exists.
                                                invDialog.dismiss();
                                                AppSP.isLogin.setValue(1);
                                                AppSP.token.setValue("");
                                                AppSP.onWork.setValue(1);
                                                Intent intent = new Intent(getContext(), LoginActivity.class);
                                                if(!StringUtil.isEmpty(AppSP.username.getValue()))
                                                {
                                                    intent.putExtra("phone", AppSP.username.getValue());
                                                }
                                                startActivity(intent);
                                            }

                                            @Override
                                            public void doCancel()
                                            {
                                            }
                                        });
                                    });
                                } else if(loginStatus.equals(0))
                                {
                                    // Code 0 carries the server's onLine flag; every code other
                                    // than 0 and 503 counts as offline.
                                    serverOnline = jsonResult.getBoolean("onLine");
                                } else
                                {
                                    serverOnline = false;
                                }
                                Log.i(TAG, "当前用户服务端在线状态:" + serverOnline);
                                Message message = new Message();
                                message.what = SEARCH_ONLINE_STATUS_SUCCESS;
                                // uiHandler compares serverOnline with the local onWork flag when
                                // this message arrives.
                                uiHandler.sendMessage(message);
                            } catch (Exception e)
                            {
                                // A malformed body or a missing key ends here and sends the fail
                                // code, which uiHandler ignores.
                                e.printStackTrace();
                                Message message = new Message();
                                message.what = SEARCH_ONLINE_STATUS_FAIL;
                                message.obj = e.getMessage();
                                uiHandler.sendMessage(message);
                            }
                        }

                        // A network failure leaves serverOnline and the screen as they were.
                        @Override
                        public void failed(Call call, IOException e)
                        {
                        }
                    });
        }

        // Rebuilds the list from the queue for the current tab, so orders pushed while the screen
        // was paused show on return.
        initAdapter(order_flag);
    }

    /**
     * UI线程
     */
    private Handler uiHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case SEARCH_ONLINE_STATUS_FAIL:
                    break;
                case SEARCH_ONLINE_STATUS_SUCCESS:
                    // Server online while local is off duty: the list is emptied, the switch
                    // unchecked and an off-duty request (1) sent so the server matches the local
                    // flag.
                    if(serverOnline && AppSP.onWork.getValue().equals(1)) // 本地不在线，服务器在线
                    {
                        Log.i(TAG, "服务端在线,本地不在线 -> 下班");
                        bookOrders.clear();
                        appointOrders.clear();
                        initAdapter(order_flag);
                        main_switch.setChecked(false);
                        changeWorkStatus(1); // 改为下班
                    } else if(!serverOnline && AppSP.onWork.getValue().equals(2)) // 本地在线，服务器不在线
                    {
                        // Server offline while local is on duty: the reverse, sending status 2;
                        // when both sides agree nothing happens.
                        Log.i(TAG, "服务端不在线,本地在线 -> 上班");
                        bookOrders.clear();
                        appointOrders.clear();
                        initAdapter(order_flag);
                        main_switch.setChecked(true);
                        changeWorkStatus(2); // 改为上班
                    }
                    break;
                // changeWorkStatus has already stored the requested status in onWork, so onWork 1
                // here means the worker has just gone off duty.
                case SERVER_WORKSTATUS_CHANGE_SUCCESS: // 操作成功

                    if(AppSP.onWork.getValue().equals(1)) // 上班 -> 下班
                    {
                        Toast.makeText(context, "已下班", Toast.LENGTH_SHORT).show();
                        main_switch.setChecked(false);
                        // Stopping both services ends location reporting and the server manager
                        // while off duty; this class starts them again only in the branch below.
                        context.stopService(new Intent(context, LocationService.class));
                        context.stopService(new Intent(context, ServerManagerService.class));
                    } else
                    {
                        Toast.makeText(context, "已上班", Toast.LENGTH_SHORT).show();
                        main_switch.setChecked(true);
                        context.startService(new Intent(context, LocationService.class));
                        context.startService(new Intent(context, ServerManagerService.class));
                    }
                    bookOrders.clear();
                    appointOrders.clear();
                    // The queues are cleared on either change, so the list shown after this is
                    // empty until new pushes arrive.
                    initAdapter(1);
                    break;
                // Every failure path in changeWorkStatus forces onWork to 1 before sending this,
                // so the switch below ends unchecked; msg.obj holds the server's msg text or the
                // exception message.
                case SERVER_WORKSTATUS_CHANGE_FAIL: // 操作失败
                    bookOrders.clear();
                    appointOrders.clear();
                    initAdapter(1);
                    main_switch.setChecked(AppSP.onWork.getValue().equals(1) ? false : true);
                    Toast.makeText(context, "操作失败,请联系管理员:" + msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                // Only reached while on duty, because LocalMsgReceiver forwards pushes only when
                // onWork is 2.
                case RECEIVE_MSG_FROM_SERVICE:
                    Log.i(TAG, "开始处理所接收推送订单!");
                    String jsonData = (String) msg.obj;
                    if(!StringUtil.isEmpty(jsonData))
                    {
                        // A dialog still open from an earlier push is closed before the new one is
                        // handled.
                        if(orderDialog != null && orderDialog.isShowing())
                        {
                            orderDialog.dismiss();
                            orderDialog = null;
                        }
                        try
                        {
                            JSONObject jsonObject = new JSONObject(jsonData);
                            String orderNum = jsonObject.getString("orderNum");
                            // Order numbers starting with S are cleaning orders parsed into
                            // ServiceOrderEntity; those starting with N are nanny orders; any
                            // other prefix is ignored without a message.
                            if(!StringUtil.isEmpty(orderNum) && orderNum.startsWith("S")) // 保洁零工订单
                            {
                                Log.i(TAG, "保洁零工订单处理!");
                                orderNum = jsonObject.getString("orderNum");
                                Long userId = jsonObject.getLong("userId");
                                String username = jsonObject.getString("username");
                                String realName = jsonObject.getString("realName");
                                // Fields read behind has() are optional and become null when
                                // absent; fields read directly are required, and a missing one
                                // throws JSONException, which drops the whole push in the catch
                                // below.
                                String userIcon = jsonObject.has("userIcon") ?
                                        jsonObject.getString("userIcon") : null;
                                // The orderTime key itself is still required by getString; only an
                                // empty value becomes null.
                                Date orderTime = StringUtil.isEmpty(jsonObject.getString("orderTime")) ?
                                        null : sdf.parse(jsonObject.getString("orderTime"));
                                Integer detailId = jsonObject.getInt("detailId");
                                String servName = jsonObject.getString("servName");
                                String detailName = jsonObject.getString("detailName");
                                String servUnit = jsonObject.getString("servUnit");
                                Integer orderType = jsonObject.getInt("orderType");
                                Double orderMoney = jsonObject.getDouble("orderMoney");
                                // servAmount arrives as a string and is parsed; a non-numeric
                                // value throws NumberFormatException and the order is dropped.
                                Integer servAmount = Integer.parseInt(jsonObject.getString("servAmount"));
                                Integer payStatus = jsonObject.getInt("payStatus");
                                Double payMoney = jsonObject.has("payMoney") ?
                                        Double.parseDouble(jsonObject.getString("payMoney")) : null;
                                Date payTime = jsonObject.has("payTime") ?
                                        sdf.parse(jsonObject.getString("payTime")) : null;
                                // Falls back to receiptTime when serviceTime is absent, and to
                                // null when both are missing.
                                Date serviceTime = jsonObject.has("serviceTime") ?
                                        sdf.parse(jsonObject.getString("serviceTime")) :
                                        jsonObject.has("receiptTime") ?
                                                sdf.parse(jsonObject.getString("receiptTime")) : null;
                                Long addrId = jsonObject.getLong("addrId");
                                String servAddress = jsonObject.getString("servAddress");
                                Date receiptTime = jsonObject.has("receiptTime") ?
                                        sdf.parse(jsonObject.getString("receiptTime")) : null;
                                Long receiptUserId = jsonObject.has("receiptUserId") ?
                                        Long.parseLong(jsonObject.getString("receiptUserId")) : null;
                                String receiptUserRealName = jsonObject.has("receiptUserRealName") ?
                                        jsonObject.getString("receiptUserRealName") : null;
                                String receiptUserPhone = jsonObject.has("receiptUserPhone") ?
                                        jsonObject.getString("receiptUserPhone") : null;
                                String receiptUserIcon = jsonObject.has("receiptUserIcon") ?
                                        jsonObject.getString("receiptUserIcon") :
                                        null;
                                Date startServiceTime =
                                        jsonObject.has("startTime") ?
                                                sdf.parse(jsonObject.getString("startTime")) : null;
                                Date endServiceTime =
                                        jsonObject.has("endTime") ?
                                                sdf.parse(jsonObject.getString("endTime")) : null;
                                Integer orderStatus = jsonObject.getInt("orderStatus");
                                Integer evaScores = jsonObject.has("evaScores") ?
                                        Integer.parseInt(jsonObject.getString("evaScores")) : null;
                                Date evaTime = jsonObject.has("evaTime") ?
                                        sdf.parse(jsonObject.getString("evaTime")) : null;
                                String evaLabel =
                                        jsonObject.has("evaLabel") ? jsonObject.getString("evaLabel") :
                                                null;
                                String evaContent =
                                        jsonObject.has("evaContent") ?
                                                jsonObject.getString("evaContent") : null;
                                Double repayMoney =
                                        jsonObject.has("repayMoney") ?
                                                Double.parseDouble(jsonObject.getString("repayMoney")) : null;
                                String remark = jsonObject.has("remark") ? jsonObject.getString("remark") : null;

                                ServiceOrderEntity orderEntity =
                                        new ServiceOrderEntity(orderNum, userId, username, realName, userIcon, orderTime, detailId, servName, detailName,
                                                servUnit, orderType, orderMoney, servAmount, null, null, payStatus, payMoney,
                                                payTime, serviceTime, addrId, servAddress,
                                                receiptTime, receiptUserId, receiptUserRealName, receiptUserPhone, receiptUserIcon,
                                                startServiceTime, endServiceTime, orderStatus,
                                                evaScores, evaTime, evaLabel, evaContent, repayMoney, remark);
                                // 判断保洁类型是否为预约保洁,指派保洁
                                String tipsStr = "";
                                // A receipt user id means the order already has a worker, so it
                                // belongs to the appoint tab (order_flag 2); without one it is
                                // open for grabbing on the book tab (order_flag 1). The tab
                                // switches even if initDatas later refuses the order for its
                                // status.
                                if(orderEntity.getReceiptUserId() != null) // 有服务人员:指派保洁
                                {
                                    tipsStr = "您有新的指派单,请点击指派单查看并尽快和雇主联系!";
                                    order_flag = 2;
                                } else if(orderEntity.getReceiptUserId() == null)
                                {
                                    tipsStr = "有新订单来了,请点击预约单进行查看抢单!";
                                    order_flag = 1;
                                }

                                // 语音提示
                                TTSXFUtil.getInstance().speak(tipsStr);
                                // 唤醒手机
                                PowerManager powerManager = (PowerManager) getContext().getSystemService(Context.POWER_SERVICE);
                                // Acquired with a one-minute timeout (1 * 60 * 1000 = 60000 ms)
                                // and released on the next line; ACQUIRE_CAUSES_WAKEUP turns the
                                // screen on at acquire and ON_AFTER_RELEASE keeps it lit a little
                                // after release.
                                PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP |
                                        PowerManager.ON_AFTER_RELEASE, "5a:My Lock");
                                wakeLock.acquire(1 * 60 * 1000L);
                                wakeLock.release();
                                // 系统推送
                                pushNotify(orderEntity.getOrderNum(), "5A家政", "新订单来了", tipsStr);
                                // 重新处理订单列表
                                initDatas(order_flag, orderEntity);
                                // 刷新适配器
                                initAdapter(order_flag);
                                // 显示提示
                                Context context = getContext();
                                // Speech, notification and list update come before this dialog
                                // activity, which only receives the prompt text.
                                Intent intent = new Intent(context, DialogActivity.class);
                                intent.putExtra("content", tipsStr);
                                startActivity(intent);
                            } else if(!StringUtil.isEmpty(orderNum) && orderNum.startsWith("N")) // 保姆月嫂
                            {
                                Log.i(TAG, "保姆月嫂订单处理!");
                                // Unlike the cleaning branch, nearly every field is required here;
                                // only thdOrderNum and the two agreement dates are optional, and
                                // payTime may be empty but must exist.
                                orderNum = jsonObject.getString("orderNum");
                                Long userId = jsonObject.getLong("userId");
                                Date orderTime = sdf.parse(jsonObject.getString("orderTime"));
                                Long serverId = jsonObject.getLong("serverId");
                                Integer detailId = jsonObject.getInt("detailId");
                                Double orderMoney = jsonObject.getDouble("orderMoney");
                                Integer payStatus = jsonObject.getInt("payStatus");
                                Double payMoney = jsonObject.getDouble("payMoney");
                                Date payTime = StringUtil.isEmpty(jsonObject.getString("payTime")) ? null :
                                        sdf.parse(jsonObject.getString("payTime"));
                                Integer payChannel = jsonObject.getInt("payChannel");
                                String thdOrderNum = jsonObject.has("thdOrderNum") ? jsonObject.getString("thdOrderNum") : null;
                                // serviceAmount goes into time and preAmount into timeUnit,
                                // matching the constructor's order below.
                                String time = jsonObject.getString("serviceAmount");
                                String timeUnit = jsonObject.getString("preAmount");
                                String visaTime = jsonObject.getString("visaTime");
                                Date agreementStart = jsonObject.has("agreementStart") ? sdf.parse(jsonObject.getString("agreementStart")) : null;
                                Date agreementEnd = jsonObject.has("agreementEnd") ? sdf.parse(jsonObject.getString("agreementEnd")) : null;
                                Integer orderStatus = jsonObject.getInt("orderStatus");
                                String realName = jsonObject.getString("realName");
                                String servRealName = jsonObject.getString("servRealName");
                                String detailName = jsonObject.getString("detailName");

                                NannyOrderEntity nannyOrderEntity = new NannyOrderEntity(orderNum, userId, orderTime, serverId, detailId,
                                        orderMoney, payStatus, payMoney, payTime, payChannel, thdOrderNum, time,
                                        timeUnit, visaTime, agreementStart, agreementEnd, orderStatus, realName, servRealName, detailName);

                                // Nanny orders are not queued or listed; they only trigger speech,
                                // a wake, a notification and the dialog, which also gets the order
                                // number.
                                String tipsStr = "您有新的保姆订单，请点击查看并尽快与客服联系签约!";
                                // 语音提示
                                TTSXFUtil.getInstance().speak(tipsStr);
                                // 唤醒手机
                                PowerManager powerManager = (PowerManager) getContext().getSystemService(Context.POWER_SERVICE);
                                PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP |
                                        PowerManager.ON_AFTER_RELEASE, "5a:My Lock");
                                wakeLock.acquire(1 * 60 * 1000L);
                                wakeLock.release();
                                // 系统推送
                                pushNannyNotify(nannyOrderEntity.getOrderNum(), "5A家政", "新订单来了", tipsStr);
                                Context context = getContext();
                                Intent intent = new Intent(context, DialogActivity.class);
                                intent.putExtra("orderNum", nannyOrderEntity.getOrderNum());
                                intent.putExtra("content", tipsStr);
                                startActivity(intent);
                            }
                        }
                        catch (Exception e)
                        {
                            // Any parse, notification or activity failure is only printed; the
                            // remaining steps for that order are skipped.
                            e.printStackTrace();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * 初始化数据
     */
    private void initDatas(Integer orderType, ServiceOrderEntity orderEntity)
    {
        // Only open orders (no receipt user, status 1) enter bookOrders and only assigned status-2
        // orders enter appointOrders. Anything else, including the null the switch handlers pass,
        // leaves both queues unchanged.
        if(orderEntity != null && orderEntity.getReceiptUserId() == null && orderEntity.getOrderStatus().equals(1)) // 预约单
        {
            if(bookOrders.size() > 0)
            {
                // An earlier copy with the same order number is removed, so a re-pushed order
                // moves to the head instead of appearing twice.
                Iterator<ServiceOrderEntity> iterator = bookOrders.iterator();
                while (iterator.hasNext())
                {
                    ServiceOrderEntity tempOrder = iterator.next();
                    if(tempOrder.getOrderNum().equals(orderEntity.getOrderNum()))
                    {
                        iterator.remove();
                    }
                }
                bookOrders.addFirst(orderEntity);
                // Keeps at most five entries: with five queued, a new distinct order makes six and
                // the oldest at the tail is dropped; a re-pushed order makes no net change in
                // size.
                while (bookOrders.size() > 5)
                {
                    bookOrders.removeLast(); // 移除最后一个数据
                }
            } else
            {
                // Empty queue: no duplicate can exist and one entry can't exceed the cap, so a
                // plain insert is enough.
                bookOrders.addFirst(orderEntity);
            }
        } else if(orderEntity != null && orderEntity.getReceiptUserId() != null && orderEntity.getOrderStatus().equals(2)) // 已接单待服务指派单
        {
            if(appointOrders.size() > 0)
            {
                Iterator<ServiceOrderEntity> iterator = appointOrders.iterator();
                while (iterator.hasNext())
                {
                    ServiceOrderEntity tempOrder = iterator.next();
                    if(tempOrder.getOrderNum().equals(orderEntity.getOrderNum()))
                    {
                        iterator.remove();
                    }
                }
                appointOrders.addFirst(orderEntity);
                while (appointOrders.size() > 5)
                {
                    appointOrders.removeLast();
                }
            } else
            {
                appointOrders.addFirst(orderEntity);
            }
        }
    }

    /**
     * 初始化适配器
     */
    void initAdapter(int order_flag)
    {
        // Detaching and building a fresh adapter resets the list's scroll position each call. The
        // parameter shadows the field order_flag; a value other than 1 or 2 gives the new adapter
        // no setDatas call.
        main_order_list.setAdapter(null);
        orderAdapter = new ServerOrderListAdapter(main_view.getContext(),
                (view, i) ->
                {
                    // Both the grab button and the start-service button open the same detail
                    // screen for that row.
                    switch (view.getId())
                    {
                        case R.id.orderlist_getorder: // 抢单
                            goOrderDetail(i);
                            break;
                        case R.id.orderlist_start_service: // 开始服务
                            goOrderDetail(i);
                            break;
                    }
                }, order_flag);

        if(order_flag == 1)
        {
            orderAdapter.setDatas(bookOrders);
            // Tab backgrounds are set here as well as in onClick, so every rebuild leaves them
            // matched to the list shown.
            main_ordered.setBackgroundResource(R.drawable.main_order_left_selected);
            main_assign.setBackgroundResource(R.drawable.main_order_right_common);
        } else if(order_flag == 2)
        {
            orderAdapter.setDatas(appointOrders);
            main_ordered.setBackgroundResource(R.drawable.main_order_left_common);
            main_assign.setBackgroundResource(R.drawable.main_order_right_selected);
        }
        main_order_list.setAdapter(orderAdapter);
        main_order_list.setOnItemClickListener(
                (AdapterView<?> parent, View view, int position, long id) ->
                {
                    // Row taps open the same detail screen as the row buttons.
                    goOrderDetail(position);
                });
    }

    /**
     * 抢单,开始服务,详情跳转
     */
    void goOrderDetail(int i)
    {
        // Indexes by the field order_flag, not by initAdapter's argument, so the position must
        // come from a list built for the current tab.
        Intent intent = new Intent(getActivity(), ServerOrderDetailActivity.class);
        if(order_flag == 1)
        {
            intent.putExtra("orderNum", bookOrders.get(i).getOrderNum());
        } else if(order_flag == 2)
        {
            ServiceOrderEntity serviceOrderEntity = appointOrders.get(i);
            intent.putExtra("orderNum", serviceOrderEntity.getOrderNum());
            // Opening an appoint order removes it from its queue, while book orders stay queued;
            // onResume rebuilds the adapter on return, so the list then reflects the removal.
            appointOrders.remove(serviceOrderEntity);
        }
        startActivity(intent);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            // Tab taps set order_flag before rebuilding, so later row taps in goOrderDetail index
            // the matching queue.
            case R.id.main_assign: // 指派单
                order_flag = 2;
                initAdapter(order_flag);
                main_ordered.setBackgroundResource(R.drawable.main_order_left_common);
                main_assign.setBackgroundResource(R.drawable.main_order_right_selected);
                break;
            case R.id.main_ordered: // 预约单
                order_flag = 1;
                initAdapter(order_flag);
                main_ordered.setBackgroundResource(R.drawable.main_order_left_selected);
                main_assign.setBackgroundResource(R.drawable.main_order_right_common);
                break;
            case R.id.main_server_orders: // 服务订单入口
                // Off duty: ask to go on duty first. On duty: open the order activity directly.
                if(AppSP.onWork.getValue().equals(1)) // 当前状态为下班
                {
                    BaseDialog baseDialog =
                            new BaseDialog(getContext(), "系统信息", "是否确认开始上班?",
                                    "上班接单", "暂不,谢谢");
                    // The dialog can't be dismissed by an outside tap, so one of the two buttons
                    // always decides.
                    baseDialog.setCanceledOnTouchOutside(false);
                    baseDialog.show();
                    baseDialog.setClickListener(new BaseDialog.ClickListenerInterface()
                    {
                        @Override
                        public void doConfirm()
                        {
                            // 上班
                            changeWorkStatus(2);
                            // Unlike the switch path, the queues are not cleared here; the success
                            // or fail message from changeWorkStatus clears them.
                            baseDialog.dismiss();
                        }

                        @Override
                        public void doCancel()
                        {
                            baseDialog.dismiss();
                            main_switch.setChecked(false);
                            bookOrders.clear();
                            appointOrders.clear();
                            // initDatas with null changes nothing; the clear above is what empties
                            // the list.
                            initDatas(order_flag, null);
                            initAdapter(order_flag);
                        }
                    });
                } else if(AppSP.onWork.getValue().equals(2)) // 当前为上班状态-前往接单
                {
                    getActivity().startActivity(new Intent(getContext(),
                            ServerOrderActivity.class));
                }
                break;
            case R.id.main_switch:
                // isChecked already reflects the tap, so checked means the user is asking to go on
                // duty.
                if(main_switch.isChecked())
                {
                    BaseDialog baseDialog =
                            new BaseDialog(getContext(), "系统信息", "是否确认开始上班?",
                                    "上班接单", "暂不,谢谢");
                    baseDialog.show();
                    baseDialog.setClickListener(new BaseDialog.ClickListenerInterface()
                    {
                        @Override
                        public void doConfirm()
                        {
                            changeWorkStatus(2);
                            // onWork is set to 2 at once, before the server answers;
                            // changeWorkStatus later writes 2 again on success or 1 on any
                            // failure.
                            AppSP.onWork.setValue(2);
                            bookOrders.clear();
                            appointOrders.clear();
                            initDatas(order_flag, null);
                            initAdapter(order_flag);
                            baseDialog.dismiss();
                        }

                        @Override
                        public void doCancel()
                        {
                            // Cancel puts the switch back to unchecked, undoing the user's tap.
                            main_switch.setChecked(false);
                            bookOrders.clear();
                            appointOrders.clear();
                            initDatas(order_flag, null);
                            initAdapter(order_flag);
                            baseDialog.dismiss();
                        }
                    });
                } else
                {
                    BaseDialog baseDialog =
                            new BaseDialog(getContext(), "系统信息", "是否确认开始下班?",
                                    "下班休息", "再等一会");
                    baseDialog.show();
                    baseDialog.setClickListener(new BaseDialog.ClickListenerInterface()
                    {
                        @Override
                        public void doConfirm()
                        {
                            changeWorkStatus(1);
                            // Same early local write as the on-duty path, here with 1, which any
                            // failure also leaves in place.
                            AppSP.onWork.setValue(1);
                            bookOrders.clear();
                            appointOrders.clear();
                            initDatas(order_flag, null);
                            initAdapter(order_flag);
                            baseDialog.dismiss();
                        }

                        @Override
                        public void doCancel()
                        {
                            baseDialog.dismiss();
                            // Cancel restores the checked state the tap removed; queues and
                            // services are untouched.
                            main_switch.setChecked(true);
                        }
                    });
                }
                break;
            case R.id.main_regist_serv:
                // Logged out: offer the login screen. Logged in: go straight to registration.
                if(AppSP.isLogin.getValue() == 1)
                {
                    BaseDialog baseDialog =
                            new BaseDialog(getContext(), "系统信息", "当前未登录状态,是否前往登录?",
                                    "登录系统", "暂不,谢谢");
                    baseDialog.show();
                    baseDialog.setClickListener(new BaseDialog.ClickListenerInterface()
                    {
                        @Override
                        public void doConfirm()
                        {
                            baseDialog.dismiss();
                            startActivity(new Intent(getContext(), LoginActivity.class));
                        }

                        @Override
                        public void doCancel()
                        {
                            baseDialog.dismiss();
                        }
                    });
                } else
                {
                    startActivity(new Intent(getContext(), ServerRegistActivity.class));
                }
                break;
        }
    }

    /**
     * 修改服务人员上下班状态
     *
     * @param status
     */
    void changeWorkStatus(Integer status)
    {
        // Sends the user id, the target status and the token; the result reaches the screen only
        // through uiHandler codes 0 and 1.
        Map<String, String> updateStatusParams = new HashMap<>();
        updateStatusParams.put("userId", AppSP.userId.getValue() + "");
        updateStatusParams.put("onWork", status + "");
        updateStatusParams.put("token", AppSP.token.getValue());
        // 更改服务人员上下班状态信息
        OKUtil.getInstance()
                .postDataAsyn("http://203.0.113.1:8081/hs-api/users/work", updateStatusParams, new OKUtil.MyNetCall()
                {
                    @Override
                    public void success(Call call, Response response) throws IOException
                    {
                        String data = response.body().string();
                        Log.i(getClass().getSimpleName(), data);
                        JSONObject jsonObject;
                        try
                        {
                            jsonObject = new JSONObject(data);
                            if(Integer.valueOf(jsonObject.getInt("code")).equals(0))
                            {
                                // Only a code of 0 stores the requested status locally.
                                AppSP.onWork.setValue(status);
                                Message message2 = new Message();
                                message2.what = SERVER_WORKSTATUS_CHANGE_SUCCESS;
                                uiHandler.sendMessage(message2);
                            } else
                            {
                                // Every failure path, whether a non-zero code, a bad body or a
                                // network error, resets onWork to 1 before telling the screen, so
                                // a failed request always leaves the worker off duty locally.
                                AppSP.onWork.setValue(1);
                                Message message3 = new Message();
                                message3.what = SERVER_WORKSTATUS_CHANGE_FAIL;
                                message3.obj = jsonObject.getString("msg");
                                uiHandler.sendMessage(message3);
                            }
                        } catch (Exception e)
                        {
                            AppSP.onWork.setValue(1);
                            Message message3 = new Message();
                            message3.what = SERVER_WORKSTATUS_CHANGE_FAIL;
                            message3.obj = e.getMessage();
                            uiHandler.sendMessage(message3);
                        }
                    }

                    @Override
                    public void failed(Call call, IOException e)
                    {
                        AppSP.onWork.setValue(1);
                        Message message3 = new Message();
                        message3.what = SERVER_WORKSTATUS_CHANGE_FAIL;
                        message3.obj = e.getMessage();
                        uiHandler.sendMessage(message3);
                    }
                });
    }

    /**
     * 系统消息推送
     *
     * @param notifyId 订单编号,截取后作为通知ID
     * @param title    消息标题
     * @param msg      消息内容
     */
    void pushNotify(String notifyId, String name, String title, String msg)
    {
        Log.i(TAG, "pushNotify" + notifyId);
        // Characters from index 12 on become the channel id, the PendingIntent request code and
        // the notification id, so the order number needs at least 13 characters with an
        // int-parsable tail. Example: a 16-character number ending in 0042 gives id 42; a shorter
        // or non-numeric one throws, and the handler's catch skips the rest of that order.
        String notificationId = notifyId.substring(12);
        NotificationManager manager = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder notification = null;
        // Android O and later need a channel before posting, so one channel is created for each
        // distinct id; on older versions the builder ignores the channel id.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) // 适配8.0
        {
            NotificationChannel notificationChannel =
                    new NotificationChannel(notificationId, name,
                            NotificationManager.IMPORTANCE_DEFAULT);
            manager.createNotificationChannel(notificationChannel);
            notification =
                    new NotificationCompat.Builder(context.getApplicationContext(), notificationId);
        } else
        {
            notification =
                    new NotificationCompat.Builder(context.getApplicationContext(), notificationId);
        }
        Intent notifyIntent =
                new Intent(context.getApplicationContext(), ServerOrderDetailActivity.class);
        // The full order number, not the trimmed id, is passed to the detail screen.
        notifyIntent.putExtra("orderNum", notifyId);
        PendingIntent pendingIntent =
                PendingIntent.getActivity(context.getApplicationContext(), Integer.parseInt(notificationId), notifyIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
        notification.setContentTitle(title).setContentText(msg).setWhen(System.currentTimeMillis()).setSmallIcon(R.mipmap.logo) // 小图标
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.logo)) // 大图标
                .setContentIntent(pendingIntent) // 点击意图
                .setAutoCancel(true);

        // Posting under an existing id replaces an earlier notification whose order number shared
        // the same tail.
        manager.notify(Integer.parseInt(notificationId), notification.build());
    }

    /**
     * 系统消息推送
     *
     * @param notifyId 订单编号,截取后作为通知ID
     * @param title    消息标题
     * @param msg      消息内容
     */
    void pushNannyNotify(String notifyId, String name, String title, String msg)
    {
        Log.i(TAG, "pushNannyNotify" + notifyId);
        // Same id scheme as pushNotify, with the same length and number requirements; only the tap
        // target differs, opening the nanny detail screen.
        String notificationId = notifyId.substring(12);
        NotificationManager manager = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder notification = null;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) // 适配8.0
        {
            NotificationChannel notificationChannel =
                    new NotificationChannel(notificationId, name,
                            NotificationManager.IMPORTANCE_DEFAULT);
            manager.createNotificationChannel(notificationChannel);
            notification =
                    new NotificationCompat.Builder(context.getApplicationContext(), notificationId);
        } else
        {
            notification =
                    new NotificationCompat.Builder(context.getApplicationContext(), notificationId);
        }
        Intent notifyIntent =
                new Intent(context.getApplicationContext(), NannyOrderDetailActivity.class);
        notifyIntent.putExtra("orderNum", notifyId);
        PendingIntent pendingIntent =
                PendingIntent.getActivity(context.getApplicationContext(), Integer.parseInt(notificationId), notifyIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
        notification.setContentTitle(title).setContentText(msg).setWhen(System.currentTimeMillis()).setSmallIcon(R.mipmap.logo) // 小图标
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.logo)) // 大图标
                .setContentIntent(pendingIntent) // 点击意图
                .setAutoCancel(true);
        // An earlier notification with the same tail, from either notify method, is replaced.
        manager.notify(Integer.parseInt(notificationId), notification.build());
    }

    /**
     * 推送订单广播接收器,转交UI线程处理
     *
     */
    public class LocalMsgReceiver extends BroadcastReceiver
    {
        /**
         * Runs on the main thread; while onWork is not 2 the push is dropped rather than kept for
         * later.
         */
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // The order JSON arrives in the msg extra and is handed to uiHandler unparsed.
            String msg = intent.getStringExtra("msg");
            Log.i(TAG, "接收推送订单:" + msg);
            if(AppSP.onWork.getValue().equals(2))
            {
                Message msgGet = new Message();
                msgGet.what = RECEIVE_MSG_FROM_SERVICE;
                msgGet.obj = msg;
                uiHandler.sendMessage(msgGet);
            }
        }
    }

    /**
     * The fragment is not yet attached when this initializer runs, so getContext gives null here;
     * onCreate assigns the real context before the receiver, handler or notify code reads it.
     */
    public Context context = getContext(); // 上下文

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Releases the speech helper and unregisters the receiver from the same application
        // context it was registered on in onCreate.
        TTSXFUtil.getInstance().release();
        context.getApplicationContext().unregisterReceiver(localMsgReceiver);
    }
}
