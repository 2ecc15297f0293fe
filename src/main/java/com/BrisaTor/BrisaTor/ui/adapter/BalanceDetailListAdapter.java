/*
 * Shows balance entries in a list, one row per entry with its details, a formatted time and a
 * signed, colored amount. setDatas appends entries and triggers a redraw. getView inflates a row
 * once and keeps its ViewHolder in the view tag. On each call it fills the held views from the
 * entry at that position.
 */
package com.BrisaTor.BrisaTor.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.BrisaTor.BrisaTor.R;
import com.BrisaTor.BrisaTor.vo.BalanceDetailEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class BalanceDetailListAdapter extends BaseAdapter {
    /**
     * setDatas appends here and nothing trims the list, so positions index straight into it.
     */
    private List<BalanceDetailEntity> deails = new ArrayList<>();
    private Context mContext;
    private OnOrderItemClickListener onOrderItemClickListener;

    /**
     * One formatter is shared by all rows. Its pattern writes year, month and day with dashes, and
     * a 24-hour time with seconds.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public BalanceDetailListAdapter(Context context,OnOrderItemClickListener onOrderItemClickListener){
        mContext = context;
        this.onOrderItemClickListener = onOrderItemClickListener;
    }
    public void setDatas(List<BalanceDetailEntity> list){
        deails.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return deails.size();
    }

    @Override
    public Object getItem(int position) {
        return deails.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // The row is inflated with the adapter's own context. The color lookups below use that
            // same context, so it must stay valid while the list is shown.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.balance_detail_list, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.balance_detail_content.setText(deails.get(position).getDetails());
        // getTime must return something SimpleDateFormat.format accepts, such as a Date or a
        // millisecond Number; anything else throws.
        holder.balance_detail_time.setText(sdf.format(deails.get(position).getTime()));
        // A flag equal to Integer 1 is income, so a money of 50 shows "+50.0" in red. Any other
        // value shows "-50.0" in gray. Text and color are set in both branches so a recycled row
        // does not keep the last state.
        if (deails.get(position).getIncOrExp().equals(1)){
            holder.balance_detail_money.setText("+"+deails.get(position).getMoney());
            holder.balance_detail_money.setTextColor(mContext.getResources().getColor(R.color.theme_red));
        } else {
            holder.balance_detail_money.setText("-"+deails.get(position).getMoney());
            holder.balance_detail_money.setTextColor(mContext.getResources().getColor(R.color.gray));
        }

        return convertView;
    }

    /**
     * Holds a row's three views so getView skips the view lookups when a row is reused.
     * ButterKnife.bind fills its fields, and only the binding's unbind clears them.
     */
    static class ViewHolder {

        @BindView(R.id.balance_detail_content)
        TextView balance_detail_content;

        @BindView(R.id.balance_detail_time)
        TextView balance_detail_time;

        @BindView(R.id.balance_detail_money)
        TextView balance_detail_money;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * item的点击事件
     */
    public interface OnOrderItemClickListener {
        void onOrderItemClick(View view, int position);
    }
}
