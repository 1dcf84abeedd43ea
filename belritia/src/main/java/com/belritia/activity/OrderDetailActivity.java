/*
 * Shows one order's fields and photos, and lets the user attach new pictures. onCreate reads the
 * order, fills the text views with formatted values and then calls loadImages, which maps the
 * order's JSON image list onto six image slots in two rows. onActivityResult decodes a picked
 * image, compresses it to PNG and passes it to HttpService.uploadPhoto along with a progress
 * dialog. onRestart takes photos that CreatePsetActivity left in its static fields, shows them at
 * once and sends them through updateOrderImg. All three share the order field, which is updated in
 * place before each server call.
 */
package com.belritia.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belritia.BelritiaApplication;
import com.belritia.R;
import com.belritia.http.HttpService;
import com.belritia.http.Json;
import com.belritia.util.ImageUtils;
import com.belritia.util.StringUtils;
import com.belritia.view.HeaderView;
import com.belritia.vo.DeliverType;
import com.belritia.vo.OrderStatus;
import com.belritia.vo.OrderType;
import com.belritia.vo.OrderVO;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows one order taken from BelritiaApplication.selectedItem; the activity closes at once when
 * nothing is selected there.
 */
public class OrderDetailActivity extends BaseActivity {

	private HeaderView header;
	private TextView statusText;
	private TextView orderNumberText;
	private TextView productInfoText;
	private TextView serviceTimeText;
	private TextView finishTimeText;
	private TextView amountText;
	private TextView receiverText;
	private TextView phoneText;
	private TextView addressText;
	private TextView serviceStaffText;
	TextView dispatcherPhoneText;
	private TextView dispatchStatusText;
	private TextView orderStatusText;
	/**
	 * Same object as BelritiaApplication.selectedItem, so setImgDetails and setImgDesc in
	 * onRestart also change that shared item.
	 */
	OrderVO order;
	private View phoneView;
	/**
	 * Six slots in layout order; loadImages fills them from index 0 and treats the first three as
	 * the first row.
	 */
	private ImageView[] imageViews;
	private View picView1;
	private View picView2;
	private View picView;
	private TextView descText;
	
