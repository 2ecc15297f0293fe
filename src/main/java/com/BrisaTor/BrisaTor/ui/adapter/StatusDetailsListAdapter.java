/*
 * Lists OrderStatusEntity steps. Each row shows a status name and time and one of three flag
 * containers picked by the entity's display flag. Rows come from R.layout.status_list and are
 * recycled through a ViewHolder kept in the view tag. setDatas appends entries and asks the list
 * to redraw.
 */
package com.BrisaTor.BrisaTor.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.BrisaTor.BrisaTor.R;
import com.BrisaTor.BrisaTor.vo.OrderStatusEntity;

import java.util.ArrayList;
import java.util.List;

public class StatusDetailsListAdapter extends BaseAdapter {
    /**
     * Only grows, since setDatas adds to it and nothing here removes entries. Positions index
     * straight into it.
     */
    private List<OrderStatusEntity> status = new ArrayList<>();
    private Context mContext;


    public StatusDetailsListAdapter(Context context){
        this.mContext = context;


    }

    public interface OnAddItemClickListener {
        void onAddItemClick(View view, int position);
    }


    /**
     * Appends to the existing steps, so the same data passed twice appears twice.
     * notifyDataSetChanged triggers the redraw.
     */
    public void setDatas(List<OrderStatusEntity> datas){
     this.status.addAll(datas);
     notifyDataSetChanged();


    }

    @Override
    public int getCount() {
        return status.size();
    }

    @Override
    public Object getItem(int position) {
        return status.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so it identifies a step only while entries are only
        // appended.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        StatusDetailsListAdapter.ViewHolder holder;
        // No recycled row is available, so the code inflates one with attachToRoot false and
        // stores a new holder in its tag. A reused row takes its holder from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.status_list, parent, false);
            holder = new StatusDetailsListAdapter.ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (StatusDetailsListAdapter.ViewHolder) convertView.getTag();
        }

        holder.status_name.setText(status.get(position).getStatusName());
        holder.status_time.setText(status.get(position).getStatusTime());
        // Flag 1 shows only the bottom container, 2 only the center one, and 3 only the up one
        // with a different name color. The other two containers are hidden in each case, so a
        // recycled row never keeps its old marker. For example, a row reused from flag 3 for flag
        // 1 gets its color reset and its up container hidden. Any other flag value changes none of
        // these, and the row keeps whatever color and containers the view last had.
        if (status.get(position).getDisFlag()==1){
            holder.status_name.setTextColor(Color.parseColor("#3C3C3C"));
            holder.statusdetail_flag_bottom_rela.setVisibility(View.VISIBLE);
            holder.statusdetail_flag_center_rela.setVisibility(View.GONE);
            holder.statusdetail_flag_up_rela.setVisibility(View.GONE);
        }else if(status.get(position).getDisFlag()==2){
            holder.status_name.setTextColor(Color.parseColor("#3C3C3C"));
            holder.statusdetail_flag_bottom_rela.setVisibility(View.GONE);
            holder.statusdetail_flag_center_rela.setVisibility(View.VISIBLE);
            holder.statusdetail_flag_up_rela.setVisibility(View.GONE);
        }else if(status.get(position).getDisFlag()==3){
            holder.status_name.setTextColor(Color.parseColor("#ff6694"));
            holder.statusdetail_flag_bottom_rela.setVisibility(View.GONE);
            holder.statusdetail_flag_center_rela.setVisibility(View.GONE);
            holder.statusdetail_flag_up_rela.setVisibility(View.VISIBLE);
        }

        return convertView;
    }


    /**
     * Holds the row's views for reuse. ButterKnife.bind fills them through
     * StatusDetailsListAdapter$ViewHolder_ViewBinding, which requires all five ids in status_list.
     */
    static class ViewHolder{
        @BindView(R.id.statusdetail_flag_up_rela)
        RelativeLayout statusdetail_flag_up_rela;
        @BindView(R.id.statusdetail_flag_center_rela)
        RelativeLayout statusdetail_flag_center_rela;
        @BindView(R.id.statusdetail_flag_bottom_rela)
        RelativeLayout statusdetail_flag_bottom_rela;
        @BindView(R.id.status_name)
        TextView status_name;
        @BindView(R.id.status_time)
        TextView status_time;

        ViewHolder(View view){
            butterknife.ButterKnife.bind(this,view);
        }
    }
}
