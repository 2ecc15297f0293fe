/*
 * Shows discounted services in a grid. setDatas appends ServiceDetailEntity items, and getView
 * fills one cell per item with the service name, an icon loaded from the server, the
 * struck-through original price and the discount price. A cell is inflated once and tagged with a
 * ViewHolder that ButterKnife binds. Later calls reuse the cell through that tag, so every call
 * must set each field again.
 */
package com.BrisaTor.BrisaTor.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.BrisaTor.BrisaTor.R;
import com.BrisaTor.BrisaTor.utils.StringUtil;
import com.BrisaTor.BrisaTor.vo.ServiceDetailEntity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

public class DiscountGirdViewAdapter extends BaseAdapter {

    /**
     * Backing list for the grid; it starts empty and only grows, because setDatas appends.
     */
    private List<ServiceDetailEntity> discounts = new ArrayList<>();
    private Context mContext;

    public DiscountGirdViewAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Appends instead of replacing, so passing the same list twice shows each item twice; the grid
     * is then told to redraw.
     */
    public void setDatas(List<ServiceDetailEntity> data) {
        discounts.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return discounts.size();
    }

    @Override
    public Object getItem(int position) {
        return discounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        //判断是否有缓存
        if (convertView == null) {
            // Inflated without attaching, since the grid attaches the cell itself. Storing the
            // holder as the tag lets a recycled convertView hand back its bound views.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.discount_detail, parent, false);
            holder = new ViewHolder(convertView);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //进行赋值
        holder.home_discount_servname.setText(discounts.get(position).getDetailName());
        // A load starts only for a non-empty icon path, which is appended to a fixed server base
        // path. The default image covers both loading and failure. With an empty path, the image
        // view keeps whatever it showed before.
        if(!StringUtil.isEmpty(discounts.get(position).getDetailIcon())){
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.img_common_default)
                    .error(R.drawable.img_common_default);
            Glide.with(mContext)
                    .load("http://203.0.113.10:8081/hs-api/"+discounts.get(position).getDetailIcon())
                    .apply(options)
                    .into(holder.home_discount_img);
        }
        // Both the label and the original cost are drawn struck through, so they read as replaced
        // by the favour cost that follows.
        holder.home_origin_priceflag.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        holder.home_origin_servprice.setText(discounts.get(position).getCost()+"");
        holder.home_origin_servprice.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // Appending "" turns the value into text through Java string conversion.
        holder.home_discount_servprice.setText(discounts.get(position).getFavourCost()+"");
        holder.home_discount_servname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        return convertView;
    }

    /**
     * Holds the cell's five views so a recycled cell can be refilled without searching its view
     * tree.
     */
    static class ViewHolder {
        @BindView(R.id.home_discount_img)
        ImageView home_discount_img;
        @BindView(R.id.home_discount_servname)
        TextView home_discount_servname;
        @BindView(R.id.home_origin_priceflag)
        TextView home_origin_priceflag;
        @BindView(R.id.home_origin_servprice)
        TextView home_origin_servprice;
        @BindView(R.id.home_discount_servprice)
        TextView home_discount_servprice;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }




}
