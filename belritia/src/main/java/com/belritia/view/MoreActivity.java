/*
 * Shows the settings screen: the current user's phone, the app version, and rows that open web
 * pages, help, a phone dialog, a version check or logout. On creation a cached version record is
 * read from CommonSetting and compared with the installed version code to decide whether to flag
 * an update. Tapping the version row uses that cached record when present; otherwise it asks the
 * server, which also refreshes the cache. The update dialog is built in initNewVersion, shown from
 * the version paths and dismissed in onDestroy.
 */
package com.belritia.view;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belritia.CommonSetting;
import com.belritia.BelritiaApplication;
import com.belritia.R;
import com.belritia.UserKeeper;
import com.belritia.common.ToastManager;
import com.belritia.common.Utils;
import com.belritia.http.HttpService;
import com.belritia.http.MengmengHttpClient;
import com.belritia.http.ResultVO;
import com.belritia.http.SingleCallBackHandler;
import com.belritia.view.dialog.DialogHasNewVerion;
import com.belritia.vo.VersionVO;
import com.google.gson.Gson;

import org.json.JSONObject;

public class MoreActivity extends BaseActivity implements View.OnClickListener {

	private TextView tv_account, tv_version, tv_newVersion;

	private int curCode;
	private VersionVO versionVO;

	private DialogHasNewVerion dialogHasNewVerion;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more);

		((TextView) findViewById(R.id.title)).setText("更多");
		View view_left = findViewById(R.id.left);
		view_left.setVisibility(View.VISIBLE);
		view_left.setOnClickListener(this);

		tv_account = (TextView) findViewById(R.id.account);
		tv_version = (TextView) findViewById(R.id.version);
		tv_newVersion = (TextView) findViewById(R.id.newVersion);
		// Requires a current user from UserKeeper when the screen opens.
		tv_account.setText("" + UserKeeper.getCurrUserVO().getPhone());
		// This label is overwritten in initNewVersion with the installed package's version name.
		tv_version.setText("" + BelritiaApplication.VERSION_NAME);

		findViewById(R.id.question).setOnClickListener(this);
		findViewById(R.id.logout).setOnClickListener(this);
		findViewById(R.id.agreement).setOnClickListener(this);
		findViewById(R.id.weibo).setOnClickListener(this);
		findViewById(R.id.weixin).setOnClickListener(this);
		findViewById(R.id.tel).setOnClickListener(this);
		findViewById(R.id.about).setOnClickListener(this);
		findViewById(R.id.webSite).setOnClickListener(this);
		findViewById(R.id.welcome).setOnClickListener(this);
		findViewById(R.id.layout_version).setOnClickListener(this);

		initNewVersion();
	}

	/**
	 * Any failure here, from a missing or unreadable cache, is caught and leaves versionVO null. A
	 * null versionVO is what later makes the version row query the server. Example: a cached
	 * versionCode 12 against an installed 10 shows "新" plus the cached version name.
	 */
	private void initNewVersion() {
		curCode = Utils.getAppVersionCode(this);
		tv_version.setText("" + Utils.getAppVersionName(this));
		try {
			String versionString = CommonSetting.getInstance(this).getNewVersion();
			versionVO = new Gson().fromJson(versionString, VersionVO.class);
			if (versionVO.versionCode > curCode) {
				tv_newVersion.setVisibility(View.VISIBLE);
				tv_newVersion.setText("新" + versionVO.versionName);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The dialog is created after the try block, so it exists even when parsing failed.
		// showDialogNewVersion and onDestroy both depend on it.
		dialogHasNewVerion = new DialogHasNewVerion(this);
	}

	private void showDialogNewVersion() {
		dialogHasNewVerion.show();
	}

	private void dimissDialogNewVersion() {
		dialogHasNewVerion.dismiss();
	}

	@Override
	protected void onDestroy() {
		dimissDialogNewVersion();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		Bundle bundle;
		switch (v.getId()) {
		case R.id.left:
			finish();
			break;
		case R.id.weixin:
			bundle = new Bundle();
			bundle.putString("url", "http://api.qiaocai.example/wap/Weixin.html");
			bundle.putString("title", "微信");
			ActivityUtills.toWebActivity(this, bundle);
			break;
		case R.id.welcome:
			ActivityUtills.toHelpActivity(this, null);
			break;
		case R.id.question:
			bundle = new Bundle();
			bundle.putString("url", "http://api.qiaocai.example/wap/FQ.html");
			bundle.putString("title", getResources().getString(R.string.faq));
			ActivityUtills.toWebActivity(this, bundle);
			break;

		case R.id.layout_version:
			// The server is asked only when nothing was cached. Otherwise the same newer-code
			// comparison as in initNewVersion decides between the dialog and the "up to date"
			// toast.
			if (versionVO == null) {// 获取服务器最新版本号
				requestCheckVersion();
			} else {
				if (versionVO.versionCode > curCode) {
					dialogHasNewVerion.setVersionVO(versionVO);
					showDialogNewVersion();
				} else
					ToastManager.show(this, "当前为最新版本");
			}
			break;
		case R.id.agreement:
			bundle = new Bundle();
			bundle.putString("url", "http://api.qiaocai.example/wap/Agreement.html");
			bundle.putString("title", "用户协议");
			ActivityUtills.toWebActivity(this, bundle);
			break;
		case R.id.about:
			bundle = new Bundle();
			bundle.putString("url", "file:///android_asset/about_us.html");
			bundle.putString("title", "关于巧裁");
			ActivityUtills.toWebActivity(this, bundle);
			break;
		case R.id.weibo:
			bundle = new Bundle();
			bundle.putString("url", "http://weibo.com/qiaocai");
			bundle.putString("title", "微博");
			ActivityUtills.toWebActivity(this, bundle);
			break;
		case R.id.webSite:
			bundle = new Bundle();
			bundle.putString("url", "http://www.qiaocai.example");
			bundle.putString("title", "巧裁");
			ActivityUtills.toWebActivity(this, bundle);
			break;
		case R.id.tel:
			showDialogTel();
			break;
		// Cookies and the stored user are cleared before the login screen opens, and this screen
		// then finishes.
		case R.id.logout:
			MengmengHttpClient.clearCookie();
			UserKeeper.clean();
			ActivityUtills.toLoginActivity(this, null, true);
			this.finish();
			break;
		default:
			break;
		}
	}

	/**
	 * The reply's data string is parsed as JSON and mapped to VersionVO. It is also saved through
	 * CommonSetting so the next initNewVersion reads it as the cache. Only a newer code shows the
	 * dialog and updates the label text; any parse error is caught.
	 */
	private void requestCheckVersion() {
		showProgressDialog();
		HttpService.getNewVersionInfo(new SingleCallBackHandler<String>() {
			@Override
			public void onResult(ResultVO resultVO, String data) {
				dimissProgressDialog();
				if (!resultVO.isOk()) {
					ToastManager.show(MoreActivity.this, "版本检测失败，请稍候再试");
				} else {
					try {
						JSONObject jsonObject = new JSONObject(resultVO.getData());
						if (jsonObject != null && jsonObject.toString() != null) {
							versionVO = new Gson().fromJson(jsonObject.toString(), VersionVO.class);
							CommonSetting.getInstance(MoreActivity.this).setNewVersion(jsonObject.toString());
							if (versionVO.versionCode > curCode) {
								dialogHasNewVerion.setVersionVO(versionVO);
								showDialogNewVersion();
								tv_newVersion.setText("新" + versionVO.versionName);
							} else {
								ToastManager.show(MoreActivity.this, "当前为最新版本");
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

}
