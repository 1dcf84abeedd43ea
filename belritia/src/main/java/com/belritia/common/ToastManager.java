/*
 * Shows the message briefly as a short Android toast on the given context.
 */
package com.belritia.common;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows short toasts.
 */
public class ToastManager {

	public static void show(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
}
