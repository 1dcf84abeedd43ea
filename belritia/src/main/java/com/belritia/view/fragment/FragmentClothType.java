/*
 * Loads the sub-types of one cloth category, picked by picVO.id, and lays each one out with its
 * tailoring prices. onResume starts a request when nothing is loaded yet. requestClothSubType
 * shows the loading view and calls HttpService.getClothTypeSubTypes. A non-empty reply replaces
 * arrayList, and setupClothSubData then builds one row per sub-type, with getClothSubItem calling
 * setupSubPrice to place the prices two to a line. arrayList is the shared state that decides
 * between the no-data view and the content, and pull-to-refresh or a tap on the no-data view runs
 * the same request again.
 */
package com.belritia.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.belritia.R;
import com.belritia.common.ToastManager;
import com.belritia.common.gif.GifView;
import com.belritia.http.HttpService;
import com.belritia.http.ListCallBackHandler;
import com.belritia.http.ResultVO;
import com.belritia.view.BaseFragment;
import com.belritia.vo.ClothTypeSubVO;
import com.belritia.vo.PicVO;
import com.belritia.vo.TailorPriceVO;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示服装分类 和价格
 */
public class FragmentClothType extends BaseFragment {
    /**
     * Root view, inflated only once and reused whenever the system asks for the view again, so the
     * loaded rows survive.
     */
    private View mView;
    /**
     * Factory for this fragment. picVO is set on the field and kept in the arguments, from which a
     * fragment the system recreates through the no-arg constructor reads it again in onCreateView;
     * requestClothSubType reads picVO.id.
     */
    public static FragmentClothType getInstance(PicVO picVO) {
        FragmentClothType fragmentClothType=new FragmentClothType();
        fragmentClothType.picVO=picVO;
        Bundle args = new Bundle();
        args.putSerializable("extra_param", picVO);
        fragmentClothType.setArguments(args);
        return fragmentClothType;
    }

