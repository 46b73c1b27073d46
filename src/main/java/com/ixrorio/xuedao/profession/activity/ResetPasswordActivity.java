/*
 * Lets the signed-in user set a new password after proving control of the bound phone number
 * through a captcha, a server-side phone check and an SMS code. Tapping get-code loads a captcha
 * page in the WebView; JsBridge receives its randstr and ticket, then requestRepeat checks the
 * phone with the server and, on status 200, asks SMSSDK to send a code. SMS events reach the UI as
 * MyHandler messages with what 2, and a successful send starts a once-per-second countdown carried
 * by what 1 messages. The webShowing, webLoading and closeCaptcha flags coordinate the WebView's
 * visibility between the page callbacks, the bridge and the back key. The reset request sends the
 * new password, the SMS code and the stored captcha values; on success it saves the password
 * locally and finishes with result 30.
 */
package com.ixrorio.xuedao.profession.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;
import cn.smssdk.utils.SMSLog;

import com.geetest.sdk.GT3ConfigBean;
import com.geetest.sdk.GT3ErrorBean;
import com.geetest.sdk.GT3GeetestUtils;
import com.geetest.sdk.GT3Listener;
import com.geetest.sdk.GT3LoadImageView;
import com.jaeger.library.StatusBarUtil;
import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.app.BaseActivity;
import com.ixrorio.xuedao.profession.app.MyApplication;
import com.ixrorio.xuedao.profession.app.RequestUrl;
import com.ixrorio.xuedao.profession.db.UserInfoDao;
import com.ixrorio.xuedao.profession.dialog.CustomProgressDialog;
import com.ixrorio.xuedao.profession.domain.UserInput;
import com.ixrorio.xuedao.profession.helper.MyCallBack;
import com.ixrorio.xuedao.profession.helper.MyHandler;
import com.ixrorio.xuedao.profession.helper.XUtil;
import com.ixrorio.xuedao.profession.utils.PwdCheckUtil;
import com.ixrorio.xuedao.profession.utils.TextUtil;
import com.ixrorio.xuedao.profession.widget.DeletableEditText;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * 重设密码 ResetPasswordActivity
 *
 */
public class ResetPasswordActivity extends BaseActivity {

    /**
     * 手机号显示处
     */
    private TextView userPhoneView;

    /**
     * Single progress dialog shared by the reset request, the phone check and the SMS callbacks;
     * each path shows it with a message and must dismiss it and stop animationDrawable itself.
     */
    private Dialog mDialog;
    /**
     * 动画
     */
    private AnimationDrawable animationDrawable;
    /**
     * 发送验证码的手机号
     */
    private String userPhone;
    /**
     * 新密码输入框
     */
    private DeletableEditText passwordInput;
    /**
     * 输入验证码框
     */
    private DeletableEditText codeInput;
    /**
     * 重设密码按钮
     */
    private TextView resetBtn;
    /**
     * 获取验证码按钮
     */
    private TextView getCodeBtn;
    /**
     * Seconds left on the get-code button; starts at 60, drops by one per tick and returns to 60
     * when it reaches 0.
     */
    private int countDown;

    private InputMethodManager imm;

    private UserInfoDao mUserInfoDao;

    private WebView webview;
    private WebSettings webSettings;
    /**
     * True while the captcha page is visible; onKeyDown reads it so back hides the page instead of
     * leaving the screen.
     */
    private boolean webShowing;
    /**
     * True from page start to page finish; get-code taps are ignored while it is set, so a second
     * load is not started over a running one.
     */
    private boolean webLoading;
    /**
     * Set by the page script's closeCaptcha call so that a load finishing afterwards keeps the
     * WebView hidden; onPageFinished clears it.
     */
    private boolean closeCaptcha;
    /**
     * Captcha values filled in by JsBridge.getData and sent with the reset request; they stay
     * empty if the page never delivers them or its data fails to parse.
     */
    private String randstr = "";
    private String ticket = "";

    private ImageView progressBar;
    private TextView remindWords;

