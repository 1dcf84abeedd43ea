/*
 * Dialog that offers an update. The caller sets a VersionVO and then shows the dialog. Confirm
 * dismisses it and, if the url is not blank, hands the url to ActivityUtills.toWebFromView. Cancel
 * only dismisses it.
 */
package com.belritia.view.dialog;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.belritia.R;
import com.belritia.view.ActivityUtills;
import com.belritia.vo.VersionVO;

/**
 * Offers a newer version: shows its name and notes; the confirm button opens its url in a browser.
 */
public class DialogHasNewVerion extends Dialog implements View.OnClickListener {

	private TextView tv_title, tv_content;
	private VersionVO versionVO;

	public DialogHasNewVerion(Context context) {
		super(context, R.style.dialog_normal);
		setContentView(R.layout.dialog_newversion);
		findViewById(R.id.confirm).setOnClickListener(this);
		findViewById(R.id.cancel).setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.title);
		tv_content = (TextView) findViewById(R.id.content);

		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		DisplayMetrics d = getContext().getApplicationContext().getResources().getDisplayMetrics();
		// The window width is 80% of the screen width, so a 1080 px wide screen gives an 864 px
		// dialog.
		lp.width = (int) (d.widthPixels * 0.8);
		dialogWindow.setAttributes(lp);
	}

	/**
	 * Fills the title and notes; callers set it before show.
	 */
	public void setVersionVO(VersionVO versionVO) {
		// With null, the texts stay unchanged and confirm only dismisses the dialog.
		this.versionVO = versionVO;
		if (versionVO != null) {
			tv_title.setText("发现新版本 " + versionVO.versionName);
			tv_content.setText(versionVO.versionInfo == null ? "" : versionVO.versionInfo);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirm:
			// The dialog is dismissed before the url is opened, so it is gone even if opening
			// fails.
			dismiss();
			// A null or whitespace-only url skips opening anything.
			if (versionVO != null && versionVO.url != null && versionVO.url.trim().length() > 0) {
				// If no app can handle the url, the thrown ActivityNotFoundException becomes a
				// short toast.
				try {
					ActivityUtills.toWebFromView(getContext(), versionVO.url);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(getContext(), "没有可打开下载地址的应用", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case R.id.cancel:
			dismiss();
			break;

		default:
			break;
		}
	}

}
