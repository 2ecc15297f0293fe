/*
 * Shows the current user's service orders of one list type, switching between a list and an
 * empty-state panel. Each onResume posts the user id, token and a status derived from the
 * fragment's list-type argument, and the network callback parses the reply into ServiceOrderEntity
 * objects. The callback never touches views directly: it sends a Message to uiHandler, which
 * replaces the shared orders list and rebuilds the adapter. A 503 reply shows a re-login dialog on
 * the main looper, and taps on rows or row buttons open the detail screen for the order at that
 * position.
 */
package com.BrisaTor.BrisaTor.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.BrisaTor.BrisaTor.R;
import com.BrisaTor.BrisaTor.ui.activity.LoginActivity;
import com.BrisaTor.BrisaTor.ui.activity.MainActivity;
import com.BrisaTor.BrisaTor.ui.activity.ServerOrderDetailActivity;
import com.BrisaTor.BrisaTor.ui.adapter.ServerOrderListAdapter;
import com.BrisaTor.BrisaTor.ui.view.BaseDialog;
import com.BrisaTor.BrisaTor.ui.view.BaseProgressDialog;
import com.BrisaTor.BrisaTor.utils.OKUtil;
import com.BrisaTor.BrisaTor.utils.StringUtil;
import com.BrisaTor.BrisaTor.utils.perfs.AppSP;
import com.BrisaTor.BrisaTor.vo.ServiceOrderEntity;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServerOrderListFragment extends Fragment implements View.OnClickListener {
    /**
     * Bundle key for the list type; newInstance writes it and the reload paths read it back, so
     * the fragment must be created through newInstance or getArguments() returns null.
     */
    private static final String ORDER_LIST_TYPE = "ORDER_LIST_TYPE";

    /**
     * Message codes for uiHandler; the handler only needs them to be distinct values.
     */
    private static final int INITIALIZA_DATA_SUCCESS = 0X001;
    private static final int INITIALIZA_DATA_FAIL = 0X002;
    private static final int SORDER_START_SUCCESS = 0X010;
    private static final int SORDER_START_FAIL = 0X011;

    private static final int SORDER_END_SUCCESS = 0X101;
    private static final int SORDER_END_FAIL = 0X111;

    BaseProgressDialog initDailog;

    @BindView(R.id.server_order_list)
    ListView server_order_list;
    @BindView(R.id.server_order_point_line)
    LinearLayout server_order_point_line;
    @BindView(R.id.server_order_point_getorder)
    Button server_order_point_getorder;
    ServerOrderListAdapter orderListAdapter;
    /**
     * Shared pattern for every date field in the reply; a string in any other layout makes parse
     * throw, which fails the whole load.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Holds the last loaded orders; adapter rows and goOrderDetail positions both index into this
     * list, so it must be the same list the adapter shows.
     */
    List<ServiceOrderEntity> orders = new ArrayList<>();
    /**
     * Root view kept so initAdapter can take a Context from it.
     */
    View wait_view;

    /**
     * Handler bound to the Looper of the thread that builds the fragment; it is the path by which
     * network-thread results reach the views.
     */
    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case INITIALIZA_DATA_SUCCESS:
                    // The sender always passes a new list, so here it is never null; an empty list
                    // still replaces the old one.
                    orders = (List<ServiceOrderEntity>) msg.obj;
                    if (initDailog != null && initDailog.isShowing()) {
                        initDailog.dismiss();
                    }
                    // A non-empty result shows the list and rebuilds the adapter; an empty result
                    // hides the list and shows the empty-state panel instead.
                    if (orders != null && orders.size() > 0) {
                        server_order_list.setVisibility(View.VISIBLE);
                        server_order_point_line.setVisibility(View.GONE);
                        initAdapter();
                    } else {
                        server_order_list.setVisibility(View.GONE);
                        server_order_point_line.setVisibility(View.VISIBLE);
                    }
                    break;

                // The text ends with msg.obj, the exception message, which can be null and then
                // prints as "null".
                case INITIALIZA_DATA_FAIL:
                    Toast.makeText(
                            ServerOrderListFragment.this.getContext(),
                            "加载失败:"+msg.obj,
                            Toast.LENGTH_SHORT).show();
                    break;

                // Success after starting or ending an order reloads the same list type so the row
                // reflects its new status.
                case SORDER_START_SUCCESS:
                    initDatas(ServerOrderListFragment.this.getArguments().getInt(ORDER_LIST_TYPE));
                    break;

                case SORDER_START_FAIL:
                    Toast.makeText(
                            ServerOrderListFragment.this.getContext(),
                            "操作异常:"+msg.obj,
                            Toast.LENGTH_SHORT).show();
                    break;

                case SORDER_END_SUCCESS:
                    initDatas(ServerOrderListFragment.this.getArguments().getInt(ORDER_LIST_TYPE));
                    break;

                case SORDER_END_FAIL:
                    Toast.makeText(
                            ServerOrderListFragment.this.getContext(),
                            "操作异常:"+msg.obj,
                            Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * Passing null would fail when it is unboxed into putInt.
     */
    public static Fragment newInstance(Integer listType){
        Bundle sbundle = new Bundle();
        sbundle.putInt(ORDER_LIST_TYPE, listType);
        ServerOrderListFragment fragment = new ServerOrderListFragment();
        fragment.setArguments(sbundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout params are not taken from the container.
        wait_view = inflater.inflate(R.layout.fragment_server_order_list, null, false);
        // Fills the three @BindView fields through the generated binding class; they stay null
        // until this runs.
        ButterKnife.bind(ServerOrderListFragment.this, wait_view);

        // Starts on the empty-state panel until the first load reports orders.
        server_order_list.setVisibility(View.GONE);
        server_order_point_line.setVisibility(View.VISIBLE);
        server_order_point_getorder.setOnClickListener(ServerOrderListFragment.this);

        if(initDailog!=null)
            initDailog = new BaseProgressDialog(ServerOrderListFragment.this.getContext(),"加载中......");
        return wait_view;
    }

    /**
     * 初始化数据
     */
    private void initDatas(Integer listType){
        if(initDailog!=null)
            initDailog.isShowing();

        Map<String, String> parsm  = new HashMap<>();
        // String concatenation turns a null stored user id into the text "null".
        parsm.put("userId", AppSP.userId.getValue()+"");
        parsm.put("token", AppSP.token.getValue());
        // The server status is one above the list type, e.g. list type 0 is sent as "1".
        parsm.put("orderStatus", (listType+1)+"");

        OKUtil.getInstance().postDataAsyn("http://203.0.113.10:8081/hs-api/sord/list", parsm, new OKUtil.MyNetCall() {
            @Override
            public void success(Call call, Response response) throws IOException {
                // Runs on the HTTP client's callback thread, so nothing below may touch views
                // except through a Handler.
                String respData = response.body().string();
                try {
                    JSONObject respJson = new JSONObject(respData);
                    Integer code = respJson.getInt("code");
                    // 503 means the session has expired; the dialog has to be built on the main
                    // looper because this callback is off the UI thread.
                    if(code.equals(503)){
                        new Handler(Looper.getMainLooper()).post(() -> {
                            Context ctx = ServerOrderListFragment.this.getContext();
                            BaseDialog invDialog = new BaseDialog(ctx, "系统信息", "登录过期," +
                                    "请重新登录", "确定", "");
                            invDialog.show();
                            invDialog.setClickListener(new BaseDialog.ClickListenerInterface() {
                                @Override
                                public void doConfirm() {
                                    invDialog.dismiss();
                                    // Confirming opens the login screen, prefilling "phone" with
                                    // the saved username only when one is stored.
                                    Intent turnToHome = new Intent(ServerOrderListFragment.this.getContext(), LoginActivity.class);
                                    if(!StringUtil.isEmpty(AppSP.username.getValue()))
                                        turnToHome.putExtra("phone", AppSP.username.getValue());
                                    ServerOrderListFragment.this.startActivity(turnToHome);
                                }

                                @Override
                                public void doCancel() {
                                }
                            });

                        });
                    }else if(code.equals(0)){
                        // Any code other than 503 or 0 sends no message, so the screen keeps its
                        // previous state.
                        List<ServiceOrderEntity> loaded = new ArrayList<>();
                        JSONArray ordersArr = respJson.getJSONArray("data");
                        if(ordersArr.length()>0){
                            for (int i = 0; i < ordersArr.length(); i++) { //遍历JSONArray
                                JSONObject order = ordersArr.getJSONObject(i);
                                if (order != null) {
                                    // getString throws if a key is absent, and any bad field fails
                                    // the whole list, not just one row. Optional numeric and date
                                    // fields map an empty string to null. For the service time, an
                                    // empty serviceTime falls back to receiptTime, and it is null
                                    // only when both are empty.
                                    ServiceOrderEntity soEntity = new ServiceOrderEntity(
                                            order.getString("orderNum"),
                                            order.getLong("userId"),
                                            order.getString("username"),
                                            order.getString("realName"),
                                            order.getString("userIcon"),
                                            StringUtil.isEmpty(
                                                    order.getString("orderTime"))?null:
                                                    sdf.parse(order.getString("orderTime")),
                                            order.getInt("detailId"),
                                            order.getString("servName"),
                                            order.getString("detailName"),
                                            order.getString("servUnit"),
                                            order.getInt("orderType"),
                                            order.getDouble("orderMoney"),
                                            Integer.parseInt(order.getString("servAmount")),
                                            StringUtil.isEmpty(
                                                    order.getString("ownCouponId"))?
                                                    null: Integer.valueOf(Integer.parseInt(order.getString("ownCouponId"))),
                                            StringUtil.isEmpty(
                                                    order.getString("couponPrice"))?
                                                    null: Double.valueOf(Double.parseDouble(order.getString("couponPrice"))),
                                            order.getInt("payStatus"),
                                            StringUtil.isEmpty(
                                                    order.getString("payMoney"))?
                                                    null: Double.valueOf(Double.parseDouble(order.getString("payMoney"))),
                                            StringUtil.isEmpty(
                                                    order.getString("payTime"))?null:
                                                    sdf.parse(order.getString("payTime")),
                                            StringUtil.isEmpty(
                                                    order.getString("serviceTime"))?
                                                    (StringUtil.isEmpty(order.getString("receiptTime"))
                                                            ?null:sdf.parse(order.getString("receiptTime")))
                                                    :sdf.parse(order.getString("serviceTime")),
                                            order.getLong("addrId"),
                                            order.getString("servAddress"),
                                            StringUtil.isEmpty(
                                                    order.getString("receiptTime"))?null:
                                                    sdf.parse(order.getString("receiptTime")),
                                            StringUtil.isEmpty(
                                                    order.getString("receiptUserId"))?null:
                                                    Long.valueOf(Long.parseLong(order.getString("receiptUserId"))),
                                            order.getString("receiptUserRealName"),
                                            order.getString("receiptUserPhone"),
                                            order.getString("receiptUserIcon"),
                                            StringUtil.isEmpty(
                                                    order.getString("startTime"))?null:
                                                    sdf.parse(order.getString("startTime")),
                                            StringUtil.isEmpty(
                                                    order.getString("endTime"))?null:
                                                    sdf.parse(order.getString("endTime")),
                                            order.getInt("orderStatus"),
                                            StringUtil.isEmpty(
                                                    order.getString("evaScores"))?null:
                                                    Integer.valueOf(Integer.parseInt(order.getString("evaScores"))),
                                            StringUtil.isEmpty(
                                                    order.getString("evaTime"))?null:
                                                    sdf.parse(order.getString("evaTime")),
                                            order.getString("evaLabel"),
                                            order.getString("evaContent"),
                                            StringUtil.isEmpty(
                                                    order.getString("repayMoney"))?null:
                                                    Double.valueOf(Double.parseDouble(order.getString("repayMoney"))),
                                            StringUtil.isEmpty(
                                                    order.getString("remark"))?null:order.getString("remark"));
                                    loaded.add(soEntity);
                                }
                            }
                        }
                        // Hands the parsed list to uiHandler, whose INITIALIZA_DATA_SUCCESS case
                        // swaps it into orders on the handler's thread.
                        Message message = new Message();
                        message.what = INITIALIZA_DATA_SUCCESS;
                        message.obj = loaded;
                        uiHandler.sendMessage(message);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // JSON, number and date errors all end here and are reported through the
                    // failure toast.
                    uiHandler.sendMessage(Message.obtain(uiHandler, INITIALIZA_DATA_FAIL, e.getMessage()));
                }
            }

            @Override
            public void failed(Call call, IOException e){
                // A transport failure only logs, so no toast is shown and the views are left
                // unchanged.
                e.printStackTrace();
            }
        });
    }

    /**
     * Builds a fresh adapter on every successful load instead of updating the old one, so rows
     * always match the current orders list.
     */
    void initAdapter(){
        orderListAdapter = new ServerOrderListAdapter(
               wait_view.getContext(), (v, position)->{
                    int id = v.getId();
                    switch (id){
                        // The start-service and end-service buttons both just open the detail
                        // screen; the status change itself is not made here.
                        case R.id.orderlist_start_service:
                            goOrderDetail(position);
                            break;

                        case R.id.orderlist_over_service:
                            goOrderDetail(position);
                            break;

                        // The grab-order button only shows a toast and sends no request.
                        case R.id.orderlist_getorder:
                            Toast.makeText(
                                    getContext(),
                                    "抢单",
                                    Toast.LENGTH_SHORT).show();
                            break;
                    }
        }, 2);
        // The adapter gets the same list object that goOrderDetail indexes, keeping row positions
        // and list indexes aligned.
        orderListAdapter.setDatas(orders);
        server_order_list.setAdapter(orderListAdapter);
        // Tapping anywhere on a row also opens that order's detail.
        server_order_list.setOnItemClickListener((parent, v, position, id)->{
            goOrderDetail(position);
        });
    }

    /**
     * position must be a valid index into orders; only the order number is passed, so the detail
     * screen works from that.
     */
    void goOrderDetail(int position){
        ServiceOrderEntity item = orders.get(position);
        Intent turnToDetail = new Intent(this.getActivity(), ServerOrderDetailActivity.class);
        turnToDetail.putExtra("orderNum", item.getOrderNum());
        startActivity(turnToDetail);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id){
            case R.id.server_order_point_getorder:
                // The empty-state button sends the user to the main screen with currItem 1 and
                // closes the host activity, so back does not return here.
                Intent gocreate = new Intent(this.getContext(), MainActivity.class);
                gocreate.putExtra("currItem", 1);
                startActivity(gocreate);
                this.getActivity().finish();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the list after returning from the detail or login
        // screens.
        initDatas(getArguments().getInt(ORDER_LIST_TYPE));
    }
}
