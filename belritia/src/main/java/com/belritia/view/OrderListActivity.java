package com.belritia.view;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belritia.R;
import com.belritia.view.fragment.FragmentListItem;

/**
 * The orders of one status; "extra_param" holds a FragmentListItem type.
 */
public class OrderListActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orderlist);

		int type = FragmentListItem.TYPE_ALL;
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// A missing extra falls back to TYPE_ALL, the same as a missing bundle.
			type = bundle.getInt("extra_param", FragmentListItem.TYPE_ALL);
		}
		setupViews(type);
		// Always replaced, also after a recreation, so the list starts again from its first page.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.list_content, FragmentListItem.newInstance(type)).commit();
	}

	private void setupViews(int type) {
		// The tab titles of FragmentOrder are indexed by the same types (0 to 3).
		String[] titles = getResources().getStringArray(R.array.screens_order_tabs);
		TextView tv_title = (TextView) findViewById(R.id.title);
		// A type outside the tab titles, including a negative one, shows the "all" title rather
		// than throwing.
		if (type >= 0 && type < titles.length) {
			tv_title.setText(titles[type]);
		} else {
			tv_title.setText(R.string.screens_order_all);
		}

		// The back and phone buttons in the shared title bar are hidden until made visible here.
		View view_left = findViewById(R.id.left);
		view_left.setVisibility(View.VISIBLE);
		view_left.setOnClickListener(this);
		View view_right = findViewById(R.id.right);
		view_right.setVisibility(View.VISIBLE);
		view_right.setOnClickListener(this);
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
		default:
			break;
		}
	}
}
