/*
 * Feeds a grid from a list of server-relative image paths. setDatas replaces the list and
 * refreshes the grid. getView builds or reuses a full-width, centre-cropped ImageView and has
 * Glide load the path appended to a fixed server base URL.
 */
package com.BrisaTor.BrisaTor.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.BrisaTor.BrisaTor.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid adapter for a nanny order's extra images; each cell loads one server-relative image path.
 */
public class NannyExtraImgAdapter extends BaseAdapter {

    private List<String> imgs = new ArrayList<>();
    private Context mContext;

    public NannyExtraImgAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Copies into the adapter's own list, so later changes to the caller's list do not show until
     * setDatas is called again.
     */
    public void setDatas(List<String> data) {
        imgs.clear();
        imgs.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return imgs.size();
    }

    @Override
    public Object getItem(int position) {
        return imgs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell keeps its size and scale type; only the image is reloaded.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(mContext);
            // 100 dp in pixels; at density 2.0 each cell is 200 px high.
            int size = (int) (100 * mContext.getResources().getDisplayMetrics().density);
            imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.default_img)
                .error(R.drawable.default_img);
        Glide.with(mContext)
                .load("http://203.0.113.10:8081/hs-api/" + imgs.get(position))
                .apply(options)
                .into(imageView);
        return imageView;
    }
}
