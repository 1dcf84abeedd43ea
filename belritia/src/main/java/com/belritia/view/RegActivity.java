/*
 * Registers a new account from a phone number, a verification code and a password typed twice.
 * onClick sends the back view to finish, the confirm button to requestRegister and the send-code
 * button to requestGetCode. Both requests show a progress dialog and hide it in their HttpService
 * callback. requestGetCode starts codeTimer, which locks the send-code button for sixty seconds,
 * and onDestroy cancels that timer. After a successful registration, the user object with the id
 * the server returned is handed to UserKeeper and MainActivity is opened.
 */
package com.belritia.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.belritia.MainActivity;
import com.belritia.R;
import com.belritia.UserKeeper;
import com.belritia.common.MD5Coding;
import com.belritia.common.StringUtil;
import com.belritia.common.ToastManager;
import com.belritia.common.Utils;
import com.belritia.http.HttpService;
import com.belritia.http.ResultVO;
import com.belritia.http.SingleCallBackHandler;
import com.belritia.vo.UserVO;

public class RegActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These fields are read only when a request is built: the text of mima and mima_again must
     * match and becomes the password, zhanghao holds the phone number, and yanzhengma holds the
     * code sent after requestGetCode.
     */
    private EditText mima, zhanghao, mima_again, yanzhengma;
    private Button btn_confirm;
    private Button getCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reg);
        mima = (EditText) findViewById(R.id.mima);
        zhanghao = (EditText) findViewById(R.id.zhanghao);
        mima_again = (EditText) findViewById(R.id.mima_again);
        yanzhengma = (EditText) findViewById(R.id.yanzhengma);
        getCode = (Button) findViewById(R.id.sendCode);
        getCode.setOnClickListener(this);
        ((TextView) findViewById(R.id.title)).setText("账号注册");
        View view_left = findViewById(R.id.left);
        view_left.setVisibility(View.VISIBLE);
        view_left.setOnClickListener(this);

        btn_confirm = (Button) findViewById(R.id.login);
        btn_confirm.setOnClickListener(this);

        // The confirm button starts greyed and unclickable, and the three watchers below switch it
        // on or off.
        btn_confirm.setBackgroundResource(R.drawable.btn_cancel);
        btn_confirm.setClickable(false);
        // Each watcher checks only its own field, so the field edited last sets the button state.
        // Typing into mima enables the button even while yanzhengma is empty, and clearing
        // mima_again disables it even when the others are filled. requestRegister runs its own
        // isFine check on all four values before sending.
        yanzhengma.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (yanzhengma.getText().toString().length() > 0) {
                    btn_confirm.setBackgroundResource(R.drawable.btn_confirm);
                    btn_confirm.setClickable(true);
                } else {
                    btn_confirm.setBackgroundResource(R.drawable.btn_cancel);
                    btn_confirm.setClickable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mima.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mima.getText().toString().length() > 0) {
                    btn_confirm.setBackgroundResource(R.drawable.btn_confirm);
                    btn_confirm.setClickable(true);
                } else {
                    btn_confirm.setBackgroundResource(R.drawable.btn_cancel);
                    btn_confirm.setClickable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mima_again.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mima_again.getText().toString().length() > 0) {
                    btn_confirm.setBackgroundResource(R.drawable.btn_confirm);
                    btn_confirm.setClickable(true);
                } else {
                    btn_confirm.setBackgroundResource(R.drawable.btn_cancel);
                    btn_confirm.setClickable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Opens MainActivity on top of this screen. This activity is not finished here.
     */
    private void toMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left:
                finish();
                break;
            case R.id.login:
                requestRegister();
                break;
            case R.id.sendCode:
                requestGetCode();
            default:
                break;
        }
    }

    /**
     * Checks run in order: the phone format through Utils.isPhoneNumber, then all four values
     * through StringUtil.isFine, then equality of the two password entries. The first failing
     * check shows its toast and nothing is sent. For example, a valid phone with password "abc"
     * and confirmation "abd" stops at the equality check.
     */
    private void requestRegister() {
        final String name = zhanghao.getText().toString();
        final String pass = mima.getText().toString();
        final String pass_again = mima_again.getText().toString();
        final String code = yanzhengma.getText().toString();
        if (Utils.isPhoneNumber(name)) {
            if (StringUtil.isFine(name) && StringUtil.isFine(pass) && StringUtil.isFine(pass_again) && StringUtil.isFine(code)) {
                if (!pass.equals(pass_again)) {
                    Toast.makeText(getApplicationContext(), "2次密码不相同", Toast.LENGTH_SHORT).show();
                } else {
                    final UserVO userVO = new UserVO();
                    userVO.setPhone(name);
                    userVO.setCode(code);
                    // Only the encoded password leaves the device. The default-charset bytes of
                    // pass go through MD5Coding.encode2HexStr, and lowercasing the hex text gives
                    // the server one fixed form whatever case encode2HexStr returns.
                    userVO.setPassword(MD5Coding.encode2HexStr(pass.getBytes()).toLowerCase());
                    showProgressDialog();
                    HttpService.register(userVO, new SingleCallBackHandler<String>() {

                        @Override
                        public void onResult(ResultVO resultVO, String obj) {
                            // The dialog is dismissed before the result is checked, so it closes
                            // on success and on failure alike.
                            dimissProgressDialog();
                            if (resultVO.isOk()) {
                                // The reply body is the new account id as text. Long.parseLong
                                // turns "1024" into 1024 and throws NumberFormatException on text
                                // that is not a decimal long.
                                userVO.setId(Long.parseLong(obj));
                                // userVO is the object built above, now carrying the phone, code,
                                // encoded password and id. It becomes the current user before
                                // MainActivity opens.
                                UserKeeper.changeUser(userVO);
                                toMainActivity();
                            } else {
                                Toast.makeText(getApplicationContext(), resultVO.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }

                    });
                }
            } else {
                Toast.makeText(getApplicationContext(), "内容为空", Toast.LENGTH_SHORT).show();
            }
        } else {
            ToastManager.show(getApplicationContext(), "请输入正确的手机号码");
        }
    }

    @Override
    protected void onDestroy() {
        // The countdown ends with the screen, so it no longer updates a closed screen.
        codeTimer.cancel();
        super.onDestroy();
    }

    /**
     * Runs for 60000 ms and ticks every 1000 ms. Each tick appends the whole seconds left to the
     * send_code text and keeps the button disabled; for example, 59500 ms left gives 59500 / 1000
     * = 59. onFinish restores the plain label and re-enables the button.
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
     * The countdown starts as soon as the number passes Utils.isPhoneNumber, before any reply
     * arrives, and it runs its full minute whatever the server answers.
     */
    private void requestGetCode() {
        String name = zhanghao.getText().toString();
        if (Utils.isPhoneNumber(name)) {
            codeTimer.start();
            UserVO userVO = new UserVO();
            userVO.setPhone(name);
            showProgressDialog();
            // The reply only produces a toast. The code itself is not kept here and has to be
            // typed into yanzhengma.
            HttpService.sendCode(userVO, new SingleCallBackHandler<String>() {
                @Override
                public void onResult(ResultVO resultVO, String obj) {
                    dimissProgressDialog();
                    if (resultVO.isOk()) {
                        ToastManager.show(RegActivity.this, "验证码已成功发送");
                    } else {
                        Toast.makeText(getApplicationContext(), resultVO.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            ToastManager.show(getApplicationContext(), "请输入正确的手机号码");
        }
    }
}
