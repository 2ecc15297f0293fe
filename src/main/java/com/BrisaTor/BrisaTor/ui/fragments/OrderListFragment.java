/*
 * Shows one tab of the signed-in user's service orders. newInstance stores a tab index in the
 * arguments, and each onResume sends a list request whose status filter comes from that index. The
 * network callback parses the JSON reply into ServiceOrderEntity objects and hands the finished
 * list to uiHandler. uiHandler swaps the list into the orders field and switches between the list
 * and an empty-state panel. initAdapter builds the adapter over that same list, so the
 * position-based handlers in goOrderDetail and the re-order branch index into the rows the adapter
 * shows. A 503 reply instead raises a login-expired dialog that leads to LoginActivity.
 */
package com.BrisaTor.BrisaTor.ui.fragments;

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
import com.BrisaTor.BrisaTor.ui.activity.CreateOrderActivity;
import com.BrisaTor.BrisaTor.ui.activity.LoginActivity;
import com.BrisaTor.BrisaTor.ui.activity.MainActivity;
import com.BrisaTor.BrisaTor.ui.activity.MyOrderDetailActivity;
import com.BrisaTor.BrisaTor.ui.adapter.MyOrderListAdapter;
import com.BrisaTor.BrisaTor.ui.view.BaseDialog;
import com.BrisaTor.BrisaTor.ui.view.BaseProgressDialog;
import com.BrisaTor.BrisaTor.utils.OKUtil;
import com.BrisaTor.BrisaTor.utils.StringUtil;
import com.BrisaTor.BrisaTor.utils.perfs.AppSP;
import com.BrisaTor.BrisaTor.vo.ServiceOrderEntity;

import java.io.IOException;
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

public class OrderListFragment extends Fragment implements View.OnClickListener {
    /**
     * Bundle key under which newInstance stores the tab index; onResume and the cancel-success
     * branch read it back.
     */
    private static final String ORDER_LIST_TYPE = "ORDER_LIST_TYPE";
    /**
     * Message codes for uiHandler; they must stay distinct from each other because handleMessage
     * dispatches on msg.what alone.
     */
    private static final int INITIALIZA_DATA_SUCCESS = 0X001;
    private static final int ORDER_CANCEL_SUCCESS = 0X010;
    private static final int ORDER_CANCEL_FAIL = 0X011;
    @BindView(R.id.myorder_list)
    ListView myorder_list;

    @BindView(R.id.myorder_point_line)
    LinearLayout myorder_point_line;
    @BindView(R.id.myorder_point_gocreate)
    Button myorder_point_gocreate;
    /**
     * Root view returned by onCreateView; initAdapter takes its Context when building the adapter.
     */
    View wait_view;
    /**
     * Progress dialog built in onCreateView; the handler dismisses it only when it is showing, so
     * those dismiss calls do nothing if it never appeared.
     */
    BaseProgressDialog initDailog;
    MyOrderListAdapter myOrderListAdapter;
    /**
     * Parses every timestamp in the order JSON; a value in any other layout makes parse throw, and
     * the catch in the success callback then drops the whole load.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Factory that must be used to create this fragment, because getArguments().getInt in onResume
     * needs the Bundle set here; for example newInstance(2) later requests orderStatus 3. The
     * Integer is unboxed for putInt, so passing null throws.
     */
    public static Fragment newInstance(Integer orderType) {
        Bundle args = new Bundle();
        args.putInt(ORDER_LIST_TYPE, orderType);
        Fragment itemFragment = new OrderListFragment();
        itemFragment.setArguments(args);
        return itemFragment;
    }

    /**
     * Orders currently on screen; replaced as a whole on each successful load and read by position
     * in goOrderDetail and the re-order branch.
     */
    List<ServiceOrderEntity> orders = new ArrayList<>();

