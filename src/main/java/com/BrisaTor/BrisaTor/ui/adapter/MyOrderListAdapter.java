/*
 * Lists service orders, each row with action buttons chosen by its pay and order status. setDatas
 * appends ServiceOrderEntity items. getView fills a recycled row, hides all seven buttons, then
 * shows the ones the statuses allow. Every shown button is pointed at the shared
 * OnOrderItemClickListener with the row position. The listener gets the clicked view, which tells
 * it which action was pressed.
 */
package com.BrisaTor.BrisaTor.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.BrisaTor.BrisaTor.R;
import com.BrisaTor.BrisaTor.vo.ServiceOrderEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class MyOrderListAdapter extends BaseAdapter {

    private List<ServiceOrderEntity> orders = new ArrayList<>();
    private Context mContext;
    /**
     * Shared by every row button, so it must be non-null once any button can show.
     */
    private OnOrderItemClickListener onOrderItemClickListener;
    /**
     * Formats the service time as year-month-day with 24-hour time to the second.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public MyOrderListAdapter(Context mContext, OnOrderItemClickListener onOrderItemClickListener) {
        this.mContext = mContext;
        this.onOrderItemClickListener = onOrderItemClickListener;
    }

    /**
     * Appends instead of replacing; the same list passed twice shows each order twice.
     */
    public void setDatas(List<ServiceOrderEntity> data) {
        orders.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return orders.size();
    }

    @Override
    public Object getItem(int position) {
        return orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        //判断是否有缓存
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.my_order_list, parent, false);
            holder = new ViewHolder(convertView);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //进行赋值
        holder.myorder_servname.setText(orders.get(position).getServName());
        // Appending "" turns each value into text by Java string conversion.
        holder.myorder_ordernum.setText(orders.get(position).getOrderNum()+"");
        holder.myorder_price.setText(orders.get(position).getOrderMoney()+"");
        holder.myorder_secondname.setText(orders.get(position).getDetailName()+"");
        holder.myorder_servaddress.setText(orders.get(position).getServAddress()+"");
        // A null service time shows as empty text instead of being formatted.
        holder.myorder_servtime.setText(orders.get(position).getServiceTime()!=null?sdf.format(orders.get(position).getServiceTime()):"");
        // All buttons are hidden first because a recycled row keeps the previous order's
        // visibility; the checks below show only what applies to this order.
        holder.myorder_pay.setVisibility(View.GONE);
        holder.myorder_repay.setVisibility(View.GONE);
        holder.myorder_cancel.setVisibility(View.GONE);
        holder.myorder_detail.setVisibility(View.GONE);
        holder.myorder_confirm.setVisibility(View.GONE);
        holder.myorder_evaluate.setVisibility(View.GONE);
        holder.myorder_recreate.setVisibility(View.GONE);

        // Pay status must not be null, since equals is called on it. Pay appears for pay status 1
        // or 3.
        if(orders.get(position).getPayStatus().equals(1) || orders.get(position).getPayStatus().equals(3)){
            holder.myorder_pay.setVisibility(View.VISIBLE);
            holder.myorder_pay.setOnClickListener(view -> {
                onOrderItemClickListener.onOrderItemClick(view,position);
            });
        }

        // Repay appears for pay status 3 or 4, so status 3 shows both pay and repay, status 4 only
        // repay, and status 2 neither.
        if(orders.get(position).getPayStatus().equals(3) || orders.get(position).getPayStatus().equals(4)){
            holder.myorder_repay.setVisibility(View.VISIBLE);
            holder.myorder_repay.setOnClickListener(view -> {
                onOrderItemClickListener.onOrderItemClick(view,position);
            });
        }
        
        // Cancel appears only while the order status is 1; getOrderStatus must be non-null too.
        if(orders.get(position).getOrderStatus().equals(1)) {
            holder.myorder_cancel.setVisibility(View.VISIBLE);
            holder.myorder_cancel.setOnClickListener(view -> {
                onOrderItemClickListener.onOrderItemClick(view,position);
            });
        }

        // Confirm needs order status 3 and a set end time; status 3 with no end time shows no
        // confirm.
        if(orders.get(position).getOrderStatus().equals(3) && orders.get(position).getEndTime() != null) {
            holder.myorder_confirm.setVisibility(View.VISIBLE);
            holder.myorder_confirm.setOnClickListener(view -> {
                onOrderItemClickListener.onOrderItemClick(view,position);
            });
        }

        // Evaluate appears for order status 4 when no score has been recorded yet.
        if(orders.get(position).getOrderStatus().equals(4) && orders.get(position).getEvaScores() == null){
            holder.myorder_evaluate.setVisibility(View.VISIBLE);
            holder.myorder_evaluate.setOnClickListener(view -> {
                onOrderItemClickListener.onOrderItemClick(view,position);
            });
        }

        // This check comes last and overrides the earlier ones: it hides pay, cancel, detail and
        // evaluate, then shows recreate. Repay keeps whatever the pay status check set.
        if(orders.get(position).getOrderStatus().equals(5)) {
            holder.myorder_pay.setVisibility(View.GONE);
            holder.myorder_cancel.setVisibility(View.GONE);
            holder.myorder_detail.setVisibility(View.GONE);
            holder.myorder_evaluate.setVisibility(View.GONE);
            holder.myorder_recreate.setVisibility(View.VISIBLE);
            // Every action uses the same callback; the view passed in is what separates recreate
            // from the other buttons.
            holder.myorder_recreate.setOnClickListener(view -> {
                onOrderItemClickListener.onOrderItemClick(view,position);
            });
        }

        return convertView;
    }




    /**
     * Keeps all thirteen row views so a recycled row is refilled without id lookups.
     */
    static class ViewHolder {
        @BindView(R.id.myorder_servname)
        TextView myorder_servname;
        @BindView(R.id.myorder_ordernum)
        TextView myorder_ordernum;
        @BindView(R.id.myorder_price)
        TextView myorder_price;
        @BindView(R.id.myorder_secondname)
        TextView myorder_secondname;
        @BindView(R.id.myorder_servaddress)
        TextView myorder_servaddress;
        @BindView(R.id.myorder_servtime)
        TextView myorder_servtime;
        @BindView(R.id.myorder_pay)
        Button myorder_pay;
        @BindView(R.id.myorder_repay)
        Button myorder_repay;
        @BindView(R.id.myorder_cancel)
        Button myorder_cancel;
        @BindView(R.id.myorder_detail)
        Button myorder_detail;
        @BindView(R.id.myorder_evaluate)
        Button myorder_evaluate;
        @BindView(R.id.myorder_recreate)
        Button myorder_recreate;
        @BindView(R.id.myorder_confirm)
        Button myorder_confirm;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public interface OnOrderItemClickListener {
        void onOrderItemClick(View view, int position);
    }

}
