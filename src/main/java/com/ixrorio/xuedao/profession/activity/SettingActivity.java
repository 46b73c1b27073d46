/*
 * Runs the settings screen: it shows the installed version, the ID card and social security
 * states, and the rating state, and it saves the two Wi-Fi switches. From it the user can log out,
 * check for updates, or open the verification, rating, password, face-photo and about screens.
 * initSetting binds every view, builds the shared progress dialog and the update progress dialog,
 * registers UpdateReceiver and calls dealData. dealData stores the user ids that requestEvaluate
 * then puts into its URL. One dialog, mDialog, is shared by logout, update checks and the
 * handler's messages 0 to 3. The update service's broadcasts drive the non-cancelable progress
 * dialog until the download ends or fails.
 */
package com.ixrorio.xuedao.profession.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;
import com.mob.pushsdk.MobPush;
import com.yanzhenjie.permission.Permission;
import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.app.BaseActivity;
import com.ixrorio.xuedao.profession.app.MyApplication;
import com.ixrorio.xuedao.profession.app.RequestUrl;
import com.ixrorio.xuedao.profession.db.UserInfoDao;
import com.ixrorio.xuedao.profession.dialog.CustomAlertDialog;
import com.ixrorio.xuedao.profession.dialog.CustomProgressDialog;
import com.ixrorio.xuedao.profession.domain.EvaluateState;
import com.ixrorio.xuedao.profession.domain.UserCourse;
import com.ixrorio.xuedao.profession.domain.UserInfo;
import com.ixrorio.xuedao.profession.domain.UserInfoBJ;
import com.ixrorio.xuedao.profession.domain.UserInfoPublic;
import com.ixrorio.xuedao.profession.domain.UserInfoSZ;
import com.ixrorio.xuedao.profession.domain.UserInput;
import com.ixrorio.xuedao.profession.domain.Version;
import com.ixrorio.xuedao.profession.helper.MyCallBack;
import com.ixrorio.xuedao.profession.helper.MyHandler;
import com.ixrorio.xuedao.profession.helper.PermissionRequest;
import com.ixrorio.xuedao.profession.helper.XUtil;
import com.ixrorio.xuedao.profession.utils.ActivityCollector;
import com.ixrorio.xuedao.profession.utils.LogUtil;
import com.ixrorio.xuedao.profession.utils.MyHttpUtils;
import com.ixrorio.xuedao.profession.utils.PermissExplainUtils;
import com.ixrorio.xuedao.profession.utils.VersionUtil;
import com.ixrorio.xuedao.profession.widget.NiftyDialogBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;

/**
 * Settings activity whose listeners, handler callbacks and receiver all share the view and dialog
 * fields declared below.
 */
