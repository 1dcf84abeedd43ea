/*
 * Referral screen: the back button finishes, the right button calls showDialogTel, one button
 * calls Share.shareDuanxin, and another shows a share popup at the bottom of the main view. The
 * popup is created once in onCreate after the views are set up and is dismissed in onDestroy.
 */
package com.belritia.view;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.belritia.R;
import com.belritia.common.Share;
import com.belritia.view.dialog.DialogShare;

/**
 * 推荐有礼
 * 
 */
public class RecommendActivity extends BaseActivity implements View.OnClickListener {
	private DialogShare dialogShare;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recommend);
		setupViews();
		initDialogShare();
	}

	private void setupViews() {
		TextView tv_title = (TextView) findViewById(R.id.title);
		tv_title.setText("推荐有礼");

		View view_left = findViewById(R.id.left);
		view_left.setVisibility(View.VISIBLE);
		view_left.setOnClickListener(this);

		View view_right = findViewById(R.id.right);
		view_right.setVisibility(View.VISIBLE);
		view_right.setOnClickListener(this);

		findViewById(R.id.share).setOnClickListener(this);
		findViewById(R.id.send).setOnClickListener(this);
	}
	
	private void initDialogShare(){
		dialogShare =  new DialogShare(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// onCreate always builds the popup, so it exists for the activity's whole life and can be
		// dismissed here without a null check.
		dialogShare.dismiss();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left:
			finish();
			break;
		case R.id.right:
			showDialogTel();
			break;
		case R.id.send:
			Share.shareDuanxin(this, null);
			break;

		case R.id.share:
		 dialogShare.showAtLocation(findViewById(R.id.view_main),
		 Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		}
	}

}
