/*
 * Binds a list of OrderVO to rows built from listitem_order. Each row shows the id, status,
 * service type, creation and assigned times, and price. The row also shows at most one action:
 * cancel when canCancel is 1, otherwise pay when needPay is 1. One shared DialogOrderCancelConfirm
 * receives the order from a cancel tap. When the dialog is dismissed while it still holds an
 * order, that order is removed from the list. Unlike the other adapters, addAll appends, so
 * clearAll must be called first to replace the data.
 */
package com.belritia.view.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belritia.R;
import com.belritia.common.LogUtil;
import com.belritia.view.ActivityUtills;
import com.belritia.view.dialog.DialogOrderCancelConfirm;
import com.belritia.vo.OrderType;
import com.belritia.vo.OrderVO;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AdapterOrderItem extends BaseAdapter {
    private Context context;
    private int listType;//list类型
    private ArrayList<OrderVO> arrayList = new ArrayList<OrderVO>();
    /**
     * A single dialog is shared by every row's cancel button; each tap hands it the row's order
     * through setData.
     */
    private DialogOrderCancelConfirm dialogOrderCancelConfirm;

    public AdapterOrderItem(Context context, int listType) {
        this.context = context;
        this.listType = listType;

        dialogOrderCancelConfirm = new DialogOrderCancelConfirm(context);
        // ArrayList.remove(Object) removes the first element that equals the dialog's order, and
        // the list is then redrawn. Nothing changes when getOrderVO returns null.
        dialogOrderCancelConfirm.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dialogOrderCancelConfirm.getOrderVO() != null) {
                    arrayList.remove(dialogOrderCancelConfirm.getOrderVO());
                    notifyDataSetChanged();
                }
            }
        });
    }


    /**
     * Appends to the current rows without checking for duplicates; a null list is ignored.
     */
    public void addAll(List<OrderVO> list) {
        if (list != null) {
            arrayList.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Empties the list and redraws, for use before addAll when the data is to be replaced.
     */
    public void clearAll(){
        arrayList.clear();
        notifyDataSetChanged();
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
        if (convertView == null) {
            // Inflation uses the parent's context, while the stored context is used by the dialog
            // and by navigation.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_order, null);

            viewHolder = new ViewHolder();
            viewHolder.tv_oid = (TextView) convertView.findViewById(R.id.oid);
            viewHolder.tv_status = (TextView) convertView.findViewById(R.id.status);
            viewHolder.tv_ocreateTime = (TextView) convertView.findViewById(R.id.ocreateTime);
            viewHolder.tv_oserviceTime = (TextView) convertView.findViewById(R.id.oserviceTime);
            viewHolder.tv_oprice = (TextView) convertView.findViewById(R.id.oprice);
            viewHolder.tv_oserviceType = (TextView) convertView.findViewById(R.id.oserviceType);
            viewHolder.layout_op = convertView.findViewById(R.id.layout_op);
            viewHolder.tv_cancel = (TextView) convertView.findViewById(R.id.cancel);
            viewHolder.tv_pay = (TextView) convertView.findViewById(R.id.pay);

            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        OrderVO orderVO = (OrderVO) getItem(position);
        viewHolder.tv_oid.setText("" + orderVO.oid);
        viewHolder.tv_status.setText("" + orderVO.statusText);
        viewHolder.tv_oserviceType.setText(OrderType.getTypeValue(orderVO.orderType.intValue()) + "服务");


        Format format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            // Both times are in seconds and multiplied by 1000L to get milliseconds. If the first
            // line throws, neither time is set for this bind.
            viewHolder.tv_ocreateTime.setText(format.format(new Date(orderVO.createTime* 1000L)));
            viewHolder.tv_oserviceTime.setText("" + format.format(new Date(orderVO.assignedTime * 1000L)));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The price is in hundredths divided by 100F, so 1999 shows as "￥19.99".
        String price = "￥" + String.valueOf(orderVO.price/ 100F);
        viewHolder.tv_oprice.setText("" + price);


        // Every action control is reset on each bind, so a recycled row shows none of its previous
        // item's buttons and no old cancel listener. The pay button is only hidden, not cleared.
        viewHolder.layout_op.setVisibility(View.GONE);
        viewHolder.tv_cancel.setOnClickListener(null);
        viewHolder.tv_cancel.setVisibility(View.GONE);
        viewHolder.tv_pay.setVisibility(View.GONE);

        // Cancel takes priority: needPay is checked only when canCancel is not 1. needPay is
        // null-checked before the comparison so that unboxing it cannot fail.
        if (orderVO.canCancel == 1) {

            viewHolder.layout_op.setVisibility(View.VISIBLE);
            // The tag carries the order to the listener, which reads it when tapped.
            viewHolder.tv_cancel.setTag(orderVO);
            viewHolder.tv_cancel.setVisibility(View.VISIBLE);
            viewHolder.tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OrderVO orderVO = (OrderVO) v.getTag();
                    LogUtil.e("aaa", "canlllll" + orderVO.toString());
                    dialogOrderCancelConfirm.setData(orderVO);
                }
            });

        } else if(orderVO.needPay!=null&&orderVO.needPay==1){
            viewHolder.layout_op.setVisibility(View.VISIBLE);

            viewHolder.tv_pay.setTag(orderVO);
            viewHolder.tv_pay.setVisibility(View.VISIBLE);
            viewHolder.tv_pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // The order is passed under "extra_param" to the payment-choice activity
                    // opened through ActivityUtills.
                    bundle.putSerializable("extra_param", (OrderVO) v.getTag());
                    ActivityUtills.toChoosePayActivity(context, bundle);
                }
            });
        }

        return convertView;
    }

    class ViewHolder {
        TextView tv_oid;
        TextView tv_status;
        TextView tv_ocreateTime;
        TextView tv_oserviceTime;
        TextView tv_oprice;
        TextView tv_oserviceType;

        View layout_op;
        TextView tv_cancel;
        TextView tv_pay;
    }
}
