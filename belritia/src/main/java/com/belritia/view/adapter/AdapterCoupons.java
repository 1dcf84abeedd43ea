/*
 * Binds a list of CouponVO to rows built from listitem_coupons. Each row shows the code, the
 * amount, a used or unused label, the remaining-time text, a date range and a description. addAll
 * replaces the contents, and getView uses a ViewHolder kept in the view tag.
 */
package com.belritia.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belritia.R;
import com.belritia.vo.CouponVO;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AdapterCoupons extends BaseAdapter {
    private Context mContext;
    private ArrayList<CouponVO> arrayList=new ArrayList<CouponVO>();

    public AdapterCoupons(Context context){
        mContext=context;
    }

    /**
     * A null list is ignored; any other list replaces the current rows and refreshes the view.
     */
    public void addAll(List<CouponVO> list){
        if(list!=null) {
            arrayList.clear();
            arrayList.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if(convertView==null){
            convertView= LayoutInflater.from(mContext).inflate(R.layout.listitem_coupons, null);
            viewHolder=new ViewHolder();
            viewHolder.tv_code= (TextView) convertView.findViewById(R.id.code);
            viewHolder.tv_price= (TextView) convertView.findViewById(R.id.price);
            viewHolder.tv_status= (TextView) convertView.findViewById(R.id.status);
            viewHolder.tv_timeHint= (TextView) convertView.findViewById(R.id.timeHint);
            viewHolder.tv_time= (TextView) convertView.findViewById(R.id.time);
            viewHolder.tv_desc= (TextView) convertView.findViewById(R.id.desc);

            // The holder is cached in the tag so recycled rows skip findViewById.
            convertView.setTag(viewHolder);
        }else{
            viewHolder= (ViewHolder) convertView.getTag();
        }

        CouponVO couponVO=(CouponVO) getItem(position);

        // An exception anywhere in this block stops the remaining setText calls for this row and
        // is printed, and the row is still returned.
        try {
            viewHolder.tv_code.setText(""+couponVO.getCode());
            // The amount is in hundredths and divided by 100F, so 500 shows as "￥5.0".
            viewHolder.tv_price.setText("￥"+ couponVO.getMoney().longValue()/100F);
            // Status 0 gets the first label; any other status value gets the second.
            if(couponVO.getStatus()==0){
                viewHolder.tv_status.setText("未使用");
            }else{
                viewHolder.tv_status.setText("已使用");
            }
            viewHolder.tv_timeHint.setText(""+ couponVO.getRemainingTimeText());


            // A new formatter is created on each bind and uses the device's default locale and
            // time zone.
            Format format=new SimpleDateFormat("yyyy-MM-dd");
            String beginTime="";
            String endTime="";
            try {
                // The times are multiplied by 1000L because Date expects milliseconds, so 60
                // becomes 60000 ms.
                beginTime=format.format(new Date(couponVO.getCreateTime()* 1000L));
                endTime=format.format(new Date(couponVO.getExpiredTime()* 1000L));
            }catch (Exception e){
                e.printStackTrace();
            }
            viewHolder.tv_time.setText(beginTime+" -- "+endTime);

            viewHolder.tv_desc.setText(""+couponVO.getEm());
        }catch (Exception e){
            e.printStackTrace();
        }

        return convertView;
    }

    class ViewHolder{
        public TextView tv_code;
        public TextView tv_price;
        public TextView tv_status;
        public TextView tv_timeHint;
        public TextView tv_time;
        public TextView tv_desc;
    }
}
