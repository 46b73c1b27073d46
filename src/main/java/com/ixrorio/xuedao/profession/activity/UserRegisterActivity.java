/*
 * Runs phone-number registration: tapping get-code loads a captcha page into an in-layout WebView,
 * the page calls back through JsBridge, and requestRepeat then asks the server whether the phone
 * is taken before SMSSDK sends a code. SMSSDK events reach the UI as what-2 messages on
 * mMyHandler, which also drives a 60-second resend countdown with what-1 messages. userRegister
 * posts phone, password, code and the captcha's randstr and ticket, and on success finishes with
 * result code 2. A GT3 captcha flow also ends in requestRepeat: geetestRegister fetches init data,
 * the listener receives the dialog result, and geetestVaild posts it. The webLoading, webShowing
 * and closeCaptcha flags are shared between the WebViewClient, JsBridge, the click listener and
 * the back key, and they control when the WebView is shown.
 */
package com.ixrorio.xuedao.profession.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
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
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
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
import com.ixrorio.xuedao.profession.adapter.CollegeAdapter;
import com.ixrorio.xuedao.profession.app.BaseActivity;
import com.ixrorio.xuedao.profession.app.RequestUrl;
import com.ixrorio.xuedao.profession.dialog.CustomProgressDialog;
import com.ixrorio.xuedao.profession.domain.CollegeList;
import com.ixrorio.xuedao.profession.helper.MyCallBack;
import com.ixrorio.xuedao.profession.helper.MyHandler;
import com.ixrorio.xuedao.profession.helper.XUtil;
import com.ixrorio.xuedao.profession.utils.PwdCheckUtil;
import com.ixrorio.xuedao.profession.utils.StringUtils;
import com.ixrorio.xuedao.profession.utils.TextUtil;
import com.ixrorio.xuedao.profession.widget.DeletableEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * mParentLayout, mUnusualView, mUnusualTv and backBtn are assigned in initUserRegister but not
 * declared in this class, so they come from BaseActivity.
 */
public class UserRegisterActivity extends BaseActivity {

    private DeletableEditText phoneInput, codeInput, usernameInput, passwordInput, passwordAffirmInput;
    private TextView getCodeBtn, setInfo, registerBtn;
    private Dialog mDialog;
    private TextView remindWords;
    private ImageView progressBar;
    private AnimationDrawable animationDrawable;
    /**
     * Seconds left before the get-code button can be tapped again; set to 60 in initUserRegister
     * and reset to 60 when a countdown ends.
     */
    private int countDown;
    private LinearLayout userPhoneLayout, passwordSetLayout;
    private ListView mListView;
    private CollegeAdapter mCollegeAdapter;
    private RelativeLayout chooseCollegeLayout;
    /**
     * Kept in step with loginread's checked state by the login_read click case; the register check
     * reads loginread.isChecked(), not this flag.
     */
    private boolean isRead;
    private CheckedTextView loginread;
    private WebView webview;
    private WebSettings webSettings;

    /**
     * Both stay empty until JsBridge.getData parses them and are then sent with userRegister; if
     * parsing fails after randstr is read, randstr is updated while ticket keeps its old value.
     */
    private String randstr = "", ticket = "";
    /**
     * Set by JsBridge.closeCaptcha so that a page finishing afterwards stays hidden;
     * onPageFinished clears it after each load.
     */
    private boolean closeCaptcha;

