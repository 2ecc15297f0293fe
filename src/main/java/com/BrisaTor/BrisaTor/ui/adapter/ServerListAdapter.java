/*
 * Fills a BaseAdapter list with one row per UserinfoExtraEntity, showing avatar, name, work years,
 * salary and skill names. Each row is inflated from R.layout.server_list once and then reused. The
 * ViewHolder stored in the view's tag keeps the child views, so getView only rebinds data. Entries
 * arrive through setDatas. A tap on a row's container is passed, with the row position, to the
 * OnServerItemClickListener handed to the constructor.
 */
package com.BrisaTor.BrisaTor.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.BrisaTor.BrisaTor.R;
import com.BrisaTor.BrisaTor.vo.UserinfoExtraEntity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class ServerListAdapter extends BaseAdapter {
    /**
     * Backing list that only grows, since setDatas appends to it and nothing here removes entries.
     */
    private List<UserinfoExtraEntity> servers = new ArrayList<>();
    private Context mContext;
    private OnServerItemClickListener onServerItemClickListener;
    public static final String TAG = "ServerListAdapter";

    public ServerListAdapter(Context context){
        this.mContext = context;
    }

    public ServerListAdapter(Context context,OnServerItemClickListener onServerItemClickListener){
        this.mContext = context;
        this.onServerItemClickListener=onServerItemClickListener;
    }

    public interface OnServerItemClickListener {
        void onServerItemClick(View view, int position);
    }

    /**
     * Appends rather than replaces, so passing the same list twice shows every item twice.
     * notifyDataSetChanged makes the list re-query getCount and redraw.
     */
    public void setDatas(List<UserinfoExtraEntity> datas){
        this.servers.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return servers.size();
    }

    @Override
    public Object getItem(int position) {
        return servers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids stay tied to an entry only while new data is
        // appended at the end.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {


        ViewHolder holder;
        // A null convertView means no recycled row is available. In that case the code inflates
        // one with attachToRoot false, because the list adds the row itself, and stores a new
        // holder in its tag. Otherwise it reuses the holder kept there.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.server_list, parent,false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }
        //加载用户头像
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.test_big)
                .error(R.drawable.test_big);
        // The entity's avatar path is appended to a fixed base URL. test_big shows while loading
        // and on failure, and into() on a reused ImageView replaces the request it held for an
        // earlier row.
        Glide.with(parent.getContext())
                .load("http://203.0.113.1:8081/hs-api/"+servers.get(position).getAvatar())
                .apply(options)
                .into(holder.server_list_avatar);
        holder.server_list_realname.setText(servers.get(position).getRealName());
        holder.server_list_workyear.setText(servers.get(position).getWorkYears());
        holder.server_list_salary.setText(servers.get(position).getSalary());
        holder.server_list_skillname.setText(servers.get(position).getSkillNames());
        // A new listener is set on every bind, so a recycled row reports its current position
        // rather than the one it was first built for.
        holder.server_list_rela.setOnClickListener(view -> onServerItemClickListener.onServerItemClick(view,position));
        return convertView;
    }


    /**
     * ButterKnife.bind in the constructor fills these fields through
     * ServerListAdapter$ViewHolder_ViewBinding, so field names and ids must match that class.
     */
    static class ViewHolder{

        @BindView(R.id.server_list_avatar)
        RoundedImageView server_list_avatar;
        @BindView(R.id.server_list_realname)
        TextView server_list_realname;
        @BindView(R.id.server_list_workyear)
        TextView server_list_workyear;
        @BindView(R.id.server_list_salary)
        TextView server_list_salary;
        @BindView(R.id.server_list_skillname)
        TextView server_list_skillname;
        @BindView(R.id.server_list_rela)
        RelativeLayout server_list_rela;

        ViewHolder(View view){
            butterknife.ButterKnife.bind(this,view);
        }
    }

}
