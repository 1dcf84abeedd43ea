/*
 * Hosts the three bottom tabs (home, orders, my) in one content container and checks for a newer
 * app version at start. onCreate builds the fragments, starts location, runs the version check and
 * listens for the pay-success broadcast, which reloads the order tab. The version check prefers
 * the JSON cached in CommonSetting and asks the server only when that cache shows no newer build;
 * a server answer is cached before it is compared.
 */
package com.belritia;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioGroup;

import com.belritia.common.Utils;
import com.belritia.http.HttpService;
import com.belritia.http.ResultVO;
import com.belritia.http.SingleCallBackHandler;
import com.belritia.view.BaseActivity;
import com.belritia.view.dialog.DialogHasNewVerion;
import com.belritia.view.fragment.FragmentHome;
import com.belritia.view.fragment.FragmentMy;
import com.belritia.view.fragment.FragmentOrder;
import com.belritia.vo.VersionVO;
import com.google.gson.Gson;

import org.json.JSONObject;

public class MainActivity extends BaseActivity {

	private FragmentHome fragmentHome;
	private FragmentOrder fragmentOrder;
	private FragmentMy fragmentMy;
	private RadioGroup radioGroup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		initViews();
		BelritiaApplication.getInstance().startLoc();
		initNewVersion();
		
		String[] actionArray = {"action_paysuccess"};
		// handleReceiver below reacts to this action by reloading the order list.
		registerReceiver(actionArray);
	}

	private int curCode;
	private VersionVO versionVO;

	private void initNewVersion() {
		curCode = Utils.getAppVersionCode(this);
		try {
			String versionString = CommonSetting.getInstance(this).getNewVersion();
			// A parse failure is only printed and leaves versionVO null, which sends the code on
			// to the server request.
			versionVO = new Gson().fromJson(versionString, VersionVO.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Created before either branch, so the network callback can hand it the server's
		// VersionVO.
		dialogHasNewVerion = new DialogHasNewVerion(MainActivity.this);

		// Example: a cached versionCode of 12 with installed 10 shows the dialog without a
		// request; a cached 10 with installed 10 asks the server.
		if (versionVO != null && (versionVO.versionCode > curCode)) {
			dialogHasNewVerion.setVersionVO(versionVO);
			showDialogNewVersion();
		} else {
			requestCheckVersion();
		}
	}

	private DialogHasNewVerion dialogHasNewVerion;

	private void showDialogNewVersion() {
		if (dialogHasNewVerion == null) {
			dialogHasNewVerion = new DialogHasNewVerion(MainActivity.this);
		}
		dialogHasNewVerion.show();
	}

	private void dimissDialogNewVersion() {
		if (dialogHasNewVerion != null) {
			dialogHasNewVerion.dismiss();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		dimissDialogNewVersion();
		super.onDestroy();
	}

	
	@Override
	protected void handleReceiver(Context context, Intent intent) {
		super.handleReceiver(context, intent);
		// fragmentOrder exists from initViews, which runs before the receiver is registered.
		if(intent.getAction().equalsIgnoreCase("action_paysuccess")) {
			fragmentOrder.reloadAll();
		}
	}
	
	private void initViews() {
		fragmentHome = new FragmentHome();
		fragmentOrder = new FragmentOrder();
		fragmentMy = new FragmentMy();
		getSupportFragmentManager().beginTransaction().replace(R.id.content, fragmentHome).commit();
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				tabChange(checkedId);
			}
		});
	}

	private void tabChange(int id) {
		switch (id) {
		case R.id.home:
			// Replacing only when the fragment is not added avoids re-adding the one already on
			// screen.
			if (!fragmentHome.isAdded()) {
				getSupportFragmentManager().beginTransaction().replace(R.id.content, fragmentHome).commit();
			}
			break;

		case R.id.order:
			// Without a login this opens the login screen; checking home puts the selection back,
			// which calls this method again with the home id.
			if (!BelritiaApplication.ifNoLoginFalseRedirect(this)) {
				radioGroup.check(R.id.home);
				break;
			}
			if (!fragmentOrder.isAdded()) {
				getSupportFragmentManager().beginTransaction().replace(R.id.content, fragmentOrder).commit();
			}
			break;

		case R.id.my:
			if (!BelritiaApplication.ifNoLoginFalseRedirect(this)) {
				radioGroup.check(R.id.home);
				break;
			}
			if (!fragmentMy.isAdded()) {
				getSupportFragmentManager().beginTransaction().replace(R.id.content, fragmentMy).commit();
			}
			break;

		default:
			break;
		}
	}
	
	// 网络相关
		private void requestCheckVersion() {
			HttpService.getNewVersionInfo(new SingleCallBackHandler<String>() {

				@Override
				public void onResult(ResultVO resultVO, String obj) {
					if (resultVO.isOk()) {
						try {
							JSONObject jsonObject = new JSONObject(resultVO.getData());
							if (jsonObject != null && jsonObject.toString() != null) {
								// Stored before comparing, so a later launch can show the dialog
								// from the cache without a network call.
								CommonSetting.getInstance(MainActivity.this).setNewVersion(jsonObject.toString());

								versionVO = new Gson().fromJson(jsonObject.toString(), VersionVO.class);
								if (versionVO.versionCode > curCode) {
									dialogHasNewVerion.setVersionVO(versionVO);
									showDialogNewVersion();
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
