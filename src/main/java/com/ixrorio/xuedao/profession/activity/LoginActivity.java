/*
 * Runs the login screen, which offers password login (type "B") or SMS-code login (type "C") on
 * two tabs and sends both through userLogin, which posts AES-encrypted credentials. Once three
 * failures are stored, and for every SMS-code request, the action first loads a verification page
 * in a WebView; its JsBridge callbacks store randstr and ticket and then either log in or request
 * the code, as isGetCode decides. A Geetest flow is set up as well, and its listener leads to the
 * same two actions. On success, handler message 0 saves the user through UserInfoDao and
 * SharedPreferences, marks the application as logged in and moves to the next screen. SMS SDK
 * events come back through handler message 2, and the resend countdown runs on message 1.
 */
package com.ixrorio.xuedao.profession.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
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
import android.widget.CheckedTextView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;
import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.app.BaseActivity;
import com.ixrorio.xuedao.profession.app.MyApplication;
import com.ixrorio.xuedao.profession.app.RequestUrl;
import com.ixrorio.xuedao.profession.db.UserInfoDao;
import com.ixrorio.xuedao.profession.dialog.CustomProgressDialog;
import com.ixrorio.xuedao.profession.domain.UserCourse;
import com.ixrorio.xuedao.profession.domain.UserInfo;
import com.ixrorio.xuedao.profession.domain.UserInfoSZ;
import com.ixrorio.xuedao.profession.domain.UserInput;
import com.ixrorio.xuedao.profession.domain.UserMajor;
import com.ixrorio.xuedao.profession.helper.MyCallBack;
import com.ixrorio.xuedao.profession.helper.MyHandler;
import com.ixrorio.xuedao.profession.helper.XUtil;
import com.ixrorio.xuedao.profession.utils.AESUtils;
import com.ixrorio.xuedao.profession.utils.IPUtil;
import com.ixrorio.xuedao.profession.utils.LogUtil;
import com.ixrorio.xuedao.profession.utils.StringUtils;
import com.ixrorio.xuedao.profession.utils.TabLyoutTextUtils;
import com.ixrorio.xuedao.profession.utils.TextUtil;
import com.ixrorio.xuedao.profession.widget.DeletableEditText;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * 登录页面
 */

