/*
 * Starts an e-mail app with only a subject that carries the app version name; no recipient or body
 * is filled in.
 */
package com.belritia.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.belritia.BelritiaApplication;
import com.belritia.common.ToastManager;

/**
 * Writes an e-mail with the user's feedback, naming the app version.
 */
class MoreFeedbackClickListener implements View.OnClickListener {

	private final MoreActivity activity;

	MoreFeedbackClickListener(MoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
		intent.putExtra(Intent.EXTRA_SUBJECT, "意见反馈 V" + BelritiaApplication.VERSION_NAME);
		// Without a mail app, ACTION_SENDTO cannot resolve and startActivity throws, so the user
		// gets a notice instead.
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			ToastManager.show(activity, "没有可用的邮件应用");
		}
	}
}