    /**
     * Carries countdown ticks (what 1) and forwarded SMSSDK events (what 2) to mHandlerMessage.
     */
    private MyHandler mMyHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        StatusBarUtil.setColor(this, Color.WHITE, 0);
        StatusBarUtil.setLightMode(this);
        initResetPassword();
    }

    /**
     * Must run after setContentView because every view lookup below depends on the inflated
     * layout.
     */
    private void initResetPassword(){
        mMyApplication = (MyApplication) getApplication();
        //用户id
        userId = mMyApplication.getUserInfo().getUser_id();
        //学校类型
        collegeType = mMyApplication.getUserInfo().getUser_project_type();
        userPhone = mMyApplication.getUserInfo().getPublicUser().getUPhone();
        passwordInput = findViewById(R.id.password_input);
        passwordInput.addTextChangedListener(mPasswordTextWatcher);
        getCodeBtn = findViewById(R.id.get_code);
        getCodeBtn.setOnClickListener(mOnClickListener);
        codeInput = findViewById(R.id.code_input);
        codeInput.addTextChangedListener(mPasswordTextWatcher);
        resetBtn = findViewById(R.id.reset_btn);
        resetBtn.setOnClickListener(mOnClickListener);
        // The reset button starts disabled; mPasswordTextWatcher enables it once the password has
        // at least 6 characters.
        resetBtn.setClickable(false);
        userPhoneView = findViewById(R.id.user_phone);
        userPhoneView.setText("已绑定手机号："+userPhone);

        mDialog = CustomProgressDialog.createDialogType5(this);
        remindWords = mDialog.findViewById(R.id.progress_dialog_type2_content);
        progressBar = mDialog.findViewById(R.id.progress_dialog_type2_progressbar);
        // The cast requires the progress image's background to be an AnimationDrawable; start and
        // stop are called on it around every request.
        animationDrawable = (AnimationDrawable) progressBar.getBackground();

        backBtn = findViewById(R.id.reset_password_back_btn);
        backBtn.setOnClickListener(mOnClickListener);
        mUserInfoDao = new UserInfoDao();
        //处理自定义handler的消息
        mMyHandler = new MyHandler(mHandlerMessage);
        countDown = 60;
        // Each SMS SDK event is repackaged as a what 2 message with the event in arg1, the result
        // in arg2 and the data in obj, so handleMessage updates the UI; the handler is
        // unregistered in onDestroy.
        SMSSDK.registerEventHandler(new EventHandler() {
            @Override
            public void afterEvent(int event, int result, Object data) {
                Message msg = new Message();
                msg.arg1 = event;
                msg.arg2 = result;
                msg.obj = data;
                msg.what = 2;
                mMyHandler.sendMessage(msg);
            }
        });
        // Geetest captcha setup: a 48 by 48 loading icon and mGT3Listener, which drives the
        // register and validate requests.
        gt3GeetestUtils = new GT3GeetestUtils(this);
        gt3ConfigBean = new GT3ConfigBean();
        GT3LoadImageView loadImageView = new GT3LoadImageView(this);
        loadImageView.setIconRes(R.drawable.loading_test);
        loadImageView.setLoadViewWidth(48);
        loadImageView.setLoadViewHeight(48);
        gt3ConfigBean.setLoadImageView(loadImageView);
        gt3ConfigBean.setListener(mGT3Listener);
        gt3GeetestUtils.init(gt3ConfigBean);
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        initWebView();
    }

    private void initWebView(){
        webview = findViewById(R.id.webview);
        webSettings = webview.getSettings();
        webSettings.setUseWideViewPort(true);
        //自适应屏幕
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAppCacheEnabled(false);
        webview.setBackgroundColor(Color.TRANSPARENT);

        // With no cache, every get-code tap loads the captcha page fresh.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webview.setWebViewClient(new WebViewClient(){
            // Per-load flag, set only by a main-frame error, that keeps a failed page hidden;
            // onPageFinished resets it for the next load.
            boolean isError = false;

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
                webLoading = true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation is loaded inside this same WebView rather than being handed to
                // another app.
                view.loadUrl(url);
                return true;
            }
            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);

                // The page is shown only if it loaded without a main-frame error and the script
                // did not close the captcha meanwhile; the flags are then cleared for the next
                // load.
                if(!closeCaptcha && !isError){
                    webview.setVisibility(View.VISIBLE);
                    webShowing = true;
                }
                closeCaptcha = false;
                isError = false;
                webLoading = false;
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);
                // Errors on sub-resources such as images or scripts are ignored; only a main-frame
                // failure marks the page as failed and shows the timeout toast.
                if (!webResourceRequest.isForMainFrame()) {
                    return;
                }
                isError = true;
                Toast.makeText(ResetPasswordActivity.this, "请求超时，请检查网络连接", Toast.LENGTH_LONG).show();
            }
        });
        // Scripts are enabled and JsBridge is exposed as "jsBridge" so the page can return its
        // result through getData, cancelOperation or closeCaptcha.
        webSettings.setJavaScriptEnabled(true);
        webview.addJavascriptInterface(new JsBridge(), "jsBridge");
    }

    private GT3GeetestUtils gt3GeetestUtils;
    private GT3ConfigBean gt3ConfigBean;
    /**
     * 逻辑监听回调
     */
    private GT3Listener mGT3Listener = new GT3Listener() {

        @Override
        public void onReceiveCaptchaCode(int i) {
            // Only code 0 starts the first Geetest step.
            if (i == 0) {
                geetestRegister();
            }
        }

        @Override
        public void onDialogResult(String s) {
            // The JSON returned by the Geetest dialog goes to the server for the second
            // validation.
            geetestVaild(s);
        }

        @Override
        public void onDialogReady(String duration) {
        }

        @Override
        public void onStatistics(String statistics) {
        }

        @Override
        public void onClosed(int i) {
        }

        @Override
        public void onSuccess(String s) {
            Log.e("validate","验证成功");
        }

        @Override
        public void onFailed(GT3ErrorBean gt3ErrorBean) {
            Log.e("validate","验证失败");
        }

        @Override
        public void onButtonClick() {
            // Tapping the Geetest button also begins with the first step.
            geetestRegister();
        }
    };

    /**
     * 按钮点击监听
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent();
            switch (view.getId()){
                case R.id.get_code:
                    // Without a bound phone number the captcha is never loaded, since no code
                    // could be sent.
                    if (TextUtil.isEmpty(userPhone)) {
                        Toast.makeText(ResetPasswordActivity.this, "手机号为空", Toast.LENGTH_LONG).show();
                        return;
                    }
                    //隐藏软键盘
                    if(getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null){
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken() ,
                                0);
                    }
                    // Extra taps during a load do nothing; onPageFinished makes the page visible.
                    if(!webLoading){
                        webview.loadUrl("https://www.edu-portal.example/tCaptcha.php");
                    }
                    break;
                case R.id.reset_btn:
                    // The letter-and-digit check happens only on click, while the length rule is
                    // enforced by the watcher that enables the button.
                    if (!PwdCheckUtil.isLetterDigit(passwordInput.getText().toString())) {
                        Toast.makeText(ResetPasswordActivity.this, "密码中需含有数字和字母",
                                Toast.LENGTH_LONG).show();
                        return;
                    }
                    resetPassword();
                    break;
                case R.id.reset_password_back_btn:
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 新密码不少于6个字符时启用重设按钮
     */
    private TextWatcher mPasswordTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Both inputs share this watcher, but only the password length counts: 5 characters
            // keep the button disabled and 6 enable it, whatever the code field holds.
            if(passwordInput.getText().toString().length() >= 6){
                resetBtn.setBackgroundResource(R.drawable.common_btn_bg_green_selector);
                resetBtn.setClickable(true);
            }else{
                resetBtn.setBackgroundResource(R.drawable.common_btn_bg_green_unable);
                resetBtn.setClickable(false);
            }
        }
    };

    /**
     * 网络请求更改密码 resetPassword()
     */
    private void resetPassword(){
        // Called with no arguments, so the URL is the RequestUrl constant.
        String url = String.format(RequestUrl.ALTER_PASSWORD);
        Map<String, Object> params = new HashMap<>();
        params.put("userPhone",userPhone);
        params.put("password",passwordInput.getText().toString());
        params.put("port",2);
        // The SMS code and the captcha randstr and ticket from JsBridge travel together with the
        // new password.
        params.put("code",codeInput.getText().toString());
        params.put("v","v2");
        params.put("randstr", randstr);
        params.put("ticket", ticket);

        XUtil.Post(url, params, new MyCallBack(){

            @Override
            public void onStarted() {
                super.onStarted();
                //显示进度转轮
                mDialog.show();
                remindWords.setText("正在提交，请稍后...");
                progressBar.setVisibility(View.VISIBLE);
                //开启转轮
                animationDrawable.start();
            }

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                mDialog.dismiss();
                //关闭动画
                animationDrawable.stop();
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String status = jsonObject.getString("status");
                    // Only the exact string "success" counts; a reply without a "status" key
                    // throws, and the catch below shows the same failure toast.
                    if (status.equals("success")) {
                        Toast.makeText(ResetPasswordActivity.this, "密码修改成功",Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent();
                        // Result code 30 tells the caller the password changed, while the back key
                        // finishes with 2.
                        setResult(30, intent);

                        //修改本地用户身份
                        UserInput userInput = mMyApplication.getUserInfo().getUser_input();
                        // The locally stored login input is updated so that a saved login matches
                        // the new password.
                        userInput.setPassword(passwordInput.getText().toString());
                        mUserInfoDao.addInputData(userInput);
                        finish();
                    } else {
                        Toast.makeText(ResetPasswordActivity.this, "密码修改失败",Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e){
                    e.printStackTrace();
                    Toast.makeText(ResetPasswordActivity.this, "密码修改失败",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                mDialog.dismiss();
                animationDrawable.stop();
                Toast.makeText(ResetPasswordActivity.this, "密码修改失败" + ex.getMessage(),Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onCancelled(Callback.CancelledException cex) {
                super.onCancelled(cex);
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        });
    }

    /**
     * 对手机号进行验证
     */
    private void requestRepeat() {
        String url = String.format(RequestUrl.REQUEST_PHONE_REPEAT2);
        Map<String, String> params = new HashMap<>();
        params.put("userPhone", userPhone);
        XUtil.Get(url, params, new MyCallBack() {

            @Override
            public void onStarted() {
                super.onStarted();
                //显示进度转轮
                mDialog.show();
                remindWords.setText("正在验证手机号");
                progressBar.setVisibility(View.VISIBLE);
                //开启转轮
                animationDrawable.start();
            }

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                // Starts at 0, so a reply that fails to parse falls through to the final branch
                // and shows "验证手机失败".
                int status = 0;
                String msg;
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    status = jsonObject.getInt("status");
                    msg = jsonObject.getString("msg");
                } catch (JSONException e) {
                    e.printStackTrace();
                    mDialog.dismiss();
                    //关闭动画
                    animationDrawable.stop();
                }
                if (status == 200) {
                    // The outcome of this send arrives later as a what 2 message with
                    // EVENT_GET_VERIFICATION_CODE.
                    SMSSDK.getVerificationCode("8827429", "86", userPhone);
                } else if (status == 500) {
                    Toast.makeText(ResetPasswordActivity.this, "输入账号不存在", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(ResetPasswordActivity.this, "验证手机失败", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                Toast.makeText(ResetPasswordActivity.this, "验证手机失败", Toast.LENGTH_LONG).show();
                mDialog.dismiss();
                //关闭动画
                animationDrawable.stop();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                super.onCancelled(cex);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Runs after success or error, so the dialog is dismissed in every outcome; the
                // SMS callback dismisses it again later.
                mDialog.dismiss();
                //关闭动画
                animationDrawable.stop();
            }
        });

    }

    /**
     * 极验第一次认证
     */
    private void geetestRegister(){
        long timestamp = System.currentTimeMillis();
        // Adding the current time makes every register URL different.
        String url = String.format("https://geetest.edu-portal.example/register?t=%s", timestamp);
        XUtil.Get(url, null, new MyCallBack() {
            @Override
            public void onStarted() {
                super.onStarted();
            }

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(s);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The register reply is handed to the config, and getGeetest continues the SDK
                // flow to show the challenge.
                gt3ConfigBean.setApi1Json(jsonObject);
                gt3GeetestUtils.getGeetest();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                super.onCancelled(cex);
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 极验二次验证
     */
    private void geetestVaild(String s) {
        // These stay null if the dialog result lacks a key or fails to parse, and are then posted
        // as they are.
        String geetest_challenge = null;
        String geetest_seccode = null;
        String geetest_validate = null;
        try {
            JSONObject jsonObject = new JSONObject(s);
            geetest_challenge = jsonObject.getString("geetest_challenge");
            geetest_seccode = jsonObject.getString("geetest_seccode");
            geetest_validate = jsonObject.getString("geetest_validate");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url = String.format("https://geetest.edu-portal.example/validate");
        Map<String, Object> validParams = new HashMap<>();
        validParams.put("geetest_challenge", geetest_challenge);
        validParams.put("geetest_seccode", geetest_seccode);
        validParams.put("geetest_validate", geetest_validate);

        XUtil.Post(url, validParams, new MyCallBack(){
            @Override
            public void onStarted() {
                super.onStarted();
            }

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String result = jsonObject.optString("result");
                    // The reply may carry its verdict in "result" or "status"; a non-empty
                    // "result" wins, so {"status":"success"} passes when "result" is absent.
                    String status = TextUtils.isEmpty(result) ? jsonObject.optString("status") : result;
                    if ("success".equals(status)) {
                        //验证成功
                        gt3GeetestUtils.dismissGeetestDialog();
                        // After a passed Geetest check, the flow continues exactly like the
                        // WebView captcha path: phone check, then SMS.
                        requestRepeat();
                    } else {
                        //验证失败
                        gt3GeetestUtils.showFailedDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    gt3GeetestUtils.showFailedDialog();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                super.onCancelled(cex);
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 自定义Handler处理消息
     */
    private MyHandler.HandlerMessage mHandlerMessage = new MyHandler.HandlerMessage() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Each tick shows the count, decrements it and schedules the next one a second
                    // later; starting from 60 the label runs 60 down to 1, and the tick that finds
                    // 0 restores the label, resets to 60 and re-enables the button.
                    if (countDown > 0) {
                        getCodeBtn.setText("重新获取(" + countDown + ")");
                        countDown--;
                        mMyHandler.sendEmptyMessageDelayed(1, 1000);
                        getCodeBtn.setClickable(false);
                    } else {
                        getCodeBtn.setText("获取验证码");
                        countDown = 60;
                        mMyHandler.removeMessages(1);
                        getCodeBtn.setClickable(true);
                        getCodeBtn.setTextColor(0xffffffff);
                        getCodeBtn.setBackgroundResource(R.drawable.common_btn_bg_green_normal);
                    }
                    break;
                case 2:
                    Object data;
                    int event = msg.arg1;
                    int result = msg.arg2;
                    data = msg.obj;
                    // 短信SDK回调：RESULT_COMPLETE 表示成功
                    if (result == SMSSDK.RESULT_COMPLETE) {
                        // When the SDK confirms a submitted code, the password reset request is
                        // sent.
                        if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {// 提交验证码
                            mDialog.dismiss();
                            //关闭动画
                            animationDrawable.stop();
                            resetPassword();
                        } else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {// 获取验证码
                            mDialog.dismiss();
                            //关闭动画
                            animationDrawable.stop();
                            // 开始倒计时
                            mMyHandler.sendEmptyMessage(1);
                            getCodeBtn.setTextColor(0xff666666);
                            getCodeBtn.setBackgroundResource(R.drawable.common_btn_bg_grey_normal2);
                            Toast.makeText(ResetPasswordActivity.this,"验证码将会发送至你注册的手机，请注意查收",Toast.LENGTH_LONG).show();
                        }
                    } else{
                        // On failure, data is treated as a Throwable whose message is JSON; a
                        // non-empty "detail" is shown, any cast or parse error is logged through
                        // SMSLog, and the dialog is closed either way.
                        try {
                            ((Throwable) data).printStackTrace();
                            Throwable throwable = (Throwable) data;

                            JSONObject object = new JSONObject(throwable.getMessage());
                            String des = object.optString("detail");
                            int status = object.optInt("status");
                            if (!TextUtils.isEmpty(des)) {
                                Toast.makeText(ResetPasswordActivity.this, des, Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            SMSLog.getInstance().w(e);
                        }
                        mDialog.dismiss();
                        animationDrawable.stop();
                    }
                    break;
            }

        }
    };

    /**
     * Methods called by the captcha page's script; JavascriptInterface calls arrive off the UI
     * thread, so each one posts its view and flag changes through runOnUiThread.
     */
    public class JsBridge {
        @JavascriptInterface
        public void getData(final String data){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webview.setVisibility(View.GONE);
                    webShowing = false;
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        randstr = jsonObject.getString("randstr");
                        ticket = jsonObject.getString("ticket");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    requestRepeat();
                }
            });
        }

        @JavascriptInterface
        public void cancelOperation(String data){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webview.setVisibility(View.GONE);
                    webShowing = false;
                }
            });
        }

        @JavascriptInterface
        public void closeCaptcha(){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webview.setVisibility(View.GONE);
                    closeCaptcha = true;
                    webShowing = false;
                    requestRepeat();
                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            if(webShowing){
                webview.setVisibility(View.GONE);
                webShowing = false;
            }else{
                Intent intent = new Intent();
                setResult(2, intent);
                finish();
            }
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing pending tick messages stops the countdown from touching views after
        // destruction; all SMS handlers are unregistered and the Geetest helper is released.
        mMyHandler.removeMessages(1);
        SMSSDK.unregisterAllEventHandler();
        if (gt3GeetestUtils != null) {
            gt3GeetestUtils.destory();
        }
    }
}
