/*
 * Binds a list of RechargesVO to rows built from listitem_onlinerecharges. Each row shows the
 * amount, the name and a pay button. addAll replaces the list. Tapping pay puts that row's
 * RechargesVO in a Bundle under "extra_param" and opens the recharge activity through
 * ActivityUtills.
 */
package com.belritia.view.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belritia.R;
import com.belritia.view.ActivityUtills;
import com.belritia.vo.RechargesVO;

import java.util.ArrayList;
import java.util.List;

public class AdapterOnLineRecharge extends BaseAdapter {
    private Context mContext;
    private ArrayList<RechargesVO> list_recharge=new ArrayList<RechargesVO>();
    public AdapterOnLineRecharge(Context context){
        this.mContext=context;
    }

    /**
     * A null list is ignored; any other list replaces the contents and refreshes the view.
     */
    public void addAll(List<RechargesVO> list){
        if(list!=null) {
            list_recharge.clear();
            list_recharge.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return list_recharge.size();
    }

    /**
     * The return type is narrowed to RechargesVO, so getView needs no cast.
     */
    @Override
    public RechargesVO getItem(int position) {
        return list_recharge.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_onlinerecharges, null);

            viewHolder = new ViewHolder();
            viewHolder.tv_money = (TextView) convertView.findViewById(R.id.money);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.name);
            viewHolder.tv_pay = (TextView) convertView.findViewById(R.id.pay);

            // The holder is cached in the tag so recycled rows reuse their looked-up views.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        RechargesVO rechargesVO=getItem(position);
        // limitMoney is divided by 100 before it is shown with the currency sign.
        viewHolder.tv_money.setText("￥"+rechargesVO.limitMoney/100);
        viewHolder.tv_name.setText(""+rechargesVO.name);
        // The item travels in the pay button's tag, and the listener reads it back when tapped.
        // The listener set on each bind replaces the one from the row's previous item.
        viewHolder.tv_pay.setTag(rechargesVO);
        viewHolder.tv_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RechargesVO rechargesVO=(RechargesVO)v.getTag();
                Bundle bundle=new Bundle();
                // putSerializable takes a Serializable, so RechargesVO must implement it for this
                // call to compile.
                bundle.putSerializable("extra_param", rechargesVO);
                ActivityUtills.toRechargeActivity(mContext, bundle);
            }
        });

        return convertView;
    }

    class ViewHolder{
        public TextView tv_money;
        public TextView tv_name;
        public TextView tv_pay;
    }
}
