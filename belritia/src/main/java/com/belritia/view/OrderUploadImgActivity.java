/*
 * Lets the user attach images to an order: each picked image is compressed and uploaded on its
 * own, and the URL the server returns is shown in a grid. The screen then sends the URL list and a
 * typed description to update the order. The order comes from the "extra_param" extra and any
 * starting URLs from EXTRA_IMG, and both the grid and list_img are filled from these at start.
 * list_img is the shared record of every shown URL, and it is what requestUpload sends and
 * broadcasts. Leaving after a successful upload without saving goes through a confirm dialog
 * instead of finishing at once.
 */
package com.belritia.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belritia.R;
import com.belritia.common.ImageUtil;
import com.belritia.common.ToastManager;
import com.belritia.common.Utils;
import com.belritia.http.HttpService;
import com.belritia.http.ResultVO;
import com.belritia.http.SingleCallBackHandler;
import com.belritia.view.dialog.DialogHasNewImg;
import com.belritia.vo.OrderVO;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 上传凭证
 *
 */
public class OrderUploadImgActivity extends BaseActivity implements
		View.OnClickListener {

    /**
     * Request code passed to the image selector and matched in onActivityResult to recognise its
     * result.
     */
    public static final int REQUEST_IMGSELECT = 1001;
	/**
	 * Key used both to read the starting URL list from the launching intent and to carry the final
	 * list in the ACTION_IMG broadcast.
	 */
	public static final String EXTRA_IMG = "extra_img";
	private OrderVO orderVO;
	/**
	 * URLs of every image in the grid, in display order; starts with the passed-in URLs and grows
	 * by one with each successful upload.
	 */
	private ArrayList<String> list_img = new ArrayList<String>();
	private LinearLayout layout_content;
	private ImageView iv_add;
	/**
	 * Set once an upload succeeds, so the back button asks before leaving instead of finishing at
	 * once.
	 */
	private boolean hasUpdate;
	private DialogHasNewImg dialogHasNewImg;
	private EditText editText;
    /**
     * Output file whose path is handed to the image selector; it is replaced on each tap of the
     * add button.
     */
    private File imgFile = null;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orderuploadimg);
		setupViews();
	}

	private void setupViews() {
		editText = (EditText) findViewById(R.id.edit);

		TextView tv_title = (TextView) findViewById(R.id.title);
		tv_title.setText("添加图片");

		findViewById(R.id.left).setOnClickListener(this);
		findViewById(R.id.right).setOnClickListener(this);

		orderVO = (OrderVO) getIntent().getExtras()
				.getSerializable("extra_param");
		if (orderVO == null) {
			ToastManager.show(this, "数据错误");
			finish();
			return;
		}

		ArrayList<String> listImg = (ArrayList<String>) getIntent().getExtras()
				.getSerializable(EXTRA_IMG);
		if (listImg != null) {
			list_img.addAll(listImg);
		}

		layout_content = (LinearLayout) findViewById(R.id.layout_content);
		iv_add = (ImageView) findViewById(R.id.add);
		iv_add.setOnClickListener(this);

		// 设置布局
		int cellSize = (getResources().getDisplayMetrics().widthPixels / 3) - 16;
		// Each cell is a third of the screen width less 16px, e.g. a 1080px wide screen gives 360
		// - 16 = 344px square; addImage reuses these layout params, so every image matches the add
		// button's size.
		iv_add.getLayoutParams().width = cellSize;
		iv_add.getLayoutParams().height = cellSize;

		initImg();
	}

	private void initImg() {
		for (int i = 0; i < list_img.size(); i++) {
			addImage(list_img.get(i));
		}
	}

	// 添加图片
	private void addImage(String url) {
		// Keeps the add button as the last cell of the grid by taking it out of its row, putting
		// the image in its place and adding the button back after it; every image shares the
		// button's layout params.
		LinearLayout imageLayout = (LinearLayout) iv_add.getParent();
		LinearLayout ibLayout = imageLayout;
		LinearLayout.LayoutParams layoutParamsImg = (LinearLayout.LayoutParams) iv_add
				.getLayoutParams();
		imageLayout.removeView(iv_add);

		// Two views left in the row means the image will be its third, so a new row is added to
		// layout_content for the button alone; e.g. with two images in a row, the next image fills
		// that row and the button moves down.
		if (imageLayout.getChildCount() >= 2) {
			ibLayout = new LinearLayout(this);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.topMargin = 12;
			layoutParams.bottomMargin = 12;
			layout_content.addView(ibLayout, layoutParams);
		}

		ImageView imageView = new ImageView(this);
		imageView.setAdjustViewBounds(true);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		// Picasso loads the URL asynchronously, so the view is placed in the grid before its
		// picture arrives.
		Picasso.with(this).load(url).into(imageView);
		imageLayout.addView(imageView, layoutParamsImg);
		ibLayout.addView(iv_add, layoutParamsImg);
	}

	private void showDilaogHasNewImg() {
		// Built once and reused; it is not cancelable, and when it is dismissed the activity
		// finishes only if isGiveup reports that the new images were abandoned.
		if (dialogHasNewImg == null) {
			dialogHasNewImg = new DialogHasNewImg(this);
			dialogHasNewImg.setCancelable(false);
			dialogHasNewImg
					.setOnDismissListener(new DialogInterface.OnDismissListener() {

						@Override
						public void onDismiss(DialogInterface dialog) {
							if (dialogHasNewImg.isGiveup()) {
								finish();
							}
						}
					});
		}
		dialogHasNewImg.show();
	}

	private void dimissDialogHashNewImg() {
		if (dialogHasNewImg != null) {
			dialogHasNewImg.dismiss();
		}
	}

	@Override
	protected void onDestroy() {
		// Closes the confirm dialog if it was ever created, so it doesn't outlive the activity's
		// window.
		dimissDialogHashNewImg();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // An empty result ends here, before the URI is read.
        if (data == null) return;
        if (requestCode == REQUEST_IMGSELECT) {
            Uri uri = data.getData();
            String photoName = uri.toString();
            try {
                showProgressDialog();
                // The picked image is compressed to a bitmap and re-encoded as JPEG bytes for
                // upload; the progress dialog shown first is closed either in the callback or in
                // the catch below.
                Bitmap bm = ImageUtil.compressBitmap(this, uri,ImageUtil.getPathByUri(this, uri), 512);

                //图片上传文件名称
                String fileName = photoName.substring(photoName.lastIndexOf('/')+1) +".jpg";

                // The upload name is the URI's last segment plus ".jpg", e.g. ".../media/42"
                // becomes "42.jpg". On code 0 the returned string is taken as the image URL: it is
                // stored, drawn in the grid and marks the order as changed.
                HttpService.uploadPhoto(fileName, new ByteArrayInputStream(ImageUtil.bitmap2Bytes(Bitmap.CompressFormat.JPEG,bm)), new SingleCallBackHandler<String>() {
                    @Override
                    public void onResult(ResultVO resultVO, String obj) {
                        dimissProgressDialog();
                        if(resultVO.getCode() == 0){
                            ToastManager.show(getApplicationContext(), "图片准备成功");

                            list_img.add(obj);
                            addImage(obj);
                            hasUpdate = true;
                        } else {
                            ToastManager.show(getApplicationContext(), "图片准备失败");
                        }
                    }
                });

            } catch (FileNotFoundException e) {
                ToastManager.show(this, "文件获取出错");
                dimissProgressDialog();
            }
        }
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left:
			if (hasUpdate) {
				showDilaogHasNewImg();
			} else {
				finish();
			}
			break;
		case R.id.right:
			requestUpload();
			break;

		case R.id.add:
            Bundle bundle = new Bundle();
            // A fresh output file is needed before the selector opens; without one the method
            // returns early and nothing is launched.
            imgFile = Utils.getOutputMediaFile(this);
            if (imgFile == null) {
                ToastManager.show(this, "未检测到sd卡，请稍候操作..");
                return;
            }
            // The selector gets the output path with clipping turned off, and its result comes
            // back to onActivityResult under REQUEST_IMGSELECT.
            bundle.putString("filepath", imgFile.getAbsolutePath());
            bundle.putBoolean("isclip", false);
            ActivityUtills.jumpToImageSelected(this,REQUEST_IMGSELECT, bundle);

            break;
		}
	}

	/**
	 * 请求上传
	 */
	private void requestUpload() {
		// Sends the order id, the typed description and the whole list_img, which includes the
		// URLs passed in at start as well as new uploads.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("oid", orderVO.oid);
		params.put("imgDesc", editText.getText().toString());
		params.put("imgDetails", list_img);

		showProgressDialog();
		HttpService.updateOrderImg(params, new SingleCallBackHandler<String>() {
			@Override
			public void onResult(ResultVO resultVO, String obj) {
				dimissProgressDialog();
				if (resultVO.isOk()) {
					// Success needs both an ok result and a body of exactly "true"; then the full
					// URL list is broadcast under ACTION_IMG and the screen closes.
					if ("true".equals(obj)) {
						ToastManager.show(OrderUploadImgActivity.this,
								"订单图片添加成功");
						Intent intent = new Intent(OrderDetailActivity.ACTION_IMG);
						intent.putExtra(EXTRA_IMG, list_img);
						sendBroadcast(intent);
						finish();
					} else {
						ToastManager.show(OrderUploadImgActivity.this,
								"订单图片添加出错");
					}
				} else {
					ToastManager.show(OrderUploadImgActivity.this,
							resultVO.getMessage());
				}
			}
		});
	}
}
