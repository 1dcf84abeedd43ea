/*
 * Shows a list of UserBodyVO records, one row per record, each with fourteen text fields. addList
 * replaces the whole backing list and asks the list view to redraw. getView inflates a row only
 * when none can be reused, and caches the row's TextViews in a ViewHolder kept in the view's tag.
 * setDetail then fills that holder: it first resets every field to "-" and then writes only the
 * values the record has.
 */
package com.belritia.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belritia.R;
import com.belritia.common.StringUtil;
import com.belritia.vo.UserBodyVO;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AdapterUserDetail extends BaseAdapter {

    /**
     * The adapter owns this list; addList copies the caller's elements into it, so adding to or
     * removing from the caller's list later does not change the rows.
     */
    private ArrayList<UserBodyVO> arrayList = new ArrayList<UserBodyVO>();
    private Context mContext;

    public AdapterUserDetail(Context context) {
        mContext = context;
    }

    /**
     * A null list is ignored and the old rows stay; an empty list clears every row.
     * notifyDataSetChanged makes the list view call getCount and getView again.
     */
    public void addList(List<UserBodyVO> list) {
        if (list != null) {
            arrayList.clear();
            arrayList.addAll(list);
            this.notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int i) {
        // Throws IndexOutOfBoundsException for i outside 0 to size-1; the list view only asks for
        // positions below getCount.
        return arrayList.get(i);

    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an id names a different record after addList reorders
        // or replaces the data.
        return i;
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public View getView(int i, View convert_view, ViewGroup parent) {
        ViewHolder holder;
        // A null convert_view means no row can be reused, so the fourteen lookups happen only
        // here, once per inflated row, and are kept through setTag.
        if (convert_view == null) {
            convert_view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.listitem_user_detail, null);
            holder = new ViewHolder();
            holder.xingming = (TextView) convert_view
                    .findViewById(R.id.xingming);
            holder.chushengriqi = (TextView) convert_view
                    .findViewById(R.id.chushengriqi);
            holder.nicheng = (TextView) convert_view.findViewById(R.id.nicheng);
            holder.jiankuan = (TextView) convert_view
                    .findViewById(R.id.jiankuan);
            holder.yichang = (TextView) convert_view.findViewById(R.id.yichang);
            holder.xiongwei = (TextView) convert_view
                    .findViewById(R.id.xiongwei);
            holder.xiuchang = (TextView) convert_view
                    .findViewById(R.id.xiuchang);
            holder.yaowei = (TextView) convert_view.findViewById(R.id.yaowei);
            holder.tunwei = (TextView) convert_view.findViewById(R.id.tunwei);
            holder.datuiwei = (TextView) convert_view
                    .findViewById(R.id.datuiwei);
            holder.tuiwei = (TextView) convert_view.findViewById(R.id.tuiwei);
            holder.kuchang = (TextView) convert_view.findViewById(R.id.kuchang);
            holder.kukou = (TextView) convert_view.findViewById(R.id.kukou);
            holder.beizhu = (TextView) convert_view.findViewById(R.id.beizhu);

            convert_view.setTag(holder);
        } else {
            // A reused row brings the holder stored when it was inflated, so no findViewById runs
            // on this path.
            holder = (ViewHolder) convert_view.getTag();
        }
        // A recycled row starts as a new one ("-" in every field), so a field this user lacks
        // shows no other user's value.
        UserBodyVO vo = (UserBodyVO) getItem(i);
        setDetail(holder, vo);

        return convert_view;
    }

    class ViewHolder {
        TextView xingming;
        TextView chushengriqi;
        TextView nicheng;
        TextView jiankuan;
        TextView yichang;
        TextView xiongwei;
        TextView xiuchang;
        TextView yaowei;
        TextView tunwei;
        TextView datuiwei;
        TextView tuiwei;
        TextView kuchang;
        TextView kukou;
        TextView beizhu;
    }

    @SuppressLint("SimpleDateFormat")
    private void setDetail(ViewHolder holder, UserBodyVO vo) {
        for (TextView field : new TextView[] { holder.xingming, holder.chushengriqi, holder.nicheng, holder.jiankuan, holder.yichang, holder.xiongwei,
                holder.xiuchang, holder.yaowei, holder.tunwei, holder.datuiwei, holder.tuiwei, holder.kuchang, holder.kukou, holder.beizhu }) {
            field.setText("-");
        }
        // The name replaces "-" only when StringUtil.isFine accepts it; getNick and getEm are
        // checked the same way.
        if (StringUtil.isFine(vo.getName())) {
            holder.xingming.setText(vo.getName());
        }
        if (vo.getBirth() != null) {
            // getBirth is taken as seconds since the epoch. Multiplying by 1000L does the work in
            // long arithmetic to get milliseconds. For example, 86400 becomes 86400000 ms, which
            // prints as 1970年01月02日 when the default time zone is UTC. A new formatter is built
            // for each row that has a birth value.
            DateFormat sdf1 = new SimpleDateFormat("yyyy年MM月dd日");
            String st_date = sdf1
                    .format(new Date(vo.getBirth() * 1000L));
            holder.chushengriqi.setText(st_date);
        }
        if (StringUtil.isFine(vo.getNick())) {
            holder.nicheng.setText(vo.getNick());
        }
        // The numeric measurements are printed with String.valueOf, with no unit and no rounding;
        // a null keeps the "-" from the reset above.
        if (vo.getShoulderWidth() != null) {
            holder.jiankuan.setText(String.valueOf(vo.getShoulderWidth()));
        }
        if (vo.getTopsLength() != null) {
            holder.yichang.setText(String.valueOf(vo.getTopsLength()));
        }
        if (vo.getBust() != null) {
            holder.xiongwei.setText(String.valueOf(vo.getBust()));
        }
        if (vo.getArmLength() != null) {
            holder.xiuchang.setText(String.valueOf(vo.getArmLength()));
        }
        if (vo.getWaistline() != null) {
            holder.yaowei.setText(String.valueOf(vo.getWaistline()));
        }
        if (vo.getHipline() != null) {
            holder.tunwei.setText(String.valueOf(vo.getHipline()));
        }
        if (vo.getThigh() != null) {
            holder.datuiwei.setText(String.valueOf(vo.getThigh()));
        }
        if (vo.getTrousers() != null) {
            holder.tuiwei.setText(String.valueOf(vo.getTrousers()));
        }
        if (vo.getLegLength() != null) {
            holder.kuchang.setText(String.valueOf(vo.getLegLength()));
        }
        if (vo.getMouth() != null) {
            holder.kukou.setText(String.valueOf(vo.getMouth()));
        }
        if (StringUtil.isFine(vo.getEm())) {
            holder.beizhu.setText(vo.getEm());
        }
    }
}
