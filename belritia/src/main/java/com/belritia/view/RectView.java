/*
 * A RelativeLayout that can fix one side as a ratio of the other, read from the RectViewAttr
 * attributes or set in code. A ratio of 0 leaves that side as the parent asked.
 */
package com.belritia.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.belritia.R;

public class RectView extends RelativeLayout {

	protected float heightWidthPercent;

	private float widthHeightPercent;

	public RectView(Context context) {
		super(context);
		initAttributes(context, null);
	}

	public RectView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(context, attrs);
	}

	public RectView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttributes(context, attrs);
	}

	public float getHeightWidthPercent() {
		return heightWidthPercent;
	}

	/**
	 * The value is only stored here and is read on the next onMeasure.
	 */
	public void setHeightWidthPercent(float heightWidthPercent) {
		this.heightWidthPercent = heightWidthPercent;
	}

	public float getWidthHeightPercent() {
		return widthHeightPercent;
	}

	public void setWidthHeightPercent(float widthHeightPercent) {
		this.widthHeightPercent = widthHeightPercent;
	}

	private void initAttributes(Context context, AttributeSet attrs) {
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RectViewAttr);
		// Both default to 0, which is off.
		heightWidthPercent = ta.getFloat(R.styleable.RectViewAttr_heightWidthPercent, 0);
		widthHeightPercent = ta.getFloat(R.styleable.RectViewAttr_widthHeightPercent, 0);
		ta.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The width is derived from the height spec as passed in, not the adjusted one
		final int parentHeightSpec = heightMeasureSpec;
		// For example, a width of 400 with heightWidthPercent 0.5 gives an exact height of 200;
		// the int cast rounds down.
		if (Float.compare(heightWidthPercent, 0) != 0) {
			int width = MeasureSpec.getSize(widthMeasureSpec);
			heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (width * heightWidthPercent), MeasureSpec.EXACTLY);
		}
		if (Float.compare(widthHeightPercent, 0) != 0) {
			// When both ratios are set, each side is computed from the other side's spec as the
			// parent gave it.
			int height = MeasureSpec.getSize(parentHeightSpec);
			widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (height * widthHeightPercent), MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