    /**
     * No-argument Handler, so it delivers on the Looper of the thread that constructs the
     * fragment; the network callback sends its results here so that the views are touched on that
     * thread.
     */
    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case ORDER_CANCEL_SUCCESS:
                    if (initDailog != null && initDailog.isShowing()) {
                        initDailog.dismiss();
                    }
                    // After a cancel succeeds, the same tab is reloaded so the list shows the
                    // order's new status.
                    initDatas(getArguments().getInt(ORDER_LIST_TYPE));
                    break;
                case ORDER_CANCEL_FAIL:
                    String msgs = (String) msg.obj;
                    // msg.obj must carry a String for this cast to succeed; it is shown as the
                    // reason in the toast.
                    Toast.makeText(getContext(), "订单取消失败:" + msgs, Toast.LENGTH_SHORT).show();
                    break;
                case INITIALIZA_DATA_SUCCESS:
                    // The unchecked cast relies on the success callback putting a list of
                    // ServiceOrderEntity in obj.
                    orders = (List<ServiceOrderEntity>) msg.obj;
                    if (initDailog != null && initDailog.isShowing()) {
                        initDailog.dismiss();
                    }
                    // With orders present, the list is shown and the adapter rebuilt over the new
                    // list; with an empty or null list, the empty-state panel and its create
                    // button are shown and any previous adapter stays bound but hidden.
                    if (orders != null && orders.size() > 0) {
                        myorder_list.setVisibility(View.VISIBLE);
                        myorder_point_line.setVisibility(View.GONE);
                        initAdapter();
                    } else {
                        myorder_list.setVisibility(View.GONE);
                        myorder_point_line.setVisibility(View.VISIBLE);
                    }

