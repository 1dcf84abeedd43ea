/*
 * ListView adapter over invitation codes. Each addAll call replaces the whole list and refreshes
 * it. getView binds the code, a used or unused label, a date built from createTime, and the
 * description, reusing recycled rows through a ViewHolder kept in the row's tag.
 */
package com.belritia.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belritia.R;
import com.belritia.vo.InvitationVO;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Lists the user's invitation codes with used state, creation date and description.
 */
public class AdapterInvitation extends BaseAdapter {
    private Context mContext;
    /**
     * Backing list. It is cleared and refilled as a whole by addAll.
     */
    private ArrayList<InvitationVO> arrayList = new ArrayList<InvitationVO>();

    public AdapterInvitation(Context context) {
        mContext = context;
    }

    /**
     * Replaces the current codes, so a pull-down refresh does not repeat them; a null list is
     * ignored.
     */
    public void addAll(List<InvitationVO> list) {
        // An empty list passes this check, so it clears the shown codes and refreshes the list.
        if (list != null) {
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
        // The row id is the position, not an id of the invitation.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Rows are inflated without attaching them to the parent, and only when none is being
        // recycled. The holder in the tag saves four findViewById lookups on each later bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_invitation, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.tv_code = (TextView) convertView.findViewById(R.id.code);
            viewHolder.tv_status = (TextView) convertView.findViewById(R.id.status);
            viewHolder.tv_time = (TextView) convertView.findViewById(R.id.time);
            viewHolder.tv_desc = (TextView) convertView.findViewById(R.id.desc);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // getItem returns Object here, so the cast is needed.
        InvitationVO invitationVO = (InvitationVO) getItem(position);
        viewHolder.tv_code.setText("" + invitationVO.code);
        // As with coupons, only status 0 counts as unused.
        viewHolder.tv_status.setText(invitationVO.status == 0 ? "未使用" : "已使用");
        // createTime is in seconds.
        Format format = new SimpleDateFormat("yyyy-MM-dd");
        // The 1000L factor makes the multiplication long arithmetic, so a seconds value times 1000
        // cannot overflow an int. For example, 86400 s becomes 86,400,000 ms. The date is
        // formatted in the device's default time zone.
        viewHolder.tv_time.setText(format.format(new Date(invitationVO.createTime * 1000L)));
        // A null description is shown as empty text, so a recycled row does not keep the old one.
        viewHolder.tv_desc.setText(invitationVO.detail == null ? "" : invitationVO.detail);
        return convertView;
    }

    class ViewHolder {
        public TextView tv_code;
        public TextView tv_status;
        public TextView tv_time;
        public TextView tv_desc;
    }
}
