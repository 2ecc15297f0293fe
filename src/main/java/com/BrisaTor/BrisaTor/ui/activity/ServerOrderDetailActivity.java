/*
 * Shows one service order, loaded from the server by the order number in the launching Intent. It
 * lets the user grab the order, start or end the service, adjust the fee, call the customer, or
 * hand the service address to an installed navigation app. Most network results are reported by
 * sending a what-coded Message to uiHandler, an OrderHandler, which then calls refreshOrder,
 * refresh or a dialog on the handler's thread. refreshOrder fills every order view and decides
 * from orderStatus, payStatus, repayMoney and endTime which action buttons appear. The address is
 * geocoded into latLng, either synchronously or on a background thread, and both the map preview
 * and the navigation popup read that field.
 */
package com.BrisaTor.BrisaTor.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PersistableBundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.BrisaTor.BrisaTor.R;
import com.BrisaTor.BrisaTor.app.ActivityManager;
import com.BrisaTor.BrisaTor.ui.fragments.MainFragment;
import com.BrisaTor.BrisaTor.ui.view.BaseDialog;
import com.BrisaTor.BrisaTor.ui.view.BaseInputNumDialog;
import com.BrisaTor.BrisaTor.ui.view.BaseProgressDialog;
import com.BrisaTor.BrisaTor.utils.MapUtils;
import com.BrisaTor.BrisaTor.utils.OKUtil;
import com.BrisaTor.BrisaTor.utils.StringUtil;
import com.BrisaTor.BrisaTor.utils.perfs.AppSP;
import com.BrisaTor.BrisaTor.vo.ServiceOrderEntity;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 服务订单详情
 */