public class SettingActivity extends BaseActivity {
    private RelativeLayout updateVersion;
    private VersionUtil versionUtil;
    private TextView currentVersion, idcardState, socialState, evaluateStateView;
    /**
     * Version code of the installed build. requestUpdate compares it with the server's version
     * code to decide whether an update exists.
     */
    private float currentVersionCode;
    private ImageView backBtn, updateProgressBar, progressBar;
    private RelativeLayout identityIdcard, identitySocial, evaluateUs, rlFaceRecognition;
    private MyApplication mMyApplication;
    private Button exitBtn;
    private CheckBox noWifiPlay, noWifiDownload;
    private RelativeLayout resetPassword;
    private Dialog mDialog;
    private UserInfoDao mUserInfoDao;
    private TextView remindWords;
    private int resultType;
    private MyHandler mMyHandler;
    private SharedPreferences mShared;
    private RelativeLayout aboutUs, accountCloseBtn;
    /**
     * Receiver for download-progress broadcasts. It is registered in initSetting and unregistered
     * in onDestroy.
     */
    private UpdateReceiver mReceiver;
    private NiftyDialogBuilder updateNiftyDialogBuilder;
    /**
     * Both drawables come from the background of the same view in mDialog, looked up by the same
     * id. Starting or stopping either one drives that single spinner.
     */
    private AnimationDrawable animationDrawable, updateDrawable;
    /**
     * Set from the update-check reply in requestUpdate. updateChoose and its two buttons read it
     * later.
     */
    private Version mVersion;
    /**
     * Null until requestEvaluate succeeds. The rating row's click handler branches on null or on
     * its status.
     */
    private EvaluateState.EvaluateStateData mEvaluateStateData;
    private PermissionRequest mPermissionRequest;
    private boolean isPermission;
    private List<String> permissions;
    //以下为版本升级进度条相关代码
    private TextView mPercentage, mFileSize;
    private ProgressBar mProgressBar;
    private View mCustomView;
    private MaterialDialog mMaterialDialog;
    /**
     * Byte counts taken from the latest forced_update broadcast.
     */
    private int currentSize, fileSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        StatusBarUtil.setColor(this, Color.WHITE, 0);
        StatusBarUtil.setLightMode(this);
        // initSetting must run first because it assigns mMyApplication and, through dealData, the
        // user ids that requestEvaluate formats into its URL.
        initSetting();
        checkPermissions();
        if (mMyApplication.isUserLogin()){
            requestEvaluate();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, not the request code. A launched screen returning 10
        // refetches the rating state, and one returning 20 reapplies the login-dependent rows.
        if (resultCode==10){
            requestEvaluate();
        }
        if (resultCode==20){
            dealData();
        }
    }
    /**
     * 初始化设置
     */
    private void initSetting() {
        mUserInfoDao = new UserInfoDao();
        // The handler forwards every message to mHandlerMessage, declared further down in this
        // class.
        mMyHandler = new MyHandler(mHandlerMessage);
        mMyApplication = (MyApplication) getApplication();
        Intent intent = getIntent();
        mReceiver = new UpdateReceiver(this);
        // Registers at once, so progress broadcasts are received for as long as this activity
        // lives.
        mReceiver.registerAction();
        //退出按钮
        exitBtn = findViewById(R.id.exit_btn);
        exitBtn.setOnClickListener(mOnClickListener);
        // One progress dialog is reused for "logging out", "checking", "latest version" and the
        // network-error texts. remindWords is its text line.
        mDialog = CustomProgressDialog.createDialogType5(this);
        remindWords = mDialog.findViewById(R.id.progress_dialog_type2_content);
        progressBar = mDialog.findViewById(R.id.progress_dialog_type2_progressbar);
        animationDrawable = (AnimationDrawable) progressBar.getBackground();
        updateProgressBar = mDialog.findViewById(R.id.progress_dialog_type2_progressbar);
        updateDrawable = (AnimationDrawable) updateProgressBar.getBackground();
        updateVersion = findViewById(R.id.update_version_btn);
        updateVersion.setOnClickListener(mOnClickListener);
        currentVersion = findViewById(R.id.current_version);
        versionUtil = new VersionUtil(this);
        // Stored as a float so it can be compared directly with Version.getVersion_code() in
        // requestUpdate.
        currentVersionCode = versionUtil.getVersionCode();
        currentVersion.setText("当前版本:" + versionUtil.getVersionName());
        backBtn = findViewById(R.id.setting_back_btn);
        backBtn.setOnClickListener(mOnClickListener);
        //设置身份证
        identityIdcard = findViewById(R.id.identity_idcard);
        identityIdcard.setOnClickListener(mOnClickListener);
        idcardState = findViewById(R.id.identity_idcard_state);
        identitySocial = findViewById(R.id.identity_social_security);
        identitySocial.setOnClickListener(mOnClickListener);
        socialState = findViewById(R.id.identity_social_state);
        evaluateUs = findViewById(R.id.evaluate_us);
        evaluateUs.setOnClickListener(mOnClickListener);
        evaluateStateView = findViewById(R.id.evaluate_state);
        rlFaceRecognition = findViewById(R.id.user_image_layout);
        rlFaceRecognition.setOnClickListener(mOnClickListener);
        // Private preferences file holding the keys wifi_play and wifi_download. Both default to
        // false.
        mShared = getSharedPreferences("operate_base", MODE_PRIVATE);
        noWifiPlay = findViewById(R.id.no_wifi_watch_btn);
        // The listeners are attached before the saved state is restored below. Restoring a true
        // value therefore fires the listener, which writes that same true value back.
        noWifiPlay.setOnCheckedChangeListener(mPlayOnCheckedChangeListener);
        noWifiDownload = findViewById(R.id.no_wifi_download_btn);
        noWifiDownload.setOnCheckedChangeListener(mDownloadOnCheckedChangeListener);
        boolean play_and_save = mShared.getBoolean("wifi_play", false);
        boolean download_and_save = mShared.getBoolean("wifi_download", false);
        resetPassword = findViewById(R.id.reset_password);
        resetPassword.setOnClickListener(mOnClickListener);
        accountCloseBtn = findViewById(R.id.account_close_btn);
        accountCloseBtn.setOnClickListener(mOnClickListener);
        // Restores the saved switch states. When the saved value is false the box keeps its
        // unchecked state and nothing is written.
        if (play_and_save) {
            noWifiPlay.setChecked(true);
        } else {
            noWifiPlay.setChecked(false);
        }
        if (download_and_save) {
            noWifiDownload.setChecked(true);
        } else {
            noWifiDownload.setChecked(false);
        }
        // Progress dialog for a forced update. It cannot be cancelled, so it closes only when
        // UpdateReceiver sees the download finish or fail.
        mMaterialDialog = new MaterialDialog.Builder(this).
                title("版本升级").
                customView(R.layout.update_content_layout, false).
                cancelable(false).
                build();
        mCustomView = mMaterialDialog.getCustomView();
        mProgressBar = (ProgressBar) mCustomView.findViewById(R.id.update_progress);
        // A max of 0 marks "size not known yet". The first forced_update broadcast replaces it
        // with the file size.
        mProgressBar.setMax(0);
        mPercentage = (TextView) mCustomView.findViewById(R.id.update_percentage);
        mFileSize = (TextView) mCustomView.findViewById(R.id.update_filesize);
        aboutUs = findViewById(R.id.about_us_btn);
        aboutUs.setOnClickListener(mOnClickListener);
        dealData();
    }

