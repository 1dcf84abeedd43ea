/*
 * Lets the user pick one of three delivery types, shown as rows with radio buttons.
 * initDeliverType marks the type passed in as an ordinal under "extra_param", defaulting to
 * SHANGMEN. Tapping a row marks its button, puts that type's ordinal under "extra_param" in the
 * result intent and finishes. The left title view just finishes and the right one opens the phone
 * dialog.
 */
package com.belritia.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.belritia.R;
import com.belritia.vo.DeliverType;

public class DeliverTypeActivity extends BaseActivity implements View.OnClickListener {

	private RadioButton radioButton1, radioButton2, radioButton3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_delivertype);
		setupViews();
	}

	private void setupViews() {
		TextView tv_title = (TextView) findViewById(R.id.title);
		tv_title.setText("选择服务类型");

		View view_left = findViewById(R.id.left);
		view_left.setVisibility(View.VISIBLE);
		view_left.setOnClickListener(this);
		View view_right = findViewById(R.id.right);
		view_right.setVisibility(View.VISIBLE);
		view_right.setOnClickListener(this);

		findViewById(R.id.layout1).setOnClickListener(this);
		findViewById(R.id.layout2).setOnClickListener(this);
		findViewById(R.id.layout3).setOnClickListener(this);

		radioButton1 = (RadioButton) findViewById(R.id.radio1);
		radioButton2 = (RadioButton) findViewById(R.id.radio2);
		radioButton3 = (RadioButton) findViewById(R.id.radio3);

		// The radio buttons ignore taps, so selection goes only through the row layouts and
		// onClick.
		radioButton1.setClickable(false);
		radioButton2.setClickable(false);
		radioButton3.setClickable(false);

		initDeliverType();
	}

	private void initDeliverType() {
		// getExtras is read without a null check, so this screen expects to be started with
		// extras; a missing "extra_param" falls back to the SHANGMEN ordinal.
		int typeOrdinal = getIntent().getExtras().getInt("extra_param", DeliverType.SHANGMEN.ordinal());
		DeliverType deliverType = DeliverType.getDeliverType(typeOrdinal);

		radioButton1.setChecked(false);
		radioButton2.setChecked(false);
		radioButton3.setChecked(false);

		// KUAIDI checks the second button, FUJIN the third, and any other type the first.
		switch (deliverType) {
		case KUAIDI:
			radioButton2.setChecked(true);
			break;
		case FUJIN:
			radioButton3.setChecked(true);
			break;
		default:
			radioButton1.setChecked(true);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// One intent serves every branch; only the three row cases fill it and return it.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.left:
			finish();
			break;
		case R.id.right:
			showDialogTel();
			break;
		case R.id.layout1:
			radioButton1.setChecked(true);
			radioButton2.setChecked(false);
			radioButton3.setChecked(false);

			intent.putExtra("extra_param", DeliverType.SHANGMEN.ordinal());
			// The chosen ordinal travels in the intent under result code RESULT_CANCELED; the
			// row's type is the only data returned.
			setResult(RESULT_CANCELED, intent);
			finish();
			break;
		case R.id.layout2:
			radioButton2.setChecked(true);
			radioButton1.setChecked(false);
			radioButton3.setChecked(false);

			intent.putExtra("extra_param", DeliverType.KUAIDI.ordinal());
			setResult(RESULT_CANCELED, intent);
			finish();
			break;
		case R.id.layout3:
			radioButton3.setChecked(true);
			radioButton1.setChecked(false);
			radioButton2.setChecked(false);

			intent.putExtra("extra_param", DeliverType.FUJIN.ordinal());
			setResult(RESULT_CANCELED, intent);
			finish();
			break;
		}
	}
}
