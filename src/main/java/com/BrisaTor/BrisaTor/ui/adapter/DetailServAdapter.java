/*
 * Lists service detail entries, one row per entry, with name, intro, unit, cost and an icon that
 * Glide loads from a server. setDatas appends entries and redraws. getView reuses each row's
 * ViewHolder from the view tag and fills the text fields. It then starts an image load into the
 * icon and gives the first row its own background.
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
import com.BrisaTor.BrisaTor.vo.ServiceDetailEntity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class DetailServAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * This list only grows, by appends in setDatas. The entry at position 0 is the row that gets
     * the highlighted background.
     */
    private List<ServiceDetailEntity> seconds = new ArrayList<>();
    public DetailServAdapter(Context context){
        mContext = context;
    }
    public void setDatas(List<ServiceDetailEntity> list){
        seconds.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return seconds.size();
    }

    @Override
    public Object getItem(int position) {
        return seconds.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.second_detail, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.second_serv_detail_name.setText(seconds.get(position).getDetailName());
        holder.second_serv_detail_instro.setText(seconds.get(position).getDetailIntro());
        holder.second_serv_unit.setText(seconds.get(position).getStandardUnit());
        // The "" prefix makes the cost text. For example, a cost of 30 shows "30.0".
        holder.second_serv_cost.setText(""+seconds.get(position).getCost());
        // Both options use default_img, so the icon shows it while the image loads and again when
        // the load fails.
        RequestOptions options = new RequestOptions()
                // 占位符
                .placeholder(R.drawable.default_img)
                // 错位符
                .error(R.drawable.default_img);
        // The entry's icon path is appended directly to a fixed base URL that ends in a slash, so
        // a path such as img/a.png is joined right after that slash. Glide.with(mContext) ties the
        // load to that context's lifecycle.
        Glide.with(mContext).load("http://203.0.113.10:8081/hs-api/"+seconds.get(position).getDetailIcon()).apply(options).into(holder.second_serv_icon);
        //第一个item显示突出背景
        if (position == 0){
            convertView.setBackgroundResource(R.drawable.second_server_item_bg);
        } else {
            convertView.setBackgroundResource(R.color.white);
        }

        return convertView;
    }
    static class ViewHolder {

        @BindView(R.id.second_serv_detail_name)
        TextView second_serv_detail_name;
        @BindView(R.id.second_serv_detail_instro)
        TextView second_serv_detail_instro;
        @BindView(R.id.second_serv_unit)
        TextView second_serv_unit;
        @BindView(R.id.second_serv_cost)
        TextView second_serv_cost;
        @BindView(R.id.second_serv_icon)
        RoundedImageView second_serv_icon;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
