/*
 * Shows one tailor's banner and avatar, name, address, descriptions and up to four work pictures,
 * with a reservation button wired to ReserveClickListener. onCreate sets the title, looks up the
 * views and calls loadTailor, which requests the details by id through TailorLoadCallback.
 * bindViews copies the tailor field into the views.
 */
package com.belritia.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belritia.BelritiaApplication;
import com.belritia.R;
import com.belritia.http.HttpService;
import com.belritia.util.StringUtils;
import com.belritia.view.AvatarTransform;
import com.belritia.view.HeaderView;
import com.belritia.view.RoundedCornerTransform;
import com.belritia.vo.PicVO;
import com.belritia.vo.TailorVO;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Detail page for the tailor stored in BelritiaApplication.selectedItem; the views are filled only
 * after the network load.
 */
public class TailorActivity extends BaseActivity {

	private HeaderView header;
	TailorVO tailor;
	private ImageView[] images;
	private TextView addressText;
	private TextView descText;
	private TextView nameText;
	private TextView worksText;
	private ImageView backImage;
	private TextView reserveButton;
	private ImageView avatar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.caifeng_activity);
		tailor = (TailorVO) BelritiaApplication.selectedItem;
		header = (HeaderView) this.findViewById(R.id.header);
		// A missing selection or an empty name falls back to the generic title 详情.
		if (tailor != null && StringUtils.isNotEmpty(tailor.getName())) {
		header.setTitle(tailor.getName());
		} else {
			header.setTitle("详情");
		}
		backImage = (ImageView)findViewById(R.id.back_image);
		avatar = (ImageView)findViewById(R.id.avatar);
		nameText = (TextView)findViewById(R.id.name);
		addressText = (TextView)findViewById(R.id.address);
		descText = (TextView)findViewById(R.id.desc);
		worksText = (TextView)findViewById(R.id.zuopin);
		
		images = new ImageView[4];
		images[0] = (ImageView)findViewById(R.id.image1);
		images[1] = (ImageView)findViewById(R.id.image2);
		images[2] = (ImageView)findViewById(R.id.image3);
		images[3] = (ImageView)findViewById(R.id.image4);
		
		reserveButton = (TextView)findViewById(R.id.yuyue);
		ReserveClickListener reserveClickListener = new ReserveClickListener(this);
		reserveButton.setOnClickListener(reserveClickListener);
		loadTailor();
	}

	private void loadTailor() {
		// Without a selected tailor or a network nothing is requested, so bindViews never runs and
		// the views stay empty.
		if (tailor != null && BelritiaApplication.checkNetwork(this)) {
			HttpService.getTailorDetail(tailor.getId(), new TailorLoadCallback(this));
		}
	}

	/**
	 * Reads only the tailor field, so it shows whatever that field holds when called; being
	 * package-private, it can be called by other classes in this package.
	 */
	final void bindViews() {
		// Both pictures load from getHeadpic: the banner with a rounded-corner transform given
		// default_bg and 10.0F, and the avatar through an AvatarTransform built from getPic.
		Picasso.with(this).load(tailor.getHeadpic()).transform(new RoundedCornerTransform("default_bg", 10.0F)).into(backImage);
		Picasso.with(this).load(tailor.getHeadpic()).transform(new AvatarTransform(tailor.getPic())).into(avatar);
		nameText.setText(tailor.getName());
		addressText.setText(tailor.getAddress());
		descText.setText(tailor.getRemark());
		worksText.setText(tailor.getDesc());
		List<PicVO> picVOs = tailor.getPics();
		// Up to four work pictures are shown, and empty slots are GONE so they take no space. For
		// example, two pictures show images[0] and images[1] and hide the other two; pictures past
		// the fourth are not shown.
		for (int i = 0; i < images.length; i++) {
			if (picVOs != null && i < picVOs.size()) {
				images[i].setVisibility(View.VISIBLE);
				Picasso.with(this).load(tailor.getPics().get(i).getPic()).into(images[i]);
			} else {
				images[i].setVisibility(View.GONE);
			}
		}
	}
	
}