    private View view_nodata, view_loading;
    private PullToRefreshScrollView pullToRefreshScrollView;
    private LinearLayout layout_content;
    /**
     * Last non-empty reply; its size picks content or no-data and tells onResume whether a request
     * is needed.
     */
    private ArrayList<ClothTypeSubVO> arrayList=new ArrayList<>();
    private PicVO picVO;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A recreated fragment has picVO null, so it is read back from the arguments before any
        // request uses picVO.id.
        if (picVO == null && getArguments() != null) {
            picVO = (PicVO) getArguments().getSerializable("extra_param");
        }
        // A view can have only one parent, and Android throws if a view that still has a parent is
        // added again, so the cached root is detached first.
        if(mView==null){
            mView= inflater.inflate(R.layout.fragment_clothtype,container,false);
            initViews();
        }else{
            ViewGroup parent = (ViewGroup) mView.getParent();
            if (parent != null) {
                parent.removeView(mView);
            }
        }
        initData();
        return mView;
    }

    private void initViews() {
        view_nodata = mView.findViewById(R.id.view_nodata);
        view_loading = mView.findViewById(R.id.view_loading);
        // The loading animation is set and started once, together with the views.
        GifView gifView = (GifView) mView.findViewById(R.id.gifView);
        gifView.setGif(R.mipmap.loading);
        gifView.play();

        pullToRefreshScrollView= (PullToRefreshScrollView) mView.findViewById(R.id.scrollView);
        layout_content= (LinearLayout) mView.findViewById(R.id.layout_content);

        // Pull-to-refresh and a tap on the no-data view both go through requestClothSubType, so
        // they show and hide loading the same way.
        pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                requestClothSubType();
            }
        });

        view_nodata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestClothSubType();
            }
        });
    }

    private void initData() {
    }
    /**
     * checkNodata runs first and chooses list or no-data by arrayList size. true then swaps the
     * no-data view for loading, while false hides loading and ends the pull indicator. Example: on
     * the first request with an empty list, the scroll view is gone and only loading shows.
     */
    private void setLoadingVisible(boolean flag) {
        checkNodata();
        if (flag) {
            view_nodata.setVisibility(View.GONE);
            view_loading.setVisibility(View.VISIBLE);
        } else {
            view_loading.setVisibility(View.GONE);
            pullToRefreshScrollView.onRefreshComplete();
        }
    }
    /**
     * Hides loading in both branches; the caller turns it back on when needed.
     */
    private void checkNodata() {
        if(arrayList.size()==0){
            pullToRefreshScrollView.setVisibility(View.GONE);
            view_nodata.setVisibility(View.VISIBLE);
        }else{
            pullToRefreshScrollView.setVisibility(View.VISIBLE);
            view_nodata.setVisibility(View.GONE);
        }
        view_loading.setVisibility(View.GONE);
    }

    /**
     * An empty list leaves the old rows in place. Otherwise every row is removed before
     * rebuilding, so a refresh does not append duplicates.
     */
    private void setupClothSubData(){
        if(arrayList.size()==0){
            return;
        }
        layout_content.removeAllViews();
        for(int i=0;i<arrayList.size();i++){
            layout_content.addView(getClothSubItem(i));
        }
    }
    /**
     * Inflates a fresh row on each call, with no recycling; the ViewHolder set as tag only groups
     * the three views found here.
     */
    private View getClothSubItem(int position){
        View convertView = LayoutInflater.from(mView.getContext()).inflate(R.layout.listitem_clothsub, null);
        ViewHolder viewHolder=new ViewHolder();
        viewHolder.layout_subPrice= (LinearLayout) convertView.findViewById(R.id.layout_subPrice);
        viewHolder.tv_name= (TextView) convertView.findViewById(R.id.name);
        viewHolder.iv_clothColorHint= (ImageView) convertView.findViewById(R.id.clothColorHint);
        convertView.setTag(viewHolder);
        ClothTypeSubVO clothTypeSubVO=arrayList.get(position);
        //设置分类的子项价格
        setupSubPrice(clothTypeSubVO.tailorPriceList, viewHolder);
        // Without tailorCata the row keeps the layout's default name and color block, though its
        // prices are still set above.
        if(clothTypeSubVO.tailorCata!=null){
            viewHolder.tv_name.setText(""+clothTypeSubVO.tailorCata.cata);
            // The color repeats every five rows. Positions 0 and 5 take color_primary, 1 and 6
            // pink, 2 indigo, 3 teal and 4 brown.
            int colorHintPositin=position%5;//五个颜色方块循环的位置
            switch (colorHintPositin){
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
            }
        }
        return convertView;
    }
    /**
     * Clears the container first, so repeated calls never stack prices, and a null or empty list
     * leaves it empty. Prices go two to a horizontal line, each line preceded by a 1-pixel
     * divider. Example with three prices: index 0 opens line one, index 1 joins it and shows its
     * view_line, and index 2 opens line two alone.
     */
    private void setupSubPrice(ArrayList<TailorPriceVO>tailorPriceList,ViewHolder viewHolder){
        viewHolder.layout_subPrice.removeAllViews();
        if(tailorPriceList==null || tailorPriceList.size()==0){
            return;
        }
        LinearLayout layoutParent= viewHolder.layout_subPrice;
        LinearLayout linearLayout=null;
        LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Each price cell is half the screen width, so two cells fill one line.
        layoutParams.width=getResources().getDisplayMetrics().widthPixels/2;

        LinearLayout.LayoutParams layoutParams_line=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,1);
        for(int i=0;i<tailorPriceList.size();i++){
            TailorPriceVO tailorPriceVO=tailorPriceList.get(i);
            if(i%2==0){//奇数
                linearLayout=new LinearLayout(mView.getContext());

                View view_line_parent=new View(mView.getContext());
                view_line_parent.setBackgroundResource(R.color.line);
                view_line_parent.setAlpha(0.3f);
                layoutParent.addView(view_line_parent,layoutParams_line);
                layoutParent.addView(linearLayout);
            }

            View view=LayoutInflater.from(mView.getContext()).inflate(R.layout.item_subclothprice,null);
            TextView textView1= (TextView) view.findViewById(R.id.textView1);
            TextView textView2= (TextView) view.findViewById(R.id.textView2);
            View view_line=view.findViewById(R.id.view_line);
            linearLayout.addView(view,layoutParams);

            textView1.setText(""+tailorPriceVO.name);
            // price is divided by 100 as a float: 1250 shows as ￥12.5 and 1200 as ￥12.0.
            textView2.setText("￥"+tailorPriceVO.price/100F);
            if(i%2!=0){
                view_line.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Requests only while nothing is loaded, so coming back to the screen keeps the shown data
     * without a new call.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(arrayList.size()==0){
            requestClothSubType();
        }
    }
    private void requestClothSubType(){
        setLoadingVisible(true);
        // picVO must be set here, from getInstance or the restored arguments, because its id
        // selects the category.
        HttpService.getClothTypeSubTypes(picVO.id,new ListCallBackHandler<ClothTypeSubVO>(){
            @Override
            public void onListResult(ResultVO resultVO, List<ClothTypeSubVO> obj, int total) {
                // The first call settles the views on the old arrayList size. An OK reply with no
                // items shows a toast and returns, keeping the earlier rows. After an OK reply
                // with data, the second call re-checks with the new size and shows the content.
                setLoadingVisible(false);
                if (resultVO.isOk()) {
                    if (obj == null || obj.isEmpty()) {
                        ToastManager.show(mView.getContext(), "无查询数据");
                        return;
                    }
                    arrayList.clear();
                    arrayList.addAll(obj);
                    setupClothSubData();
                }else{
                    Toast.makeText(mView.getContext(),resultVO.getMessage(),Toast.LENGTH_SHORT).show();
                }
                setLoadingVisible(false);
            }
        });
    }

    /**
     * Groups one row's name, color block and price container while that row is built.
     */
    class ViewHolder{
        TextView tv_name;
        ImageView iv_clothColorHint;
        LinearLayout layout_subPrice;//二级里面的子项
    }
}