                    break;
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the fragment container's layout params are not applied
        // here; the fragment host attaches the returned view.
        wait_view = inflater.inflate(R.layout.fragment_order_list, null, false);
        // Fills the @BindView fields; it must run before the visibility and listener calls below,
        // which dereference those fields.
        ButterKnife.bind(this, wait_view);
        // Starts in the empty state until the first load, triggered from onResume, reports orders.
        myorder_list.setVisibility(View.GONE);
        myorder_point_line.setVisibility(View.VISIBLE);
        myorder_point_gocreate.setOnClickListener(this);
        initDailog = new BaseProgressDialog(getContext(), "加载中......");
        return wait_view;
    }

    /**
     * Builds the form parameters and sends an asynchronous POST; the result arrives through the
     * OKUtil callback, not as a return value. The tab index maps to a one-based orderStatus (0 to
     * 1, 1 to 2, 2 to 3, 3 to 4), and any other index sends no orderStatus at all.
     */
    private void initDatas(Integer orderType) {
        if (initDailog != null) {
            initDailog.isShowing();
        }
        Map map = new HashMap();
        // Appending an empty string turns the stored id into text for the form map.
        map.put("userId", AppSP.userId.getValue() + "");
        map.put("token", AppSP.token.getValue());
        switch (orderType) {
            case 0:
                map.put("orderStatus", "1");
                break;
            case 1:
                map.put("orderStatus", "2");
                break;
            case 2:
                map.put("orderStatus", "3");
                break;
            case 3:
                map.put("orderStatus", "4");
                break;
        }

        OKUtil.getInstance().postDataAsyn("http://203.0.113.1:8081/hs-api/ord/list", map, new OKUtil.MyNetCall() {
            @Override
            public void success(Call call, Response response) throws IOException {
                // A response body can be read only once, so the whole reply is pulled into one
                // string before parsing.
                String result = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    Integer code = jsonObject.getInt("code");
                    // Code 503 is handled as an expired login; the dialog is posted to the main
                    // Looper because dialogs must be created on the UI thread and this callback is
                    // not routed through uiHandler.
                    if (code.equals(503)) {
                        new Handler(Looper.getMainLooper()).post(() -> {
                            final BaseDialog dialog1 = new BaseDialog(getContext(),
                                    "系统信息", "登录过期,请重新登录", "确定", "");
                            dialog1.show();
                            dialog1.setClickListener(new BaseDialog.ClickListenerInterface() {
                                @Override
                                public void doConfirm() {
                                    dialog1.dismiss();
                                    Intent intent = new Intent(OrderListFragment.this.getContext(), LoginActivity.class);
                                    // The login screen gets the stored username under the phone
                                    // extra, but only when one is saved.
                                    if (!StringUtil.isEmpty(AppSP.username.getValue())) {
                                        intent.putExtra("phone", AppSP.username.getValue());
                                    }
                                    OrderListFragment.this.startActivity(intent);
                                }

                                @Override
                                public void doCancel() {

                                }
                            });
                        });
                    } else if (code.equals(0)) {
                        // Code 0 is success; any other code sends no message, so the screen keeps
                        // its previous state.
                        List<ServiceOrderEntity> loaded = new ArrayList<>();
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // An empty data array still sends an empty list, which the handler shows
                        // as the empty state.
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject job = jsonArray.getJSONObject(i);
                                if (job != null) {
                                    // getString, getLong and getInt throw when a key is absent,
                                    // and the catch sits outside the loop, so one malformed order
                                    // aborts the whole load and no message is sent.
                                    String orderNum = job.getString("orderNum");
                                    Long userId = job.getLong("userId");
                                    String username = job.getString("username");
                                    String realName = job.getString("realName");
                                    String userIcon = job.getString("userIcon");

                                    // Optional fields follow one pattern: an empty string becomes
                                    // null, otherwise the text is parsed, which for dates means
                                    // the sdf layout.
                                    Date orderTime = StringUtil.isEmpty(job.getString("orderTime")) ?
                                            null : sdf.parse(job.getString("orderTime"));
                                    Integer detailId = job.getInt("detailId");
                                    String servName = job.getString("servName");
                                    String detailName = job.getString("detailName");
                                    String servUnit = job.getString("servUnit");
                                    Integer orderType = job.getInt("orderType");
                                    Double orderMoney = job.getDouble("orderMoney");
                                    // servAmount has no empty check, so an empty value throws
                                    // NumberFormatException and ends the load like any other parse
                                    // error.
                                    Integer servAmount = Integer.parseInt(job.getString("servAmount"));
                                    Integer ownCouponId = StringUtil.isEmpty(job.getString("ownCouponId")) ? null : Integer.parseInt(job.getString("ownCouponId"));
                                    Double couponPrice = StringUtil.isEmpty(job.getString("couponPrice")) ? null : Double.parseDouble(job.getString("couponPrice"));
                                    Integer payStatus = job.getInt("payStatus");
                                    Double payMoney = StringUtil.isEmpty(job.getString("payMoney")) ? null : Double.parseDouble(job.getString("payMoney"));
                                    Date payTime = StringUtil.isEmpty(job.getString("payTime")) ?
                                            null : sdf.parse(job.getString("payTime"));
                                    // Falls back to the receipt time when no service time is set
                                    Date serviceTime = StringUtil.isEmpty(job.getString("serviceTime")) ?
                                            StringUtil.isEmpty(job.getString("receiptTime")) ?
                                                    null : sdf.parse(job.getString("receiptTime")) :
                                            sdf.parse(job.getString("serviceTime"));
                                    Long addrId = job.getLong("addrId");
                                    String servAddress = job.getString("servAddress");
                                    // receiptTime is parsed again on its own, whether or not it
                                    // was used as the serviceTime fallback above.
                                    Date receiptTime = StringUtil.isEmpty(job.getString("receiptTime")) ?
                                            null : sdf.parse(job.getString("receiptTime"));
                                    Long receiptUserId = StringUtil.isEmpty(job.getString("receiptUserId")) ? null : Long.parseLong(job.getString("receiptUserId"));
                                    String receiptUserRealName = job.getString("receiptUserRealName");
                                    String receiptUserPhone = job.getString("receiptUserPhone");
                                    String receiptUserIcon = job.getString("receiptUserIcon");
                                    Date startTime = StringUtil.isEmpty(job.getString("startTime")) ?
                                            null : sdf.parse(job.getString("startTime"));
                                    Date endTime = StringUtil.isEmpty(job.getString("endTime")) ?
                                            null : sdf.parse(job.getString("endTime"));
                                    Integer orderStatus = job.getInt("orderStatus");
                                    Integer evaScores = StringUtil.isEmpty(job.getString("evaScores")) ?
                                            null : Integer.parseInt(job.getString("evaScores"));
                                    Date evaTime = StringUtil.isEmpty(job.getString("evaTime")) ?
                                            null : sdf.parse(job.getString("evaTime"));
                                    String evaLabel = job.getString("evaLabel");
                                    String evaContent = job.getString("evaContent");
                                    Double repayMoney = StringUtil.isEmpty(job.getString("repayMoney")) ?
                                            null : Double.parseDouble(job.getString("repayMoney"));
                                    // Unlike the other text fields, an empty remark is stored as
                                    // null rather than as the empty string.
                                    String remark = StringUtil.isEmpty(job.getString("remark")) ?
                                            null : job.getString("remark");
                                    // The argument order must match the ServiceOrderEntity
                                    // constructor exactly; many neighbours share a type (Date,
                                    // Double, String), so a swapped pair would still compile.
                                    loaded.add(new ServiceOrderEntity(orderNum, userId, username,
                                            realName, userIcon, orderTime, detailId, servName, detailName, servUnit, orderType,
                                            orderMoney, servAmount, ownCouponId, couponPrice, payStatus,
                                            payMoney, payTime, serviceTime, addrId, servAddress,
                                            receiptTime, receiptUserId, receiptUserRealName,
                                            receiptUserPhone, receiptUserIcon, startTime,
                                            endTime, orderStatus, evaScores, evaTime, evaLabel,
                                            evaContent, repayMoney, remark));
                                }
                            }
                        }
                        // The list is handed to uiHandler, where orders is replaced and the views
                        // are updated.
                        Message message = new Message();
                        message.what = INITIALIZA_DATA_SUCCESS;
                        message.obj = loaded;
                        uiHandler.sendMessage(message);
                    }
                } catch (Exception e) {
                    // Any JSON, number or date failure is only logged; the progress dialog and the
                    // list stay as they were.
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(Call call, IOException e) {
                // A network failure is only logged and sends no message, so the screen keeps its
                // previous state.
                e.printStackTrace();
            }
        });
    }

    /**
     * Creates a new adapter on each successful non-empty load. Row buttons are routed by view id:
     * pay, repay, confirm, evaluate and cancel all open the detail screen, while re-create opens
     * CreateOrderActivity prefilled from that order.
     */
    void initAdapter() {
        myOrderListAdapter = new MyOrderListAdapter(wait_view.getContext(), (view, position) -> {
            switch (view.getId()) {
                case R.id.myorder_pay:
                    goOrderDetail(position);
                    break;
                case R.id.myorder_repay:
                    goOrderDetail(position);
                    break;
                case R.id.myorder_confirm:
                    goOrderDetail(position);
                    break;
                case R.id.myorder_recreate:
                    ServiceOrderEntity orig = orders.get(position);
                    Intent intent = new Intent(getContext(), CreateOrderActivity.class);
                    // Unit price, rounded to two decimals
                    double cost = orig.getOrderMoney() / orig.getServAmount();
                    // Worked example: orderMoney 100 over servAmount 3 gives 33.333..., scaled by
                    // 100 to 3333.33, rounded to 3333, then divided back to 33.33.
                    intent.putExtra("cost", Math.round(cost * 100) / 100.0);
                    intent.putExtra("detailId", orig.getDetailId());
                    intent.putExtra("name", orig.getDetailName());
                    intent.putExtra("unit", orig.getServUnit());
                    // The re-order screen gets a fixed description text instead of one taken from
                    // the order.
                    intent.putExtra("instro", "无");
                    startActivity(intent);
                    break;
                case R.id.myorder_evaluate:
                    goOrderDetail(position);
                    break;
                case R.id.myorder_cancel:
                    goOrderDetail(position);
                    break;
            }
        });
        // The adapter gets the same list object held in orders, so row positions match the indexes
        // used by goOrderDetail.
        myOrderListAdapter.setDatas(orders);
        myorder_list.setAdapter(myOrderListAdapter);
        // A tap elsewhere on a row also opens that order's detail.
        myorder_list.setOnItemClickListener((parent, view, position, id) -> goOrderDetail(position));
    }

    /**
     * Passes the whole order plus its order number as a separate extra; position must lie within
     * orders, or get throws IndexOutOfBoundsException.
     */
    void goOrderDetail(int position) {
        ServiceOrderEntity order = orders.get(position);
        Intent intent = new Intent(getActivity(), MyOrderDetailActivity.class);
        intent.putExtra("order", order);
        intent.putExtra("orderNum", order.getOrderNum());
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so returning from the detail, re-order or login screen
        // refreshes this tab.
        initDatas(getArguments().getInt(ORDER_LIST_TYPE));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The empty-state button opens MainActivity with currItem 0 and finishes the current
            // host activity, so that activity does not stay on the back stack.
            case R.id.myorder_point_gocreate:
                Intent intent = new Intent(getContext(), MainActivity.class);
                intent.putExtra("currItem", 0);
                startActivity(intent);
                getActivity().finish();
                break;
        }
    }
}
