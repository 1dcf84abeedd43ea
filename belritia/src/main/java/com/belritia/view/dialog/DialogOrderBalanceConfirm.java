/*
 * Asks whether to pay an order from the balance, reusing the new-version layout with its own title
 * and text at 80% of screen width. show resets isComfirm, and confirm sets it and falls through to
 * dismiss. After closing, the flag tells the caller which button was pressed; any other way of
 * closing leaves it false.
 */
package com.belritia.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.belritia.R;

public class DialogOrderBalanceConfirm extends Dialog implements View.OnClickListener {

	private TextView tv_title, tv_content;
	private boolean isComfirm;

	public DialogOrderBalanceConfirm(Context context) {
		super(context, R.style.dialog_normal);
		setContentView(R.layout.dialog_newversion);
		findViewById(R.id.confirm).setOnClickListener(this);
		findViewById(R.id.cancel).setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.title);
		tv_content = (TextView) findViewById(R.id.content);

		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		DisplayMetrics d = getContext().getApplicationContext().getResources().getDisplayMetrics(); // 获取屏幕尺寸
		// This is 80% of the screen width; for example, 1080 px gives 864.
		lp.width = (int) (d.widthPixels * 0.8);
		dialogWindow.setAttributes(lp);

		tv_title.setText("余额支付");
		tv_content.setText("确定余额支付?");
	}

	public boolean isComfirm() {
		return isComfirm;
	}

	public void show() {
		super.show();

		isComfirm = false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirm:
			// No break follows, so confirm runs the dismiss below as well.
			isComfirm = true;
		case R.id.cancel:
			dismiss();
			break;

		default:
			break;
		}
	}

}
