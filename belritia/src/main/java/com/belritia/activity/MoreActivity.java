/*
 * Screen of "more" items, most of which are handled by their own listener classes that receive
 * this activity. The account item shows the current user's phone, and the version item shows V
 * followed by the version name. openUrl is package-private and starts a view intent for the given
 * URL from the application context.
 */
package com.belritia.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.belritia.BelritiaApplication;
import com.belritia.R;
import com.belritia.UserKeeper;
import com.belritia.view.HeaderView;
import com.belritia.view.MoreItemView;

/**
 * 更多
 */
public class MoreActivity extends BaseActivity {

	private MoreItemView feedbackItem;
	private MoreItemView faqItem;
	/**
	 * rateItem, accountItem and versionItem get no click listener in this class.
	 */
	private MoreItemView rateItem;
	private MoreItemView accountItem;
	private MoreItemView versionItem;
	private MoreItemView agreementItem;
	private MoreItemView aboutItem;
	private MoreItemView weiboItem;
	private MoreItemView weixinItem;
	private MoreItemView websiteItem;
	private MoreItemView phoneItem;
	private MoreItemView logoutItem;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more);
		
		HeaderView header = (HeaderView) this.findViewById(R.id.header);

		header.setTitle("更多");

		feedbackItem = (MoreItemView) findViewById(R.id.yijian);
		faqItem = (MoreItemView) findViewById(R.id.wenti);
		rateItem = (MoreItemView) findViewById(R.id.pinfen);
		accountItem = (MoreItemView) findViewById(R.id.zhanghao);
		versionItem = (MoreItemView) findViewById(R.id.banben);
		agreementItem = (MoreItemView) findViewById(R.id.xieyi);
		aboutItem = (MoreItemView) findViewById(R.id.guanyu);
		weiboItem = (MoreItemView) findViewById(R.id.weibo);
		weixinItem = (MoreItemView) findViewById(R.id.weixin);
		websiteItem = (MoreItemView) findViewById(R.id.guanwang);
		phoneItem = (MoreItemView) findViewById(R.id.dianhua);
		logoutItem = (MoreItemView) findViewById(R.id.tuichu);

		// The phone is read from the current user object with no null check, so that object must
		// exist when this screen opens.
		accountItem.setRightTxt(UserKeeper.getCurrUserVO().getPhone());
		
		versionItem.setRightTxt("V"+BelritiaApplication.VERSION_NAME);

		feedbackItem.setOnClickListener(new MoreFeedbackClickListener(this));

		faqItem.setOnClickListener(new MoreFaqClickListener(this));

		logoutItem.setOnClickListener(new MoreLogoutClickListener(this));

		agreementItem.setOnClickListener(new MoreAgreementClickListener(this));

		aboutItem.setOnClickListener(new MoreAboutClickListener(this));

		weiboItem.setOnClickListener(new MoreWeiboClickListener(this));

		weixinItem.setOnClickListener(new MoreWeixinClickListener(this));

		websiteItem.setOnClickListener(new MoreWebsiteClickListener(this));

		phoneItem.setOnClickListener(new MorePhoneClickListener(this));
		
	}
	
	final void openUrl(String url){
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(uri);
		// NEW_TASK is required because the intent is started from the application context rather
		// than from an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		BelritiaApplication.getContext().startActivity(intent);
	}

}
