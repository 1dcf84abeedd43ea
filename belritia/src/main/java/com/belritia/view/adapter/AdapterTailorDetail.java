/*
 * Shows a list of PicVO pictures two per row, with Picasso loading each image into a square
 * ImageView and each picture's desc shown beneath it. The row count is half the picture count
 * rounded up. setData maps row p to pictures 2p and 2p+1 and hides the second slot when no picture
 * is left. addPic replaces the whole list.
 */
package com.belritia.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belritia.R;
import com.belritia.vo.PicVO;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AdapterTailorDetail extends BaseAdapter {
    private ArrayList<PicVO> list_pic = new ArrayList<PicVO>();
    private Context mContext;

    public AdapterTailorDetail(Context context) {
        mContext = context;
    }

    /**
     * A null list is ignored; any other list replaces the pictures and refreshes the view.
     */
    public void addPic(ArrayList<PicVO> list) {
        if (list != null) {
            list_pic.clear();
            list_pic.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // Two pictures per row, rounded up: 5 pictures give 3 rows and 0 pictures give 0.
        return (int) Math.ceil(list_pic.size() / 2F);
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not a PicVO; setData reads list_pic directly.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_tailordetail, null);

            viewHolder = new ViewHolder();
            viewHolder.layout_item1 = (LinearLayout) convertView.findViewById(R.id.layout_item1);
            viewHolder.imageView1 = (ImageView) convertView.findViewById(R.id.image1);
            viewHolder.tv_desc1 = (TextView) convertView.findViewById(R.id.desc1);

            viewHolder.layout_item2 = (LinearLayout) convertView.findViewById(R.id.layout_item2);
            viewHolder.imageView2 = (ImageView) convertView.findViewById(R.id.image2);
            viewHolder.tv_desc2 = (TextView) convertView.findViewById(R.id.desc2);

            convertView.setTag(viewHolder);

            // Each image side is computed only when a view is inflated, using int arithmetic. On a
            // 1080-pixel-wide screen it is 540 - 38880/480 = 540 - 81 = 459 pixels.
            final int width = mContext.getResources().getDisplayMetrics().widthPixels;
            int width_img = width / 2 - width * 36 / 480;

            LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) viewHolder.imageView1.getLayoutParams();
            LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) viewHolder.imageView2.getLayoutParams();

            params1.width = width_img;
            params1.height = width_img;
            viewHolder.imageView1.setLayoutParams(params1);

            params2.width = width_img;
            params2.height = width_img;
            viewHolder.imageView2.setLayoutParams(params2);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        setData(position, viewHolder);


        return convertView;
    }


    class ViewHolder {
        public LinearLayout layout_item1;
        public ImageView imageView1;
        public TextView tv_desc1;
        public LinearLayout layout_item2;
        public ImageView imageView2;
        public TextView tv_desc2;
    }


    private void setData(int position, ViewHolder viewHolder) {
        // Images are cleared first so a recycled row does not show its previous picture while
        // Picasso is still loading the new one.
        viewHolder.imageView1.setImageDrawable(null);
        viewHolder.imageView2.setImageDrawable(null);

        // Row p always has a first picture, at index 2p, because getCount rounds up.
        PicVO picVO = list_pic.get(position * 2);

        Picasso.with(mContext)
                .load(picVO.pic)
                .into(viewHolder.imageView1);

        viewHolder.tv_desc1.setText("" + picVO.desc);

        // With an odd count the last row has no second picture: for 5 pictures, row 2 would need
        // index 5, which is not less than 5. INVISIBLE keeps the slot's space, so the first cell
        // keeps its half-width place.
        if (position * 2 + 1 >= list_pic.size()) {
            viewHolder.layout_item2.setVisibility(View.INVISIBLE);
        } else {
            // The slot is made visible again because a recycled row may have hidden it.
            viewHolder.layout_item2.setVisibility(View.VISIBLE);
            PicVO picVO2 = list_pic.get(position * 2 + 1);

            Picasso.with(mContext)
                    .load(picVO2.pic)
                    .into(viewHolder.imageView2);

            viewHolder.tv_desc2.setText("" + picVO2.desc);
        }
    }

}
