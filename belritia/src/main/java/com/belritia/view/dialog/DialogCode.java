/*
 * Full-screen keypad dialog that collects a six-digit code. Each tapped digit is appended to
 * listNumbers and lights the next of six dot images, and the delete key clears the last dot and
 * digit. Reaching six digits dismisses the dialog. dismiss keeps the digits only when all six are
 * in, so getCode afterwards yields either the full code or an empty string. show resets digits and
 * dots for each new entry.
 */
package com.belritia.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.belritia.R;
import com.belritia.view.ActivityUtills;

import java.util.ArrayList;

public class DialogCode extends Dialog implements View.OnClickListener {

	private ImageView[] nums;
	private TextView[] numbers;
	private ImageView view_delete;
	/**
	 * Digits entered so far, in tap order; its size is also the index of the next dot to fill.
	 */
	private ArrayList<Integer> listNumbers = new ArrayList<>();

	public DialogCode(Context context) {
		super(context, R.style.dialog_normal);

		setupViews();
	}

	private void setupViews() {
		setContentView(R.layout.dialog_code);

		nums = new ImageView[6];
		nums[0] = (ImageView) findViewById(R.id.num1);
		nums[1] = (ImageView) findViewById(R.id.num2);
		nums[2] = (ImageView) findViewById(R.id.num3);
		nums[3] = (ImageView) findViewById(R.id.num4);
		nums[4] = (ImageView) findViewById(R.id.num5);
		nums[5] = (ImageView) findViewById(R.id.num6);

		view_delete = (ImageView) findViewById(R.id.num_cancel);

		numbers = new TextView[10];
		numbers[0] = (TextView) findViewById(R.id.num_0);
		numbers[1] = (TextView) findViewById(R.id.num_1);
		numbers[2] = (TextView) findViewById(R.id.num_2);
		numbers[3] = (TextView) findViewById(R.id.num_3);
		numbers[4] = (TextView) findViewById(R.id.num_4);
		numbers[5] = (TextView) findViewById(R.id.num_5);
		numbers[6] = (TextView) findViewById(R.id.num_6);
		numbers[7] = (TextView) findViewById(R.id.num_7);
		numbers[8] = (TextView) findViewById(R.id.num_8);
		numbers[9] = (TextView) findViewById(R.id.num_9);

		for (int i = 0; i < numbers.length; i++) {
			numbers[i].setOnClickListener(this);
		}

		view_delete.setOnClickListener(this);
		findViewById(R.id.howToGetCode).setOnClickListener(this);


		// The window is stretched to the full screen width and height in pixels.
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		DisplayMetrics d = getContext().getApplicationContext().getResources().getDisplayMetrics(); // 获取屏幕尺寸
		lp.width = d.widthPixels;
		lp.height = d.heightPixels;
		dialogWindow.setAttributes(lp);

		findViewById(R.id.close).setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	public String getCode() {
		String code = "";
		for (int i = 0; i < listNumbers.size(); i++) {
			code += String.valueOf(listNumbers.get(i));
		}
		return code;
	}

	/**
	 * The reset runs after super.show, so each showing starts with no digits and blank dots.
	 */
	public void show() {
		super.show();

		listNumbers.clear();
		for (int i = 0; i < nums.length; i++) {
			nums[i].setImageDrawable(null);
		}

	}

	public void dismiss() {
		// A partial entry is dropped on any close, the close button included, so a caller reading
		// getCode sees only a complete code or nothing.
		if (listNumbers.size() < 6) {
			listNumbers.clear();
		}
		super.dismiss();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.howToGetCode) {
			Bundle bundle = new Bundle();
			bundle.putString("title", "如何获取邀请码");
			bundle.putString("url", "file:///android_asset/HowInvitationCode.html");
			ActivityUtills.toWebActivity(getContext(), bundle);
		} else if (v == view_delete) {
			// 删除最后一位
			try {
				// The dot index is size-1 before removal: with digits 4 and 7 entered, dot 1 is
				// cleared and 7 is removed. With nothing entered the index is -1, the call throws,
				// and the catch leaves everything as it was.
				nums[listNumbers.size()-1].setImageDrawable(null);
				listNumbers.remove(listNumbers.size() - 1);
			} catch (Exception e) {
				e.printStackTrace();
				
			}
		} else {

			for (int i = 0; i < numbers.length; i++) {
				if (v == numbers[i]) {
					// The loop index equals the digit because numbers[i] is bound to num_i;
					// tapping the key at numbers[3] appends 3 and fills dot size-1.
					listNumbers.add(i);
					nums[listNumbers.size() - 1].setImageResource(R.mipmap.dot_m);
					if (listNumbers.size() == 6) {
						dismiss();
					}
					break;
				}
			}

		}
	}

}
