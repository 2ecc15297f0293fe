/*
 * Feeds address records to a list view, one row per record. Callers add records with setDatas,
 * which appends them to the held list and asks the list view to redraw. The list view then calls
 * getCount and getView. getView keeps each row's ViewHolder in the row's tag, so the row's views
 * are looked up only once, when the row is first inflated.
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
import com.BrisaTor.BrisaTor.vo.AddressEntity;

import java.util.ArrayList;
import java.util.List;

public class AddressListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * setDatas only appends and nothing in this class removes, so the row count is the total size
     * of every list passed in.
     */
    private List<AddressEntity> address = new ArrayList<>();

    public AddressListAdapter(Context context){
        mContext = context;
    }

    public void setDatas(List<AddressEntity> list){
        address.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return address.size();
    }

    @Override
    public Object getItem(int position) {
        return address.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.address_list, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.address_list_contact.setText(address.get(position).getContacts());
        holder.address_list_phone.setText(address.get(position).getPhone());

        // The four address parts are joined with no separator, so province A, city B, district C
        // and details D show as ABCD.
        holder.address_list_address.setText(address.get(position).getProvince()+address.get(position).getCity()+address.get(position).getDistrict()+address.get(position).getDetails());
        // Only an Integer equal to 1 shows the default label; any other value hides it. The flag
        // must not be null, since equals is called on it. Visibility is set in both branches so a
        // recycled row does not keep the last row's label.
        if (address.get(position).getIsDefault().equals(1)){
            holder.address_list_isdefault.setVisibility(View.VISIBLE);
        } else {
            holder.address_list_isdefault.setVisibility(View.GONE);
        }

        return convertView;
    }
    static class ViewHolder {

        @BindView(R.id.address_list_contact)
        TextView address_list_contact;
        @BindView(R.id.address_list_phone)
        TextView address_list_phone;
        @BindView(R.id.address_list_address)
        TextView address_list_address;
        @BindView(R.id.address_list_isdefault)
        TextView address_list_isdefault;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }


    /**
     * item的点击事件
     */
    public interface OnAddItemClickListener {
        void onAddItemClick(View view, int position);
    }
}
