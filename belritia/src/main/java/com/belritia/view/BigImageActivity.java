/*
 * Shows one image full-screen from the path or URL passed in the "extra_param" extra, loaded with
 * Picasso; a blank or missing path shows a toast and closes the screen.
 */
package com.belritia.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belritia.R;
import com.belritia.common.ToastManager;
import com.squareup.picasso.Picasso;

/**
 * @Description: 原图片
 */
public class BigImageActivity extends BaseActivity implements View.OnClickListener{
	
	private ImageView imageView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bigimage);
		setupViews();
	}

	private void setupViews() {
		
		imageView = (ImageView) findViewById(R.id.imageView);
		
		// The intent must carry extras; only a missing or blank "extra_param" value is checked
		// below.
		String imgPath = getIntent().getExtras().getString("extra_param");
		
		// trim() makes a path of only spaces count as blank; the return stops setup, because
		// finish() does not end this method.
		if (imgPath == null || imgPath.trim().length() == 0) {
			ToastManager.show(this, "图片路径不对");
			finish();
			return;
		}
		((TextView) findViewById(R.id.title)).setText("图片详情");
		View view = findViewById(R.id.left);
		view.setVisibility(View.VISIBLE);
		view.setOnClickListener(this);
		
		Picasso.with(this).load(imgPath).into(imageView);
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
			case R.id.left:
				finish();
			break;

		default:
			break;
		}
		
	}
}
