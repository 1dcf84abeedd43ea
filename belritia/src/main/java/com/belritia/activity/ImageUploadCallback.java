/*
 * Receives the URL of one uploaded picture, dismisses the upload progress dialog, and builds the
 * order's new picture list from its stored JSON plus that URL. The list goes to the server with
 * the order id and picture description. DetailUploadCallback stores the same list as JSON on the
 * order once the server accepts it.
 */
package com.belritia.activity;

import android.app.ProgressDialog;

import com.belritia.common.StringUtil;
import com.belritia.common.ToastManager;
import com.belritia.http.HttpService;
import com.belritia.http.Json;
import com.belritia.http.ResultVO;
import com.belritia.http.SingleCallBackHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * After one picture was uploaded, adds its address to the order's pictures and sends the new list
 * to the server.
 */
class ImageUploadCallback implements SingleCallBackHandler<String> {

	private final OrderDetailActivity activity;
	private final ProgressDialog dialog;

	ImageUploadCallback(OrderDetailActivity activity, ProgressDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onResult(ResultVO result, String url) {
		dialog.dismiss();
		// A success with an empty URL still counts as a failure, and then a generic message is
		// shown instead of the server's.
		if (!result.isOk() || !StringUtil.isFine(url)) {
			ToastManager.show(activity, result.isOk() ? "上传失败" : result.getMessage());
			return;
		}
		List<String> photos = new ArrayList<String>();
		// imgDetails holds a JSON string array; for example, one stored URL plus the new one gives
		// two entries.
		if (StringUtil.isFine(activity.order.getImgDetails())) {
			for (Object photo : Json.toListObject(activity.order.getImgDetails(), String.class)) {
				photos.add((String) photo);
			}
		}
		photos.add(url);
		Map<String, Object> orderMap = new HashMap<String, Object>();
		orderMap.put("oid", activity.order.getOid());
		orderMap.put("imgDesc", activity.order.getImgDesc());
		orderMap.put("imgDetails", photos);
		// The order keeps its old list until the server confirms, so a failed update leaves it
		// unchanged.
		HttpService.updateOrderImg(orderMap, new DetailUploadCallback(activity, Json.toJson(photos)));
	}
}
