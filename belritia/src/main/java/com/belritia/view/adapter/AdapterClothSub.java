/*
 * Binds a list of ClothTypeSubVO to rows built from listitem_clothsub. Each row shows the
 * tailorCata name and a colour marker chosen by the row position. It also shows a grid of prices
 * that is built at run time from tailorPriceList, with two prices on each line and a thin divider
 * above each line. addAll replaces the whole list, and getView rebuilds the price grid each time a
 * row is bound.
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
import com.belritia.vo.ClothTypeSubVO;
import com.belritia.vo.TailorPriceVO;

import java.util.ArrayList;
import java.util.List;

public class AdapterClothSub extends BaseAdapter {
    private Context mContext;
    /**
     * The backing list; getItem accepts positions from 0 to size minus 1.
     */
    private ArrayList<ClothTypeSubVO> arrayList = new ArrayList<ClothTypeSubVO>();

    public AdapterClothSub(Context context) {
        mContext = context;
    }

    /**
     * A null list is ignored and the current rows stay. Any other list, even an empty one,
     * replaces the contents.
     */
    public void addAll(List<ClothTypeSubVO> list) {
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
        // The id is the position, so it does not follow an item when addAll replaces the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_clothsub, null);
            viewHolder = new ViewHolder();
            viewHolder.layout_subPrice = (LinearLayout) convertView.findViewById(R.id.layout_subPrice);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.name);
            viewHolder.iv_clothColorHint = (ImageView) convertView.findViewById(R.id.clothColorHint);

            // The holder is stored in the tag, so recycled views skip the findViewById lookups.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        ClothTypeSubVO typeSubVO = (ClothTypeSubVO) getItem(position);
        // Called on every bind; setupSubPrice first removes the previous item's cells, so a
        // recycled row never shows stale prices.
        setupSubPrice(typeSubVO.tailorPriceList,viewHolder);

        // With no tailorCata the name and colour marker are cleared, so a recycled row keeps none
        // of its previous item.
        if (typeSubVO.tailorCata == null) {
            viewHolder.tv_name.setText("");
            viewHolder.iv_clothColorHint.setImageDrawable(null);
        } else {
            viewHolder.tv_name.setText(""+typeSubVO.tailorCata.cata);

            // The colour repeats every five rows: positions 0 and 5 get the primary colour, 1 and
            // 6 pink, 2 indigo, 3 teal and 4 brown.
            int colorHintPositin = position % 5;
            switch (colorHintPositin) {
                case 1:
                    viewHolder.iv_clothColorHint.setImageResource(R.drawable.color_pink);
                    break;
                case 2:
                    viewHolder.iv_clothColorHint.setImageResource(R.drawable.color_indigo);
                    break;
                case 3:
                    viewHolder.iv_clothColorHint.setImageResource(R.drawable.color_teal);
                    break;
                case 4:
                    viewHolder.iv_clothColorHint.setImageResource(R.drawable.color_brown);
                    break;
                default:
                    viewHolder.iv_clothColorHint.setImageResource(R.drawable.color_primary);
                    break;
            }
        }
        return convertView;
    }

    class ViewHolder {
        public LinearLayout layout_subPrice;
        public TextView tv_name;
        public ImageView iv_clothColorHint;
    }

    // 价格每行两列显示
    private void setupSubPrice(ArrayList<TailorPriceVO> tailorPriceList,ViewHolder viewHolder) {
        // Clearing comes before the empty check, so a null or empty price list leaves the grid
        // empty and not filled with old cells.
        viewHolder.layout_subPrice.removeAllViews();

        if (tailorPriceList == null || tailorPriceList.size() == 0) {
            return;
        }
        LinearLayout layoutParent = viewHolder.layout_subPrice;
        LinearLayout linearLayout = null;
        // Width 0 with weight 1 makes the cells on one line share its width equally; a line with a
        // single cell gives that cell the full width.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.weight = 1;

        // A full-width divider one pixel tall, placed above each line of cells.
        LinearLayout.LayoutParams layoutParams_line = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, 1);

        for (int i = 0; i < tailorPriceList.size(); i++) {
            TailorPriceVO tailorPriceVO = tailorPriceList.get(i);

            // An even index starts a new horizontal line with a divider above it, and an odd index
            // joins the line just started. Three prices give line one with indexes 0 and 1 and
            // line two with index 2 alone.
            if (i % 2 ==0) {
                linearLayout = new LinearLayout(mContext);

                View view_line_parent=new View(mContext);
                view_line_parent.setBackgroundResource(R.color.line);
                view_line_parent.setAlpha(0.3f);

                layoutParent.addView(view_line_parent, layoutParams_line);
                layoutParent.addView(linearLayout);

                }
            // A fresh cell view is inflated for each price, so view_line starts with whatever
            // visibility the layout gives it.
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_subclothprice, null);
            TextView textView1= (TextView) view.findViewById(R.id.textView1);
            TextView textView2= (TextView) view.findViewById(R.id.textView2);
            View view_line=view.findViewById(R.id.view_line);

            linearLayout.addView(view, params);

            textView1.setText(""+tailorPriceVO.name);
            // The price is divided by 100F for display, so 1250 shows as "￥12.5" and 1200 as
            // "￥12.0".
            textView2.setText("￥"+tailorPriceVO.price/100F);


            // Only second-column cells (odd indexes) show their view_line.
            if(i%2!=0){
                view_line.setVisibility(View.VISIBLE);
            }

        }
    }
}
