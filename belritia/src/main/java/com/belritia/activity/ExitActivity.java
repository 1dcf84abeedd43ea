/*
 * Exit screen with two back controls that share one ExitBackClickListener, plus a login button
 * handled by ExitLoginClickListener.
 */
package com.belritia.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.belritia.R;

/**
 * 退出
 *
 */
public class ExitActivity extends BaseActivity {

	private Button backButton;
	private ImageView backArrow;

	private Button loginButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tuichu);
		
		backButton = (Button) findViewById(R.id.back);
		// The layout view must be an ImageButton for this cast to succeed; it is stored as an
		// ImageView because only its click handling is used.
		backArrow = (ImageButton) findViewById(R.id.arrow);
		loginButton = (Button) findViewById(R.id.login);
		
		/**返回按钮点击事件*/
		ExitBackClickListener backListener = new ExitBackClickListener(this);
		backButton.setOnClickListener(backListener);
		backArrow.setOnClickListener(backListener);
		
		/**登录按钮点击事件*/
		loginButton.setOnClickListener(new ExitLoginClickListener(this));
	}
	
}