public class ServerOrderDetailActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Kept from onCreate so initServerMap can hand the same bundle to MapView.onCreate later, once
     * the order or its coordinates have arrived.
     */
    Bundle savedInstanceState;
    @BindView(R.id.linearlayout_serverorder_detail)
    LinearLayout linearlayout_serverorder_detail;
    @BindView(R.id.server_orderdetail_back)
    LinearLayout server_orderdetail_back;
    @BindView(R.id.server_orderdetail_user_bell)
    ImageView server_orderdetail_user_bell;
    @BindView(R.id.server_orderdetail_user_icon)
    RoundedImageView server_orderdetail_user_icon;
    @BindView(R.id.server_orderdetail_user_name)
    TextView server_orderdetail_user_name;
    @BindView(R.id.server_orderdetail_user_phone)
    TextView server_orderdetail_user_phone;
    @BindView(R.id.server_orderdetail_address)
    TextView server_orderdetail_address;
    @BindView(R.id.server_orderdetail_ordernum)
    TextView server_orderdetail_ordernum;
    @BindView(R.id.server_orderdetail_secondname)
    TextView server_orderdetail_secondname;
    @BindView(R.id.server_orderdetail_servaddress)
    TextView server_orderdetail_servaddress;
    @BindView(R.id.server_orderdetail_remark)
    TextView server_orderdetail_remark;
    @BindView(R.id.server_orderdetail_repay_money)
    TextView server_orderdetail_repay_money;
    //高德地图
    @BindView(R.id.server_orderdetail_map)
    MapView server_orderdetail_map;
    //服务时间
    @BindView(R.id.server_orderdetail_servtime)
    TextView server_orderdetail_servtime;
    //服务数量
    @BindView(R.id.server_orderdetail_amount)
    TextView server_orderdetail_amount;
    //订单金额
    @BindView(R.id.server_orderdetail_money)
    TextView server_orderdetail_money;
    //接单
    @BindView(R.id.my_orderdetail_getorder)
    Button my_orderdetail_getorder;
    //开始服务
    @BindView(R.id.my_orderdetail_start_server)
    Button my_orderdetail_start_server;
    //结束服务
    @BindView(R.id.my_orderdetail_end_server)
    Button my_orderdetail_end_server;
    //服务完成前可调整服务费
    @BindView(R.id.my_orderdetail_adjust_price)
    Button my_orderdetail_adjust_price;

    private ViewGroup serverorder_detail_view;

    //导航视图
    private View nav_view;
    /**
     * Built by showNavWindow and shown from the map's click listener. Its three options launch the
     * external route apps.
     */
    private PopupWindow nav_window;
    //导航到高德地图
    LinearLayout nav_gaode;
    //导航到百度地图
    LinearLayout nav_baidu;
    //导航到腾讯地图
    LinearLayout nav_tengxun;

    /**
     * A single shared formatter. It parses every date string from the server and formats
     * serviceTime for display.
     */
    public static DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Message codes that OrderHandler switches on. Each value must stay distinct from the others
     * for the handler to pick the right branch.
     */
    static final int LOAD_ORDER_SUCCESS = 0;
    static final int LOAD_ORDER_FAIL = 1;
    static final int SORDER_START_SUCCESS = 16;
    static final int SORDER_START_FAIL = 17;
    static final int SORDER_END_SUCCESS = 257;
    static final int SORDER_END_FAIL = 273;
    static final int ADJUST_ORDER_MONEY_SUCCESS = 0x00010000;//65536
    static final int ADJUST_ORDER_MONEY_FAIL = 0x00010001;//65537
    static final int INIT_LONG_LAT_SUCCESS = 0x00001110;//4368
    private static final int INIT_LONG_LAT_FAIL = 0x00001111;//4369
    static final int SORDER_GAIN_ORDER_SUCCESS = 0x00001010;//4112
    static final int SORDER_GAIN_ORDER_FAIL = 0x00001011;//4113

    private AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;
    private LocationSource.OnLocationChangedListener mListener = null;
    private boolean isFirstLoc = true;

    //订单编号
    private String orderNum;

    /**
     * Null until the first successful load. It is then replaced by initObject after each
     * successful grab, start, end or fee adjustment, and refreshOrder and refresh always read the
     * latest value.
     */
    ServiceOrderEntity orderEntity;

    /**
     * Written by initLatlong, either on the main thread from Geocoder or on the fallback thread.
     * Map setup and every navigation option wait for it to be non-null.
     */
    LatLng latLng = null;//服务地址对应的坐标信息


    /**
     * Set in refreshOrder. The expired-login dialogs in the action callbacks depend on it, and
     * those actions are reachable only through buttons that refreshOrder has revealed.
     */
    Context mContext;

    /**
     * Null until initServerMap first runs. The null check there ensures the marker, camera and
     * click listener are set up once.
     */
    AMap aMap;

    /**
     * Captured from the phone TextView when the bell is tapped, and read by callPhone after the
     * permission check.
     */
    String phone = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored before anything else so later map initialisation can reuse it.
        this.savedInstanceState = savedInstanceState;
        setContentView(R.layout.activity_server_order_detail);

        serverorder_detail_view = findViewById(R.id.linearlayout_serverorder_detail);

        // Must follow setContentView: the @BindView fields are looked up in the inflated layout,
        // and the buttons are used a few lines below.
        ButterKnife.bind(this);

        // Created once here. initOrder shows it, and OrderHandler or invalidToken closes it.
        if (initDialog == null) {
            initDialog = new BaseProgressDialog(this, "加载中......");
        }

        orderNum = getIntent().getStringExtra("orderNum");
        // The dialog does not stop onCreate: the buttons are still hidden and initOrder still
        // runs. Confirming calls removeOrder, which returns at once because orderEntity is still
        // null, and then finishes.
        if (StringUtil.isEmpty(orderNum)) {
            final BaseDialog dialog1 = new BaseDialog(ServerOrderDetailActivity.this, "系统提示", "订单编号不存在", "确定", "");
            dialog1.show();
            dialog1.setClickListener(new BaseDialog.ClickListenerInterface() {
                @Override
                public void doConfirm() {
                    removeOrder();
                    ServerOrderDetailActivity.this.finish();
                }

                @Override
                public void doCancel() {
                }
            });
        }

        //进入详情页面时,按钮都隐藏
        my_orderdetail_getorder.setVisibility(View.GONE);
        // All actions start hidden so that only refreshOrder, after a successful load, reveals the
        // ones that fit the order's state.
        my_orderdetail_start_server.setVisibility(View.GONE);
        my_orderdetail_end_server.setVisibility(View.GONE);
        my_orderdetail_adjust_price.setVisibility(View.GONE);

        initOrder(orderNum);

    }

    BaseProgressDialog initDialog;

    /**
     * 加载服务订单
     *
     * @param orderNum
     */
    void initOrder(String orderNum) {
        // Shown before the request goes out. It stays up until OrderHandler handles
        // LOAD_ORDER_SUCCESS or LOAD_ORDER_FAIL, or invalidToken closes it.
        initDialog.show();

        // The request sends userId as a string, the stored token and the order number.
        Map params = new HashMap();
        params.put("userId", "" + AppSP.userId.getValue());
        params.put("token", AppSP.token.getValue());
        params.put("orderNum", orderNum);
        OKUtil.getInstance().postDataAsyn("http://203.0.113.1:8081/hs-api/ord/info", params, new OKUtil.MyNetCall() {
            @Override
            public void success(Call call, Response response) throws IOException {

                // The body can be read only once, so it is kept as a string for both logging and
                // parsing.
                String str = response.body().string();
                System.out.println("我的服务单加载订单:" + str);

                try {
                    JSONObject jsonObj = new JSONObject(str);
                    // Code 503 leads to the expired-login flow and 0 means success. Any other code
                    // is reported as LOAD_ORDER_FAIL with the server's msg.
                    Integer code = jsonObj.getInt("code");
                    if(code.equals(503)){
                        invalidToken();
                    }else if (code.equals(0)) {
                        //http调用成功


                        JSONObject object = jsonObj.getJSONObject("order");
                        if (object != null) {
                            // Builds the entity from the same fields, in the same constructor
                            // order, as initObject. Optional keys whose string is empty become
                            // null, and non-empty values are parsed. A bad date or number throws
                            // into the catch below, which reports LOAD_ORDER_FAIL.
                            orderEntity = new ServiceOrderEntity(object.getString("orderNum"),
                                    object.getLong("userId"),
                                    object.getString("username"),
                                    object.getString("realName"),
                                    object.getString("userIcon"),
                                    StringUtil.isEmpty(object.getString("orderTime")) ? null : sdf.parse(object.getString("orderTime")),
                                    object.getInt("detailId"),
                                    object.getString("servName"),
                                    object.getString("detailName"),
                                    object.getString("servUnit"),
                                    object.getInt("orderType"),
                                    object.getDouble("orderMoney"),
                                    Integer.parseInt(object.getString("servAmount")),
                                    StringUtil.isEmpty(object.getString("ownCouponId")) ? null : Integer.parseInt(object.getString("ownCouponId")),
                                    StringUtil.isEmpty(object.getString("couponPrice")) ? null : Double.parseDouble(object.getString("couponPrice")),
                                    object.getInt("payStatus"),
                                    StringUtil.isEmpty(object.getString("payMoney")) ? null : Double.parseDouble(object.getString("payMoney")),
                                    StringUtil.isEmpty(object.getString("payTime")) ? null : sdf.parse(object.getString("payTime")),
                                    StringUtil.isEmpty(object.getString("serviceTime")) ? null : sdf.parse(object.getString("serviceTime")),
                                    object.getLong("addrId"),
                                    object.getString("servAddress"),
                                    StringUtil.isEmpty(object.getString("receiptTime")) ? null : sdf.parse(object.getString("receiptTime")),
                                    StringUtil.isEmpty(object.getString("receiptUserId")) ? null : Long.parseLong(object.getString("receiptUserId")),
                                    object.getString("receiptUserRealName"),
                                    object.getString("receiptUserPhone"),
                                    object.getString("receiptUserIcon"),
                                    StringUtil.isEmpty(object.getString("startTime")) ? null : sdf.parse(object.getString("startTime")),
                                    StringUtil.isEmpty(object.getString("endTime")) ? null : sdf.parse(object.getString("endTime")),
                                    object.getInt("orderStatus"),
                                    StringUtil.isEmpty(object.getString("evaScores")) ? null : Integer.parseInt(object.getString("evaScores")),
                                    StringUtil.isEmpty(object.getString("evaTime")) ? null : sdf.parse(object.getString("evaTime")),
                                    object.getString("evaLabel"),
                                    object.getString("evaContent"),
                                    StringUtil.isEmpty(object.getString("repayMoney")) ? null : Double.parseDouble(object.getString("repayMoney")),
                                    StringUtil.isEmpty(object.getString("remark")) ? null : object.getString("remark")
                            );
                        }
                        // Success is signalled only when an entity with an order number exists; in
                        // any other case this branch sends no message.
                        if (orderEntity != null && orderEntity.getOrderNum() != null) {
                            Message message = new Message();
                            message.what = LOAD_ORDER_SUCCESS;
                            uiHandler.sendMessage(message);
                        }
                    } else {
                        //服务器操作失败,返回错误消息
                        Message message = new Message();
                        message.what = LOAD_ORDER_FAIL;
                        message.obj = jsonObj.getString("msg");
                        uiHandler.sendMessage(message);
                    }
                } catch (Exception e) {
                    // Parse and JSON errors are folded into the same failure code as a transport
                    // failure, with the exception text attached.
                    Message message = new Message();
                    message.what = LOAD_ORDER_FAIL;
                    message.obj = "获取订单失败:" + e.getMessage();
                    uiHandler.sendMessage(message);
                }
            }

            @Override
            public void failed(Call call, IOException e) {
                // The transport failure uses the same failure path as a parse error.
                e.printStackTrace();
                Message message = new Message();
                message.what = LOAD_ORDER_FAIL;
                message.obj = "获取订单失败:" + e.getMessage();
                uiHandler.sendMessage(message);
            }
        });
    }

    /**
     * 刷新界面
     */
    void refreshOrder() {
        // Before the first successful load there is nothing to draw.
        if (orderEntity == null || !(orderEntity instanceof ServiceOrderEntity)) {
            return;
        } else {
            Integer orderStatus = orderEntity.getOrderStatus();
            //用户头像
            if (!StringUtil.isEmpty(orderEntity.getUserIcon())) {
                // The same drawable is shown while the icon loads and if it fails. The icon path
                // is appended to the server base address.
                RequestOptions options = new RequestOptions().placeholder(R.drawable.test_big).error(R.drawable.test_big);
                Glide.with(this)
                        .load("http://203.0.113.1:8081/hs-api/" + orderEntity.getUserIcon())
                        .apply(options)
                        .into(server_orderdetail_user_icon);
            }
            //用户电话
            if (!StringUtil.isEmpty(orderEntity.getUsername())) {
                // The username is shown in the phone field, and the bell handler later reads this
                // view's text as the number to dial.
                server_orderdetail_user_phone.setText(orderEntity.getUsername());
            }
            //服务地址
            server_orderdetail_address.setText(orderEntity.getServAddress());
            //用户姓名
            server_orderdetail_user_name.setText(orderEntity.getRealName());
            //订单编号
            server_orderdetail_ordernum.setText("" + orderEntity.getOrderNum());
            //二级服务名
            server_orderdetail_secondname.setText(orderEntity.getDetailName());
            //服务地址
            server_orderdetail_servaddress.setText(orderEntity.getServAddress());
            //备注
            server_orderdetail_remark.setText(orderEntity.getRemark());

            // May set latLng immediately through Geocoder. Otherwise a background lookup sends
            // INIT_LONG_LAT_SUCCESS later, and OrderHandler draws the map then.
            initLatlong(orderEntity.getServAddress());

            // The map is drawn here only if the coordinates are already known, because
            // initServerMap needs latLng.
            if (latLng != null) {
                initServerMap(savedInstanceState);
            }
            server_orderdetail_map.setOnClickListener(this);

            //服务时间
            server_orderdetail_servtime.setText(orderEntity.getServiceTime() != null ? sdf.format(orderEntity.getServiceTime()) : "");
            //服务数量
            server_orderdetail_amount.setText(orderEntity.getServAmount() + orderEntity.getServUnit());
            //金额
            server_orderdetail_money.setText(orderEntity.getOrderMoney() + "元");
            //服务过程中改价运营款
            server_orderdetail_repay_money.setText(orderEntity.getRePayMoney() != null ? orderEntity.getRePayMoney() + "元" : "0.0元");

            // Status 1 offers the grab button. Status 5 asks the user to leave. Every other status
            // means someone has taken the order, and the buttons depend on the taker and the
            // sub-status.
            if (orderStatus == 1) {
                //==================================待接单状态
                my_orderdetail_getorder.setVisibility(View.VISIBLE);
                my_orderdetail_getorder.setOnClickListener(this);
            } else if (orderStatus == 5) {
                //=====================================订单已取消
                final BaseDialog dialog = new BaseDialog(ServerOrderDetailActivity.this, "系统提示", "订单已取消,点击确定返回抢单台!", "确定", "");
                dialog.show();
                dialog.setClickListener(new BaseDialog.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        removeOrder();
                        ServerOrderDetailActivity.this.finish();
                    }

                    @Override
                    public void doCancel() {
                    }
                });
            } else {
                //===========我已经没有抢到这个单===========
                if (!AppSP.userId.getValue().equals(orderEntity.getReceiptUserId())) {
                    final BaseDialog dialog = new BaseDialog(ServerOrderDetailActivity.this, "系统提示", "订单已被抢,点击确定返回抢单台!", "确定", "");
                    dialog.show();
                    dialog.setClickListener(new BaseDialog.ClickListenerInterface() {
                        @Override
                        public void doConfirm() {
                            removeOrder();
                            ServerOrderDetailActivity.this.finish();
                        }

                        @Override
                        public void doCancel() {
                        }
                    });
                }
                // Status 2: start is offered only once payStatus is 2, and the fee can be adjusted
                // only while repayMoney is null. For example, payStatus 2 with no repayMoney shows
                // both buttons, while a set repayMoney shows only start.
                if (orderStatus == 2) {
                    //===============================================================待开始
                    if (orderEntity.getPayStatus().equals(2)) {
                        //用户已付款
                        my_orderdetail_start_server.setVisibility(View.VISIBLE);
                        my_orderdetail_start_server.setOnClickListener(this);
                    }
                    //如果没有调价运营款,则服务开始前能够调价
                    if (orderEntity.getRePayMoney() == null) {
                        //==================调整服务价格对话框
                        my_orderdetail_adjust_price.setVisibility(View.VISIBLE);
                        my_orderdetail_adjust_price.setOnClickListener(this);
                    }
                } else if (orderStatus == 3) {
                    // Status 3: the end button appears only while endTime is null.
                    if (orderEntity.getEndTime() == null) {
                        //==================只有服务结束时间为null才允许此操作
                        //==================结束服务对话框
                        my_orderdetail_end_server.setVisibility(View.VISIBLE);
                        my_orderdetail_end_server.setOnClickListener(this);
                    }
                }

            }

            //用户联系方式
            server_orderdetail_user_bell.setOnClickListener(this);

            //返回
            server_orderdetail_back.setOnClickListener(this);

            // Runs on every refresh, so the navigation popup is rebuilt and the activity is pushed
            // to ActivityManager each time.
            showNavWindow();
            mContext = this;
            ActivityManager.getInstance().pushActivity(this);
        }
    }

    /**
     * 显示服务位置
     *
     * @param bundle
     */
    boolean initServerMap(Bundle bundle) {
        // MapView.onCreate is called on every call; the setup that follows runs only while aMap is
        // null.
        server_orderdetail_map.onCreate(bundle);
        if (aMap == null) {
            aMap = server_orderdetail_map.getMap();

            // Controls and gestures are turned off, so the map is a fixed preview; taps still
            // reach the click listener below.
            UiSettings uiSettings = aMap.getUiSettings();
            uiSettings.setMyLocationButtonEnabled(false);
            uiSettings.setCompassEnabled(false);
            uiSettings.setZoomControlsEnabled(false);
            uiSettings.setAllGesturesEnabled(false);

            // Centres on the service address at zoom 16 with no tilt or bearing. latLng must be
            // non-null, and both callers ensure it.
            CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(
                    new CameraPosition(latLng, 16, 0, 0));

            //添加服务位置标记点
            aMap.addMarker(new MarkerOptions().position(latLng).
                    title("").snippet("DefaultMarker"));

            aMap.moveCamera(cameraUpdate);

            final ServerOrderDetailActivity activity = this;
            // A tap on the map opens the navigation popup and dims the window, except when
            // orderStatus is 4 or 5.
            aMap.setOnMapClickListener(orderLatLng -> {
                if (activity.orderEntity != null) {
                    if (activity.orderEntity.getOrderStatus().intValue() != 4 && activity.orderEntity.getOrderStatus().intValue() != 5) {
                        activity.nav_window.showAtLocation(activity.nav_view,
                                Gravity.BOTTOM, 0, 0);
                        activity.addBackground();
                    }
                }

            });

            return true;
        } else {
            return true;
        }
    }

    /**
     * 根据服务地址获取对应的地图坐标系值
     *
     * @param servaddress
     */
    void initLatlong(String servaddress) {
        // Asks the platform Geocoder for at most one match for the address text.
        Geocoder geocoder = new Geocoder(this);
        try {
            List<Address> addresses = geocoder.getFromLocationName(servaddress, 1);
            if (addresses != null && addresses.size() > 0) {
                // With a limit of 1 the loop runs at most once, and the last address it sees wins.
                for (Address address : addresses) {
                    latLng = new LatLng(address.getLatitude(), address.getLongitude());
                    Log.i(this.getClass().getSimpleName(), "本地获取服务订单那坐标信息:" + latLng);
                }
            } else {
                final ServerOrderDetailActivity activity = this;
                //启动线程从网络获取服务地址的经纬度值
                new Thread(() -> {
                    double[] latlongs = MapUtils.addressToGPS(servaddress);
                    // The array is read as {longitude, latitude}. For example, {120.1, 30.2}
                    // becomes LatLng(30.2, 120.1). Only a two-element result with both values
                    // above zero is accepted; otherwise latLng stays null and no message is sent.
                    if (latlongs != null && latlongs.length == 2 && latlongs[0] > 0 && latlongs[1] > 0) {
                        activity.latLng = new LatLng(latlongs[1], latlongs[0]);
                        Log.i(activity.getClass().getSimpleName(), "本地获取服务订单那坐标信息:" + activity.latLng);
                        //刷新地图
                        Message message = new Message();
                        message.what = INIT_LONG_LAT_SUCCESS;
                        activity.uiHandler.sendMessage(message);
                    }
                }).start();
            }
        } catch (IOException e) {
            // An IOException from Geocoder skips the fallback thread too, leaving latLng unset.
            e.printStackTrace();
        }
    }

    /**
     * 打开高德地图
     *
     * @param userLatitude
     * @param userLongitude
     * @param name
     */
    private void openGaoDeMap(double userLatitude, double userLongitude, String name) {

        // The intent is built only if the app's package is installed; otherwise the user gets a
        // toast.
        boolean isSucess = checkMapAppsIsExist(this, "com.autonavi.minimap");
        if (isSucess) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Setting the package makes the intent go to this app only.
            intent.setPackage("com.autonavi.minimap");
            intent.addCategory(Intent.CATEGORY_DEFAULT);

            //拼接高德路线规划地址
            StringBuilder builder = new StringBuilder();
            // The route URI carries the app name as source, a start label, and the destination
            // latitude, longitude and name. The remaining fixed parameters are passed through
            // unchanged.
            builder.append("androidamap://route?sourceApplication=")
                    .append(getString(R.string.app_name))
                    .append("&sname=我的位置")
                    .append("&dlat=").append(userLatitude)
                    .append("&dlon=").append(userLongitude)
                    .append("&dname=").append(name)
                    .append("&dev=0")
                    .append("&m=0")
                    .append("&t=3");
            intent.setData(Uri.parse(builder.toString()));
            startActivity(intent);
        } else {
            Toast.makeText(this, "未安装高德地图客户端", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 打开百度地图
     *
     * @param userLatitude
     * @param userLongitude
     * @param name
     */
    private void openBaiduMap(double userLatitude, double userLongitude, String name) {
        boolean isSucess = checkMapAppsIsExist(this, "com.baidu.BaiduMap");
        if (isSucess) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            StringBuilder builder = new StringBuilder();
            // This URI goes into an intent with no package set, so the system picks the handler by
            // its scheme. The destination is "name:" plus the address and "|latlng:" plus latitude
            // and longitude; for example, 30.2 and 120.1 give "latlng:30.2,120.1".
            builder.append("baidumap://map/direction?origin=我的位置&destination=name:")
                    .append(name).append("|latlng:").append(userLatitude).append(",").append(userLongitude)
                    .append("&mode=riding&sy=0&index=0&target=1");
            intent.setData(Uri.parse(builder.toString()));
            startActivity(intent);
        } else {
            Toast.makeText(this, "未安装百度地图客户端", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 打开腾讯地图
     *
     * @param userLatitude
     * @param userLongitude
     * @param name
     */
    private void openTencent(double userLatitude, double userLongitude, String name) {
        boolean isSucess = checkMapAppsIsExist(this, "com.tencent.map");
        if (isSucess) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            StringBuilder builder = new StringBuilder();
            // The destination name is the address, and tocoord is latitude then longitude,
            // separated by a comma.
            builder.append("qqmap://map/routeplan?type=bus&from=我的位置&fromcoord=0,0&to=")
                    .append(name)
                    .append("&tocoord=").append(userLatitude).append(",").append(userLongitude)
                    .append("&policy=1&referer=myapp");
            intent.setData(Uri.parse(builder.toString()));
            startActivity(intent);
        } else {
            Toast.makeText(this, "未安装腾讯地图客户端", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 判断app是否安装
     *
     * @param context
     * @param packageName app包名
     * @return true为已安装
     */
    public boolean checkMapAppsIsExist(Context context, String packageName) {
        PackageInfo packageInfo = null;
        try {
            // getPackageInfo throws when the package is not found. The exception is caught and
            // packageInfo stays null, so the method returns false.
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packageInfo != null;
    }


    /**
     * 点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_orderdetail_adjust_price://调整价格
                // The listener receives the clicked button and the dialog's root view, and tells
                // confirm from cancel by view id.
                BaseInputNumDialog dialog = new BaseInputNumDialog(this, "请输入调整金额", "请输入调整金额", "提交", "取消");
                dialog.show();
                final ServerOrderDetailActivity activity = this;
                dialog.setInputListenerInterface((buttonView, dialogview) -> {
                    switch (buttonView.getId()) {
                        case R.id.base_input_num_dialog_confirm:
                            EditText content = dialogview.findViewById(R.id.base_input_num_dialog_content);
                            //调整收费
                            if (!StringUtil.isNumerics(content.getText().toString())) {
                                Toast.makeText(activity, "调整金额需为数字", Toast.LENGTH_SHORT).show();
                                return;
                            }

                            // Text that passes the numeric check but is empty sends no request,
                            // and the dialog just closes.
                            if (!StringUtil.isEmpty(content.getText().toString())) {
                                Map params1 = new HashMap();
                                params1.put("userId", "" + AppSP.userId.getValue());
                                params1.put("orderNum", "" + activity.orderEntity.getOrderNum());
                                // The amount is sent as the raw entered text.
                                params1.put("repayMoney", content.getText().toString());
                                params1.put("token",AppSP.token.getValue());
                                OKUtil.getInstance().postDataAsyn("http://203.0.113.1:8081/hs-api/sord/adjust", params1, new OKUtil.MyNetCall() {
                                    @Override
                                    public void success(Call call, Response response) {
                                        try {
                                            String httpResponse = response.body().string();
                                            System.out.println("@@@"+httpResponse);
                                            JSONObject jsonObj = new JSONObject(httpResponse);
                                            Integer code = jsonObj.getInt("code");
                                            // 503 goes to the expired-login flow. On 0 the
                                            // returned order replaces orderEntity before
                                            // ADJUST_ORDER_MONEY_SUCCESS, so OrderHandler's redraw
                                            // uses the new repayMoney.
                                            if(code.intValue()==503){
                                                activity.invalidToken();
                                            }else if (code.equals(0)) {
                                                JSONObject orderObject = jsonObj.getJSONObject("order");
                                                if (orderObject != null) {
                                                    activity.orderEntity = activity.initObject(orderObject);
                                                }
                                                Message message = new Message();
                                                message.what = ADJUST_ORDER_MONEY_SUCCESS;
                                                activity.uiHandler.sendMessage(message);
                                            } else {
                                                //服务器操作失败,返回错误消息
                                                Message message = new Message();
                                                message.what = ADJUST_ORDER_MONEY_FAIL;
                                                message.obj = jsonObj.getString("msg");
                                                activity.uiHandler.sendMessage(message);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            Message message = new Message();
                                            message.what = ADJUST_ORDER_MONEY_FAIL;
                                            message.obj = e.getMessage();
                                            activity.uiHandler.sendMessage(message);
                                        }
                                    }

                                    @Override
                                    public void failed(Call call, IOException e) {
                                        e.printStackTrace();
                                        Message message = new Message();
                                        message.what = ADJUST_ORDER_MONEY_FAIL;
                                        message.obj = e.getMessage();
                                        activity.uiHandler.sendMessage(message);
                                    }
                                });
                            }
                            // Closed as soon as the request is queued; the result arrives later
                            // through uiHandler.
                            dialog.dismiss();
                            break;
                        case R.id.base_input_num_dialog_cancel:
                            dialog.dismiss();
                            break;
                    }
                });
                break;
            case R.id.my_orderdetail_end_server://结束服务
                // Ending and starting use the same endpoint, told apart by type "2" here and "1"
                // for start.
                final BaseDialog dialog2 = new BaseDialog(ServerOrderDetailActivity.this, "系统提示", "请确认已经完成服务", "确定", "取消");
                dialog2.show();
                dialog2.setClickListener(new BaseDialog.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        dialog2.dismiss();
                        Map params = new HashMap();
                        params.put("userId", "" + AppSP.userId.getValue());
                        params.put("token",AppSP.token.getValue());
                        params.put("orderNum", "" + orderEntity.getOrderNum());
                        params.put("type", "2");
                        OKUtil.getInstance().postDataAsyn("http://203.0.113.1:8081/hs-api/sord/service", params, new OKUtil.MyNetCall() {
                            @Override
                            public void success(Call call, Response response) throws IOException {
                                String respStr = response.body().string();
                                try {
                                    JSONObject jsonObj = new JSONObject(respStr);
                                    Integer code = jsonObj.getInt("code");
                                    if(code.equals(503)){
                                        // Posted to the main looper so the dialog is built on the
                                        // UI thread. It uses mContext, which refreshOrder set
                                        // before this button could appear.
                                        new Handler(Looper.getMainLooper()).post(() -> {
                                            final BaseDialog invDialog = new BaseDialog(mContext, "系统信息", "登录过期,请重新登录", "确定", "");
                                            invDialog.show();
                                            invDialog.setClickListener(new BaseDialog.ClickListenerInterface() {
                                                @Override
                                                public void doConfirm() {
                                                    invDialog.dismiss();
                                                    Intent intent = new Intent(mContext, LoginActivity.class);
                                                    if(!StringUtil.isEmpty(AppSP.username.getValue())){
                                                        intent.putExtra("phone",AppSP.username.getValue());
                                                    }
                                                    startActivity(intent);
                                                }

                                                @Override
                                                public void doCancel() {
                                                }
                                            });
                                        });
                                    }else if (code.equals(0)) {
                                        // orderEntity is replaced before the message is sent, so
                                        // OrderHandler redraws the ended order.
                                        JSONObject orderObject = jsonObj.getJSONObject("order");
                                        if (orderObject != null) {
                                            orderEntity = initObject(orderObject);
                                        }
                                        Message message = new Message();
                                        message.what = SORDER_END_SUCCESS;
                                        uiHandler.sendMessage(message);
                                    } else {
                                        //服务器操作失败,返回错误消息
                                        Message message = new Message();
                                        message.what = SORDER_END_FAIL;
                                        message.obj = jsonObj.getString("msg");
                                        uiHandler.sendMessage(message);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Message message = new Message();
                                    message.what = SORDER_END_FAIL;
                                    message.obj = e.getMessage();
                                    uiHandler.sendMessage(message);
                                }
                            }

                            @Override
                            public void failed(Call call, IOException e) {

                            }
                        });

                    }

                    @Override
                    public void doCancel() {
                        dialog2.dismiss();
                    }
                });
                break;
            case R.id.my_orderdetail_start_server://开始服务
                // Confirming sends type "1" to the service endpoint, and the result comes back as
                // SORDER_START_SUCCESS or SORDER_START_FAIL.
                final BaseDialog dialog1 = new BaseDialog(ServerOrderDetailActivity.this, "系统提示", "请确认已经达到雇主服务地址并开始进行服务", "确定", "取消");
                dialog1.show();
                dialog1.setClickListener(new BaseDialog.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        dialog1.dismiss();
                        Map params = new HashMap();
                        params.put("userId", "" + AppSP.userId.getValue());
                        params.put("token",AppSP.token.getValue());
                        params.put("orderNum", "" + orderEntity.getOrderNum());
                        params.put("type", "1");
                        OKUtil.getInstance().postDataAsyn("http://203.0.113.1:8081/hs-api/sord/service", params, new OKUtil.MyNetCall() {
                            @Override
                            public void success(Call call, Response response) throws IOException {
                                String respStr = response.body().string();
                                try {
                                    JSONObject jsonObj = new JSONObject(respStr);
                                    Integer code = jsonObj.getInt("code");
                                    if(code.equals(503)){
                                        new Handler(Looper.getMainLooper()).post(() -> {
                                            final BaseDialog invDialog = new BaseDialog(mContext, "系统信息", "登录过期,请重新登录", "确定", "");
                                            invDialog.show();
                                            invDialog.setClickListener(new BaseDialog.ClickListenerInterface() {
                                                @Override
                                                public void doConfirm() {
                                                    invDialog.dismiss();
                                                    Intent intent = new Intent(mContext, LoginActivity.class);
                                                    if(!StringUtil.isEmpty(AppSP.username.getValue())){
                                                        intent.putExtra("phone",AppSP.username.getValue());
                                                    }
                                                    startActivity(intent);
                                                }

                                                @Override
                                                public void doCancel() {
                                                }
                                            });
                                        });
                                    }else if (code.equals(0)) {
                                        JSONObject orderObject = jsonObj.getJSONObject("order");
                                        if (orderObject != null) {
                                            orderEntity = initObject(orderObject);
                                        }
                                        Message message = new Message();
                                        message.what = SORDER_START_SUCCESS;
                                        uiHandler.sendMessage(message);
                                    } else {
                                        //服务器操作失败,返回错误消息
                                        Message message = new Message();
                                        message.what = SORDER_START_FAIL;
                                        message.obj = jsonObj.getString("msg");
                                        uiHandler.sendMessage(message);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Message message = new Message();
                                    message.what = SORDER_START_FAIL;
                                    message.obj = e.getMessage();
                                    uiHandler.sendMessage(message);
                                }
                            }

                            @Override
                            public void failed(Call call, IOException e) {

                            }
                        });

                    }

                    @Override
                    public void doCancel() {
                        dialog1.dismiss();
                    }
                });
                break;
            case R.id.my_orderdetail_getorder://抢单按钮
                // Grabbing sends the request at once, with no confirmation step. userId and
                // orderNum are converted with toString here rather than by string concatenation.
                Map params = new HashMap();
                params.put("userId", AppSP.userId.getValue().toString());
                params.put("token",AppSP.token.getValue());
                params.put("orderNum", orderEntity.getOrderNum().toString());
                OKUtil.getInstance().postDataAsyn("http://203.0.113.1:8081/hs-api/sord/gainOrder", params, new OKUtil.MyNetCall() {
                    @Override
                    public void success(Call call, Response response) throws IOException {
                        String respStr = response.body().string();
                        try {
                            JSONObject jsonObj = new JSONObject(respStr);
                            Integer code = jsonObj.getInt("code");
                            if(code.equals(503)){
                                new Handler(Looper.getMainLooper()).post(() -> {
                                    final BaseDialog invDialog = new BaseDialog(mContext, "系统信息", "登录过期,请重新登录", "确定", "");
                                    invDialog.show();
                                    invDialog.setClickListener(new BaseDialog.ClickListenerInterface() {
                                        @Override
                                        public void doConfirm() {
                                            invDialog.dismiss();
                                            Intent intent = new Intent(mContext, LoginActivity.class);
                                            if(!StringUtil.isEmpty(AppSP.username.getValue())){
                                                intent.putExtra("phone",AppSP.username.getValue());
                                            }
                                            startActivity(intent);
                                        }

                                        @Override
                                        public void doCancel() {
                                        }
                                    });
                                });
                            }else if (code.equals(0)) {
                                // Success stores the returned order and triggers the success
                                // dialog. Any other code sends the server's msg as
                                // SORDER_GAIN_ORDER_FAIL.
                                JSONObject orderObject = jsonObj.getJSONObject("order");
                                if (orderObject != null) {
                                    orderEntity = initObject(orderObject);
                                }
                                Message message = new Message();
                                message.what = SORDER_GAIN_ORDER_SUCCESS;
                                uiHandler.sendMessage(message);
                            } else {
                                //服务器操作失败,返回错误消息
                                Message message = new Message();
                                message.what = SORDER_GAIN_ORDER_FAIL;
                                message.obj = jsonObj.getString("msg");
                                uiHandler.sendMessage(message);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void failed(Call call, IOException e) {

                    }
                });

                break;
            case R.id.server_orderdetail_back://返回抢单台或者抢单中心
                this.finish();
                break;
            // The customer can be called unless orderStatus is 4 or 5. The number is the text that
            // refreshOrder put in the phone view.
            case R.id.server_orderdetail_user_bell:
                if (orderEntity != null) {
                    //订单状态为4或5时不可联系用户
                    if (orderEntity.getOrderStatus().intValue() != 4 && orderEntity.getOrderStatus().intValue() != 5) {
                        //联系下单用户
                        phone = server_orderdetail_user_phone.getText().toString() != null ? server_orderdetail_user_phone.getText().toString() : "";
                        if (!StringUtil.isEmpty(phone)) {
                            final BaseDialog phoneDialog = new BaseDialog(ServerOrderDetailActivity.this, "系统信息", "用户电话:" + phone + ",\n是否拨打电话联系该下单用户?", "拨打电话", "取消");
                            phoneDialog.show();
                            phoneDialog.setClickListener(new BaseDialog.ClickListenerInterface() {
                                @Override
                                public void doConfirm() {
                                    // The permission check leads to callPhone, either at once or
                                    // from onRequestPermissionsResult.
                                    checkPermission();
                                    phoneDialog.dismiss();
                                }

                                @Override
                                public void doCancel() {
                                    phoneDialog.dismiss();
                                }
                            });
                        }
                    }
                }
                break;
        }
    }

    /**
     * 构建订单信息
     *
     * @param orderObject
     * @return
     * @throws Exception
     */
    ServiceOrderEntity initObject(JSONObject orderObject) throws Exception {

        // Required keys are read with the get methods of org.json, which throw JSONException when
        // a key is missing. Optional keys become null when their string is empty; otherwise they
        // are parsed, and a bad date or number throws. Every exception propagates to the calling
        // callback's catch block.
        String orderNum = orderObject.getString("orderNum");
        Long userId = orderObject.getLong("userId");
        String username = orderObject.getString("username");
        String realName = orderObject.getString("realName");
        String userIcon = orderObject.getString("userIcon");
        Date orderTime = StringUtil.isEmpty(orderObject.getString("orderTime")) ? null : sdf.parse(orderObject.getString("orderTime"));
        Integer detailId = orderObject.getInt("detailId");
        String servName = orderObject.getString("servName");
        String detailName = orderObject.getString("detailName");
        String servUnit = orderObject.getString("servUnit");
        Integer orderType = orderObject.getInt("orderType");
        Double orderMoney = orderObject.getDouble("orderMoney");
        // Required and must be an integer string; for example, "3" gives 3, and an empty string
        // throws NumberFormatException.
        Integer servAmount = Integer.parseInt(orderObject.getString("servAmount"));
        Integer ownCouponId = (StringUtil.isEmpty(orderObject.getString("ownCouponId")) ? null : Integer.parseInt(orderObject.getString("ownCouponId")));
        Double couponPrice = StringUtil.isEmpty(orderObject.getString("couponPrice")) ? null : Double.parseDouble(orderObject.getString("couponPrice"));
        Integer payStatus = orderObject.getInt("payStatus");
        Double payMoney = StringUtil.isEmpty(orderObject.getString("payMoney")) ? null : Double.parseDouble(orderObject.getString("payMoney"));
        Date payTime = StringUtil.isEmpty(orderObject.getString("payTime")) ? null : sdf.parse(orderObject.getString("payTime"));
        Date serviceTime = StringUtil.isEmpty(orderObject.getString("serviceTime")) ? null : sdf.parse(orderObject.getString("serviceTime"));
        Long addrId = orderObject.getLong("addrId");
        String servAddress = orderObject.getString("servAddress");
        Date receiptTime = StringUtil.isEmpty(orderObject.getString("receiptTime")) ? null : sdf.parse(orderObject.getString("receiptTime"));
        // Kept as a Long; refreshOrder compares it with the stored user id to see who took the
        // order.
        Long receiptUserId = StringUtil.isEmpty(orderObject.getString("receiptUserId")) ? null : Long.parseLong(orderObject.getString("receiptUserId"));
        String receiptUserRealName = orderObject.getString("receiptUserRealName");
        String receiptUserPhone = orderObject.getString("receiptUserPhone");
        String receiptUserIcon = orderObject.getString("receiptUserIcon");
        Date startTime = StringUtil.isEmpty(orderObject.getString("startTime")) ? null : sdf.parse(orderObject.getString("startTime"));
        Date endTime = StringUtil.isEmpty(orderObject.getString("endTime")) ? null : sdf.parse(orderObject.getString("endTime"));
        Integer orderStatus = orderObject.getInt("orderStatus");
        Integer evaScores = StringUtil.isEmpty(orderObject.getString("evaScores")) ? null : Integer.parseInt(orderObject.getString("evaScores"));
        Date evaTime = StringUtil.isEmpty(orderObject.getString("evaTime")) ? null : sdf.parse(orderObject.getString("evaTime"));
        String evaLabel = orderObject.getString("evaLabel");
        String evaContent = orderObject.getString("evaContent");
        // A null value drives two things in refreshOrder: the "0.0元" display and whether the
        // adjust button is offered.
        Double repayMoney = StringUtil.isEmpty(orderObject.getString("repayMoney")) ? null : Double.parseDouble(orderObject.getString("repayMoney"));
        String remark = StringUtil.isEmpty(orderObject.getString("remark")) ? null : orderObject.getString("remark");

        // Argument order must match the ServiceOrderEntity constructor, and initOrder repeats the
        // same order.
        return new ServiceOrderEntity(
                orderNum,
                userId,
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
                remark
        );
    }

    /**
     * 用户拨电话
     */
    void callPhone() {
        if (!StringUtil.isEmpty(phone)) {
            //调用打电话的界面
            Intent intent = new Intent(Intent.ACTION_DIAL);
            // Builds a tel: URI from the captured number for the dialer intent.
            Uri data = Uri.parse("tel:" + phone);
            intent.setData(data);

            startActivity(intent);
        }
    }

    /**
     * 导航选择窗口
     */
    void showNavWindow() {
        // Inflated with no parent; the PopupWindow below becomes its container.
        nav_view = LayoutInflater.from(this).inflate(R.layout.nav_window, null);
        nav_gaode = nav_view.findViewById(R.id.nav_gaode);//导航到高德地图
        nav_baidu = nav_view.findViewById(R.id.nav_baidu);//导航到百度地图
        nav_tengxun = nav_view.findViewById(R.id.nav_tengxun);//导航到腾讯地图

        final ServerOrderDetailActivity activity = this;
        // Each option ignores taps until latLng is known. It uses the service address as the
        // destination name and closes the popup after launching.
        nav_gaode.setOnClickListener(ev -> {
            if (activity.latLng != null) {
                activity.openGaoDeMap(activity.latLng.latitude, activity.latLng.longitude, activity.orderEntity.getServAddress());
                activity.nav_window.dismiss();
            }
        });
        nav_baidu.setOnClickListener(ev -> {
            if (activity.latLng != null) {
                activity.openBaiduMap(activity.latLng.latitude, activity.latLng.longitude, activity.orderEntity.getServAddress());
                activity.nav_window.dismiss();
            }
        });
        nav_tengxun.setOnClickListener(ev -> {
            if (activity.latLng != null) {
                activity.openTencent(activity.latLng.latitude, activity.latLng.longitude, activity.orderEntity.getServAddress());
                activity.nav_window.dismiss();
            }
        });
        // Spans the full width and wraps its height; it is shown from the map click at the bottom
        // of the screen.
        nav_window = new PopupWindow(nav_view,
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        //点击外部关闭,弹出框背景必须设置,否则不能关闭
        nav_window.setFocusable(true);
        nav_window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.white)));
        nav_window.setTouchable(true);
        nav_window.setAnimationStyle(R.style.paywindow_anim_style);
    }

    /**
     * 弹出导航框时添加背景
     */
    private void addBackground() {
        WindowManager.LayoutParams params = ServerOrderDetailActivity.this.getWindow()
                .getAttributes();
        // Dims the activity window to 0.7 alpha while the popup is open. The dismiss listener set
        // below restores it to 1.
        params.alpha = 0.7f;
        ServerOrderDetailActivity.this.getWindow().setAttributes(params);
        final ServerOrderDetailActivity activity = this;
        // Set again each time the popup is shown, replacing the previous listener.
        nav_window.setOnDismissListener(() -> {
            WindowManager.LayoutParams params1 = activity.getWindow().getAttributes();
            params1.alpha = 1f;
            activity.getWindow().setAttributes(params1);
        });
    }

    /**
     * 判断电话权限
     */
    void checkPermission() {

        // On Android 6.0 and later the CALL_PHONE permission is checked at run time. If it is
        // missing, a request is made with code 200, and the answer arrives in
        // onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//6.0级以上
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                //申请接口权限
                requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 200);
            } else {
                callPhone();
            }
        }
    }

    /**
     * 权限申请回调
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Matches the code 200 used in checkPermission. A grant dials the phone value captured
        // earlier; an empty or denied result shows a toast.
        if (requestCode == 200) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                callPhone();
            } else {
                Toast.makeText(ServerOrderDetailActivity.this, "申请拨打电话权限被拒", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 异步线程更新ui
     */
    Handler uiHandler = new OrderHandler(this);

    /**
     * 当刷新页面,接单操作,状态改变,都要将抢单线程的订单进行处理
     */
    public void refresh() {
        // Removes every entry with this order number from both static lists in MainFragment.
        // Iterator.remove is used because removing from a collection during a for-each loop throws
        // ConcurrentModificationException.
        Iterator<ServiceOrderEntity> bookIterator = MainFragment.bookOrders.iterator();
        while (bookIterator.hasNext()) {
            if (bookIterator.next().getOrderNum().equals(orderEntity.getOrderNum())) {
                bookIterator.remove();
            }
        }

        Iterator<ServiceOrderEntity> appointIterator = MainFragment.appointOrders.iterator();
        while (appointIterator.hasNext()) {
            if (appointIterator.next().getOrderNum().equals(orderEntity.getOrderNum())) {
                appointIterator.remove();
            }
        }

        // Relaunches this screen with the same order number, so the new instance reloads the order
        // from the server. orderEntity must be non-null here.
        Intent intent = new Intent(this, ServerOrderDetailActivity.class);
        intent.putExtra("orderNum", orderEntity.getOrderNum());
        // This instance finishes, and the fresh one started next takes its place.
        this.finish();

        this.startActivity(intent);
    }

    /**
     * 删除订单
     */
    public void removeOrder() {
        // Nothing to remove before an order has loaded, for example when the order number was
        // missing.
        if (orderEntity == null) {
            return;
        }
        Iterator<ServiceOrderEntity> bookIterator = MainFragment.bookOrders.iterator();
        while (bookIterator.hasNext()) {
            if (bookIterator.next().getOrderNum().equals(orderEntity.getOrderNum())) {
                bookIterator.remove();
            }
        }

        Iterator<ServiceOrderEntity> appointIterator = MainFragment.appointOrders.iterator();
        while (appointIterator.hasNext()) {
            if (appointIterator.next().getOrderNum().equals(orderEntity.getOrderNum())) {
                appointIterator.remove();
            }
        }
    }

    /**
     * 高德地图生命周期
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // MapView needs its host's lifecycle calls forwarded, so destroy, resume, pause and state
        // saving are each passed on.
        server_orderdetail_map.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Resumes the map view along with the activity.
        server_orderdetail_map.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();

        // Pauses the map view along with the activity.
        server_orderdetail_map.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);

        // Passes the saved state to the map view.
        server_orderdetail_map.onSaveInstanceState(outState);
    }

    public void invalidToken(){
        // Posted to the main looper so the dialog can be built whatever thread the network
        // callback runs on. It first closes the loading dialog in case this came from initOrder.
        // Confirming opens LoginActivity, with the stored username as the phone extra when one
        // exists.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (initDialog != null && initDialog.isShowing()) {
                initDialog.dismiss();
            }
            final BaseDialog invDialog = new BaseDialog(this, "系统信息", "登录过期,请重新登录", "确定", "");
            invDialog.show();
            invDialog.setClickListener(new BaseDialog.ClickListenerInterface() {
                @Override
                public void doConfirm() {
                    invDialog.dismiss();
                    Intent intent = new Intent(ServerOrderDetailActivity.this, LoginActivity.class);
                    if(!StringUtil.isEmpty(AppSP.username.getValue())){
                        intent.putExtra("phone",AppSP.username.getValue());
                    }
                    ServerOrderDetailActivity.this.startActivity(intent);
                }

                @Override
                public void doCancel() {
                }
            });
        });
    }
}
