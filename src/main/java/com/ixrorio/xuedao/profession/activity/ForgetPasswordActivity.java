/*
 * Resets a password in three asynchronous steps. Tapping get-code checks the phone format, asks
 * the server whether that phone is registered, and only then asks the SMS SDK to send a code. The
 * SDK's callbacks arrive in mEventHandler, which forwards each one as message 2 to mMyHandler,
 * where mHandlerMessage handles it. A "sent" event starts the 60-second countdown driven by
 * message 1. A "verified" event, triggered by submitVerificationCode on the reset tap, leads to
 * setPassword, which posts the phone, code and new password to the server.
 */
package com.ixrorio.xuedao.profession.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.jaeger.library.StatusBarUtil;
import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.app.BaseActivity;
import com.ixrorio.xuedao.profession.app.RequestUrl;
import com.ixrorio.xuedao.profession.helper.MyCallBack;
import com.ixrorio.xuedao.profession.helper.MyHandler;
import com.ixrorio.xuedao.profession.helper.XUtil;
import com.ixrorio.xuedao.profession.utils.PwdCheckUtil;
import com.ixrorio.xuedao.profession.utils.TextUtil;
import com.ixrorio.xuedao.profession.widget.DeletableEditText;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 忘记密码：手机号 + 短信验证码 + 新密码（流程同 ResetPasswordActivity，手机号由用户输入）
 */
public class ForgetPasswordActivity extends BaseActivity {

    private DeletableEditText phoneInput, codeInput, passwordInput;
    private TextView getCodeBtn;
    /**
     * Assigned from the input on each get-code tap, before the format check. reset_btn treats null
     * as "no code requested yet". setPassword sends this stored value, not the current input.
     */
    private String userPhone;
    /**
     * Seconds left on the resend countdown; it is set back to 60 once it reaches 0.
     */
    private int countDown = 60;
    private MyHandler mMyHandler;

