/*
 * Resets a forgotten password using the registration layout, with a different title and confirm
 * label. The send-code button runs requestGetCode, which starts the 60-second codeTimer and asks
 * HttpService.sendCode for a code. The confirm button runs requestResetpwd, which sends the phone,
 * the code and the encoded new password to HttpService.resetPassword. On success it opens the main
 * screen through ActivityUtills.toMain and finishes itself. onDestroy cancels the timer.
 */
package com.belritia.view;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.belritia.R;
import com.belritia.common.MD5Coding;
import com.belritia.common.StringUtil;
import com.belritia.common.ToastManager;
import com.belritia.http.HttpService;
import com.belritia.http.ResultVO;
import com.belritia.http.SingleCallBackHandler;
import com.belritia.vo.UserVO;

public class ResetPassActivity extends BaseActivity implements View.OnClickListener {
    private EditText mima, zhanghao, mima_again, yanzhengma;
    private Button btn_confirm, getCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This screen shares R.layout.activity_reg with RegActivity, so the view ids below are the
        // same. There are no text watchers here, and setOnClickListener leaves the confirm button
        // clickable from the start.
        setContentView(R.layout.activity_reg);
        mima = (EditText) findViewById(R.id.mima);
        zhanghao = (EditText) findViewById(R.id.zhanghao);
        mima_again = (EditText) findViewById(R.id.mima_again);
        yanzhengma = (EditText) findViewById(R.id.yanzhengma);
        btn_confirm = (Button) findViewById(R.id.login);
        btn_confirm.setText(R.string.head_chongzhi);
        getCode = (Button) findViewById(R.id.sendCode);
        btn_confirm.setOnClickListener(this);
        getCode.setOnClickListener(this);
        ((TextView) findViewById(R.id.title)).setText("找回密码");
        View view_left = findViewById(R.id.left);
        view_left.setVisibility(View.VISIBLE);
        view_left.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left:
                finish();
                break;
            case R.id.sendCode:
                requestGetCode();
                break;
            case R.id.login:
                requestResetpwd();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The countdown ends with the screen, so it no longer updates a closed screen.
        codeTimer.cancel();
        super.onDestroy();
    }

    /**
     * Counts down 60 s in steps of 1 s. For example, at 42 s left it shows the send_code text
     * followed by "(42)" and keeps the button disabled until onFinish re-enables it.
     */
    CountDownTimer codeTimer = new CountDownTimer(1000 * 60, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            int leftTime = (int) (millisUntilFinished / 1000);
            getCode.setText(getResources().getString(R.string.send_code) + "(" + leftTime + ")");
            getCode.setEnabled(false);
        }

        @Override
        public void onFinish() {
            getCode.setText(getResources().getString(R.string.send_code));
            getCode.setEnabled(true);
        }
    };

    /**
     * The number is checked only with StringUtil.isFine, not against a phone format, before the
     * countdown starts and the code is requested.
     */
    private void requestGetCode() {
        String name = zhanghao.getText().toString();
        // When the number fails the check, only a toast appears: no timer starts and no request is
        // sent.
        if (!StringUtil.isFine(name)) {
            Toast.makeText(getApplicationContext(), "号码为空", Toast.LENGTH_SHORT).show();
        } else {
            codeTimer.start();
            UserVO userVO = new UserVO();
            userVO.setPhone(name);
            showProgressDialog();
            HttpService.sendCode(userVO, new SingleCallBackHandler<String>() {
                @Override
                public void onResult(ResultVO resultVO, String obj) {
                    // The dialog closes before the outcome is checked. A failure shows the
                    // server's message, and the countdown keeps running either way.
                    dimissProgressDialog();
                    if (resultVO.isOk()) {
                        ToastManager.show(ResetPassActivity.this, "验证码已成功发送");
                    } else {
                        Toast.makeText(getApplicationContext(), resultVO.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * Checks run in order: all four values through StringUtil.isFine, then equality of the two
     * password entries. The first failure shows a toast and nothing is sent.
     */
    private void requestResetpwd() {
        final String name = zhanghao.getText().toString();
        final String pass = mima.getText().toString();
        final String pass_again = mima_again.getText().toString();
        final String code = yanzhengma.getText().toString();
        if (!(StringUtil.isFine(name) && StringUtil.isFine(pass) && StringUtil.isFine(pass_again) && StringUtil.isFine(code))) {
            Toast.makeText(getApplicationContext(), "内容为空", Toast.LENGTH_SHORT).show();
        } else {
            if (!pass.equals(pass_again)) {
                Toast.makeText(getApplicationContext(), "2次密码不相同", Toast.LENGTH_SHORT).show();
            } else {
                UserVO userVO = new UserVO();
                userVO.setPhone(name);
                userVO.setCode(code);
                // The new password is encoded the same way as at registration:
                // MD5Coding.encode2HexStr over the default-charset bytes of pass, then lowercased.
                userVO.setPassword(MD5Coding.encode2HexStr(pass.getBytes()).toLowerCase());
                showProgressDialog();
                HttpService.resetPassword(userVO, new SingleCallBackHandler<String>() {

                    @Override
                    public void onResult(ResultVO resultVO, String obj) {
                        dimissProgressDialog();
                        if (resultVO.isOk()) {
                            Toast.makeText(getApplicationContext(), "密码重置成功", Toast.LENGTH_SHORT).show();
                            // Opens the main screen with no extras, then finishes this activity so
                            // that back does not return to the reset form.
                            ActivityUtills.toMain(ResetPassActivity.this, null);
                            ResetPassActivity.this.finish();
                        } else {
                            Toast.makeText(getApplicationContext(), resultVO.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                });
            }
        }
    }
}
