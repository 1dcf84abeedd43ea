/*
 * Shows a web page in a WebView under a plain title bar. The page URL and title come from the
 * "url" and "title" extras of the launching Intent. The back button and the back arrow share one
 * click listener that is given this activity.
 */
package com.belritia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belritia.R;

public class WebActivity extends BaseActivity{

	private Button backButton;
	private ImageView backArrow;
	private TextView titleView;
	private WebView webView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_layout);
		
		backButton = (Button) findViewById(R.id.back);
		backArrow = (ImageView) findViewById(R.id.arrow);
		titleView = (TextView) findViewById(R.id.head_txt);
		webView = (WebView) findViewById(R.id.webview);
		
		WebClickListener listener = new WebClickListener(this);
		backButton.setOnClickListener(listener);
		backArrow.setOnClickListener(listener);
		
		
		Intent data = this.getIntent();
		// getExtras returns null when the Intent has no extras, so the caller must supply them.
		String url = data.getExtras().getString("url"); 
		String title = data.getExtras().getString("title");
		
		titleView.setText(title);
		
		webView.loadUrl(url);
	}
	
}
