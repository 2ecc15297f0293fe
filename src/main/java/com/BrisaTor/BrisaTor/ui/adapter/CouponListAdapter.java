/*
 * Lists coupons, one row per coupon, and shows an action view on rows whose status is 1. Clicks on
 * that view go to the listener passed to the constructor, along with the row position. setDatas
 * appends coupons and redraws. On every call, getView reuses the row's ViewHolder from its tag and
 * sets the money, name, description, validity dates and use time. It then picks which of the
 * action view and the two date blocks are visible, and which background the left block gets.
 */
package com.BrisaTor.BrisaTor.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.BrisaTor.BrisaTor.R;
import com.BrisaTor.BrisaTor.utils.DateUtils;
import com.BrisaTor.BrisaTor.vo.CouponEntity;

import java.util.ArrayList;
import java.util.List;

public class CouponListAdapter extends BaseAdapter {

    private Context mContext;
    private List<CouponEntity> coupons = new ArrayList<>();
    /**
     * This listener may be null; the click handler checks it before each call.
     */
    private OnCouponItemClickListener couponItemClickListener;
    public CouponListAdapter(Context context,OnCouponItemClickListener couponItemClickListener){
        mContext = context;
        this.couponItemClickListener = couponItemClickListener;
    }

    public void setDatas(List<CouponEntity> list){
        coupons.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return coupons.size();
    }

    @Override
    public Object getItem(int position) {
        return coupons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.coupon_list, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // intValue drops any fraction, so a money of 12.5 shows "12". The "" prefix turns the int
        // into text, because setText with a bare int would be taken as a resource id.
        holder.coupons_list_coupon_money.setText(""+coupons.get(position).getCouponMoney().intValue());
        holder.coupons_list_coupon_name.setText(coupons.get(position).getCouponName());
        holder.coupons_list_coupon_describe.setText(coupons.get(position).getDescribe());
        holder.coupons_list_vali_date_start.setText(DateUtils.formatDate(coupons.get(position).getValidStart()));
        holder.coupons_list_vali_date_end.setText(DateUtils.formatDate(coupons.get(position).getValidEnd()));
        // Use time is optional: a null one shows empty text instead of being formatted.
        holder.coupons_list_usedtime.setText(coupons.get(position).getUseTime()!= null ? DateUtils.formatDate(coupons.get(position).getUseTime()) : "");
        // A status equal to Integer 1 shows the action view and hides both date blocks. Otherwise
        // the action view is hidden and the use time picks the block: no use time shows the
        // validity block, and a use time shows the used block. For example, status 0 with a use
        // time shows only the used block.
        if (coupons.get(position).getOwnStatus().equals(1)){
            holder.coupons_list_get_coupon.setVisibility(View.VISIBLE);
            // A new listener is set on each bind, so the captured position matches the row this
            // view now shows.
            holder.coupons_list_get_coupon.setOnClickListener(v -> {
                if (couponItemClickListener != null){
                    couponItemClickListener.onCouponsItemClick(v,position);
                }
            });
            holder.coupons_list_usefull_date.setVisibility(View.GONE);
            holder.coupons_list_used_date.setVisibility(View.GONE);
        } else {
            holder.coupons_list_get_coupon.setVisibility(View.GONE);
            if (coupons.get(position).getUseTime() == null) {
                holder.coupons_list_usefull_date.setVisibility(View.VISIBLE);
                holder.coupons_list_used_date.setVisibility(View.GONE);
            } else {
                holder.coupons_list_usefull_date.setVisibility(View.GONE);
                holder.coupons_list_used_date.setVisibility(View.VISIBLE);
            }
        }



        // The background depends only on the use time, not on the status: no use time gives
        // yhqbig_pre, and a use time gives yhqbig.
        if (coupons.get(position).getUseTime() == null) {
            holder.coupons_list_left_linear.setBackgroundResource(R.drawable.yhqbig_pre);
        } else {
            holder.coupons_list_left_linear.setBackgroundResource(R.drawable.yhqbig);
        }
        return convertView;
    }
    static class ViewHolder {

        @BindView(R.id.coupons_list_left_linear)
        LinearLayout coupons_list_left_linear;
        @BindView(R.id.coupons_list_coupon_money)
        TextView coupons_list_coupon_money;
        @BindView(R.id.coupons_list_coupon_name)
        TextView coupons_list_coupon_name;
        @BindView(R.id.coupons_list_coupon_describe)
        TextView coupons_list_coupon_describe;
        @BindView(R.id.coupons_list_vali_date_start)
        TextView coupons_list_vali_date_start;
        @BindView(R.id.coupons_list_vali_date_end)
        TextView coupons_list_vali_date_end;
        @BindView(R.id.coupons_list_get_coupon)
        TextView coupons_list_get_coupon;
        @BindView(R.id.coupons_list_usefull_date)
        LinearLayout coupons_list_usefull_date;
        @BindView(R.id.coupons_list_used_date)
        LinearLayout coupons_list_used_date;
        @BindView(R.id.coupons_list_usedtime)
        TextView coupons_list_usedtime;
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * item的点击事件
     */
    public interface OnCouponItemClickListener {
        void onCouponsItemClick(View view, int position);
    }
}