public class LoginActivity extends BaseActivity {
    private TextView registerBtn;
    private TabLayout loginTabLayout;
    private TextView forgetPassword;
    private TextView getCode;
    private TextView loginBtn;
    private DeletableEditText phoneInput;
    private DeletableEditText passwordInput;
    private DeletableEditText codeInput;
    private LinearLayout passwordInputLayout;
    private LinearLayout codeInputLayout;
    /**
     * Set by the tab listener and read by loginClickable to choose which fields must be filled.
     * userLogin sends it as sLoginType, and message 0 stores it in UserInput.
     */
    private String formal = "B";                             //一般是传B，快捷登录传C
    private ImageView progressBar;
    private TextView remindWords;
    private Dialog mDialog;
    private AnimationDrawable animationDrawable;
    private MyHandler mMyHandler;
    private UserInfo mUserInfo;
    private UserInfoDao mUserInfoDao;
    /**
     * Message 0 writes the "user_type" key here: 1 for user type 1, 2 for any other type.
     */
    private SharedPreferences mSharedDate;                  //本地数据库
    /**
     * Holds the "login_fail" count. initCommonLogin reads it and loginFailDeal writes it, so the
     * count survives a restart of the screen.
     */
    private SharedPreferences mOperateDate;                   //操作数据库
    /**
     * Counts down from 60 to 0 while message 1 repeats once a second, then goes back to 60.
     */
    private int countDown;                                  //验证码倒计时
    private TextView usageProtocol;
    private TextView privacyPolicy;
    private CheckedTextView loginread;
    private EventHandler mEventHandler;
    private UserMajor mUserMajor;
    /**
     * Flipped on each tap of loginread to keep its checked state in step. The login gate reads
     * loginread.isChecked(), not this field.
     */
    private boolean isRead;
    private WebView webview;
    private WebSettings webSettings;
    /**
     * Handles three message kinds on mMyHandler: 0 means the login response succeeded, 1 is one
     * countdown tick, and 2 carries an SMS SDK event with the event in arg1, the result in arg2
     * and the payload in obj.
     */
    private MyHandler.HandlerMessage mHandlerMessage = new MyHandler.HandlerMessage() {
        @Override
        public void handleMessage(Message msg) {
            final Intent intent = new Intent();
            int event = msg.arg1;
            int result = msg.arg2;
            Object data = msg.obj;
            switch (msg.what) {
                //登录
                case 0:
                    // The type-1 branch dereferences getPublicUser() and its getUser_ho_course()
                    // without checks, so a type-1 response must contain both. It copies the public
                    // user's fields onto the top-level UserInfo so later readers find them in one
                    // place.
                    if (mUserInfo.getUser_type() == 1) {
                        SharedPreferences.Editor shareEditor = mSharedDate.edit();
                        shareEditor.putInt("user_type", 1);
                        shareEditor.commit();

                        mUserInfo.getPublicUser().setUId(mUserInfo.getPublicUser().getUser_id());
                        mUserInfo.getPublicUser().setUName(mUserInfo.getPublicUser().getUser_true_name());
                        mUserInfo.getPublicUser().setUPhotoUrl(mUserInfo.getPublicUser().getUPhotoUrl());
                        mUserInfo.getPublicUser().setUHeadUrl(mUserInfo.getPublicUser().getUHeadUrl());
                        mUserInfo.getPublicUser().setUPhone(mUserInfo.getPublicUser().getUser_phone());
                        mUserInfo.getPublicUser().setUIdcard(mUserInfo.getPublicUser().getUser_id_card());

                        mUserInfo.setUser_id(mUserInfo.getPublicUser().getUser_id());
                        mUserInfo.setUser_true_name(mUserInfo.getPublicUser().getUser_true_name());
                        mUserInfo.setUser_image(mUserInfo.getPublicUser().getUser_image());
                        mUserInfo.setUser_phone(mUserInfo.getPublicUser().getUser_phone());
                        mUserInfo.setUser_project_type(mUserInfo.getPublicUser().getUser_project_type());
                        mUserInfo.setUser_account(mUserInfo.getPublicUser().getUPhone());
                        mUserInfo.setUser_id_card(mUserInfo.getPublicUser().getUser_id_card());

                        // Copies the course into a new UserCourse and the identity fields into a
                        // new UserInfoSZ, which the DAO steps below then save as the course and
                        // the SZ record.
                        UserCourse userCourse = new UserCourse();
                        userCourse.setCourse_id(mUserInfo.getPublicUser().getUser_ho_course().getCourse_id());
                        userCourse.setCourse_title(mUserInfo.getPublicUser().getUser_ho_course().getCourse_title());
                        userCourse.setCourse_begin_time(mUserInfo.getPublicUser().getUser_ho_course().getCourse_begin_time());
                        userCourse.setCourse_end_time(mUserInfo.getPublicUser().getUser_ho_course().getCourse_end_time());
                        userCourse.setCourse_class_hour(mUserInfo.getPublicUser().getUser_ho_course().getCourse_class_hour());
                        mUserInfo.setUser_ho_course(userCourse);
                        UserInfoSZ userInfoSZ = new UserInfoSZ();
                        userInfoSZ.setUId(mUserInfo.getPublicUser().getUser_id());
                        userInfoSZ.setuProjectType(mUserInfo.getPublicUser().getUser_project_type());
                        userInfoSZ.setuAccount(mUserInfo.getPublicUser().getUser_account());
                        userInfoSZ.setUTrueName(mUserInfo.getPublicUser().getUser_true_name());
                        userInfoSZ.setUPhone(mUserInfo.getPublicUser().getUser_phone());
                        mUserInfo.setXuedaoUser(userInfoSZ);
                    } else {
                        SharedPreferences.Editor shareEditor = mSharedDate.edit();
                        shareEditor.putInt("user_type", 2);
                        shareEditor.commit();

                    }

                    // Each part of the user (main record, course, SZ record, public record) is
                    // saved separately, and only when it is present.
                    if (null != mUserInfo) {
                        mUserInfoDao.addUserData(mUserInfo);
                    }
                    if (null != mUserInfo.getUser_ho_course()) {
                        mUserInfoDao.addUserCourse(mUserInfo.getUser_ho_course());
                    }
                    if (null != mUserInfo.getXuedaoUser()) {
                        mUserInfoDao.addSZData(mUserInfo.getXuedaoUser());
                    }
                    if (null != mUserInfo.getPublicUser()) {
                        mUserInfoDao.addPublicData(mUserInfo.getPublicUser());
                    }
                    // Stores the raw typed account and password along with login type, action "zs"
                    // and majorCode, so the last login input is kept both in the DAO and on the
                    // UserInfo.
                    UserInput userInput = new UserInput();
                    userInput.setAction("zs");
                    userInput.setLogin_type(formal);
                    userInput.setUser_account(phoneInput.getText().toString());
                    userInput.setPassword(passwordInput.getText().toString());
                    userInput.setMajor_code(majorCode);
                    mUserInfoDao.addInputData(userInput);
                    mUserInfo.setUser_input(userInput);

                    // The application-wide user and logged-in flag are set before any screen
                    // opens, so the next screen sees the login.
                    mMyApplication.setUserInfo(mUserInfo);
                    mMyApplication.setUserLogin(true);
                    // Sets the stored failure count back to 0, so the next login goes straight
                    // through without the verification page.
                    loginFailDeal(true, 0);

                    // Type 0 sends the "login_update" broadcast. It then either returns result
                    // code 21 to the caller or opens MainActivity, depending on the restart extra.
                    // Every other type sends "main_finish" and opens CCMainActivity instead.
                    if (mUserInfo.getUser_type() == 0) {
                        Intent intent2 = new Intent();
                        intent2.setAction("login_update");
                        intent2.setPackage("com.ixrorio.xuedao.profession");
                        sendBroadcast(intent2);

                        // restart comes from the launching intent's "restart" extra. When it is
                        // false, the screen was opened for a result, and the caller gets code 21.
                        if (!restart) {
                            setResult(21, intent);
                            finish();
                        } else {
                            //登录成功后，关闭该界面并进入首页
                            intent.setClass(LoginActivity.this, MainActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    } else {
                        //发送广播，主界面关闭
                        Intent intent2 = new Intent();
                        intent2.setAction("main_finish");
                        intent2.setPackage("com.ixrorio.xuedao.profession");
                        sendBroadcast(intent2);

                        //登录成功后，关闭该界面并进入首页
                        intent.setClass(LoginActivity.this, CCMainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                    Toast.makeText(LoginActivity.this, "登录成功", Toast.LENGTH_LONG).show();
                    break;
                //验证码倒计时
                case 1:
                    // Example: the first tick shows "重新获取(60)" and sets the count to 59; ticks
                    // keep coming until 1 is shown, and the next tick, with the count at 0, resets
                    // the button. That is 61 messages, about one minute, with getCode not
                    // clickable the whole time.
                    if (countDown > 0) {
                        getCode.setText("重新获取(" + countDown + ")");
                        countDown--;
                        mMyHandler.sendEmptyMessageDelayed(1, 1000);
                        getCode.setClickable(false);
                    } else {
                        getCode.setText("获取验证码");
                        countDown = 60;
                        // Drops any tick still queued, so a stray message cannot start a second
                        // countdown.
                        mMyHandler.removeMessages(1);
                        getCode.setClickable(true);
                        // Restores the white text and green background that message 2 turned grey
                        // when the code was sent.
                        getCode.setTextColor(0xFFFFFFFF);
                        getCode.setBackgroundResource(R.drawable.common_btn_bg_green_normal);
                    }
                    break;
                //短信SDK回调：event 为事件，result 为结果（-1 表示完成）
                case 2:
                    // On completion the event decides the path: a finished code submission goes on
                    // to userLogin, and a finished code request starts the countdown.
                    if (result == SMSSDK.RESULT_COMPLETE) {
                        if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                            //提交验证码完成
                            mDialog.dismiss();
                            animationDrawable.stop();
                            userLogin();
                        } else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                            //获取验证码完成
                            mDialog.dismiss();
                            animationDrawable.stop();
                            // The first message 1 starts the self-repeating countdown that locks
                            // the resend button.
                            mMyHandler.sendEmptyMessage(1);
                            getCode.setTextColor(0xFF666666);
                            getCode.setBackgroundResource(R.drawable.common_btn_bg_grey_normal2);
                            Toast.makeText(LoginActivity.this, "验证码将会发送至你注册的手机，请注意查收", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        // On failure the payload is treated as a Throwable whose message is JSON.
                        // Its "detail" text is shown when present. A payload that is not a
                        // Throwable, or a message that is not JSON, ends up in the catch and is
                        // only logged.
                        try {
                            ((Throwable) data).printStackTrace();
                            Throwable throwable = (Throwable) data;
                            Log.e("xxxx", throwable.getMessage());
                            JSONObject object = new JSONObject(throwable.getMessage());
                            if (!TextUtils.isEmpty(object.optString("detail"))) {
                                Toast.makeText(LoginActivity.this, object.optString("detail"), Toast.LENGTH_LONG).show();

                            }

                            int status = object.optInt("status");
                        } catch (Exception e) {
                            SMSLog.getInstance().w(e);
                        }
                        // The progress dialog is closed on every failure, whether or not the error
                        // text could be parsed.
                        mDialog.dismiss();
                        animationDrawable.stop();
                    }
                    break;
                default:
                    break;
            }
        }
    };
    private String registrationID;
    /**
     * Loaded from "login_fail". Below 3, the login button posts the login at once; at 3 or more it
     * opens the verification page first.
     */
    private int loginFailNum;                            //登录失败次数
    private InputMethodManager imm;
    private String userSig;
    /**
     * Tab 1 switches to code login ("C") and shows the code field. Any other tab switches back to
     * password login ("B").
     */
    private TabLayout.OnTabSelectedListener mOnTabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            TabLyoutTextUtils.customTabText(LoginActivity.this, tab, 20); //选中设置  20 字体大小
            if (tab.getPosition() == 1) {
                formal = "C";
                codeInputLayout.setVisibility(View.VISIBLE);
                passwordInputLayout.setVisibility(View.GONE);
                // getCode is enabled only for a valid phone number at switch time; after that,
                // loginClickable keeps it up to date while the user types.
                if (TextUtil.isPhoneNumber(phoneInput.getText().toString())) {
                    getCode.setBackgroundResource(R.drawable.common_btn_bg_green_selector);
                    getCode.setClickable(true);
                } else {
                    getCode.setBackgroundResource(R.drawable.common_btn_bg_green_unable);
                    getCode.setClickable(false);
                }
            } else {
                formal = "B";
                codeInputLayout.setVisibility(View.GONE);
                passwordInputLayout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            // Clearing the custom view lets an unselected tab fall back to the plain text that
            // customTabText replaced.
            tab.setCustomView(null);
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };

    /**
     * Handles every clickable view on the screen, keyed by view id.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() { //点击事件
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            switch (v.getId()) {
                case R.id.register_btn://注册
                    // The SMS handler is unregistered while the register screen is open.
                    // onActivityResult registers it again when the screen returns result code 2.
                    SMSSDK.unregisterEventHandler(mEventHandler);
                    intent.setClass(LoginActivity.this, UserRegisterActivity.class);
                    startActivityForResult(intent, 1);
                    break;
                case R.id.common_login_btn://登陆
                    // Hides the soft keyboard only when some view has focus and a window token,
                    // because hideSoftInputFromWindow needs that token.
                    if (LoginActivity.this.getCurrentFocus() != null && LoginActivity.this.getCurrentFocus().getWindowToken() != null) {
                        imm.hideSoftInputFromWindow(LoginActivity.this.getCurrentFocus().getWindowToken(), 0);
                    }
                    // Login is refused until the agreement box is checked.
                    if (!loginread.isChecked()) {
                        Toast.makeText(LoginActivity.this, "请阅读并同意使用协议和隐私政策", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // Tells the verification callbacks that this flow ends in login, not in an SMS
                    // code request.
                    isGetCode = false;
                    //前三次可以直接登录
                    if(webLoading || loginFailNum < 3){
                        //密码登录
                        if (formal.equals("B")) {
                            userLogin();
                        } else {
                            //验证码登录
                            userLogin();
                        }
                    }else {
                        // Loads the verification page; onPageFinished makes the WebView visible
                        // when the load finishes without error.
                        webview.loadUrl("https://www.ixrorio.com/tCaptcha.php?app=zp");
                    }
                    break;
                case R.id.get_code://获取验证
                    // Stops on an empty or invalid phone number before any verification starts.
                    if (TextUtil.isEmpty(phoneInput.getText().toString())) {
                        Toast.makeText(LoginActivity.this, "请输入手机号", Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (!TextUtil.isPhoneNumber(phoneInput.getText().toString())) {
                        Toast.makeText(LoginActivity.this, "请输入正确的手机号", Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (LoginActivity.this.getCurrentFocus() != null && LoginActivity.this.getCurrentFocus().getWindowToken() != null) {
                        imm.hideSoftInputFromWindow(LoginActivity.this.getCurrentFocus().getWindowToken(), 0);
                    }
                    // Marks the flow as a code request, so the verification callbacks call
                    // SMSSDK.getVerificationCode instead of userLogin. A new load starts only if
                    // none is already running.
                    isGetCode = true;
                    if(!webLoading){
                        webview.loadUrl("https://www.ixrorio.com/tCaptcha.php?app=zp");
                    }
                    break;
                // Same unregister and re-register pattern as the register screen.
                case R.id.forget_password://忘记密码
                    SMSSDK.unregisterEventHandler(mEventHandler);
                    intent.setClass(LoginActivity.this, ForgetPasswordActivity.class);
                    startActivityForResult(intent, 1);
                    break;
                case R.id.usage_protocol://使用协议
                    // UserProtocolActivity reads "type": 1 for the usage protocol and 2 for the
                    // privacy policy.
                    Intent intent2 = new Intent();
                    intent2.putExtra("type", 1);
                    intent2.setClass(LoginActivity.this, UserProtocolActivity.class);
                    startActivity(intent2);
                    break;
                case R.id.privacy_policy://隐私政策
                    intent.putExtra("type", 2);
                    intent.setClass(LoginActivity.this, UserProtocolActivity.class);
                    startActivity(intent);
                    break;
                case R.id.login_read:
                    isRead = !isRead;
                    if (isRead) {
                        loginread.setChecked(true);
                    } else {
                        loginread.setChecked(false);
                    }
                    break;
                // The back button first closes a visible verification page; only a second press
                // leaves the screen.
                case R.id.login_back_btn:
                    if (LoginActivity.this.webShowing) {
                        LoginActivity.this.webview.setVisibility(View.GONE);
                        LoginActivity.this.webShowing = false;
                    }else {
                        finish();
                    }
                default:
                    break;
            }
        }
    };
    /**
     * Every edit to the phone, password or code field re-checks which buttons may be enabled.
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
            loginClickable();
        }
    };

    /**
     * Must run after setContentView, because it looks up views. mMyHandler is created before the
     * SMS handler is registered, since SMS callbacks post to it.
     */
    private void initCommonLogin() {
        restart = getIntent().getBooleanExtra("restart", false);
        mMyApplication = ((MyApplication) getApplication());
        registerBtn = ((TextView) findViewById(R.id.register_btn));
        registerBtn.setOnClickListener(mOnClickListener);
        loginTabLayout = ((TabLayout) findViewById(R.id.login_tabLayout));
        loginTabLayout.addTab(loginTabLayout.newTab().setText("密码登录"));
        loginTabLayout.addTab(loginTabLayout.newTab().setText("验证码登录"));
        loginTabLayout.addOnTabSelectedListener(mOnTabSelectedListener);
        TabLyoutTextUtils.customTabText(this, loginTabLayout.getTabAt(0), 20);      //默认选中

        forgetPassword = ((TextView) findViewById(R.id.forget_password));
        forgetPassword.setOnClickListener(mOnClickListener);
        getCode = ((TextView) findViewById(R.id.get_code));
        getCode.setOnClickListener(mOnClickListener);
        codeInputLayout = ((LinearLayout) findViewById(R.id.code_input_layout));
        loginBtn = ((TextView) findViewById(R.id.common_login_btn));
        loginBtn.setOnClickListener(mOnClickListener);
        phoneInput = ((DeletableEditText) findViewById(R.id.phone_input));
        passwordInput = ((DeletableEditText) findViewById(R.id.password_input));
        codeInput = ((DeletableEditText) findViewById(R.id.code_input));
        passwordInputLayout = ((LinearLayout) findViewById(R.id.password_input_layout));

        phoneInput.addTextChangedListener(mTextWatcher);
        passwordInput.addTextChangedListener(mTextWatcher);
        codeInput.addTextChangedListener(mTextWatcher);

        // Both buttons start disabled; the text watcher enables them once the input is valid.
        loginBtn.setClickable(false);
        getCode.setClickable(false);

        mDialog = CustomProgressDialog.createDialogType5(this);
        remindWords = ((TextView) mDialog.findViewById(R.id.progress_dialog_type2_content));
        progressBar = ((ImageView) mDialog.findViewById(R.id.progress_dialog_type2_progressbar));
        // The dialog's spinner image has an AnimationDrawable background. Each request starts it
        // when the dialog opens and stops it when the dialog closes.
        animationDrawable = ((AnimationDrawable) progressBar.getBackground());
        mMyHandler = new MyHandler(mHandlerMessage);
        mUserInfoDao = new UserInfoDao();
        mSharedDate = getSharedPreferences("data_base", Context.MODE_PRIVATE);
        mOperateDate = getSharedPreferences("operate_base", Context.MODE_PRIVATE);

        usageProtocol = (TextView) findViewById(R.id.usage_protocol);
        usageProtocol.setOnClickListener(mOnClickListener);
        privacyPolicy = (TextView) findViewById(R.id.privacy_policy);
        privacyPolicy.setOnClickListener(mOnClickListener);
        loginread = (CheckedTextView) findViewById(R.id.login_read);
        loginread.setOnClickListener(mOnClickListener);

        loginread.setText(StringUtils.getClickableSpan2(this));
        loginread.setMovementMethod(LinkMovementMethod.getInstance());

        backBtn = (ImageButton) findViewById(R.id.login_back_btn);
        backBtn.setOnClickListener(mOnClickListener);

        countDown = 60;
        /** 设置短信回调 */
        mEventHandler = new EventHandler() {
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
        // 注册回调监听接口
        SMSSDK.registerEventHandler(mEventHandler);
        // Geetest setup: both the request timeout and the web-view timeout are 10000 ms (10 s).
        // The listener sends results to geetestRegister and geetestVaild.
        gt3GeetestUtils = new GT3GeetestUtils(this);
        // 配置bean文件
        gt3ConfigBean = new GT3ConfigBean();
        // 设置验证模式
        gt3ConfigBean.setPattern(1);
        // 设置点击返回键
        gt3ConfigBean.setUnCanceledOnTouchKeyCodeBack(true);
        // 是否可以点击区域外
        gt3ConfigBean.setCanceledOnTouchOutside(true);
        // 设置webview请求超时(单位：毫秒)
        gt3ConfigBean.setTimeout(10000);
        // 设置webview加载超时(单位：毫秒)
        gt3ConfigBean.setWebviewTimeout(10000);
        // 自定义加载框
        GT3LoadImageView mLoadImageView = new GT3LoadImageView(this);
        mLoadImageView.setIconRes(R.drawable.loading_test);
        // The custom loading icon is 48 by 48.
        mLoadImageView.setLoadViewWidth(48);
        mLoadImageView.setLoadViewHeight(48);
        gt3ConfigBean.setLoadImageView(mLoadImageView);
        // 设置回调监听
        gt3ConfigBean.setListener(mGT3Listener);

        gt3GeetestUtils.init(gt3ConfigBean);

        // Restores the failure count saved by loginFailDeal, so the rule of three direct attempts
        // holds across launches.
        loginFailNum = mOperateDate.getInt("login_fail", 0);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        initWebView();
    }

    /**
     * Sets up the WebView that shows the verification page; the WebViewClient keeps webLoading and
     * webShowing up to date.
     */
    private void initWebView() {
        webview = (WebView) findViewById(R.id.webview);
        webSettings = webview.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // Caching is off and the mode is LOAD_NO_CACHE, so each load fetches the page again.
        // Colour 0 is fully transparent.
        webSettings.setAppCacheEnabled(false);
        webview.setBackgroundColor(0);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webview.setWebViewClient(new WebViewClient() {
            // isError belongs to this client. A failed main-frame load sets it, and onPageFinished
            // clears it after reading it.
            boolean isError = false;
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // webLoading stays true from page start until onPageFinished; the click handler
                // reads it to skip starting another load.
                LoginActivity.this.webLoading = true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads every link inside this WebView instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The page is shown only when it did not close itself through
                // JsBridge.closeCaptcha and did not fail. Both flags are then reset for the next
                // load.
                if(!LoginActivity.this.closeCaptcha && !isError) {
                    LoginActivity.this.webview.setVisibility(View.VISIBLE);
                    LoginActivity.this.webShowing = true;
                }
                LoginActivity.this.closeCaptcha = false;
                isError = false;
                LoginActivity.this.webLoading = false;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Errors for sub-resources such as images are ignored; only a main-frame failure
                // shows the timeout toast and hides the page.
                if (!request.isForMainFrame()) {
                    return;
                }
                // handle error
                Toast.makeText(LoginActivity.this, "请求超时，请检查网络连接", Toast.LENGTH_LONG).show();
                isError = true;
            }
        });
        // The page reaches JsBridge under the JavaScript name "jsBridge".
        webSettings.setJavaScriptEnabled(true);
        webview.addJavascriptInterface(new JsBridge(), "jsBridge");
    }

    /**
     * Builds the login form from the current fields whatever the mode: account and password are
     * AES-encrypted, and the code text, randstr and ticket are sent as they are. randstr and
     * ticket stay empty strings until the verification page supplies them. Only the map keys are
     * logged, so the values stay out of the log.
     */
    private void userLogin() {
        String url = String.format(RequestUrl.USER_LOGIN2);
        Map<String, String> map = new HashMap<>();
        String sLoginUserAccount = AESUtils.encrypt(phoneInput.getText().toString());//密文
        map.put("sLoginUserAccount", sLoginUserAccount);
        String sLoginUserPassword = AESUtils.encrypt(passwordInput.getText().toString());
        map.put("sLoginUserPassword", sLoginUserPassword);
        map.put("sLoginType", formal);
        map.put("sLoginPort", "2");
        map.put("sLoginIp", IPUtil.getIPAddress(this));
        map.put("sLoginUserCode", codeInput.getText().toString());
        map.put("randstr", randstr);
        map.put("ticket", ticket);
        map.put("is_encrypt", "2");
        LogUtil.e("用户登录-->", "url-->" + url);
        LogUtil.e("用户登录-->", "map-->" + map.keySet().toString());

        XUtil.Post3(this, url, map, new MyCallBack() {
            @Override
            public void onStarted() {
                super.onStarted();
                mDialog.show();
                remindWords.setText("正在登录");
                progressBar.setVisibility(View.VISIBLE);
                animationDrawable.start();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                LogUtil.e("用户登录-->", "result-->" + result.toString());
                // The body is parsed with Gson into UserInfo. On status "success" the saving and
                // navigation are handed to handler message 0.
                mUserInfo = new Gson().fromJson(result, UserInfo.class);
                if(mUserInfo.getStatus().equals("success")){
                    mMyHandler.sendEmptyMessage(0);
                } else {
                    Toast.makeText(LoginActivity.this, mUserInfo.getMsg(), Toast.LENGTH_LONG).show();
                    // Example: a failure carrying lock_fail_num 3 stores 3, so the next tap loads
                    // the verification page. With lock_fail_num 0 the current count is stored
                    // again unchanged.
                    if(mUserInfo.getLock_fail_num() != 0){
                        loginFailDeal(false, mUserInfo.getLock_fail_num());
                    } else {
                        loginFailDeal(false, loginFailNum);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                Toast.makeText(LoginActivity.this, "登录失败" + ex.getMessage(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                super.onCancelled(cex);
            }

            // Closes the dialog after success, failure and cancel alike.
            @Override
            public void onFinished() {
                mDialog.dismiss();
                animationDrawable.stop();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case 2:
                SMSSDK.registerEventHandler(mEventHandler);
                break;
        }
    }

    /**
     * Keeps the count in the field and in "login_fail". commit writes synchronously, so the value
     * is on disk before the screen changes.
     */
    private void loginFailDeal(boolean isSuccess, int currentNumber) {
        loginFailNum = currentNumber;
        SharedPreferences.Editor editor = mOperateDate.edit();
        editor.putInt("login_fail", loginFailNum);
        editor.commit();
    }

    /**
     * 获取验证码前请求手机号是否重复
     */
    private void requestRepeat() {
        String url = String.format(RequestUrl.REQUEST_PHONE_REPEAT2);
        Map<String, String> map = new HashMap<>();
        map.put("userPhone", phoneInput.getText().toString());
        XUtil.Get(url, map, new MyCallBack() {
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
                // status starts at 0, so a body that cannot be parsed falls into the toast branch
                // and never requests a code.
                int status = 0;
                String msg;
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    status = jsonObject.getInt("status");
                    int code = jsonObject.getInt("code");
                    msg = jsonObject.getString("msg");
                } catch (JSONException e) {
                    e.printStackTrace();
                    mDialog.dismiss();
                    animationDrawable.stop();
                    msg = "";
                }
                // The second parse reads msg again. When the first block failed before msg was
                // read, the message comes from here, and stays "" if this parse fails too.
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    msg = jsonObject.getString("msg");
                    int code = jsonObject.getInt("code");
                } catch (JSONException e) {
                    e.printStackTrace();
                    mDialog.dismiss();
                    animationDrawable.stop();
                }

                if (status == 200) {
                    SMSSDK.getVerificationCode("8827429", "86", phoneInput.getText().toString());
                } else {
                    Toast.makeText(LoginActivity.this, msg, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                Toast.makeText(LoginActivity.this, "验证手机失败", Toast.LENGTH_LONG).show();
                mDialog.dismiss();
                animationDrawable.stop();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                super.onCancelled(cex);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                mDialog.dismiss();
                animationDrawable.stop();
            }
        });
    }

    /**
     * Code mode requires a valid phone and at least 6 characters of code; example: "12345" keeps
     * login disabled. Password mode requires only that both fields are non-empty.
     */
    private void loginClickable() {
        if (formal.equals("C")) {
            if (TextUtil.isPhoneNumber(phoneInput.getText().toString()) && codeInput.getText().toString().length() >= 6) {
                loginBtn.setBackgroundResource(R.drawable.common_btn_bg_green_selector);
                loginBtn.setClickable(true);
            } else {
                loginBtn.setBackgroundResource(R.drawable.common_btn_bg_green_unable);
                loginBtn.setClickable(false);
            }
            if (TextUtil.isPhoneNumber(phoneInput.getText().toString())) {
                getCode.setBackgroundResource(R.drawable.common_btn_bg_green_selector);
                getCode.setClickable(true);
            } else {
                getCode.setBackgroundResource(R.drawable.common_btn_bg_green_unable);
                getCode.setClickable(false);
            }
        } else {
            if (phoneInput.getText().toString().length() == 0 || passwordInput.getText().toString().length() == 0) {
                loginBtn.setBackgroundResource(R.drawable.common_btn_bg_green_unable);
                loginBtn.setClickable(false);
            } else {
                loginBtn.setBackgroundResource(R.drawable.common_btn_bg_green_selector);
                loginBtn.setClickable(true);
            }
        }
    }

    /**
     * Adds the current time as t, so each register URL is different. The response JSON is given to
     * the Geetest config before getGeetest opens the dialog; a body that cannot be parsed passes
     * null.
     */
    private void geetestRegister() {
        String url = String.format("https://geetest.ixrorio.com/register?t=%s", System.currentTimeMillis());
        XUtil.Get(url, null, new MyCallBack() {
            @Override
            public void onStarted() {
                super.onStarted();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                JSONObject jsonResult = null;
                try {
                    jsonResult = new JSONObject(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                gt3ConfigBean.setApi1Json(jsonResult);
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
     * Set before each verification flow starts; every verification callback reads it to choose
     * between login and an SMS code request.
     */
    private boolean isGetCode;                  //true：请求验证码 false：密码登录

    /**
     * Reads the three Geetest fields from the dialog result. If parsing fails they stay null and
     * are still posted.
     */
    private void geetestVaild(String result) {
        String challenge = null;
        String seccode = null;
        String validate = null;

        try {
            JSONObject jsonObject = new JSONObject(result);
            challenge = jsonObject.getString("geetest_challenge");
            seccode = jsonObject.getString("geetest_seccode");
            validate = jsonObject.getString("geetest_validate");
        } catch (JSONException e) {
            e.printStackTrace();
        }


        String url = String.format("https://geetest.ixrorio.com/validate");
        Map<String, Object> map = new HashMap<>();
        map.put("geetest_challenge", challenge);
        map.put("geetest_seccode", seccode);
        map.put("geetest_validate", validate);
        XUtil.Post(url, map, new MyCallBack() {
            @Override
            public void onStarted() {
                super.onStarted();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Success is the "result" field, or "status" when "result" is missing or
                    // empty. It must equal "success" before the dialog closes and the chosen
                    // action runs.
                    String status = jsonObject.optString("result");
                    if(TextUtils.isEmpty(status)){
                        status = jsonObject.optString("status");
                    }
                    if("success".equals(status)){
                        //二次验证通过
                        gt3GeetestUtils.dismissGeetestDialog();
                        if(!isGetCode) {
                            userLogin();
                        }else {
                            SMSSDK.getVerificationCode("8827429", "86", phoneInput.getText().toString());
                        }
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
     * Set by JsBridge.closeCaptcha so the next onPageFinished does not show the page again.
     */
    private boolean closeCaptcha;
    public class JsBridge{
        @JavascriptInterface
        public void getData(String jsonString){
            LoginActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LoginActivity.this.webview.setVisibility(View.GONE);
                    LoginActivity.this.webShowing = false;
                    try {
                        // Stores randstr and ticket for userLogin. If parsing fails the old values
                        // are kept, and the flow still goes on.
                        JSONObject jsonObject = new JSONObject(jsonString);
                        randstr = jsonObject.getString("randstr");
                        ticket = jsonObject.getString("ticket");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (!isGetCode) {
                        userLogin();
                    } else {
                        SMSSDK.getVerificationCode("8827429", "86", phoneInput.getText().toString());
                    }

                }
            });
        }
        @JavascriptInterface
        public void cancelOperation(String data){
            LoginActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LoginActivity.this.webview.setVisibility(View.GONE);
                    LoginActivity.this.webShowing = false;
                }
            });
        }
        @JavascriptInterface
        public void closeCaptcha(){
            LoginActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LoginActivity.this.webview.setVisibility(View.GONE);
                    LoginActivity.this.closeCaptcha = true;
                    LoginActivity.this.webShowing = false;
                    if (!isGetCode) {
                        userLogin();
                    } else {
                        SMSSDK.getVerificationCode("8827429", "86", phoneInput.getText().toString());
                    }
                }
            });
        }
    }


    //验证结果监听
    private GT3Listener mGT3Listener = new GT3Listener() {

        @Override
        public void onReceiveCaptchaCode(int code) {
            if (code == 0) {
                geetestRegister();
            }
        }
        /**
         * 验证结果
         * @param result 验证结果
         */
        @Override
        public void onDialogResult(String result) {
            geetestVaild(result);
        }

        @Override
        public void onStatistics(String result) {

        }

        @Override
        public void onClosed(int num) {

        }

        @Override
        public void onDialogReady(String result) {

        }

        /**
         * 验证成功回调
         */
        @Override
        public void onSuccess(String result) {
            Log.e("validate", "验证成功");
        }

        @Override
        public void onFailed(GT3ErrorBean gt3ErrorBean) {
            Log.e("validate", "验证失败");
        }

        @Override
        public void onButtonClick() {
            geetestRegister();
        }
    };
    // 声明验证类
    private GT3GeetestUtils gt3GeetestUtils;

    // 声明dialog的配置信息Bean
    private GT3ConfigBean gt3ConfigBean;
    private boolean restart;

    /**
     * setContentView has to come before initCommonLogin, whose findViewById calls need the
     * inflated layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_login);
        // White status bar in light mode, so the status icons are drawn dark.
        StatusBarUtil.setColor(this, 0xFFFFFFFF, 0);
        StatusBarUtil.setLightMode(this);
        initCommonLogin();

    }

    /**
     * Back closes a visible verification page first and otherwise finishes. Every key returns
     * false, and super.onKeyDown is never called.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (LoginActivity.this.webShowing) {
                LoginActivity.this.webview.setVisibility(View.GONE);
                LoginActivity.this.webShowing = false;
            } else {
                finish();
            }
        }
        return false;

    }

    private boolean webLoading;
    /**
     * randstr and ticket start as empty strings, so login requests made before any verification
     * send empty values.
     */
    private String randstr = "";

    /**
     * Removes queued countdown ticks, so none arrive after destruction, unregisters the SMS
     * handler and releases Geetest if it was created.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mMyHandler.removeMessages(1);
        /** 释放资源 */
        SMSSDK.unregisterEventHandler(mEventHandler);
        if (null != gt3GeetestUtils) {
            gt3GeetestUtils.destory();
        }
    }

    private String ticket = "";
    /**
     * True while the verification WebView is visible; back handling and the JsBridge callbacks
     * read and clear it.
     */
    private boolean webShowing;

}
