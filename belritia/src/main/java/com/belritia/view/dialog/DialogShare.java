package com.belritia.view.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.belritia.R;
import com.belritia.common.Share;

/**
 * Bottom share panel: WeChat, WeChat moments, Weibo and SMS. With no texts given, Share fills in
 * its own link.
 */
public class DialogShare extends PopupWindow implements View.OnClickListener {

	private Context context;

	public DialogShare(Context context) {
		super(context);
		this.context = context;
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_share, null);
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable with a background, so the back key and a touch outside close it.
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.screens_panel_bg)));

		view.findViewById(R.id.weixin).setOnClickListener(this);
		view.findViewById(R.id.circle).setOnClickListener(this);
		view.findViewById(R.id.weibo).setOnClickListener(this);
		view.findViewById(R.id.sms).setOnClickListener(this);
		view.findViewById(R.id.cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The panel closes first; the share then reports its result in a toast.
		dismiss();
		switch (v.getId()) {
		case R.id.weixin:
			Share.shareWX(context, null, null, null);
			break;
		case R.id.circle:
			Share.shareWXQ(context, null, null, null);
			break;
		case R.id.weibo:
			Share.shareSina(context, null, null, null);
			break;
		case R.id.sms:
			Share.shareDuanxin(context, null);
			break;

		default:
			break;
		}
	}

}
