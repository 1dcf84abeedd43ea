/*
 * Runs the uploads strictly one at a time: upload handles the picture at index, and its callback
 * calls upload again with index + 1, so urls holds the server's addresses in the order the
 * pictures were chosen. The progress dialog shown in onClick stays up across the whole chain and
 * is dismissed on every exit: completion, an unreadable file, or a failed upload. Only a complete
 * run writes the static fields, so a failure keeps the screen open and leaves the previous
 * selection untouched.
 */
package com.belritia.activity;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import com.belritia.common.ToastManager;
import com.belritia.http.HttpService;
import com.belritia.http.ResultVO;
import com.belritia.http.SingleCallBackHandler;
import com.belritia.util.ImageUtils;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * Uploads the chosen pictures one after another, then hands their addresses (selectedPhotos) and
 * the description (photoDescription) to the order screen, which sends them with the order, and closes.
 */
class PsetSendClickListener implements View.OnClickListener {

	private final CreatePsetActivity activity;

	PsetSendClickListener(CreatePsetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The adapter's list is copied, so removing a picture while uploads run cannot shift the
		// indexes used below.
		List<Uri> photos = new ArrayList<Uri>(activity.photoAdapter.photoUris);
		if (photos.isEmpty()) {
			ToastManager.show(activity, "请添加图片");
			return;
		}
		activity.showProgressDialog();
		upload(photos, 0, new ArrayList<String>());
	}

	private void upload(final List<Uri> photos, final int index, final List<String> urls) {
		// With three pictures, index goes 0, 1, 2; reaching 3 means every upload succeeded.
		if (index == photos.size()) {
			activity.dimissProgressDialog();
			CreatePsetActivity.selectedPhotos.clear();
			CreatePsetActivity.selectedPhotos.addAll(urls);
			CreatePsetActivity.photoDescription = activity.descriptionEdit.getText().toString();
			activity.finish();
			return;
		}
		Uri uri = photos.get(index);
		// The upload name is the last path segment with ".png", matching the PNG bytes.
		String name = uri.toString();
		name = name.substring(name.lastIndexOf('/') + 1) + ".png";
		byte[] bytes;
		try {
			int degree = ImageUtils.getRotationDegree(activity, uri);
			Bitmap bitmap = ImageUtils.decodeBitmap(uri, degree, 1000);
			bytes = ImageUtils.compressToBytes(Bitmap.CompressFormat.PNG, bitmap);
		} catch (FileNotFoundException e) {
			activity.dimissProgressDialog();
			ToastManager.show(activity, "文件获取出错");
			return;
		}
		HttpService.uploadPhoto(name, new ByteArrayInputStream(bytes), new SingleCallBackHandler<String>() {
			@Override
			public void onResult(ResultVO result, String url) {
				if (result.isOk()) {
					urls.add(url);
					upload(photos, index + 1, urls);
				} else {
					activity.dimissProgressDialog();
					ToastManager.show(activity, result.getMessage());
				}
			}
		});
	}
}
