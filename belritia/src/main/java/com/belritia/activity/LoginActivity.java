/*
 * Login screen that binds the account and password fields and wires the login, register and reset
 * buttons to their own listeners, each given this activity. The on-screen back button closes the
 * screen at once, while the hardware back key asks for confirmation in a dialog first. openMain is
 * package-private and starts MainActivity without finishing this screen.
 */
package com.belritia.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.belritia.R;

/**
 * 登录页面
 *
 */
public class LoginActivity extends BaseActivity {


	private View backButton;
	private Button loginButton;
	private Button registerButton;
	private Button resetPasswordButton;
	
	
	/** 账号密码 */
	EditText accountEdit;
	EditText passwordEdit;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.login);
		
		/** 获取输入的账号密码*/
		passwordEdit = (EditText) findViewById(R.id.mima);
		accountEdit = (EditText) findViewById(R.id.zhanghao);
		
		loginButton = (Button) findViewById(R.id.login);
		registerButton = (Button) findViewById(R.id.head_right);
		
		resetPasswordButton = (Button) findViewById(R.id.chongzhimima);
		
		
		backButton = findViewById(R.id.back);

		/** 返回按钮点击事件 */
		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				LoginActivity.this.finish();
			}
		});
		
		/** 登录按钮点击事件*/
		loginButton.setOnClickListener(new LoginSubmitClickListener(this));
		/**注册按钮点击事件*/
		registerButton.setOnClickListener(new LoginRegisterClickListener(this));
		
		resetPasswordButton.setOnClickListener(new LoginResetClickListener(this));
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true for the back key consumes it, so the default close does not happen; only
		// the dialog's positive button finishes the activity.
		boolean ret = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("真的要离开？").setMessage("你确定要离开？")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							LoginActivity.this.finish();
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						// The negative button just dismisses the dialog and leaves the user on
						// this screen.
						public void onClick(DialogInterface dialog, int which) {

						}
					}).create();
			builder.show();

		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}
	
	
	
	/**
	 * 打开主界面
	 */
	final void openMain() {
		Intent intent = new Intent(this, MainActivity.class);

		startActivity(intent);
	}

}
