/*
 * Lists nanny orders for one status tab, chosen by the integer passed to newInstance. Each time
 * the fragment resumes, it posts userId, token and an orderStatus to the order list endpoint and
 * parses the JSON reply into NannyOrderEntity objects. It passes the result, or an error text, to
 * uiHandler under a message code. uiHandler then replaces the list, switches between the list and
 * the empty prompt, and builds the adapter. Both row clicks and pay-button clicks in that adapter
 * open the order detail screen.
 */
package com.BrisaTor.BrisaTor.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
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
import com.BrisaTor.BrisaTor.ui.activity.NannyOrderDetailActivity;
import com.BrisaTor.BrisaTor.ui.adapter.MyNannyOrderListAdapter;
import com.BrisaTor.BrisaTor.ui.view.BaseDialog;
import com.BrisaTor.BrisaTor.ui.view.BaseProgressDialog;
import com.BrisaTor.BrisaTor.utils.OKUtil;
import com.BrisaTor.BrisaTor.utils.StringUtil;
import com.BrisaTor.BrisaTor.utils.perfs.AppSP;
import com.BrisaTor.BrisaTor.vo.NannyOrderEntity;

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

public class NannyOrderListFragment extends Fragment implements View.OnClickListener {
    @BindView(R.id.nanny_order_list)
    ListView nanny_order_list;
    @BindView(R.id.nanny_order_point_line)
    LinearLayout nanny_order_point_line;

    @BindView(R.id.nanny_order_point_gocreate)
    Button nanny_order_point_gocreate;


    /**
     * Root of the inflated layout; initAdapter takes the adapter's context from it.
     */
    View wait_view;

    /**
     * Parses orderTime, payTime and the agreement dates in the "yyyy-MM-dd HH:mm:ss" form, for
     * example "2000-01-01 08:30:00".
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Replaced on every successful load. goOrderDetail reads positions from this same list, so it
     * must match what the adapter shows.
     */
    List<NannyOrderEntity> nannyOrders = new ArrayList<>();
    MyNannyOrderListAdapter nannyOrderListAdapter;

    /**
     * Built in onCreateView. Every show and dismiss is guarded by a null check, so work started
     * before the view exists just skips it.
     */
    BaseProgressDialog initDailog;

    /**
     * Receives results from the network callback and runs all list and toast updates through this
     * handler's looper.
     */
    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case INITIALIZA_DATA_SUCCESS:
                    // A reply whose data array is empty still arrives here, as an empty list, and
                    // falls into the prompt branch below.
                    nannyOrders = (List<NannyOrderEntity>) msg.obj;
                    if(initDailog!=null && initDailog.isShowing()){
                        initDailog.dismiss();
                    }
                    // A null or empty list hides the list and shows the prompt line with its
                    // create button.
                    if(nannyOrders!=null && nannyOrders.size()>0){
                        nanny_order_list.setVisibility(View.VISIBLE);
                        nanny_order_point_line.setVisibility(View.GONE);
                        initAdapter();
                    }else{
                        nanny_order_list.setVisibility(View.GONE);
                        nanny_order_point_line.setVisibility(View.VISIBLE);
                    }
                    break;
                case ORDER_CANCEL_SUCCESS:
                    if(initDailog!=null && initDailog.isShowing()){
                        initDailog.dismiss();
                    }
                    // After a cancellation the list for this fragment's tab is fetched again. This
                    // relies on the arguments set by newInstance.
                    initDatas(getArguments().getInt(ORDER_LIST_TYPE));
                    break;
                case INITIALIZA_DATA_FAIL:
                    if(initDailog!=null && initDailog.isShowing()){
                        initDailog.dismiss();
                    }
                    // msg.obj holds the server's msg text or the exception message, depending on
                    // where the load failed.
                    Toast.makeText(getContext(),"加载失败:"+msg.obj,Toast.LENGTH_SHORT).show();
                    break;
                case ORDER_CANCEL_FAIL:
                    String msgInfo = (String)msg.obj;
                    Toast.makeText(getContext(),"订单取消失败:"+msgInfo,Toast.LENGTH_SHORT).show();