    /**
     * Logged out, this hides logout and password reset. Logged in, it caches the user ids and
     * public profile, shows both verification rows, and marks each one verified in green when its
     * number is non-null and non-empty, and unverified in red otherwise.
     */
    private void dealData() {
        if (!mMyApplication.isUserLogin()) {
            //退出按钮
            exitBtn.setVisibility(View.GONE);
            resetPassword.setVisibility(View.GONE);
        } else {
            // userId and userIdPublic are later formatted into the rating-state URL.
            userId = mMyApplication.getUserInfo().getXuedaoUser().getUId();
            userIdPublic = mMyApplication.getUserInfo().getPublicUser().getUId();
            mUserInfoPublic = mMyApplication.getUserInfo().getPublicUser();
            idcardState.setVisibility(View.VISIBLE);
            socialState.setVisibility(View.VISIBLE);
            //退出按钮
            exitBtn.setVisibility(View.VISIBLE);
            resetPassword.setVisibility(View.VISIBLE);
            // A null number and an empty string are both treated as unverified.
            if ((mUserInfoPublic.getUIdcard() != null && mUserInfoPublic.getUIdcard().length() != 0)) {
                idcardState.setText("已认证");
                idcardState.setTextColor(getResources().getColor(R.color.common_green));
            } else {
                idcardState.setText("未认证");
                idcardState.setTextColor(getResources().getColor(R.color.common_red));
            }
            if (mUserInfoPublic.getUbSocialSecurityNo() != null && mUserInfoPublic.getUbSocialSecurityNo().length() != 0) {
                socialState.setText("已认证");
                socialState.setTextColor(getResources().getColor(R.color.common_green));
            } else {
                socialState.setText("未认证");
                socialState.setTextColor(getResources().getColor(R.color.common_red));
            }
        }
    }


