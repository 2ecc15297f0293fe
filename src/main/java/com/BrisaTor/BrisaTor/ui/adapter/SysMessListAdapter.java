/*
 * Feeds message rows to a ListView. Each row shows a formatted time, the message text, an icon
 * when the status is 1, and optionally a checkbox. Messages build up in an internal list through
 * setDatas. getView recycles row views through a holder kept in the view's tag. Checkbox states
 * live in a map keyed by position that falls back to the all-select flag. Checkbox and row clicks
 * both go to the listener given to the four-argument constructor, along with the row position.
 */
package com.BrisaTor.BrisaTor.ui.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.BrisaTor.BrisaTor.R;
import com.BrisaTor.BrisaTor.vo.UserMessageEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class SysMessListAdapter extends BaseAdapter {

    private Context mContext;
    //格式化时间
    SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日 HH:mm:ss");

    /**
     * Leaves isShowCheck and isAllCheck false and sets no click listener.
     */
    public SysMessListAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public SysMessListAdapter(Context mContext,boolean isShowCheck,boolean isAllCheck,OnMessItemClickListener onMessItemClickListener) {
        this.mContext = mContext;
        this.isShowCheck = isShowCheck;
        this.isAllCheck = isAllCheck;
        this.onMessItemClickListener = onMessItemClickListener;
    }

    public interface OnMessItemClickListener {
        void OnMessItemClick(View view, int position);
    }
    private OnMessItemClickListener onMessItemClickListener;

    //全选时为true，显示的选择框都置为选中
    boolean isAllCheck;
    // 各行勾选状态, 未勾选过的行随全选
    SparseBooleanArray checked = new SparseBooleanArray();
    boolean isShowCheck;

    //消息项Vo
    private List<UserMessageEntity> messList = new ArrayList<>();

    /**
     * Appends to the current messages rather than replacing them, so passing the same list twice
     * shows every message twice; it then asks the list view to redraw.
     */
    public void setDatas(List<UserMessageEntity> list){
        this.messList.addAll(list);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return messList.size();
    }

    @Override
    public Object getItem(int position) {
        return messList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift when earlier items change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final SysMessListAdapter.ViewHolder holder;
        // Only a freshly inflated row creates a holder; a recycled row reuses the one in its tag,
        // so every field below must be set on each call to overwrite the previous row's values.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.usermess_list, parent, false);
            holder = new SysMessListAdapter.ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (SysMessListAdapter.ViewHolder) convertView.getTag();
        }
        // A missing time shows as empty text; otherwise 5 March 14:07:09 formats as 03月05日
        // 14:07:09.
        holder.usermess_time.setText(messList.get(position).getMessTime()!=null ?sdf.format(messList.get(position).getMessTime()) :"");
        holder.usermess_content.setText(messList.get(position) !=null ?messList.get(position).getUmessContent() :"");
        if(messList.get(position).getStatus()!=null && messList.get(position).getStatus().equals(1)){
            holder.usermess_isread.setVisibility(View.VISIBLE);
        }else{
            holder.usermess_isread.setVisibility(View.GONE);
        }
        if(isShowCheck){
            holder.usermess_radio.setVisibility(View.VISIBLE);
            // A row never clicked takes the all-select flag as its default. Once clicked, its own
            // stored state wins, so toggling all-select later changes only untouched rows.
            holder.usermess_radio.setChecked(checked.get(position, isAllCheck));
            // Listeners are reassigned on every bind, so a recycled row reports its current
            // position rather than the one it was first built for.
            holder.usermess_radio.setOnClickListener(view -> {
                checked.put(position, holder.usermess_radio.isChecked());
                onMessItemClickListener.OnMessItemClick(view,position);
            });
        }else{
            holder.usermess_radio.setVisibility(View.GONE);
        }
        holder.usermess_line.setOnClickListener(view -> {
            onMessItemClickListener.OnMessItemClick(view,position);
        });

        return convertView;
    }

    public static class ViewHolder {

        @BindView(R.id.usermess_radio)
        CheckBox usermess_radio;
        @BindView(R.id.usermess_time)
        TextView usermess_time;
        @BindView(R.id.usermess_isread)
        ImageView usermess_isread;
        @BindView(R.id.usermess_content)
        TextView usermess_content;
        @BindView(R.id.usermess_line)
        LinearLayout usermess_line;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
