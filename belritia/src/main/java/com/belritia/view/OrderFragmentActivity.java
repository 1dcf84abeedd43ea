package com.belritia.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.belritia.BelritiaApplication;
import com.belritia.vo.OrderVO;

/**
 * Where the older order list sends an order: its detail screen, or payment of the evaluated
 * price. The screens read the order from BelritiaApplication.
 */
public class OrderFragmentActivity {

	/** Pays the price set for the order (OrderItemView's pay button). */
	public static void toEvaluation(Context context, OrderVO order) {
		// The order goes through a static field, not the intent. A later call overwrites it before
		// the screen reads it.
		BelritiaApplication.data = order;
		start(context, com.belritia.activity.ChoosePayActivity.class);
	}

	public static void toOrderDetail(Context context, OrderVO order) {
		BelritiaApplication.selectedItem = order;
		start(context, com.belritia.activity.OrderDetailActivity.class);
	}

	private static void start(Context context, Class<?> screen) {
		Intent intent = new Intent(context, screen);
		// Starting an activity from a context that is not an Activity needs
		// FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
