/*
 * A row that shows one delivery option with an icon, a label and a description, inflated from
 * shangmen_type. setSendType fills the views for DeliverType.SHANGMEN or KUAIDI.
 */
package com.belritia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belritia.R;
import com.belritia.vo.DeliverType;

public class SentItemView extends RelativeLayout {

	private int sendType;
	private ImageView iconView;
	private TextView typeView;
	private TextView descView;

	public SentItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public SentItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public SentItemView(Context context) {
		super(context);
		initView(context);
	}
	
	private void initView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.shangmen_type, this);
		iconView = (ImageView) findViewById(R.id.icon);
		typeView = (TextView) findViewById(R.id.type);
		descView = (TextView) findViewById(R.id.desc);
	}

	/**
	 * @return the sendType
	 */
	public int getSendType() {
		return sendType;
	}

	/**
	 * @param sendType
	 *            the sendType to set
	 */
	public void setSendType(int sendType) {
		// The type is stored even when it matches neither option; in that case the views keep
		// their previous text and icon.
		this.sendType = sendType;
		if (sendType == DeliverType.SHANGMEN.getType()) {
			typeView.setText("预约上门服务");
			descView.setText("量体师免费上门取衣（改裤脚除外）");
			iconView.setImageResource(R.drawable.time);
		} else if (sendType == DeliverType.KUAIDI.getType()) {
			typeView.setText("顺丰上门取衣");
			descView.setText("顺丰快递上门收衣，请附参照样衣或说明");
			iconView.setImageResource(R.drawable.kuaidi);
		}
	}
}