    /**
     * 请求退出账号
     */
    private void requestLogout() {
        String url = RequestUrl.LOGOUT;
        // The logout URL template gets the current user's user_id filled in.
        url = String.format(url, mMyApplication.getUserInfo().getUser_id());
        XUtil.Get(url, null, new MyCallBack() {
            @Override
            public void onStarted() {
                super.onStarted();
                mDialog.show();
                remindWords.setText("正在退出...");
                progressBar.setVisibility(View.VISIBLE);
                animationDrawable.start();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                mDialog.dismiss();
                animationDrawable.stop();
                // A reply containing "error" shows everything after its first six characters. For
                // example, "error:busy" displays "busy".
                if (result.contains("error")) {
                    Toast.makeText(SettingActivity.this, result.substring(6), Toast.LENGTH_LONG).show();
                    return;
                }
                // Only the exact reply "0" counts as failure. Any other reply without "error" is
                // taken as a successful logout.
                if (result.equals("0")) {
                    Toast.makeText(SettingActivity.this, "退出登录失败", Toast.LENGTH_LONG).show();
                } else {
                    // On success it broadcasts logout_update within this package and clears every
                    // locally stored user table. It then resets the application's login state,
                    // clears the push tags, and returns result code 60 before finishing.
                    Intent intent = new Intent();
                    intent.setAction("logout_update");
                    intent.setPackage("com.ixrorio.xuedao.profession");
                    sendBroadcast(intent);
                    mUserInfoDao.deleteUserData(UserInfo.class);
                    mUserInfoDao.deleteUserCourse(UserCourse.class);
                    mUserInfoDao.deleteInputData(UserInput.class);
                    mUserInfoDao.deleteSZData(UserInfoSZ.class);
                    mUserInfoDao.deleteBJData(UserInfoBJ.class);
                    mUserInfoDao.deletePublicData(UserInfoPublic.class);
                    mMyApplication.setUserInfo(null);
                    mMyApplication.setUserLogin(false);
                    MobPush.cleanTags();
                    Intent intent2 = new Intent();
                    setResult(60, intent2);
                    finish();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // A network error only closes the dialog and shows no message.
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
            }
        });
    }

    /**
     * 版本更新
     */
    private void requestUpdate() {
        String url = RequestUrl.UPDATE_VERSION;
        XUtil.Get(url, null, new MyCallBack() {
            @Override
            public void onStarted() {
                super.onStarted();
                updateProgressBar.setVisibility(View.VISIBLE);
                updateDrawable.start();
                remindWords.setText("正在检测，请稍后~");
                mDialog.show();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // The spinner is hidden before the reply is parsed, so the dialog's text shows
                // alone.
                updateProgressBar.setVisibility(View.GONE);
                updateDrawable.stop();
                // Replies containing "error", "multi" or "nologin", or equal to "0", show the
                // check-failed text through message 3, which then closes the dialog.
                if (result.contains("error")) {
                    mMyHandler.sendEmptyMessage(3);
                    return;
                }
                // The replies "multi" and "nologin" are reported as the same check failure.
                if (result.contains("multi") || result.contains("nologin")) {
                    mMyHandler.sendEmptyMessage(3);
                    return;
                }
                if (result.equals("0")) {
                    mMyHandler.sendEmptyMessage(3);
                    return;
                }
                Gson gson = new Gson();
                mVersion = gson.fromJson(result, Version.class);
                // For example, installed 12.0 against server 13 goes to updateChoose. Installed
                // 13.0 against server 13 shows "already latest", and message 0 closes the dialog
                // 2000 ms later.
                if (currentVersionCode >= mVersion.getVersion_code()) {
                    remindWords.setText("当前已是最新版本~");
                    mMyHandler.sendEmptyMessageDelayed(0, 2000);
                } else {
                    // The check dialog is closed before the update prompt is shown, so the two
                    // never overlap.
                    mDialog.dismiss();
                    updateChoose();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // A request error shows the check-failed text, which also closes itself after 2000
                // ms.
                mMyHandler.sendEmptyMessage(3);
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


    //请求评价状态
    private void requestEvaluate() {
        // The template takes userId and userIdPublic in that order. Both are set only by dealData
        // for a logged-in user, so this runs only after dealData.
        String url = RequestUrl.EVALUTE_STATE2;
        String url2 = String.format(url, userId, userIdPublic);
        Map<String, String> params = new HashMap<>();
        LogUtil.e("请求评价状态-->", "url-->" + url2);
        XUtil.Get(url2, null, new MyCallBack() {
            @Override
            public void onStarted() {
                super.onStarted();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                LogUtil.e("请求评价状态-->", "result-->" + result);
                Gson gson = new Gson();
                // The reply is parsed as JSON into EvaluateState. Status 2 shows "rated" in green,
                // and any other status shows "not rated" in red. The raw status is kept for the
                // rating row's click handler.
                EvaluateState evaluateState = gson.fromJson(result, EvaluateState.class);
                mEvaluateStateData = evaluateState.getData();
                if (mEvaluateStateData.getStatus() == 2) {
                    evaluateStateView.setText("已评价");
                    evaluateStateView.setTextColor(getResources().getColor(R.color.common_green));
                    evaluateStateView.setVisibility(View.VISIBLE);
                } else {
                    evaluateStateView.setText("未评价");
                    evaluateStateView.setTextColor(getResources().getColor(R.color.common_red));
                    evaluateStateView.setVisibility(View.VISIBLE);
                }


            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On error the row and mEvaluateStateData keep their previous values, which is
                // null if no request has succeeded yet.
                super.onError(ex, isOnCallback);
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
     * 选择是否更新
     */
    private void updateChoose() {
        // A forced_update of 1 makes the prompt non-cancelable. Any other value lets the user
        // dismiss it.
        boolean cancel;
        if (mVersion.getForced_update() == 1) {
            cancel = false;
        } else {
            cancel = true;
        }
        // A literal backslash-n sequence in the server remark is turned into a real line break
        // before display.
        updateNiftyDialogBuilder = CustomAlertDialog.niftyDialogType1(this,
                "发现新版本:" + mVersion.getVersion_name() + "\n\n" + mVersion.getRemark().replace("\\n", "\n"), "版本升级",
                "马上更新", "下次再说", false, cancel);
        Button ensure = (Button) updateNiftyDialogBuilder.findViewById(R.id.alert_dialog_ensure);
        ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the storage-permission explanation is shown, this tap stops there and the
                // download does not start.
                if (PermissExplainUtils.showPermissExplain(SettingActivity.this,getResources().getString(R.string.permission_explain4),Permission.Group.STORAGE)){
                    return;
                }
                // Starts the update service by action name, restricted to this package, and passes
                // the Version as an extra. That service's broadcasts feed UpdateReceiver.
                Intent intent = new Intent("com.ixrorio.xuedao.profession.service.updateservice");
                intent.setPackage("com.ixrorio.xuedao.profession");
                intent.putExtra("version", mVersion);
                startService(intent);
                Toast.makeText(SettingActivity.this, "正在下载更新,请稍后~", Toast.LENGTH_SHORT).show();
                // For a forced update the prompt stays open and the non-cancelable progress dialog
                // is shown over it. For an optional update the prompt simply closes.
                if (mVersion.getForced_update() == 1) {
                    mMaterialDialog.show();
                } else {
                    updateNiftyDialogBuilder.dismiss();
                }
            }
        });
        Button cancle = (Button) updateNiftyDialogBuilder.findViewById(R.id.alert_dialog_cancle);
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An optional update (0) just closes the prompt. For any other value, declining
                // closes the prompt and finishes every activity in ActivityCollector.
                if (mVersion.getForced_update() == 0) {
                    updateNiftyDialogBuilder.dismiss();
                } else {
                    updateNiftyDialogBuilder.dismiss();
                    ActivityCollector.finishAll(false);
                }
            }
        });
    }

    /**
     * 运行时权限申请
     */
    private void checkPermissions() {
        // The callback methods are empty, so a grant or a denial leaves this screen's state
        // unchanged.
        mPermissionRequest = new PermissionRequest(this, new PermissionRequest.PermissionCallback() {
            @Override
            public void onSucceed(List<String> grantPermissions) {
            }

            @Override
            public void onFailed(List<String> deniedPermissions) {

            }

            @Override
            public void onComeback(List<String> deniedPermissions) {
            }
        });
    }

    /**
     * handler异步机制
     */
    private MyHandler.HandlerMessage mHandlerMessage = new MyHandler.HandlerMessage() {
        @Override
        public void handleMessage(Message msg) {
            // Messages 1 to 3 show an error or notice in mDialog and queue message 0 for 2000 ms
            // later. Message 0 then closes the dialog and stops the animation. Messages 4 to 8
            // only show a toast.
            switch (msg.what) {
                case 0:
                    mDialog.dismiss();
                    animationDrawable.stop();
                    break;
                case 1:
                    updateProgressBar.setVisibility(View.GONE);
                    mDialog.show();
                    remindWords.setText("网络连接失败,请检查您的网络!");
                    mMyHandler.sendEmptyMessageDelayed(0, 2000);
                    break;
                case 2:
                    updateProgressBar.setVisibility(View.GONE);
                    mDialog.show();
                    remindWords.setText("正在更新最新版本！");
                    mMyHandler.sendEmptyMessageDelayed(0, 2000);
                    break;
                case 3:
                    updateProgressBar.setVisibility(View.GONE);
                    mDialog.show();
                    remindWords.setText("检查更新失败,请稍后重试！");
                    mMyHandler.sendEmptyMessageDelayed(0, 2000);
                    break;
                case 4:
                    Toast.makeText(SettingActivity.this, "认证通过", Toast.LENGTH_SHORT).show();
                    break;
                case 5:
                    Toast.makeText(SettingActivity.this, "认证不通过", Toast.LENGTH_SHORT).show();
                    break;
                case 6:
                    Toast.makeText(SettingActivity.this, "认证中", Toast.LENGTH_SHORT).show();
                    break;
                case 7:
                    Toast.makeText(SettingActivity.this, "取消", Toast.LENGTH_SHORT).show();
                    break;
                case 8:
                    Toast.makeText(SettingActivity.this, "异常", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;

            }
        }
    };

    /**
     * 点击监听事件
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // One Intent per click, filled in by whichever branch matches the clicked view.
            Intent intent = new Intent();
            switch (v.getId()) {
                case R.id.setting_back_btn:
                    finish();
                    break;
                case R.id.update_version_btn:
                    //判断网络是否可用
                    if (!MyHttpUtils.isConnectingToInternet(SettingActivity.this)) {
                        mMyHandler.sendEmptyMessage(1);
                    } else if (MyApplication.isUpdatting) {
                        mMyHandler.sendEmptyMessage(2);
                    } else {
                        //请求版本升级
                        requestUpdate();
                    }
                    break;
                case R.id.identity_social_security:
                    // A logged-out user is sent to login instead. Whether this screen refreshes
                    // afterwards depends on the result code that screen returns (10 or 20).
                    if (!mMyApplication.isUserLogin()) {
                        intent.setClass(SettingActivity.this, LoginActivity.class);
                        startActivityForResult(intent, 20);
                    } else {
                        intent.setClass(SettingActivity.this, IdentityIdcardActivity.class);
                        // identity_type 2 opens the shared verification screen for social
                        // security; 1, below, opens it for the ID card.
                        intent.putExtra("identity_type", 2);
                        startActivityForResult(intent, 20);
                    }
                    break;
                case R.id.identity_idcard:
                    if (!mMyApplication.isUserLogin()) {
                        intent.setClass(SettingActivity.this, LoginActivity.class);
                        startActivityForResult(intent, 20);
                    } else {
                        intent.setClass(SettingActivity.this, IdentityIdcardActivity.class);
                        intent.putExtra("identity_type", 1);
                        startActivityForResult(intent, 20);
                    }
                    break;
                case R.id.reset_password:
                    intent.setClass(SettingActivity.this, ResetPasswordActivity.class);
                    startActivity(intent);
                    break;
                case R.id.exit_btn:
                    // Confirmation dialog for logout. Confirming starts the asynchronous logout
                    // request and closes the dialog straight away, without waiting for the reply.
                    final NiftyDialogBuilder niftyDialogBuilder = CustomAlertDialog.niftyDialogType1(SettingActivity.this,
                            "确定要退出当前账号？", "退出", "确定", "取消", false, true);
                    Button ensureBtn = (Button) niftyDialogBuilder.findViewById(R.id.alert_dialog_ensure);
                    ensureBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            requestLogout();
                            niftyDialogBuilder.dismiss();
                        }
                    });
                    Button cancleBtn = (Button) niftyDialogBuilder.findViewById(R.id.alert_dialog_cancle);
                    cancleBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            niftyDialogBuilder.dismiss();
                        }
                    });
                    break;
                case R.id.evaluate_us:
                    if (!mMyApplication.isUserLogin()) {
                        intent.setClass(SettingActivity.this, LoginActivity.class);
                        startActivityForResult(intent, 20);
                    }else {
                        // If no state is loaded yet, it reloads the user data and refetches.
                        // Status 0 means the user has not studied and cannot rate. Status 1 opens
                        // EvaluateActivity with operation_type 1, and any other status, such as 2,
                        // opens it with operation_type 2 and passes the existing rating.
                        if (mEvaluateStateData == null){
                            dealData();
                            requestEvaluate();
                        }else if (mEvaluateStateData.getStatus()==0){
                            Toast.makeText(SettingActivity.this, "你还没有学习，不能评价", Toast.LENGTH_LONG).show();
                        }else {
                            if (mEvaluateStateData.getStatus()==1){
                                intent.putExtra("operation_type",1);
                            }else {
                                intent.putExtra("operation_type",2);
                            }
                            intent.putExtra("evaluate_type",0);
                            Bundle b = new Bundle();
                            b.putSerializable("evaluate", mEvaluateStateData.getEvaluate());
                            intent.setClass(SettingActivity.this, EvaluateActivity.class);
                            intent.putExtras(b);
                            startActivityForResult(intent, 20);
                        }
                    }
                    break;
                case R.id.about_us_btn:
                    intent.putExtra("version_name", versionUtil.getVersionName());
                    intent.setClass(SettingActivity.this, AboutUsActivity.class);
                    startActivity(intent);
                    break;
                case R.id.account_close_btn:
                    // Account-close info dialog. Its confirm button only closes it.
                    final MaterialDialog close = new MaterialDialog.Builder(SettingActivity.this)
                            .customView(R.layout.dialog_pute, false)
                            .cancelable(true)
                            .build();
                    close.show();
                    ((TextView) close.getCustomView().findViewById(R.id.btn_confirm)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            close.dismiss();
                        }
                    });
                    break;
                case R.id.user_image_layout:
                    if (!mMyApplication.isUserLogin()) {
                        intent.setClass(SettingActivity.this, LoginActivity.class);
                        startActivityForResult(intent,20);
                    } else {
                        // A logged-in user goes straight to the face-photo screen through its
                        // static starter.
                        FaceRecognitionPhotosActivity.startFaceRecognitionPhotosActivity(SettingActivity.this);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 复选框点击监听
     */
    private CompoundButton.OnCheckedChangeListener mPlayOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // commit writes synchronously, so the switch state is stored before the listener
            // returns.
            SharedPreferences.Editor editors = mShared.edit();
            editors.putBoolean("wifi_play", isChecked);
            editors.commit();
        }
    };

    private CompoundButton.OnCheckedChangeListener mDownloadOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            SharedPreferences.Editor editors = mShared.edit();
            editors.putBoolean("wifi_download", isChecked);
            editors.commit();
        }
    };

    /**
     * 广播接收者
     */
    class UpdateReceiver extends BroadcastReceiver {
        /**
         * The activity passed in initSetting. The receiver registers on it, and onDestroy
         * unregisters through the activity.
         */
        private Context context;

        public UpdateReceiver(Context context) {
            this.context = context;
        }

        public void registerAction() {
            IntentFilter filter = new IntentFilter();
            filter.addAction("forced_update");
            filter.addAction("update_failure");
            context.registerReceiver(this, filter);

        }

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent.getAction().equals("forced_update")) {
                    // The max is set once, while it is still 0, and later broadcasts only move the
                    // progress. For example, a fileSize of 2097152 and a currentSize of 1048576
                    // show "50%" and 1.00M/2.00M.
                    fileSize = intent.getIntExtra("file_size", 0);
                    currentSize = intent.getIntExtra("current_size", 0);
                    if (mProgressBar.getMax() == 0) {
                        mProgressBar.setMax(fileSize);
                    }
                    mProgressBar.setProgress(currentSize);
                    // Multiplying by 100L makes the arithmetic long. For example, a currentSize of
                    // 30000000 times 100 is 3000000000, which would not fit in an int.
                    long ssize = currentSize * 100L;
                    long result = ssize / fileSize;
                    mPercentage.setText(result + "%");
                    double percent_size_current = currentSize;
                    double M_size_current = percent_size_current / (1024.0 * 1024.0);
                    double percent_size = fileSize;
                    double M_size = percent_size / (1024.0 * 1024.0);
                    mFileSize.setText(Html.fromHtml("<font color='#5dd5a8'>" + String.format("%.2f", M_size_current) + "M</font>" + "<font color='#666666'>" + "/" + String.format("%.2f", M_size) + "M</font>"));
                    // When the received byte count equals the file size, the bar resets and the
                    // forced-update dialog closes. The max keeps the old size.
                    if (fileSize == currentSize) {
                        mProgressBar.setProgress(0);
                        mMaterialDialog.dismiss();
                    }
                }
                // A failure broadcast resets the bar, closes the progress dialog and shows a retry
                // toast.
                if (intent.getAction().equals("update_failure")) {
                    mProgressBar.setProgress(0);
                    mMaterialDialog.dismiss();
                    Toast.makeText(SettingActivity.this, "下载更新失败,请稍后重试~", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Unregisters the receiver from initSetting. An exception, for example when the
            // receiver was never registered, is printed and ignored.
            if (mReceiver != null)
                unregisterReceiver(mReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
