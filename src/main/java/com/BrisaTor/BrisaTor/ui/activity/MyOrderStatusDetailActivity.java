/*
 * Builds a newest-first timeline of an order's progress from the order passed in the launching
 * intent, and shows it in a list. initView reads the order and hands it to initDatas. initDatas
 * picks one branch from the order and pay status, fills the shared status list with formatted
 * timestamps, and then attaches a fresh adapter to the list view. The back control closes the
 * screen.
 */
package com.BrisaTor.BrisaTor.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.BrisaTor.BrisaTor.R;
import com.BrisaTor.BrisaTor.base.BaseActivity;
import com.BrisaTor.BrisaTor.ui.adapter.StatusDetailsListAdapter;
import com.BrisaTor.BrisaTor.vo.OrderStatusEntity;
import com.BrisaTor.BrisaTor.vo.ServiceOrderEntity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class MyOrderStatusDetailActivity extends BaseActivity implements View.OnClickListener {

//	日期格式化
    public static DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    @BindView(R.id.statusdetail_back)
    LinearLayout statusdetail_back;
    @BindView(R.id.status_details)
    ListView status_details;

    StatusDetailsListAdapter detailsListAdapter;

    /**
     * Timeline rows, newest first; it is cleared and refilled on each initDatas call, so repeated
     * calls do not duplicate rows.
     */
    List<OrderStatusEntity> status = new ArrayList<OrderStatusEntity>();

    @Override
    public void initView() {
        ButterKnife.bind(this);
        ServiceOrderEntity order = (ServiceOrderEntity) getIntent().getSerializableExtra("order");
        // Without an order extra, no adapter is set and the list stays empty; only the back
        // handler is wired.
        if(order != null && order instanceof ServiceOrderEntity) {
            initDatas(order);
        }
        statusdetail_back.setOnClickListener(this);
    }

    /**
     * Each later status also lists every earlier step below it. The last constructor argument is 3
     * for the top row, 1 for the new-order row and 2 for the rows between (for example, status 3
     * gives 3, 2, 2, 1). A status combination that matches no branch still gets an adapter, but
     * with an empty list.
     */
    private void initDatas(ServiceOrderEntity order) {
        status.clear();
        // Status fields are compared with equals, so a null order status throws here instead of
        // falling through to the empty list.
        if(order.getOrderStatus().equals(1) && order.getPayStatus().equals(1)) {
            status.add(new OrderStatusEntity("1","新建订单",
                    order.getOrderTime()!=null?sdf.format(order.getOrderTime()):"",1));
        } else if(order.getOrderStatus().equals(1) && order.getPayStatus().equals(2)) {
            status.add(new OrderStatusEntity("2","已支付",
                    order.getPayTime()!=null?sdf.format(order.getPayTime()):"",3));
            status.add(new OrderStatusEntity("1","新建订单",
                    order.getOrderTime()!=null?sdf.format(order.getOrderTime()):"",1));
        } else if(order.getOrderStatus().equals(2)) {
            status.add(new OrderStatusEntity("3","已接单",
                    order.getReceiptTime()!=null?sdf.format(order.getReceiptTime()):"",3));
            status.add(new OrderStatusEntity("2","已支付",
                    order.getPayTime()!=null?sdf.format(order.getPayTime()):"",2));
            status.add(new OrderStatusEntity("1","新建订单",
                    order.getOrderTime()!=null?sdf.format(order.getOrderTime()):"",1));
        } else if(order.getOrderStatus().equals(3)) {
            status.add(new OrderStatusEntity("4","服务中",
                    order.getStartTime()!=null?sdf.format(order.getStartTime()):"",3));
            status.add(new OrderStatusEntity("3","已接单",
                    order.getReceiptTime()!=null?sdf.format(order.getReceiptTime()):"",2));
            status.add(new OrderStatusEntity("2","已支付",
                    order.getPayTime()!=null?sdf.format(order.getPayTime()):"",2));
            status.add(new OrderStatusEntity("1","新建订单",
                    order.getOrderTime()!=null?sdf.format(order.getOrderTime()):"",1));
        } else if(order.getOrderStatus().equals(4) && order.getEvaTime() == null) {//订单完成未评价
            status.add(new OrderStatusEntity("5","已完成",
                    order.getEndTime()!=null?sdf.format(order.getEndTime()):"",3));
            status.add(new OrderStatusEntity("4","服务中",
                    order.getStartTime()!=null?sdf.format(order.getStartTime()):"",2));
            status.add(new OrderStatusEntity("3","已接单",
                    order.getReceiptTime()!=null?sdf.format(order.getReceiptTime()):"",2));
            status.add(new OrderStatusEntity("2","已支付",
                    order.getPayTime()!=null?sdf.format(order.getPayTime()):"",2));
            status.add(new OrderStatusEntity("1","新建订单",
                    order.getOrderTime()!=null?sdf.format(order.getOrderTime()):"",1));
        } else if(order.getOrderStatus().equals(4) && order.getEvaTime() != null){//完成并评价
            status.add(new OrderStatusEntity("6","已评价",
                    order.getEndTime()!=null?sdf.format(order.getEndTime()):"",3));
            status.add(new OrderStatusEntity("5","已完成",
                    order.getEndTime()!=null?sdf.format(order.getEndTime()):"",2));
            status.add(new OrderStatusEntity("4","服务中",
                    order.getStartTime()!=null?sdf.format(order.getStartTime()):"",2));
            status.add(new OrderStatusEntity("3","已接单",
                    order.getReceiptTime()!=null?sdf.format(order.getReceiptTime()):"",2));
            status.add(new OrderStatusEntity("2","已支付",
                    order.getPayTime()!=null?sdf.format(order.getPayTime()):"",2));
            status.add(new OrderStatusEntity("1","新建订单",
                    order.getOrderTime()!=null?sdf.format(order.getOrderTime()):"",1));
        } else if(order.getOrderStatus().equals(5)) {//订单已取消
            status.add(new OrderStatusEntity("2","已取消","",3));
            status.add(new OrderStatusEntity("1","新建订单",
                    order.getOrderTime()!=null?sdf.format(order.getOrderTime()):"",1));
        }
        // A new adapter is made on every call and replaces any earlier one on the list view.
        detailsListAdapter = new StatusDetailsListAdapter(getContext());
        detailsListAdapter.setDatas(status);
        status_details.setAdapter(detailsListAdapter);
    }

    @Override
    public void onClick(View v) {
        // Only the back control is registered with this listener, so any other id does nothing.
        switch (v.getId()) {
            case R.id.statusdetail_back:
                finish();
                break;
        }
    }

    @Override
    public void initPresenter() {

    }

    @Override
    protected int getContentResId() {
        return R.layout.activity_status_detail;
    }
}