                    break;
            }
        }
    };

    /**
     * Message codes shared by the network callback and uiHandler; each code selects one case in
     * handleMessage.
     */
    private static final int INITIALIZA_DATA_SUCCESS = 1;
    private static final int INITIALIZA_DATA_FAIL = 2;
    private static final int ORDER_CANCEL_SUCCESS = 16;
    private static final int ORDER_CANCEL_FAIL = 17;
    private static final String ORDER_LIST_TYPE = "ORDER_LIST_TYPE";


    /**
     * Stores the tab key in the arguments, which onResume and the cancel case read back with
     * getInt.
     */
    public static Fragment newInstance(Integer key) {
        Bundle args = new Bundle();
        args.putInt(ORDER_LIST_TYPE,key);
        Fragment fragment = new NannyOrderListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated without a parent, and ButterKnife fills the @BindView fields from
        // it.
        wait_view = inflater.inflate(R.layout.fragment_nanny_order_list, null, false);
        ButterKnife.bind(this,wait_view);
        // The empty prompt shows until the first load result arrives.
        nanny_order_list.setVisibility(View.GONE);
        nanny_order_point_line.setVisibility(View.VISIBLE);
        nanny_order_point_gocreate.setOnClickListener(this);
        initDailog = new BaseProgressDialog(getContext(),"加载中......");
        return wait_view;
    }

    private void initDatas(Integer key) {
        if(initDailog!=null && !initDailog.isShowing()){
            initDailog.show();
        }
        Map<String,String> params = new HashMap<String,String>();
        params.put("userId", AppSP.userId.getValue()+"");
        params.put("token",AppSP.token.getValue());
        // Keys 0, 1 and 2 map to orderStatus 1, 2 and 3. Any other key sends no orderStatus.
        switch (key){
            case 0:
                //订单状态 orderStatus=1
                params.put("orderStatus", "1");
                break;
            case 1:
                //订单状态 orderStatus=2
                params.put("orderStatus", "2");
                break;
            case 2:
                //订单状态 orderStatus=3
                params.put("orderStatus", "3");
                break;
        }
        OKUtil.getInstance().postDataAsyn("http://203.0.113.10:8081/hs-api/nord/list", params, new OKUtil.MyNetCall() {
            @Override
            public void success(Call call, Response response) throws IOException {
                // The body is read once into rs, which is then logged and parsed.
                String rs = response.body().string();
                Log.i("NannyOrderListFragment",rs);
                try {
                    JSONObject jo =  new JSONObject(rs);
                    Integer code = jo.getInt("code");
                    // Code 503 is handled as an expired login, 0 as success, and any other code
                    // sends the reply's msg as the failure text.
                    if(code.equals(503)){
                        // The dialog is posted to the main looper so it is built on the UI thread,
                        // whichever thread runs this callback.
                        new Handler(Looper.getMainLooper()).post(() -> {
                            BaseDialog dialog = new BaseDialog(getContext(), "系统信息", "登录过期,请重新登录", "确定", "");
                            dialog.show();

                            dialog.setClickListener(new BaseDialog.ClickListenerInterface() {
                                @Override
                                public void doConfirm() {
                                    dialog.dismiss();
                                    Intent intent = new Intent(getContext(),LoginActivity.class);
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
                    }else if(code.equals(0)){
                        // Filled here and handed to uiHandler, which assigns it to nannyOrders on
                        // its own thread.
                        List<NannyOrderEntity> loaded = new ArrayList<>();
                        JSONArray jarr = jo.getJSONArray("data");
                        if(jarr.length()>0){
                            for (int i = 0 ; i<jarr.length();i++){
                                JSONObject item = jarr.getJSONObject(i);
                                if(item != null){
                                    // org.json getters throw when a key is missing, and sdf.parse
                                    // throws on a badly formed date. Either way the catch below
                                    // reports the whole load as failed, so one bad item drops the
                                    // entire list. Optional fields become null when their string
                                    // is empty: payMoney "" gives null, while "12.5" gives 12.5.
                                    loaded.add(new NannyOrderEntity(
                                            item.getString("orderNum"),
                                            item.getLong("userId"),
                                            sdf.parse(item.getString("orderTime")),
                                            item.getLong("serverId"),
                                            item.getInt("detailId"),
                                            item.getDouble("orderMoney"),
                                            item.getInt("payStatus"),
                                            !StringUtil.isEmpty(item.getString("payMoney"))?item.getDouble("payMoney"):null,
                                            !StringUtil.isEmpty(item.getString("payTime"))?sdf.parse(item.getString("payTime")):null,
                                            item.getInt("payChannel"),
                                            !StringUtil.isEmpty(item.getString("thdOrderNum"))?item.getString("thdOrderNum"):null,
                                            item.getString("serviceAmount"),
                                            item.getString("preAmount"),
                                            item.getString("visaTime"),
                                            !StringUtil.isEmpty(item.getString("agreementStart"))?sdf.parse(item.getString("agreementStart")):null,
                                            !StringUtil.isEmpty(item.getString("agreementEnd"))?sdf.parse(item.getString("agreementEnd")):null,
                                            item.getInt("orderStatus"),
                                            item.getString("realName"),
                                            item.getString("servRealName"),
                                            item.getString("detailName")));
                                }
                            }
                        }

                        // Sent even when jarr is empty, so the UI switches to the empty prompt
                        // instead of keeping an old list.
                        Message msg = new Message();
                        msg.what = INITIALIZA_DATA_SUCCESS;
                        msg.obj = loaded;
                        uiHandler.sendMessage(msg);
                    }else{
                        uiHandler.sendMessage(Message.obtain(uiHandler, INITIALIZA_DATA_FAIL, jo.getString("msg")));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Catches JSON, date-parse and other runtime errors and shows the exception
                    // text in the failure toast.
                    uiHandler.sendMessage(Message.obtain(uiHandler, INITIALIZA_DATA_FAIL, e.getMessage()));
                }
            }

            @Override
            public void failed(Call call, IOException e) {
                e.printStackTrace();
                // Transport failures take the same failure path as a bad reply.
                uiHandler.sendMessage(Message.obtain(uiHandler, INITIALIZA_DATA_FAIL, e.getMessage()));
            }
        });
    }

    void initAdapter(){
        // Only clicks on the nanny_order_pay view inside a row open the detail screen; clicks on
        // other views in the row are ignored.
        nannyOrderListAdapter = new MyNannyOrderListAdapter(wait_view.getContext(),(view,i)->{
               if(view.getId()==R.id.nanny_order_pay){
                      //点击 再次预约 或 去完成支付
                   goOrderDetail(i);
               }
        });
        nannyOrderListAdapter.setDatas(nannyOrders);
        nanny_order_list.setAdapter(nannyOrderListAdapter);
        // A click on the row itself opens the detail screen for the same position.
        nanny_order_list.setOnItemClickListener((adapterView, view, i, l) -> {
            //跳转订单详情
            goOrderDetail(i);
        });
    }

    /**
     * The position must index nannyOrders, which is the list given to the adapter, so a tapped row
     * and its order always match.
     */
    void goOrderDetail(int position){
        //跳转所选订单的详情
        NannyOrderEntity nannyOrder = nannyOrders.get(position);
        // Only the order number is passed; the detail screen works from that key.
        Intent intent = new Intent(getActivity(),NannyOrderDetailActivity.class);
        intent.putExtra("orderNum",nannyOrder.getOrderNum());
        startActivity(intent);
    }



    @Override
    public void onResume() {
        super.onResume();
        // The list reloads on every resume, so returning from the detail screen or from elsewhere
        // shows fresh data.
        initDatas(getArguments().getInt(ORDER_LIST_TYPE));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.nanny_order_point_gocreate:
                //跳转主界面
                Intent intent = new Intent(getContext(), MainActivity.class);
                //选中下标0的页面
                intent.putExtra("currItem",0);
                // The main screen opens on page 0 and the host activity finishes, so back
                // navigation does not return to this list.
                startActivity(intent);
                getActivity().finish();
                break;
        }
    }
}
