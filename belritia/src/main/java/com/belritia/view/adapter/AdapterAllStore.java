/*
 * ListView adapter over a list that only grows. Each addData call appends stores and refreshes the
 * list. getView reuses recycled rows through a ViewHolder kept in the row's tag.
 */
package com.belritia.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belritia.R;
import com.belritia.vo.StoreVO;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists stores with name, address and phone.
 */
public class AdapterAllStore extends BaseAdapter {
    private Context mContext;
    /**
     * Backing list. Nothing in this class removes entries, so repeated addData calls add up.
     */
    private ArrayList<StoreVO> arrayList = new ArrayList<StoreVO>();

    public AdapterAllStore(Context context) {
        mContext = context;
    }

    /**
     * Appends to the current stores; a null list is ignored.
     */
    public void addData(List<StoreVO> list) {
        // An empty list still triggers notifyDataSetChanged, but it changes nothing.
        if (list != null) {
            arrayList.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public StoreVO getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position, not an id of the store.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflating only when no recycled row is given, with attachToRoot false, lets the list add
        // the row itself. Later calls reuse the holder stored in the row's tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_allstore, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.name);
            viewHolder.tv_location = (TextView) convertView.findViewById(R.id.location);
            viewHolder.tv_phone = (TextView) convertView.findViewById(R.id.phone);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        StoreVO storeVO = getItem(position);
        viewHolder.tv_name.setText("" + storeVO.name);
        // A null location or phone is shown as empty text, so a recycled row never keeps the
        // previous store's value.
        viewHolder.tv_location.setText(storeVO.location == null ? "" : storeVO.location);
        viewHolder.tv_phone.setText(storeVO.phone == null ? "" : storeVO.phone);
        return convertView;
    }

    class ViewHolder {
        public TextView tv_name;
        public TextView tv_location;
        public TextView tv_phone;
    }
}
