package com.belritia.view;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * Base of the current screens: a shared progress dialog, the call-the-service dialog and one
 * broadcast receiver per screen whose broadcasts go to handleReceiver.
 */
public class BaseActivity extends AppCompatActivity {

	/**
	 * Uses the runtime class name, so each subclass logs under its own name.
	 */
	protected final String TAG = getClass().getSimpleName();

	/**
	 * Matched in onRequestPermissionsResult; any other request code goes only to super.
	 */
	private static final int REQUEST_CALL_PHONE = 0x7e1;

	/** The screen last resumed and not yet destroyed; dialogs of no screen of their own use it. */
	private static BaseActivity front;

	private ProgressDialog progressDialog;
	private AlertDialog dialogTel;
	private BroadcastReceiver receiver;

	/** The screen last resumed and not yet destroyed, or null while no screen is alive. */
	public static BaseActivity frontScreen() {
		return front;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Set on every resume, so the most recently resumed screen wins even while earlier screens
		// are still alive.
		front = this;
	}

	/**
	 * Returns a plain View, as the screens were written for: the generic form makes calls such as
	 * popupWindow.showAtLocation(findViewById(id), ...) ambiguous between its View and IBinder
	 * overloads.
	 */
	@Override
	public View findViewById(int id) {
		return super.findViewById(id);
	}

	/**
	 * Cancelable with the back key; callbacks dismiss it with dimissProgressDialog.
	 */
	public void showProgressDialog() {
		showProgressDialog(true, "数据请求中...");
	}

	/**
	 * One dialog is created lazily and reused; a second call while it shows only changes its text.
	 */
	public void showProgressDialog(boolean cancelable, String msg) {
		// No dialog is shown for a screen that is already finishing.
		if (isFinishing()) {
			return;
		}
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			// Only outside touches are blocked; cancelling with the back key follows each call's
			// cancelable argument.
			progressDialog.setCanceledOnTouchOutside(false);
		}
		progressDialog.setCancelable(cancelable);
		progressDialog.setMessage(msg);
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	/**
	 * Safe to call when nothing is showing, e.g. from onDestroy or a late callback.
	 */
	public void dimissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Asks first; on confirm the service number is called (ActivityUtills.toTelActivity), after
	 * asking for the call permission when it is not granted yet.
	 */
	public void showDialogTel() {
		// Built once per screen and reused, so its button always calls callService on this
		// instance.
		if (dialogTel == null) {
			dialogTel = new AlertDialog.Builder(this)
					.setTitle("联系客服")
					.setMessage("确定拨打客服电话？")
					.setNegativeButton("取消", null)
					.setPositiveButton("拨打", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							callService();
						}
					}).create();
		}
		dialogTel.show();
	}

	private void callService() {
		// The user has already confirmed, so once the permission is granted the call goes ahead
		// without asking again.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.CALL_PHONE }, REQUEST_CALL_PHONE);
			return;
		}
		ActivityUtills.toTelActivity(this);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// A refused permission leaves the screen as it is; no call is placed.
		if (requestCode == REQUEST_CALL_PHONE && grantResults.length > 0
				&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			ActivityUtills.toTelActivity(this);
		}
	}

	/**
	 * Registers this screen's receiver for the given actions; a second call replaces the first.
	 * Each broadcast goes to handleReceiver. The receiver is unregistered in onDestroy.
	 */
	protected void registerReceiver(String[] actions) {
		// Unregistering first keeps at most one receiver per screen, so a null or empty array just
		// removes the old one.
		unregisterActionReceiver();
		if (actions == null || actions.length == 0) {
			return;
		}
		IntentFilter filter = new IntentFilter();
		for (String action : actions) {
			filter.addAction(action);
		}
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				handleReceiver(context, intent);
			}
		};
		// The actions are the app's own broadcasts, so the receiver is not exported.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter);
		}
	}

	/**
	 * Called for each broadcast of the actions given to registerReceiver(String[]); does nothing
	 * here.
	 */
	protected void handleReceiver(Context context, Intent intent) {
	}

	private void unregisterActionReceiver() {
		if (receiver != null) {
			unregisterReceiver(receiver);
			receiver = null;
		}
	}

	@Override
	protected void onDestroy() {
		// Cleared only if it still points here, so a screen resumed later keeps its place.
		if (front == this) {
			front = null;
		}
		// Unregistered before super.onDestroy, so no broadcast reaches a destroyed screen.
		unregisterActionReceiver();
		// Dismissed here so no dialog outlives the window and late callbacks find nothing showing.
		dimissProgressDialog();
		if (dialogTel != null) {
			dialogTel.dismiss();
		}
		super.onDestroy();
	}
}
