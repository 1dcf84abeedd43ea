/*
 * Sets the header title, shows the back button and fills the body from a string resource; the back
 * button is the only click it handles.
 */
package com.belritia.view;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belritia.R;

/**
 * 帮助: how an order goes, as plain text.
 */
public class HelpActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);

		((TextView) findViewById(R.id.title)).setText(R.string.screens_help_title);
		View view_left = findViewById(R.id.left);
		view_left.setVisibility(View.VISIBLE);
		view_left.setOnClickListener(this);

		((TextView) findViewById(R.id.help_text)).setText(R.string.screens_help_text);
	}

	@Override
	public void onClick(View v) {
		// Only the back button has this listener, so any other id does nothing.
		if (v.getId() == R.id.left) {
			finish();
		}
	}
}