	private static int pickImageRequestCode;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful result for the pick request is handled; a cancelled pick or any other
		// request code does nothing here.
		if (requestCode == pickImageRequestCode && resultCode == RESULT_OK) {
			Uri uri = data.getData();
			String type = getContentResolver().getType(uri);
            // The MIME type reported by the content resolver decides what counts as an image, and
            // a null type is treated as not an image.
            if (type != null && type.startsWith("image")) {
            	String name = uri.toString();
            	name = name.substring(name.lastIndexOf('/') + 1) + ".png";
            	
            	// The dialog is handed to the upload callback, which owns dismissing it once the
            	// upload finishes; a picture that can't be read dismisses it here.
            	ProgressDialog dialog = ProgressDialog.show(OrderDetailActivity.this, "上传中", "正在上传");
            	try {
            		// Orientation is read from the same URI first because decodeBitmap takes it as
            		// an argument, together with 1000.
            		int orientation = ImageUtils.getOrientation(OrderDetailActivity.this, uri);
            		Bitmap bitmap = ImageUtils.decodeBitmap(uri, orientation, 1000);
					HttpService.uploadPhoto(name, new ByteArrayInputStream(ImageUtils.compressToBytes(Bitmap.CompressFormat.PNG, bitmap)), new ImageUploadCallback(OrderDetailActivity.this, dialog));
				} catch (FileNotFoundException e) {
					dialog.dismiss();
					Toast.makeText(OrderDetailActivity.this, "文件获取出错", Toast.LENGTH_SHORT).show();
				}
                
            } else {
            	Toast.makeText(OrderDetailActivity.this, "选择不是图片类型", Toast.LENGTH_SHORT).show();
            }
		}
	}
	
	@SuppressLint("SimpleDateFormat")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_detail);
		// The order comes from the application's static field, not from the intent, so the calling
		// screen must set selectedItem before starting this one.
		order = (OrderVO) BelritiaApplication.selectedItem;
		if (order == null) {
			finish();
			return;
		}
		header = (HeaderView)this.findViewById(R.id.header);
		header.setTitle("订单详情");
		header.setRightText("上传照片");
		header.setRightVisible(true);
		header.setRightClickListener(new PickImageClickListener(this));
		// The right button's text and listener are each set twice and the later calls win, so it
		// reads 上传图片 and runs UploadImageClickListener.
		header.setRightText("上传图片");
		header.setRightClickListener(new UploadImageClickListener(this));
		statusText= (TextView)this.findViewById(R.id.zhuangtai);
		orderNumberText= (TextView)this.findViewById(R.id.dingdanbianhao);
		productInfoText= (TextView)this.findViewById(R.id.shangpinxinxi);
		serviceTimeText= (TextView)this.findViewById(R.id.fuwushijian);
		finishTimeText= (TextView)this.findViewById(R.id.wanchengshijian);
		amountText= (TextView)this.findViewById(R.id.jine);
		receiverText= (TextView)this.findViewById(R.id.shoujianren);
		phoneText= (TextView)this.findViewById(R.id.dianhua);
		addressText= (TextView)this.findViewById(R.id.shouhuodizhi);
		serviceStaffText= (TextView)this.findViewById(R.id.shouhuoyuan);
		dispatcherPhoneText= (TextView)this.findViewById(R.id.jiedanyuandianhua);
		dispatchStatusText= (TextView)this.findViewById(R.id.paidanzhuangtai);
		orderStatusText= (TextView)this.findViewById(R.id.dingdanzhuangtai);
		phoneView= this.findViewById(R.id.dianhua_view);
		phoneView.setOnClickListener(new PhoneClickListener(this));
		
		statusText.setText(OrderStatus.getStatusValue(order.getStatus()));
		orderNumberText.setText(order.getOid());
		productInfoText.setText(OrderType.getTypeValue(order.getOrderType()));
		Format format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		// Times are stored in seconds; the long literal 1000l makes the multiplication use long
		// arithmetic, so 1500000000 becomes 1500000000000 ms.
		serviceTimeText.setText(format.format(new Date(order.getWashTime() * 1000l)));
		// A null finish date shows a waiting text instead of a formatted time.
		finishTimeText.setText(order.getFinishDate() == null ? "待量体师确认" : format.format(new Date(order.getFinishDate() * 1000l)));
		// price is stored in cents
		String amount = order.getPrice() == 0 ? "等待确认" : String.valueOf(order.getPrice() * 1.0 / 100);
		// A price of 0 shows 等待确认 after the currency sign; otherwise cents are divided as a
		// double, so 1250 gives ￥12.5 and 1200 gives ￥12.0.
		amountText.setText("￥" + amount);
		receiverText.setText(order.getName());
		phoneText.setText(order.getPhone());
		addressText.setText(order.getAddr());
		
		serviceStaffText.setText(order.getServiceName());
		dispatcherPhoneText.setText(order.getServicePhone());
		dispatchStatusText.setText(DeliverType.getTypeValue(order.getDeliveryMethod()));
		orderStatusText.setText(order.getDetail());
		
		// Uploading is offered only while the status equals UN_GET; any other status hides the
		// right button again.
		if (order.getStatus() != OrderStatus.UN_GET.getStatus()) {
			header.setRightVisible(false);
		}
		
		picView = findViewById(R.id.pic_view);
		picView1 = findViewById(R.id.pic_view_1);
		picView2 = findViewById(R.id.pic_view_2);
		imageViews = new ImageView[6];
		imageViews[0] = (ImageView)findViewById(R.id.image1);
		imageViews[1] = (ImageView)findViewById(R.id.image2);
		imageViews[2] = (ImageView)findViewById(R.id.image3);
		imageViews[3] = (ImageView)findViewById(R.id.image4);
		imageViews[4] = (ImageView)findViewById(R.id.image5);
		imageViews[5] = (ImageView)findViewById(R.id.image6);
		descText = (TextView)findViewById(R.id.tupianmiaoshu);
		
		// loadImages uses the picture views and description view looked up just above, so it has
		// to run after them.
		loadImages();
	}

	/**
	 * Called from onCreate and again from onRestart after the order's image fields change, so it
	 * sets every view's visibility each time rather than assuming a starting state.
	 */
	private void loadImages() {
		List<String> picUrls = null;
		// A missing or empty JSON string leaves picUrls null, which hides the whole picture area
		// below.
		if (StringUtils.isNotEmpty(order.getImgDetails())) {
			picUrls = (List<String>) Json.toListObject(order.getImgDetails(), String.class);
		}
		
		if (StringUtils.isNotEmpty(order.getImgDesc())) {
			descText.setVisibility(View.VISIBLE);
			descText.setText(order.getImgDesc());
			
		} else {
			descText.setVisibility(View.GONE);
		}
		
		if (picUrls == null || picUrls.isEmpty()) {
			picView1.setVisibility(View.GONE);
			picView2.setVisibility(View.GONE);
			picView.setVisibility(View.GONE);
			
		} else {
			
			// Up to three pictures fit in the first row, so the second row is hidden; four or more
			// show both rows. For example, 4 URLs show both rows, with the last two slots of the
			// second row blank.
			if (picUrls.size() <= 3) {
				picView.setVisibility(View.VISIBLE);
				picView1.setVisibility(View.VISIBLE);
				picView2.setVisibility(View.GONE);
				
			} else {
				picView.setVisibility(View.VISIBLE);
				picView1.setVisibility(View.VISIBLE);
				picView2.setVisibility(View.VISIBLE);
			}
			
			// Slots past the list size are made INVISIBLE rather than GONE, so they still take
			// their place in the row; URLs past the sixth are not shown.
			for (int i = 0; i < imageViews.length; i++) {
				if (picUrls != null && i < picUrls.size()) {
					imageViews[i].setVisibility(View.VISIBLE);
					// default_bg stays in the slot until Picasso finishes loading the URL.
					Picasso.with(this).load(picUrls.get(i)).placeholder(R.drawable.default_bg).into(imageViews[i]);
				} else {
					imageViews[i].setVisibility(View.INVISIBLE);
				}
			}
		}
	}

	/**
	 * Consumes the photos and description handed over through CreatePsetActivity's static fields;
	 * when selectedPhotos is empty, nothing happens on restart.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		if (!CreatePsetActivity.selectedPhotos.isEmpty()) {
			String details = Json.toJson(CreatePsetActivity.selectedPhotos);
			// The copy is needed because selectedPhotos is cleared before the request is sent, and
			// putting the static list itself into the map would send it empty.
			List<String> photos = new ArrayList<String>(); 
			for (String item : CreatePsetActivity.selectedPhotos) {
				photos.add(item);
			}
			order.setImgDetails(details);
			order.setImgDesc(CreatePsetActivity.photoDescription);
			// Clearing the static fields makes each hand-over happen once, so a later restart with
			// nothing new skips this block.
			CreatePsetActivity.selectedPhotos.clear();
			CreatePsetActivity.photoDescription = null;
			loadImages();
			
			// The server gets the photos as a list under imgDetails, while the local order and
			// DetailUploadCallback keep the JSON string.
			Map<String, Object> orderMap = new HashMap<String, Object>();
			orderMap.put("oid", order.getOid());
			orderMap.put("imgDesc", order.getImgDesc());
			orderMap.put("imgDetails", photos);
			HttpService.updateOrderImg(orderMap , new DetailUploadCallback(OrderDetailActivity.this, details));
		}
	}

}
