/*
 * Lists nanny orders in rows. setDatas appends NannyOrderEntity items, and getView fills a
 * recycled row with the order number, amount, detail name, server name and visa time. A pay button
 * appears for pay statuses 1 and 3. Its clicks go, with the row position, to the
 * OnOrderItemClickListener given to the constructor, which decides what paying does.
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
import com.BrisaTor.BrisaTor.vo.NannyOrderEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class MyNannyOrderListAdapter extends BaseAdapter {

    private List<NannyOrderEntity> nannyOrders = new ArrayList<>();
    private Context mContext;
    /**
     * Used directly by the pay button's click handler, so it must be non-null whenever a pay
     * button can show.
     */
    private OnOrderItemClickListener onOrderItemClickListener;
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public MyNannyOrderListAdapter(Context mContext, OnOrderItemClickListener onOrderItemClickListener) {
        this.mContext = mContext;
        this.onOrderItemClickListener = onOrderItemClickListener;
    }

    /**
     * Appends instead of replacing, so repeated calls add duplicates; the list then redraws.
     */
    public void setDatas(List<NannyOrderEntity> data) {
        nannyOrders.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return nannyOrders.size();
    }

    @Override
    public Object getItem(int position) {
        return nannyOrders.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift if items are inserted ahead of a row.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        //判断是否有缓存
        if (convertView == null) {
            // The holder is created once per inflated row and kept in the tag, so recycled rows
            // skip the id lookups.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.my_nanny_order_list, parent, false);
            holder = new ViewHolder(convertView);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //进行赋值
        holder.nanny_order_ordernum.setText(nannyOrders.get(position).getOrderNum());
        // Appending "" converts the amount to text by Java string conversion.
        holder.nanny_order_price.setText(nannyOrders.get(position).getOrderMoney()+"");
        holder.nanny_order_secondname.setText(nannyOrders.get(position).getDetailName()+"");
        holder.nanny_order_server_realname.setText(nannyOrders.get(position).getServRealName());

        holder.nanny_order_visa_time.setText(nannyOrders.get(position).getVisaTime());
        // Hidden first because a recycled row may still show the button from an earlier order; the
        // check below shows it again only when it applies.
        holder.nanny_order_pay.setVisibility(View.GONE);

        // getPayStatus is compared with equals, so it must not be null. For example, status 3
        // shows the button and status 2 leaves it hidden.
        if(nannyOrders.get(position).getPayStatus().equals(1) || nannyOrders.get(position).getPayStatus().equals(3)){
            holder.nanny_order_pay.setVisibility(View.VISIBLE);
            // The lambda captures this call's position, and each bind sets a new listener, so the
            // button reports the row it was last bound to.
            holder.nanny_order_pay.setOnClickListener(view -> {
                onOrderItemClickListener.onOrderItemClick(view,position);
            });
        }


        return convertView;
    }




    /**
     * Keeps the row's six views so getView can refill a recycled row directly.
     */
    static class ViewHolder {
        @BindView(R.id.nanny_order_ordernum)
        TextView nanny_order_ordernum;
        @BindView(R.id.nanny_order_price)
        TextView nanny_order_price;
        @BindView(R.id.nanny_order_secondname)
        TextView nanny_order_secondname;
        @BindView(R.id.nanny_order_server_realname)
        TextView nanny_order_server_realname;
        @BindView(R.id.nanny_order_visa_time)
        TextView nanny_order_visa_time;
        @BindView(R.id.nanny_order_pay)
        Button nanny_order_pay;


        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Receives the clicked view and the row position; the position indexes getItem.
     */
    public interface OnOrderItemClickListener {
        void onOrderItemClick(View view, int position);
    }

}
