/*
 * Builds a grid cell in code: a center-cropped picture on a light grey background, with a
 * single-line, centred name below it. setData must come before any tap, because onClick hands the
 * held tailor to BelritiaApplication.selectedItem and then starts TailorActivity.
 */
package com.belritia.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belritia.BelritiaApplication;
import com.belritia.activity.TailorActivity;
import com.belritia.vo.TailorVO;
import com.squareup.picasso.Picasso;

/**
 * Cell of the tailor grid: a square picture over the name. Tapping it opens the tailor.
 */
public class TailorItemView2 extends LinearLayout implements View.OnClickListener {

	private ImageView picture;
	private TextView name;
	private TailorVO tailor;

	public TailorItemView2(Context context) {
		super(context);
		setOrientation(VERTICAL);
		// Four density-independent pixels turned into pixels, so a density of 2.0 gives 8 px
		// padding on each side.
		int padding = (int) (4 * getResources().getDisplayMetrics().density);
		setPadding(padding, padding, padding, padding);
		picture = new RectImageView(context);
		picture.setScaleType(ImageView.ScaleType.CENTER_CROP);
		picture.setBackgroundColor(Color.LTGRAY);
		addView(picture, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		name = new TextView(context);
		name.setGravity(Gravity.CENTER);
		name.setTextColor(Color.DKGRAY);
		name.setSingleLine(true);
		addView(name, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		setOnClickListener(this);
	}

	/**
	 * Expects a non-null tailor and keeps it for onClick. Picasso loads the picture
	 * asynchronously, so the name appears before the image.
	 */
	public void setData(TailorVO tailor) {
		this.tailor = tailor;
		name.setText(tailor.getName());
		Picasso.with(getContext()).load(tailor.getPic()).into(picture);
	}

	@Override
	public void onClick(View v) {
		// The tailor goes through this shared static field; the intent itself carries no extras.
		BelritiaApplication.selectedItem = tailor;
		Intent intent = new Intent(getContext(), TailorActivity.class);
		// The grid builds its cells on the application context.
		if (!(getContext() instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		getContext().startActivity(intent);
	}
}
