/*
 * A compound list-item view that inflates listitem_liangtishi into itself and keeps references to
 * its children. setData fills the avatar, name, distance, star count and remark. It also shows up
 * to six pictures, using picView2 only when there are more than three. A global-layout listener
 * set up in init makes all six image slots square: it copies the first image's measured width into
 * each slot's height.
 */
package com.belritia.view.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.belritia.R;
import com.belritia.vo.LiangtishiVO;
import com.squareup.picasso.Picasso;

public class LiangtishiView extends LinearLayout {
	
	private ImageView avatar;
	private TextView name;
	private TextView like;
	private TextView dis;
	private TextView desc;
	private RatingBar stars;
	private View dashLine;
	private View picView1, picView2;
	private ImageView[] images;
	
	private LiangtishiVO data;
	/**
	 * Zero means the square sizing has not happened yet. The layout listener sets this once, and
	 * setData does not read it.
	 */
	private int itemWidth = 0;
	
	public LiangtishiView(Context context) {
		super(context);
		init(context);
	}

	public LiangtishiView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		//装载view层次结构
		LayoutInflater.from(context).inflate(R.layout.listitem_liangtishi, this);
		//获取所有子控件
		avatar = (ImageView) findViewById(R.id.avatar);
		name = (TextView) findViewById(R.id.name);
		like = (TextView) findViewById(R.id.like);
		dis = (TextView) findViewById(R.id.distance);
		desc = (TextView) findViewById(R.id.desc);
		stars = (RatingBar) findViewById(R.id.star);
		dashLine = findViewById(R.id.dash_line);
		picView1 = findViewById(R.id.pic_view_1);
		picView2 = findViewById(R.id.pic_view_2);
		
		images = new ImageView[6];
		images[0] = (ImageView) findViewById(R.id.image1);
		images[1] = (ImageView) findViewById(R.id.image2);
		images[2] = (ImageView) findViewById(R.id.image3);
		images[3] = (ImageView) findViewById(R.id.image4);
		images[4] = (ImageView) findViewById(R.id.image5);
		images[5] = (ImageView) findViewById(R.id.image6);
		
		ViewTreeObserver observer = images[0].getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
			@SuppressLint("NewApi")
            @Override
            public void onGlobalLayout() {
            	// make each image square once its width is known
            	if(itemWidth == 0){
            		itemWidth = images[0].getWidth();
            		for (int i = 0; i < images.length; i++) {
						// Inside a LinearLayout subclass, LayoutParams resolves to
						// LinearLayout.LayoutParams, so this cast needs each image's parent to be
						// a LinearLayout. The listener is never removed: it runs on every layout
						// pass but only works while itemWidth is 0, so a first pass that measures
						// width 0 is retried on the next pass.
						LayoutParams params = (LayoutParams) images[i].getLayoutParams();
						params.height = itemWidth;
						images[i].setLayoutParams(params);
					}
            	}
            }
        });
	}
	
	public LiangtishiVO getData() {
		return data;
	}

	/**
	 * A null data is stored, but the children keep whatever the previous item set.
	 */
	public void setData(LiangtishiVO data) {
		this.data = data;
		if(data != null){
			boolean showDesc = true;
			//设置头像
			Picasso.with(getContext()).load(data.getPortrait()).into(avatar);
			//设置名称
			name.setText(data.getName());
			//设置距离
			dis.setText(data.getShowDistance());
			//设置星级
			if (data.getStars() != null) {
				// setNumStars changes how many stars are drawn, not the rating. A null count
				// leaves the bar as the previous item left it.
				stars.setNumStars(data.getStars());
			}
			//设置描述
			desc.setText(data.getRemark() + "");
			//设置图片
			String[] pics = data.getPics();
			if(pics == null){
				picView1.setVisibility(GONE);
				picView2.setVisibility(GONE);
			} else {
				picView1.setVisibility(VISIBLE);
				// With 2 pictures, picView2 is gone, images 0 and 1 are loaded and images 2 to 5
				// are invisible. With 5 pictures, both views show and only image 5 is invisible.
				// Beyond six, only the first six pictures are used.
				if(pics.length <= 3){
					picView2.setVisibility(GONE);
				} else {
					picView2.setVisibility(VISIBLE);
				}
			    for (int i = 0; i < images.length; i++) {
					if (i >= pics.length) {
						// INVISIBLE rather than GONE keeps the empty slot's space, so the visible
						// images keep their square size and position.
						images[i].setVisibility(INVISIBLE);
						continue;
					}
					images[i].setVisibility(VISIBLE);
					//设置每张图片
					Picasso.with(getContext()).load(pics[i]).into(images[i]);
				}
			}
		    
		    boolean showPics = pics != null;
		    if (showDesc || showPics) {
		        dashLine.setVisibility(VISIBLE);
		    } else {
		    	dashLine.setVisibility(INVISIBLE);
		    }
		}
	}
	
}