    /**
     * One listener serves every clickable view and branches on the view id.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            switch (v.getId()) {
                case R.id.forget_password_back_btn:
                    // Result code 2 is returned to the caller here, on the back key when no
                    // captcha is showing, and after a successful registration.
                    setResult(2, intent);
                    finish();
                    break;
                case R.id.get_code:
                    // The phone is validated before any captcha load, so an invalid number never
                    // reaches requestRepeat.
                    if (TextUtil.isEmpty(phoneInput.getText().toString()) || !TextUtil.isPhoneNumber(phoneInput.getText().toString())) {
                        Toast.makeText(UserRegisterActivity.this, "请输入正确的手机号", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // getCurrentFocus() is null when no view has focus, hence both checks before
                    // hiding the keyboard.
                    if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                    }
                    // Skipped while a load is in progress, so repeated taps do not restart the
                    // page; the WebView becomes visible only in onPageFinished.
                    if (!webLoading)
                        webview.loadUrl("https://www.learnsite.example/tCaptcha.php?app=zp");
                    break;
                case R.id.register_btn:
                    // Checks run in order (letters and digits, matching passwords, phone,
                    // agreement) and the first failure shows a toast and stops; the 6 to 20
                    // password length is enforced only by registerBtn's clickability in
                    // mPasswordTextWatcher.
                    if (!PwdCheckUtil.isLetterDigit(passwordInput.getText().toString())) {
                        Toast.makeText(UserRegisterActivity.this, "密码中需含有数字和字母", Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (!passwordInput.getText().toString().equals(passwordAffirmInput.getText().toString())) {
                        Toast.makeText(UserRegisterActivity.this, "两次输入的密码不一致", Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (TextUtil.isEmpty(phoneInput.getText().toString()) || !TextUtil.isPhoneNumber(phoneInput.getText().toString())) {
                        Toast.makeText(UserRegisterActivity.this, "请输入正确的手机号", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // The agreement must be ticked; login_read toggles it.
                    if (!loginread.isChecked()) {
                        Toast.makeText(UserRegisterActivity.this, "请阅读并同意使用协议和隐私政策", Toast.LENGTH_LONG).show();
                        return;
                    }
                    userRegister();
                    break;
                case R.id.set_info_btn:
                    // Does nothing unless both phone and code are filled; SMSSDK answers with a
                    // what-2 message, and EVENT_SUBMIT_VERIFICATION_CODE there calls userRegister.
                    if (!TextUtil.isEmpty(phoneInput.getText().toString()) && !TextUtil.isEmpty(codeInput.getText().toString())) {
                        mDialog.show();
                        remindWords.setText("正在核对验证码");
                        progressBar.setVisibility(View.VISIBLE);
                        animationDrawable.start();
                        SMSSDK.submitVerificationCode("86", phoneInput.getText().toString(), codeInput.getText().toString());
                    }
                    break;
                case R.id.login_read:
                    // Each tap flips isRead and copies it into the checkbox, so the two never
                    // disagree.
                    isRead = !isRead;
                    if (isRead) {
                        loginread.setChecked(true);
                    } else {
                        loginread.setChecked(false);
                    }
                    break;
            }
        }
    };

    private EventHandler mEventHandler;
    private MyHandler mMyHandler;
    /**
     * Message codes: 1 advances the resend countdown, 2 carries an SMSSDK event (arg1 event, arg2
     * result, obj data), and 3 is posted by userRegister.onError and does nothing.
     */
    private MyHandler.HandlerMessage mHandlerMessage = new MyHandler.HandlerMessage() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    //改变界面上的时间显示
                    if (countDown > 0) {
                        getCodeBtn.setText("重新获取(" + countDown + ")");
                        countDown--;
                        mMyHandler.sendEmptyMessageDelayed(1, 1000);
                        getCodeBtn.setClickable(false);
                    } else {
                        getCodeBtn.setText("获取验证码");
                        countDown = 60;
                        // Drops any pending tick so only a later EVENT_GET_VERIFICATION_CODE
                        // starts a new chain.
                        mMyHandler.removeMessages(1);
                        getCodeBtn.setClickable(true);
                        getCodeBtn.setTextColor(0XFFFFFFFF);
                        getCodeBtn.setBackgroundResource(R.drawable.common_btn_bg_green_normal);
                    }
                    break;
                // Reached only through mEventHandler.afterEvent, which repacks every SMSSDK event
                // into this message.
                case 2:
                    int event = msg.arg1;
                    int result = msg.arg2;
                    Object data = msg.obj;
                    if (result == SMSSDK.RESULT_COMPLETE) {
                        // A verified code goes straight on to userRegister.
                        if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                            mDialog.dismiss();
                            animationDrawable.stop();
                            //保存注册信息
                            userRegister();
                        } else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                            mDialog.dismiss();
                            animationDrawable.stop();
                            mMyHandler.sendEmptyMessage(1);
                            getCodeBtn.setTextColor(0XFF666666);
                            getCodeBtn.setBackgroundResource(R.drawable.common_btn_bg_grey_normal2);
                            Toast.makeText(UserRegisterActivity.this, "验证码将会发送至你注册的手机，请注意查收", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        // On failure obj is expected to be a Throwable whose message is JSON; its
                        // "detail" text is shown if present, and any cast or parse error is only
                        // logged; the dialog is dismissed in both cases.
                        try {
                            ((Throwable) data).printStackTrace();
                            Throwable throwable = (Throwable) data;
                            JSONObject object = new JSONObject(throwable.getMessage());
                            String des = object.optString("detail");
                            int status = object.optInt("status");
                            if (!TextUtils.isEmpty(des)) {
                                Toast.makeText(UserRegisterActivity.this, des, Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            SMSLog.getInstance().w(e);
                        }
                        mDialog.dismiss();
                        animationDrawable.stop();
                    }
                    break;
                case 3:
                    break;
            }
        }
    };

    private List<CollegeList.CollegeListInfo> mCollegeListInfo;
    private String collegeId;

    private InputMethodManager imm;
    private boolean webLoading, webShowing;

    /**
     * Single selection over chooseHashMap keyed by college id: the tapped row toggles, and every
     * other row is set false. Example: with A selected, tapping B stores A=false, B=true and
     * collegeId=B; tapping B again stores B=false and shows the disabled button style.
     */
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Boolean bl = false;
            for (int i = 0; i < mCollegeListInfo.size(); i++) {
                if (i == position) {
                    // The Boolean from chooseHashMap is unboxed, so the map needs an entry for
                    // every listed id before a row is tapped.
                    if (!mCollegeAdapter.chooseHashMap.get(mCollegeListInfo.get(i).getCollege_id())) {
                        mCollegeAdapter.chooseHashMap.put(mCollegeListInfo.get(i).getCollege_id(), true);
                        registerBtn.setBackgroundResource(R.drawable.common_btn_bg_green_selector);
                        collegeId = mCollegeListInfo.get(i).getCollege_id();
                    } else {
                        mCollegeAdapter.chooseHashMap.put(mCollegeListInfo.get(i).getCollege_id(), bl);
                        registerBtn.setBackgroundResource(R.drawable.common_btn_bg_green_unable);
                    }
                } else {
                    mCollegeAdapter.chooseHashMap.put(mCollegeListInfo.get(i).getCollege_id(), bl);
                }
            }
            mCollegeAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Enables setInfo only for a valid phone plus a 4-character code, e.g. "1234".
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (TextUtil.isPhoneNumber(phoneInput.getText().toString()) && codeInput.getText().toString().length() == 4) {
                setInfo.setBackgroundResource(R.drawable.common_btn_bg_green_selector);
                setInfo.setClickable(true);
            } else {
                setInfo.setBackgroundResource(R.drawable.common_btn_bg_green_unable);
                setInfo.setClickable(false);
            }
        }
    };

    /**
     * Same gating as mTextWatcher but needs a 6-character code.
     */
    private TextWatcher mCodeTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (TextUtil.isPhoneNumber(phoneInput.getText().toString()) && codeInput.getText().toString().length() == 6) {
                setInfo.setBackgroundResource(R.drawable.common_btn_bg_green_selector);
                setInfo.setClickable(true);
            } else {
                setInfo.setBackgroundResource(R.drawable.common_btn_bg_green_unable);
                setInfo.setClickable(false);
            }
        }
    };

    /**
     * Attached to all five input fields, so any edit re-evaluates both the register button and the
     * get-code button.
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
            // Example: password "abc123" (6 chars) and code "123456" enable register; a
            // 21-character password or a 5-character code disables it.
            if (phoneInput.getText().toString().length() >= 0 && passwordInput.getText().toString().length() >= 6
                    && passwordInput.getText().toString().length() <= 20 && codeInput.getText().toString().length() >= 6) {
                registerBtn.setBackgroundResource(R.drawable.common_btn_bg_green_selector);
                registerBtn.setClickable(true);
            } else {
                registerBtn.setBackgroundResource(R.drawable.common_btn_bg_green_unable);
                registerBtn.setClickable(false);
            }
            // Get-code is usable only while the phone field holds a valid number.
            if (TextUtil.isPhoneNumber(phoneInput.getText().toString())) {
                getCodeBtn.setBackgroundResource(R.drawable.common_btn_bg_green_selector);
                getCodeBtn.setClickable(true);
            } else {
                getCodeBtn.setBackgroundResource(R.drawable.common_btn_bg_green_unable);
                getCodeBtn.setClickable(false);
            }
        }
    };

    private GT3GeetestUtils gt3GeetestUtils;
    private GT3ConfigBean gt3ConfigBean;

    /**
     * GT3 callbacks: a code of 0 and a button click both fetch init data through geetestRegister,
     * and a dialog result is sent to geetestVaild.
     */
    private GT3Listener mGT3Listener = new GT3Listener() {

        /**
         * 验证驱动回调函数可以处理逻辑错误和异常
         * @param code  返回代码
         *              0 ： API1
         */
        @Override
        public void onReceiveCaptchaCode(int code) {
            if (code == 0) {
                geetestRegister();
            }
        }

        /**
         * 验证成功回调
         * @param result 二次接口gt_server来判断验证是否成功
         *               如果成功，就调用二次
         */
        @Override
        public void onDialogResult(String result) {
            // result is the JSON holding geetest_challenge, geetest_seccode and geetest_validate
            // that geetestVaild reads.
            geetestVaild(result);
        }

        @Override
        public void onSuccess(String result) {
            Log.e("validate", "验证成功");
        }

        @Override
        public void onFailed(GT3ErrorBean gt3ErrorBean) {
            Log.e("validate", "验证失败");
        }

        /**
         * 验证关闭回调
         * @param number  触发关闭的行为
         *                1 ： 点击遮罩
         *                2 : 点击验证码的关闭按钮
         *                3 : 点击系统返回键
         */
        @Override
        public void onClosed(int number) {

        }

        @Override
        public void onButtonClick() {
            geetestRegister();
        }

        @Override
        public void onDialogReady(String s) {

        }

        @Override
        public void onStatistics(String s) {

        }
    };

    /**
     * Sets a white status bar with zero alpha and dark icons before building the screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_register);
        StatusBarUtil.setColor(this, 0XFFFFFFFF, 0);
        StatusBarUtil.setLightMode(this);
        initUserRegister();
    }

    /**
     * Views are wired first; mMyHandler is created before SMSSDK.registerEventHandler because
     * afterEvent posts to it; imm is set before any click can use it; the WebView is configured
     * last.
     */
    private void initUserRegister() {
        userPhoneLayout = (LinearLayout) findViewById(R.id.user_phone_layout);
        phoneInput = (DeletableEditText) findViewById(R.id.user_phone_input);
        phoneInput.addTextChangedListener(mPasswordTextWatcher);
        codeInput = (DeletableEditText) findViewById(R.id.code_input);
        codeInput.addTextChangedListener(mPasswordTextWatcher);
        getCodeBtn = (TextView) findViewById(R.id.get_code);
        getCodeBtn.setOnClickListener(mOnClickListener);
        setInfo = (TextView) findViewById(R.id.set_info_btn);
        setInfo.setOnClickListener(mOnClickListener);
        passwordSetLayout = (LinearLayout) findViewById(R.id.password_set_layout);
        usernameInput = (DeletableEditText) findViewById(R.id.username_input);
        passwordInput = (DeletableEditText) findViewById(R.id.password_input);
        passwordAffirmInput = (DeletableEditText) findViewById(R.id.password_affirm_input);
        usernameInput.addTextChangedListener(mPasswordTextWatcher);
        passwordInput.addTextChangedListener(mPasswordTextWatcher);
        passwordAffirmInput.addTextChangedListener(mPasswordTextWatcher);
        chooseCollegeLayout = (RelativeLayout) findViewById(R.id.choose_college_layout);
        registerBtn = (TextView) findViewById(R.id.register_btn);
        registerBtn.setOnClickListener(mOnClickListener);
        // Both buttons start disabled; mPasswordTextWatcher enables them once input qualifies.
        registerBtn.setClickable(false);
        getCodeBtn.setClickable(false);

        // One progress dialog is reused by every network step, which sets remindWords' text;
        // animationDrawable is started with each show and stopped with each dismiss.
        mDialog = CustomProgressDialog.createDialogType5(UserRegisterActivity.this);
        remindWords = (TextView) mDialog.findViewById(R.id.progress_dialog_type2_content);
        progressBar = (ImageView) mDialog.findViewById(R.id.progress_dialog_type2_progressbar);
        // The cast requires the progress image's background to be an AnimationDrawable.
        animationDrawable = (AnimationDrawable) progressBar.getBackground();

        mListView = (ListView) findViewById(R.id.college_list);
        mListView.setOnItemClickListener(mOnItemClickListener);
        mCollegeListInfo = new ArrayList<>();

        mParentLayout = (RelativeLayout) findViewById(R.id.user_register_parent_layout);
        mUnusualView = findViewById(R.id.content_empty);
        mUnusualTv = (TextView) mUnusualView.findViewById(R.id.content_empty_tv);

        loginread = (CheckedTextView) findViewById(R.id.login_read);
        loginread.setOnClickListener(mOnClickListener);
        // The spans returned by getClickableSpan2 get taps only with LinkMovementMethod installed.
        loginread.setText(StringUtils.getClickableSpan2(this));
        loginread.setMovementMethod(LinkMovementMethod.getInstance());

        mMyHandler = new MyHandler(mHandlerMessage);
        countDown = 60;
        // Each event is forwarded with what=2, so result handling happens in
        // mHandlerMessage.handleMessage.
        mEventHandler = new EventHandler() {
            @Override
            public void afterEvent(int event, int result, Object data) {
                Message message = new Message();
                message.arg1 = event;
                message.arg2 = result;
                message.obj = data;
                message.what = 2;
                mMyHandler.sendMessage(message);
            }
        };
        SMSSDK.registerEventHandler(mEventHandler);
        backBtn = (ImageButton) findViewById(R.id.forget_password_back_btn);
        backBtn.setOnClickListener(mOnClickListener);

        gt3GeetestUtils = new GT3GeetestUtils(this);
        gt3ConfigBean = new GT3ConfigBean();

        // 设置加载，弹出自定义view
        GT3LoadImageView loadImageView = new GT3LoadImageView(this);
        // GT3 shows a 48 by 48 loading image and reports through mGT3Listener; init must run
        // before getGeetest is called.
        loadImageView.setIconRes(R.drawable.loading_test);
        loadImageView.setLoadViewWidth(48);
        loadImageView.setLoadViewHeight(48);
        gt3ConfigBean.setLoadImageView(loadImageView);

        // 设置回调监听
        gt3ConfigBean.setListener(mGT3Listener);

        // 第一步：初始化
        gt3GeetestUtils.init(gt3ConfigBean);

        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        this.initWebView();
    }

    private void initWebView() {
        webview = (WebView) findViewById(R.id.webview);

        webSettings = webview.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // The app cache is off and LOAD_NO_CACHE is set, so each captcha load fetches a fresh
        // page.
        webSettings.setAppCacheEnabled(false);
        webview.setBackgroundColor(Color.TRANSPARENT);
//        设置 缓存模式
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webview.setWebViewClient(new WebViewClient() {
            // Per-load flag set by a main-frame error and cleared in onPageFinished.
            boolean isError = false;

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Blocks the get-code button from starting another load until onPageFinished.
                webLoading = true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation stays inside this WebView; returning true stops it being handed
                // elsewhere.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The page is shown only when it neither failed nor was closed by
                // JsBridge.closeCaptcha during loading; all three flags are reset afterwards for
                // the next load.
                if (!closeCaptcha && !isError) {
                    webview.setVisibility(View.VISIBLE);
                    webShowing = true;
                }
                closeCaptcha = false;
                isError = false;
                webLoading = false;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Errors on subresources are ignored; only a failed main page hides the result and
                // shows the timeout toast.
                if (!request.isForMainFrame()) {
                    return;
                }
                isError = true;
                Toast.makeText(UserRegisterActivity.this, "请求超时，请检查网络连接", Toast.LENGTH_LONG).show();
            }
        });
        webSettings.setJavaScriptEnabled(true);
        // The page can call getData, cancelOperation and closeCaptcha under the name jsBridge.
        webview.addJavascriptInterface(new JsBridge(), "jsBridge");

    }

    /**
     * 校验账号是否已存在并提交验证手机号
     */
    private void requestRepeat() {
        String url = String.format(RequestUrl.REQUEST_PHONE_REPEAT2);
        Map<String, String> params = new HashMap<>();
        params.put("userPhone", phoneInput.getText().toString());
        XUtil.Get(url, params, new MyCallBack<String>() {
            @Override
            public void onStarted() {
                super.onStarted();
                mDialog.show();
                remindWords.setText("正在验证手机号");
                progressBar.setVisibility(View.VISIBLE);
                animationDrawable.start();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                String msg = "";
                int status = 0;
                try {
                    JSONObject object = new JSONObject(result);
                    status = object.getInt("status");
                    msg = object.getString("msg");
                } catch (JSONException e) {
                    e.printStackTrace();
                    mDialog.dismiss();
                    animationDrawable.stop();
                }
                if (status == 500) {
//                            发送短信
                    SMSSDK.getVerificationCode("8827429", "86", phoneInput.getText().toString());
                } else if (status == 200) {
                    Toast.makeText(UserRegisterActivity.this, "手机号已存在", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(UserRegisterActivity.this, "验证手机失败！", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                Toast.makeText(UserRegisterActivity.this, "验证手机失败", Toast.LENGTH_LONG).show();
                mDialog.dismiss();
                animationDrawable.stop();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                super.onCancelled(cex);
            }

            @Override
            public void onFinished() {
                // Dismisses the dialog after the request, whatever its outcome.
                super.onFinished();
                mDialog.dismiss();
                animationDrawable.stop();
            }
        });
    }

    /**
     * The fixed fields register_port "2" and v "v2" go with the phone, password, SMS code and the
     * captcha's randstr and ticket.
     */
    private void userRegister() {
        String url = String.format(RequestUrl.REGISTER);
        Map<String, String> params = new HashMap<>();
        params.put("user_tel", phoneInput.getText().toString());
        params.put("user_password", passwordInput.getText().toString());
        params.put("register_port", "2");
        params.put("user_code", codeInput.getText().toString());
        params.put("v", "v2");
        params.put("randstr", randstr);
        params.put("ticket", ticket);

        XUtil.Post(url, params, new MyCallBack<String>() {
            @Override
            public void onStarted() {
                super.onStarted();
                mDialog.show();
                remindWords.setText("正在注册");
                progressBar.setVisibility(View.VISIBLE);
                animationDrawable.start();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                String status = "";
                String message = "";
                try {
                    JSONObject object = new JSONObject(result);
                    // On a parse error status stays "" and the else branch shows message, which
                    // may still be empty.
                    status = object.getString("status");
                    message = object.getString("msg");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (status.equals("success")) {
                    Toast.makeText(UserRegisterActivity.this, "注册成功", Toast.LENGTH_LONG).show();
                    // Stops countdown ticks before the activity finishes.
                    mMyHandler.removeMessages(1);
                    Intent intent = new Intent();
                    setResult(2, intent);
                    finish();
                } else {
                    Toast.makeText(UserRegisterActivity.this, message, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // What 3 is handled as a no-op.
                mMyHandler.sendEmptyMessage(3);
                Toast.makeText(UserRegisterActivity.this, "注册失败", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                super.onCancelled(cex);
            }

            @Override
            public void onFinished() {
                mDialog.dismiss();
                animationDrawable.stop();
            }
        });
    }

    /**
     * 1 第一步：请求极验服务器注册二次验证初始化数据
     */
    private void geetestRegister() {
        long timeStr = System.currentTimeMillis();
        String registUrl = String.format("https://geetest.learnsite.example/register?t=%s", timeStr);
        XUtil.Get(registUrl, null, new MyCallBack<String>() {
            @Override
            public void onStarted() {
                super.onStarted();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    gt3ConfigBean.setApi1Json(jsonObject);
                    gt3GeetestUtils.getGeetest();
                } catch (JSONException e) {
                    e.printStackTrace();
                    gt3ConfigBean.setApi1Json(null);
                    gt3GeetestUtils.getGeetest();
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
     * 3 第三步：向服务器提交验证后的三个字段
     *
     * @param results 验证回调返回的json
     */
    private void geetestVaild(String results) {
//        可以将回调的geetest_challenge，geetest_validate，geetest_seccode三个参数拼接成json格式，
//        提交到自己的服务器，如果三个参数都存在，并且服务器请求http://api.geetest.com/validate.php,
//        返回的是success，则验证成功；其余情况验证失败。
        String geetest_challenge = null;
        String geetest_seccode = null;
        String geetest_validate = null;
        try {
            JSONObject result = new JSONObject(results);
            geetest_challenge = result.getString("geetest_challenge");
            geetest_seccode = result.getString("geetest_seccode");
            geetest_validate = result.getString("geetest_validate");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String geevaildUrl = String.format("https://geetest.learnsite.example/validate");
        Map<String, Object> params = new HashMap<>();
        params.put("geetest_challenge", geetest_challenge);
        params.put("geetest_seccode", geetest_seccode);
        params.put("geetest_validate", geetest_validate);
        XUtil.Post(geevaildUrl, params, new MyCallBack<String>() {
            @Override
            public void onStarted() {
                super.onStarted();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject object = new JSONObject(result);
                    String status = object.optString("result");
                    // Example: {"status":"success"} has no "result", so status is read instead and
                    // the check passes.
                    if (TextUtils.isEmpty(status)) {
                        status = object.optString("status");
                    }
                    if ("success".equals(status)) {
                        // On success the GT3 dialog is closed and the phone check continues as in
                        // the WebView path.
                        gt3GeetestUtils.dismissGeetestDialog();
                        requestRepeat();
                    } else {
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
     * Undoes initUserRegister's setup: pending countdown ticks, the SMSSDK handler registration
     * and the GT3 instance.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mMyHandler.removeMessages(1);
        SMSSDK.unregisterEventHandler(mEventHandler);
        if (gt3GeetestUtils != null) {
            gt3GeetestUtils.destory();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes a visible captcha page; otherwise it leaves with result code 2. Every
        // key returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webShowing) {
                webview.setVisibility(View.GONE);
                webShowing = false;

            } else {
                Intent intent = new Intent();
                setResult(2, intent);
                finish();
            }
        }
        return false;
    }

    /**
     * The page calls these methods on a thread other than the UI thread, so each one posts its
     * view work through runOnUiThread.
     */
    public class JsBridge {
        @JavascriptInterface
        public void getData(final String data) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webview.setVisibility(View.GONE);
                    webShowing = false;
                    try {
                        JSONObject object = new JSONObject(data);
                        randstr = object.getString("randstr");
                        ticket = object.getString("ticket");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    requestRepeat();
                }
            });
        }

        @JavascriptInterface
        public void cancelOperation(final String message) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webview.setVisibility(View.GONE);
                    webShowing = false;
                }
            });

        }

        @JavascriptInterface
        public void closeCaptcha() {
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
}
