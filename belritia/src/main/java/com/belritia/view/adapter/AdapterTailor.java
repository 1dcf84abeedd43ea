/*
 * RecyclerView adapter for the tailor grid. addAll replaces the list and refreshes it.
 * onCreateViewHolder inflates cells, and onBindViewHolder fills each one with the name and a
 * Picasso-loaded picture. On a tap, it passes the cell's tailor to
 * ActivityUtills.toTailorDetailActivity inside a Bundle.
 */
package com.belritia.view.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belritia.R;
import com.belritia.view.ActivityUtills;
import com.belritia.vo.TailorVO;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid cells of tailors (picture and name); a tap opens the tailor's detail screen.
 */
public class AdapterTailor extends RecyclerView.Adapter<AdapterTailor.ViewHolder> {
    private Context mContext;
    /**
     * Backing list. It is replaced as a whole by addAll.
     */
    private ArrayList<TailorVO> arrayList = new ArrayList<TailorVO>();

    public AdapterTailor(Context context) {
        mContext = context;
    }

    /**
     * Replaces the current tailors; a null list is ignored.
     */
    public void addAll(List<TailorVO> list) {
        // An empty list clears the grid.
        if (list != null) {
            arrayList.clear();
            arrayList.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the cell itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.listitem_tailor, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Declared final so the click listener below can capture this position's tailor.
        final TailorVO tailorVO = arrayList.get(position);
        holder.tv_name.setText("" + tailorVO.name);
        // Cleared first so a recycled cell does not show the previous picture; Picasso cannot
        // load an empty path.
        holder.iv_pic.setImageDrawable(null);
        if (tailorVO.pic != null && tailorVO.pic.trim().length() > 0) {
            Picasso.with(mContext).load(tailorVO.pic).into(holder.iv_pic);
        }
        // A fresh listener is set on every bind, so a recycled cell opens the tailor it now shows,
        // not the one it was first bound to.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // putSerializable needs TailorVO to be Serializable. The tailor travels under the
                // key "extra_param".
                bundle.putSerializable("extra_param", tailorVO);
                ActivityUtills.toTailorDetailActivity(mContext, bundle);
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_pic;
        TextView tv_name;

        /**
         * The views are looked up once per holder and reused on every bind.
         */
        ViewHolder(View itemView) {
            super(itemView);
            iv_pic = (ImageView) itemView.findViewById(R.id.pic);
            tv_name = (TextView) itemView.findViewById(R.id.name);
        }
    }
}
