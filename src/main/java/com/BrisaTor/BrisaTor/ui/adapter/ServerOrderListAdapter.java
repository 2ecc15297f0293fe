/*
 * Renders one row per ServiceOrderEntity in a BaseAdapter list. Each row shows an avatar, order
 * number, service and customer names, address and service time, plus at most one action button
 * chosen from the order and payment status. Rows are recycled through a ViewHolder kept in each
 * view's tag, so getView resets every view it may have changed for an earlier order. A tap on the
 * visible button is reported, with the row position, to the OnOrderItemClickListener given to the
 * constructor. Data enters only through setDatas.
 */
package com.BrisaTor.BrisaTor.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.BrisaTor.BrisaTor.R;
import com.BrisaTor.BrisaTor.utils.StringUtil;
import com.BrisaTor.BrisaTor.vo.ServiceOrderEntity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class ServerOrderListAdapter extends BaseAdapter{
    /**
     * Grows only through setDatas; positions passed to the click listener index into this list.
     */
    private List<ServiceOrderEntity>  orders=new ArrayList<>();
    private Context mContext;
    private OnOrderItemClickListener onOrderItemClickListener;
    private int flag;
    public interface OnOrderItemClickListener {
        void onOrderItemClick(View view, int position);
    }


    public ServerOrderListAdapter(Context context, OnOrderItemClickListener onOrderItemClickListener,int flag){
        this.mContext = context;
        this.onOrderItemClickListener=onOrderItemClickListener;
        this.flag=flag;
    }


    /**
     * Appends rather than replaces, so a caller must pass only orders not already shown.
     * notifyDataSetChanged then redraws with the larger count.
     */
    public void setDatas(List<ServiceOrderEntity> datas){
        this.orders.addAll(datas);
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
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            // Inflated with mContext and attachToRoot false, since the ListView adds the returned
            // row itself.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.order_list, parent,false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }
        //加载用户头像
        if(!StringUtil.isEmpty(orders.get(position).getUserIcon())) {
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.test_big)
                    .error(R.drawable.test_big);
            Glide.with(mContext)
                    .load("http://203.0.113.1:8081/hs-api/" + orders.get(position).getUserIcon())
                    .apply(options)
                    .into(holder.orderlist_usericon);
        } else {
            // For an empty path, any Glide request still attached to this recycled ImageView is
            // cleared first. This stops a late load for a previous order from overwriting the
            // placeholder set next.
            Glide.with(mContext).clear(holder.orderlist_usericon);
            holder.orderlist_usericon.setImageResource(R.drawable.test_big);
        }
        // getOrderNum is converted with toString, so it must be non-null here or binding the row
        // throws.
        holder.orderlist_ordernum.setText(orders.get(position).getOrderNum().toString());
        holder.orderlist_servname.setText(orders.get(position).getServName());
        holder.orderlist_realname.setText(orders.get(position).getRealName());
        holder.orderlist_secondname.setText(orders.get(position).getDetailName());
        holder.orderlist_servaddress.setText(orders.get(position).getServAddress());
        // A null service time becomes empty text, which also wipes the value a recycled row still
        // showed. Otherwise the value's toLocaleString output is displayed.
        holder.orderlist_servtime.setText(orders.get(position).getServiceTime()!=null?orders.get(position).getServiceTime().toLocaleString():"");
        // All three buttons are hidden first because the holder may come from a row that showed
        // one. The branches below reveal at most one.
        holder.orderlist_getorder.setVisibility(View.GONE);
        holder.orderlist_start_service.setVisibility(View.GONE);
        holder.orderlist_over_service.setVisibility(View.GONE);
        // Branches are checked in order. Order status 1 with pay status 2 shows
        // orderlist_getorder. Status 2 with pay status 2 shows orderlist_start_service. Status 3
        // with a null end time shows orderlist_over_service. Anything else leaves all three
        // hidden; for example, status 3 with an end time set shows no button. The order status is
        // dereferenced with equals, so it must be non-null.
        if(orders.get(position).getOrderStatus().equals(1)&&orders.get(position).getPayStatus().equals(2)){
            holder.orderlist_getorder.setVisibility(View.VISIBLE);
            // The listener is attached only when the button is shown. All three report through the
            // same callback, so the receiver gets the tapped button as the view argument alongside
            // the position.
            holder.orderlist_getorder.setOnClickListener(view -> onOrderItemClickListener.onOrderItemClick(view,position));
        }
        else if(orders.get(position).getOrderStatus().equals(2)&&orders.get(position).getPayStatus().equals(2)){
            holder.orderlist_start_service.setVisibility(View.VISIBLE);
            holder.orderlist_start_service.setOnClickListener(view -> onOrderItemClickListener.onOrderItemClick(view,position));
        }
        else if(orders.get(position).getOrderStatus().equals(3)&&orders.get(position).getEndTime()==null){
            holder.orderlist_over_service.setVisibility(View.VISIBLE);
            holder.orderlist_over_service.setOnClickListener(view -> onOrderItemClickListener.onOrderItemClick(view,position));
        }
        return convertView;
    }


    /**
     * Keeps the row's child views so recycled rows skip view lookups. ButterKnife.bind fills these
     * fields through ServerOrderListAdapter$ViewHolder_ViewBinding, which requires every id
     * listed.
     */
    static class ViewHolder{

        @BindView(R.id.orderlist_ordernum)
        TextView orderlist_ordernum;
        @BindView(R.id.orderlist_servname)
        TextView orderlist_servname;
        @BindView(R.id.orderlist_realname)
        TextView orderlist_realname;
        @BindView(R.id.orderlist_secondname)
        TextView orderlist_secondname;
        @BindView(R.id.orderlist_servaddress)
        TextView orderlist_servaddress;
        @BindView(R.id.orderlist_servtime)
        TextView orderlist_servtime;
        @BindView(R.id.orderlist_usericon)
        RoundedImageView orderlist_usericon;
        @BindView(R.id.orderlist_servaddress_navi)
        ImageView orderlist_servaddress_navi;
        @BindView(R.id.orderlist_getorder)
        Button orderlist_getorder;
        @BindView(R.id.orderlist_start_service)
        Button orderlist_start_service;
        @BindView(R.id.orderlist_over_service)
        Button orderlist_over_service;


        ViewHolder(View view){
            butterknife.ButterKnife.bind(this,view);
        }
    }

}