    /**
     * Copies the SDK's event type, result and data into message 2 and hands it to mMyHandler. The
     * handling then runs in mHandlerMessage, not inside the SDK's callback.
     */
    private EventHandler mEventHandler = new EventHandler() {
        @Override
        public void afterEvent(int event, int result, Object data) {
            Message msg = new Message();
            msg.arg1 = event;
            msg.arg2 = result;
            msg.obj = data;
            msg.what = 2;
            mMyHandler.sendMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        StatusBarUtil.setColor(this, Color.WHITE, 0);
        StatusBarUtil.setLightMode(this);
        // 登录页收到 2 后重新注册它的短信回调
        setResult(2);
        phoneInput = findViewById(R.id.phone_input);
        codeInput = findViewById(R.id.code_input);
        passwordInput = findViewById(R.id.password_input);
        getCodeBtn = findViewById(R.id.get_code);
        getCodeBtn.setOnClickListener(mOnClickListener);
        findViewById(R.id.reset_btn).setOnClickListener(mOnClickListener);
        backBtn = findViewById(R.id.forget_password_back_btn);
        backBtn.setOnClickListener(mOnClickListener);
        // The handler must exist before the SDK handler is registered, because afterEvent sends
        // through mMyHandler.
        mMyHandler = new MyHandler(mHandlerMessage);
        SMSSDK.registerEventHandler(mEventHandler);
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.get_code:
                    userPhone = phoneInput.getText().toString();
                    if (!TextUtil.isPhoneNumber(userPhone)) {
                        Toast.makeText(ForgetPasswordActivity.this, "请输入正确的手机号", Toast.LENGTH_LONG).show();
                        return;
                    }
                    requestRepeat();
                    break;
                case R.id.reset_btn:
                    if (userPhone == null) {
                        Toast.makeText(ForgetPasswordActivity.this, "请先获取验证码", Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (TextUtil.isEmpty(codeInput.getText().toString())) {
                        Toast.makeText(ForgetPasswordActivity.this, "请输入验证码", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // The length test runs first, so a 5-character password is refused without
                    // consulting isLetterDigit.
                    if (passwordInput.getText().toString().length() < 6 || !PwdCheckUtil.isLetterDigit(passwordInput.getText().toString())) {
                        Toast.makeText(ForgetPasswordActivity.this, "密码不少于6位，需含有数字和字母", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // 验证码通过后再设置密码
                    SMSSDK.submitVerificationCode("86", userPhone, codeInput.getText().toString());
                    break;
                case R.id.forget_password_back_btn:
                    finish();
                    break;
            }
        }
    };

    /**
     * 手机号已注册才发送验证码
     */
    private void requestRepeat() {
        Map<String, String> params = new HashMap<>();
        params.put("userPhone", userPhone);
        XUtil.Get(RequestUrl.REQUEST_PHONE_REPEAT2, params, new MyCallBack() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                // status stays 0 when the reply cannot be parsed, which falls into the last branch
                // and shows the generic failure toast.
                int status = 0;
                try {
                    status = new JSONObject(s).getInt("status");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Status 200 lets the SDK send the code; 500 is shown as an unknown account.
                if (status == 200) {
                    SMSSDK.getVerificationCode("8827429", "86", userPhone);
                } else if (status == 500) {
                    Toast.makeText(ForgetPasswordActivity.this, "输入账号不存在", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(ForgetPasswordActivity.this, "验证手机失败", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                Toast.makeText(ForgetPasswordActivity.this, "验证手机失败", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * 设置新密码
     */
    private void setPassword() {
        // The code sent here is the one the SDK has just verified, and the phone is userPhone as
        // captured at get-code time.
        Map<String, Object> params = new HashMap<>();
        params.put("userPhone", userPhone);
        params.put("password", passwordInput.getText().toString());
        params.put("code", codeInput.getText().toString());
        XUtil.Post(RequestUrl.SET_PASSWORD, params, new MyCallBack() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // Only 200 counts as success. optInt yields 0 when status is missing, so that
                    // case shows the failure toast with the server's msg appended, if there is
                    // one.
                    if (jsonObject.optInt("status") == 200) {
                        Toast.makeText(ForgetPasswordActivity.this, "密码设置成功，请重新登录", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(ForgetPasswordActivity.this, "密码设置失败" + jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(ForgetPasswordActivity.this, "密码设置失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                Toast.makeText(ForgetPasswordActivity.this, "密码设置失败" + ex.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private MyHandler.HandlerMessage mHandlerMessage = new MyHandler.HandlerMessage() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: // 倒计时
                    // Starting from 60, the button shows 60, 59, … 1, one step per second. The
                    // next message resets the label and makes the button clickable again. While
                    // the countdown runs, the button does not accept clicks.
                    if (countDown > 0) {
                        getCodeBtn.setText("重新获取(" + countDown + ")");
                        countDown--;
                        getCodeBtn.setClickable(false);
                        mMyHandler.sendEmptyMessageDelayed(1, 1000);
                    } else {
                        getCodeBtn.setText("获取验证码");
                        countDown = 60;
                        getCodeBtn.setClickable(true);
                        getCodeBtn.setBackgroundResource(R.drawable.common_btn_bg_green_normal);
                    }
                    break;
                case 2: // 短信SDK回调：-1 表示成功
                    if (msg.arg2 == -1) {
                        if (msg.arg1 == 3) { // 验证码正确
                            setPassword();
                        } else if (msg.arg1 == 2) { // 验证码已发送
                            // The countdown starts only after the SDK confirms the code was sent,
                            // not when the button is tapped.
                            mMyHandler.sendEmptyMessage(1);
                            getCodeBtn.setBackgroundResource(R.drawable.common_btn_bg_grey_normal2);
                            Toast.makeText(ForgetPasswordActivity.this, "验证码将会发送至你的手机，请注意查收", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        try {
                            // On failure the SDK's Throwable message is parsed as JSON and its
                            // "detail" is shown. A message that is not JSON, or an obj that is not
                            // a Throwable, is caught and only logged, and the user sees no toast.
                            String des = new JSONObject(((Throwable) msg.obj).getMessage()).optString("detail");
                            if (!TextUtils.isEmpty(des)) {
                                Toast.makeText(ForgetPasswordActivity.this, des, Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing pending ticks stops the countdown from updating views after the screen is gone.
        // Unregistering stops the SDK from delivering further events to this activity.
        mMyHandler.removeMessages(1);
        SMSSDK.unregisterEventHandler(mEventHandler);
    }
}
