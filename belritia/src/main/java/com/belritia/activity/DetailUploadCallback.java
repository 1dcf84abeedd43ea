package com.belritia.activity;

import com.belritia.common.ToastManager;
import com.belritia.http.ResultVO;
import com.belritia.http.SingleCallBackHandler;

/**
 * Answer to sending the order's picture list: on success the order keeps the list (as JSON) and
 * the order list is reloaded when the tab screen comes back.
 */
class DetailUploadCallback implements SingleCallBackHandler<String> {

	private final OrderDetailActivity activity;
	private final String details;

	DetailUploadCallback(OrderDetailActivity activity, String details) {
		this.activity = activity;
		this.details = details;
	}

	@Override
	public void onResult(ResultVO result, String data) {
		if (result.isOk()) {
			// The order is updated only after the server accepted the list, so a failed send
			// leaves its pictures unchanged. MainActivity reads the flag in onRestart.
			activity.order.setImgDetails(details);
			MainActivity.needsOrderRefresh = true;
			ToastManager.show(activity, "图片已上传");
		} else {
			ToastManager.show(activity, result.getMessage());
		}
	}
}
