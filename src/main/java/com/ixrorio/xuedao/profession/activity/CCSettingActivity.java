/*
 * Runs the settings screen: it saves two network-related checkbox states, checks for a newer app
 * version, starts the update download and shows its progress, and logs the user out. initSetting
 * must run first, since it builds the handler, the shared progress dialog and the update dialog
 * that every click, callback and broadcast uses. The version check and the logout both send an
 * XUtil.Get request, and their callbacks reuse one progress dialog and its text. Handler message 0
 * closes that dialog, and codes 1 to 3 show a hint first. A forced update keeps a progress dialog
 * open, which UpdateReceiver updates from the download broadcasts. The receiver is registered in
 * initSetting and unregistered in onDestroy.
 */
package com.ixrorio.xuedao.profession.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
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
import com.yanzhenjie.permission.Permission;
import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.app.BaseActivity;
import com.ixrorio.xuedao.profession.app.MyApplication;
import com.ixrorio.xuedao.profession.app.RequestUrl;
import com.ixrorio.xuedao.profession.db.UserInfoDao;
import com.ixrorio.xuedao.profession.dialog.CustomAlertDialog;
import com.ixrorio.xuedao.profession.dialog.CustomProgressDialog;
import com.ixrorio.xuedao.profession.domain.UserCourse;
import com.ixrorio.xuedao.profession.domain.UserInfo;
import com.ixrorio.xuedao.profession.domain.UserInput;
import com.ixrorio.xuedao.profession.domain.Version;
import com.ixrorio.xuedao.profession.helper.MyCallBack;
import com.ixrorio.xuedao.profession.helper.MyHandler;
import com.ixrorio.xuedao.profession.helper.PermissionRequest;
import com.ixrorio.xuedao.profession.helper.XUtil;
import com.ixrorio.xuedao.profession.utils.ActivityCollector;
import com.ixrorio.xuedao.profession.utils.MyHttpUtils;
import com.ixrorio.xuedao.profession.utils.PermissExplainUtils;
import com.ixrorio.xuedao.profession.utils.VersionUtil;
import com.ixrorio.xuedao.profession.widget.NiftyDialogBuilder;

import java.util.List;

import org.xutils.common.Callback;

/**
 *
 * 该类为app的设置管理类~
 *
 *      更新版本/退出登录/重置密码/关于我们/非wifi播放与下载设置
 *
 */
public class CCSettingActivity extends BaseActivity {

    private ImageView backBtn;
    private CheckBox noWifiPlay, noWifiDownload;
    /**
     * Set only by a successful update check, and read by updateChoose and its button listeners.
     */
    private Version mVersion;
    private RelativeLayout updateVersion, resetPassword, aboutUs;
    private Button exitBtn;
    private TextView currentVersion;
    private VersionUtil versionUtil;
    private SharedPreferences mShared;
    private boolean isPermission;
    /**
     * Read once from VersionUtil and compared with the server's version_code to decide whether an
     * update exists.
     */
    private float currentVersionCode;
    /**
     * One progress dialog is shared by the logout request, the update check and the handler hints,
     * so whichever step runs last sets its text.
     */
    private Dialog mDialog;
    private List<String> permissions;
    private PermissionRequest mPermissionRequest;
    private AnimationDrawable updateDrawable;
    private NiftyDialogBuilder updateNiftyDialogBuilder;
    /**
     * Both fields are looked up with the same view id in the same dialog, so they refer to one
     * ImageView.
     */
    private ImageView progressBar, updateProgressBar;
    private TextView remindWords;
    private AnimationDrawable animationDrawable;
    private MyHandler mMyHandler;
    private View mCustomView;
    private MyApplication mMyApplication;
    private UserInfoDao mUserInfoDao;
    /**
     * Sizes read from each forced_update broadcast; they drive the progress bar, the percentage
     * and the megabyte text.
     */
    private int currentSize, fileSize;
    private TextView mPercentage, mFileSize;
    private MaterialDialog mMaterialDialog;
    private UpdateReceiver mReceiver;
    private ProgressBar mProgressBar;
    private int resultType;

    /**
     * Code 0 closes the shared dialog and stops its animation. Codes 1 to 3 hide the spinner, show
     * a hint in the dialog and queue code 0 for 2000 ms later, so each hint stays up about two
     * seconds. Codes 4 to 8 only show a toast.
     */
    private MyHandler.HandlerMessage mHandlerMessage = new MyHandler.HandlerMessage() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    mDialog.dismiss();
                    animationDrawable.stop();
                    break;
                case 1: // 网络未连接
                    updateProgressBar.setVisibility(View.GONE);
                    mDialog.show();
                    remindWords.setText("网络连接失败,请检查您的网络!");
                    mMyHandler.sendEmptyMessageDelayed(0, 2000);
                    break;
                case 2: // 正在更新
                    updateProgressBar.setVisibility(View.GONE);
                    mDialog.show();
                    remindWords.setText("正在更新最新版本！");
                    mMyHandler.sendEmptyMessageDelayed(0, 2000);
                    break;
                case 3: // 更新请求失败
                    updateProgressBar.setVisibility(View.GONE);
                    mDialog.show();
                    remindWords.setText("检查更新失败,请稍后重试！");
                    mMyHandler.sendEmptyMessageDelayed(0, 2000);
                    break;
                case 4: // 验证成功
                    Toast.makeText(CCSettingActivity.this, "认证通过", Toast.LENGTH_SHORT).show();
                    break;
                case 5: // 验证失败
                    Toast.makeText(CCSettingActivity.this, "认证不通过", Toast.LENGTH_SHORT).show();
                    break;
                case 6: // 验证中
                    Toast.makeText(CCSettingActivity.this, "认证中", Toast.LENGTH_SHORT).show();
                    break;
                case 7: // 取消验证
                    Toast.makeText(CCSettingActivity.this, "取消", Toast.LENGTH_SHORT).show();
                    break;
                case 8: // 异常
                    Toast.makeText(CCSettingActivity.this, "异常", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * One listener serves every clickable row and button, and picks the action by the clicked
     * view's id.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            switch (v.getId()) {
                case R.id.setting_back_btn:
                    CCSettingActivity.this.finish();
                    break;
                case R.id.reset_password:
                    intent.setClass(CCSettingActivity.this, CCResetPasswordActivity.class);
                    // onActivityResult checks only the result code, so whatever returns result
                    // code 30 closes this screen as well.
                    CCSettingActivity.this.startActivityForResult(intent, 30);
                    break;
                case R.id.update_version_btn:
                    // With no connection, code 1 shows the network hint and no request is sent.
                    if (!MyHttpUtils.isConnectingToInternet(CCSettingActivity.this)) {
                        mMyHandler.sendEmptyMessage(1); // 网络未连接
                        return;
                    }
                    // While the application-wide update flag is set, a second check is refused and
                    // the in-progress hint is shown.
                    if (MyApplication.isUpdatting) {
                        mMyHandler.sendEmptyMessage(2); // 正在更新
                        return;
                    }
                    requestUpdate();
                    break;
                case R.id.about_us_btn:
                    // Passes the local version name so the about screen can show it without
                    // reading it again.
                    intent.putExtra("version_name", versionUtil.getVersionName());
                    intent.setClass(CCSettingActivity.this, AboutUsActivity.class);
                    CCSettingActivity.this.startActivity(intent);
                    break;
                case R.id.exit_btn:
                    // Confirms before logging out; only the ensure button sends the logout
                    // request.
                    final NiftyDialogBuilder niftyDialogBuilder = CustomAlertDialog.niftyDialogType1(CCSettingActivity.this, "确定要退出当前账号？", "退出", "确定", "取消", false, true);
                    Button ensureBtn1 = (Button) niftyDialogBuilder.findViewById(R.id.alert_dialog_ensure);
                    ensureBtn1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            requestLogout(); // 退出登录
                            niftyDialogBuilder.dismiss();
                        }
                    });
                    Button cancleBtn1 = (Button) niftyDialogBuilder.findViewById(R.id.alert_dialog_cancle);
                    cancleBtn1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            niftyDialogBuilder.dismiss();
                        }
                    });
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cc_activity_setting);
        // Sets the status bar to opaque white and switches its icons to the light-mode style so
        // they stay visible on white.
        StatusBarUtil.setColor(this, 0xFFFFFFFF, 0);
        StatusBarUtil.setLightMode(this);
        initSetting();
        // Only builds a permission request with empty callbacks, so its outcome changes nothing on
        // this screen.
        checkPermissions();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any child that finishes with result code 30 also finishes this activity, whatever the
        // request code was.
        if (resultCode == 30) {
            finish();
        }
    }

    /**
     * Builds all views, dialogs, the handler and the receiver. Click handlers and callbacks need
     * these fields, so this must run before any user input.
     */
    @SuppressWarnings("deprecation")
    private void initSetting() {
        mUserInfoDao = new UserInfoDao();
        mMyHandler = new MyHandler(mHandlerMessage);
        mMyApplication = (MyApplication) getApplication();
        Intent intent = getIntent();

        // Registered here with the activity as context; onDestroy unregisters it.
        mReceiver = new UpdateReceiver(CCSettingActivity.this);
        mReceiver.registerAction();

        exitBtn = (Button) findViewById(R.id.exit_btn);
        exitBtn.setOnClickListener(mOnClickListener);
        // With no logged-in user the exit button is hidden, and requestLogout is reachable only
        // through that button.
        if(mMyApplication.getUserInfo() == null) {
            exitBtn.setVisibility(View.GONE);
        }

        mDialog = CustomProgressDialog.createDialogType5(this);
        remindWords = (TextView) mDialog.findViewById(R.id.progress_dialog_type2_content);
        progressBar = (ImageView) mDialog.findViewById(R.id.progress_dialog_type2_progressbar);
        animationDrawable = (AnimationDrawable) progressBar.getBackground();
        updateProgressBar = (ImageView) mDialog.findViewById(R.id.progress_dialog_type2_progressbar);
        // updateDrawable and animationDrawable come from the same view's background, so starting
        // or stopping either one affects the same spinner.
        updateDrawable = (AnimationDrawable) updateProgressBar.getBackground();
        updateVersion = (RelativeLayout) findViewById(R.id.update_version_btn);
        updateVersion.setOnClickListener(mOnClickListener);


        currentVersion = (TextView) findViewById(R.id.current_version);
        versionUtil = new VersionUtil(this);
        currentVersionCode = versionUtil.getVersionCode();
        currentVersion.setText("当前版本:" + versionUtil.getVersionName());

        backBtn = (ImageView) findViewById(R.id.setting_back_btn);
        backBtn.setOnClickListener(mOnClickListener);

        // Private preferences file that the two checkbox listeners write to.
        mShared = getSharedPreferences("operate_base", Context.MODE_PRIVATE);
        noWifiPlay = (CheckBox) this.findViewById(R.id.no_wifi_watch_btn);
        // The listeners are attached before the stored state is restored below, so restoring a
        // state that differs from the checkbox's current one writes that same value back.
        noWifiPlay.setOnCheckedChangeListener(mPlayOnCheckedChangeListener);
        noWifiDownload = (CheckBox) this.findViewById(R.id.no_wifi_download_btn);
        noWifiDownload.setOnCheckedChangeListener(mDownloadOnCheckedChangeListener);
        // Missing keys read as false, so both boxes start unchecked on first run.
        boolean wifiPlay = mShared.getBoolean("wifi_play", false);
        boolean wifiDownload = mShared.getBoolean("wifi_download", false);
        resetPassword = (RelativeLayout) findViewById(R.id.reset_password);
        resetPassword.setOnClickListener(mOnClickListener);
        if (wifiPlay) {
            noWifiPlay.setChecked(true);
        } else {
            noWifiPlay.setChecked(false);
        }
        if (wifiDownload) {
            noWifiDownload.setChecked(true);
        } else {
            noWifiDownload.setChecked(false);
        }

        // Not cancelable, so a forced update's progress dialog can't be closed by back or an
        // outside touch. Only the receiver closes it, on completion or failure.
        mMaterialDialog = new MaterialDialog.Builder(this).title("版本升级")
                .customView(R.layout.update_content_layout, false).cancelable(false).build();
        mCustomView = mMaterialDialog.getCustomView();
        mProgressBar = (ProgressBar) mCustomView.findViewById(R.id.update_progress);
        // A max of 0 tells the receiver that no size is known yet, so the first forced_update
        // broadcast sets the real maximum.
        mProgressBar.setMax(0);
        mPercentage = (TextView) mCustomView.findViewById(R.id.update_percentage);
        mFileSize = (TextView) mCustomView.findViewById(R.id.update_filesize);

        aboutUs = (RelativeLayout) findViewById(R.id.about_us_btn);
        aboutUs.setOnClickListener(mOnClickListener);

    }

    /**
     * 与服务器交互，发送退出登录的请求
     */
    private void requestLogout() {
        // Builds the logout URL from the current user's id, so a logged-in user is required.
        XUtil.Get(String.format(RequestUrl.LOGOUT, mMyApplication.getUserInfo().getUser_id()), null, new MyCallBack() {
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
                // A reply containing "error" shows its text after the first six characters. A
                // reply of exactly "0" counts as failure, and any other reply counts as success.
                if (result.contains("error")) {
                    Toast.makeText(CCSettingActivity.this, result.substring(6), Toast.LENGTH_LONG).show();
                } else if (result.equals("0")) {
                    Toast.makeText(CCSettingActivity.this, "退出登录失败", Toast.LENGTH_LONG).show();
                } else {
                    // The broadcast is limited to the app's own package so other screens can react
                    // to the logout.
                    Intent intent = new Intent();
                    intent.setAction("logout_update");
                    intent.setPackage("com.ixrorio.xuedao.profession");
                    sendBroadcast(intent);

                    // Clears the locally stored user, course and input data before the in-memory
                    // state is reset.
                    mUserInfoDao.deleteUserData(UserInfo.class);
                    mUserInfoDao.deleteUserCourse(UserCourse.class);
                    mUserInfoDao.deleteInputData(UserInput.class);

                    // Resets the application-wide login state so other screens see a logged-out
                    // user.
                    mMyApplication.setUserInfo(null);
                    mMyApplication.setUserLogin(false);
                    Intent intent1 = new Intent();
                    // Result code 60 tells the calling activity that a logout happened.
                    setResult(60,intent1);
                    finish();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // Network failure only closes the dialog, and no message is shown.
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
     * 与服务器交互，发送更新检测请求
     */
    private void requestUpdate() {
        XUtil.Get(RequestUrl.UPDATE_VERSION, null, new MyCallBack() {

            @Override
            public void onStarted() {
                super.onStarted();
                // Starts the spinner and shows the checking text. The dialog stays open until a
                // result replaces the text.
                updateProgressBar.setVisibility(View.VISIBLE);
                updateDrawable.start();
                remindWords.setText("正在检测，请稍后~");
                mDialog.show();
            }


            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // The spinner is hidden before any branch, so the hint or the "latest version"
                // text shows without animation.
                updateProgressBar.setVisibility(View.GONE);
                updateDrawable.stop();
                // Error, multi, nologin and "0" responses show the check-failed hint, which closes
                // after 2 seconds.
                if (result.contains("error")){
                    mMyHandler.sendEmptyMessage(3); // 更新请求失败
                }else if (result.contains("multi") || result.contains("nologin")){
                    mMyHandler.sendEmptyMessage(3); // 更新请求失败
                }else if (result.equals("0")) {
                    mMyHandler.sendEmptyMessage(3); // 更新请求失败
                } else {
                    // Any other reply is parsed as JSON into Version.
                    mVersion = new Gson().fromJson(result, Version.class);
                    // For example, a local 12.0 against a server 13 opens the update prompt. A
                    // local 13.0 against 13 shows "already latest" in the still-open dialog, and
                    // code 0 closes it after 2000 ms.
                    if (currentVersionCode >= mVersion.getVersion_code()) {
                        remindWords.setText("当前已是最新版本~");
                        mMyHandler.sendEmptyMessageDelayed(0, 2000);
                    } else {
                        mDialog.dismiss();
                        updateChoose();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // Request errors show the same check-failed hint as the error replies.
                mMyHandler.sendEmptyMessage(3); // 更新请求失败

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
     * 提示强制更新还是手动更新
     */
    private void updateChoose(){
        // forced_update 1 makes the prompt non-cancelable; any other value makes it cancelable.
        boolean cancel;
        if (mVersion.getForced_update() == 1) {
            cancel = false;
        } else {
            cancel = true;
        }
        // The server remark carries a literal backslash-n sequence, which is turned into real line
        // breaks for the dialog text.
        updateNiftyDialogBuilder = CustomAlertDialog.niftyDialogType1(CCSettingActivity.this, "发现新版本:" + mVersion.getVersion_name() + "\n\n" + mVersion.getRemark().replace("\\n", "\n"), "版本升级", "马上更新", "下次再说", false, cancel);
        Button ensureBtn = (Button) updateNiftyDialogBuilder.findViewById(R.id.alert_dialog_ensure);
        ensureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the permission helper returns true, the click stops here and no download
                // starts.
                if (PermissExplainUtils.showPermissExplain(CCSettingActivity.this, getResources().getString(R.string.permission_explain4), Permission.Group.STORAGE)){
                    return;
                }
                // An implicit service intent, limited to the app's package, carries the parsed
                // Version as an extra.
                Intent intent = new Intent("com.ixrorio.xuedao.profession.service.updateservice");
                intent.setPackage("com.ixrorio.xuedao.profession");
                intent.putExtra("version", mVersion);
                startService(intent);
                Toast.makeText(CCSettingActivity.this, "正在下载更新,请稍后~", Toast.LENGTH_SHORT).show();
                // For a forced update the prompt stays open and the progress dialog opens over it.
                // Otherwise the prompt just closes.
                if (mVersion.getForced_update() == 1) { // 强制更新时不关闭对话框，显示下载进度
                    mMaterialDialog.show();
                } else {
                    updateNiftyDialogBuilder.dismiss();
                }
            }
        });
        Button cancleBtn = (Button) updateNiftyDialogBuilder.findViewById(R.id.alert_dialog_cancle);
        cancleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only forced_update 0 gives a plain dismiss; any other value also finishes all
                // collected activities. A value such as 2 therefore gives a cancelable prompt
                // whose cancel button still closes the app.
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
     * commit writes the preference at once, on the calling thread, every time the box changes.
     */
    private CompoundButton.OnCheckedChangeListener mPlayOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton ButtonView, boolean isChecked) {
            SharedPreferences.Editor editor = mShared.edit();
            editor.putBoolean("wifi_play", isChecked);
            editor.commit();
        }
    };

    private CompoundButton.OnCheckedChangeListener mDownloadOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton ButtonView, boolean isChecked) {
            SharedPreferences.Editor editor = mShared.edit();
            editor.putBoolean("wifi_download", isChecked);
            editor.commit();
        }
    };

    /**
     * 检验权限
     */
    private void checkPermissions() {
        // All three callbacks are empty, so granted, denied or missing permissions are not acted
        // on here.
        mPermissionRequest = new PermissionRequest(this, new PermissionRequest.PermissionCallback() {
            @Override
            public void onSucceed(List<String> grantPermissions) {
            }

            @Override
            public void onFailed(List<String> deniedPermissions) {
            }

            @Override
            public void onComeback(List<String> lackPermissions) {
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering sits in a try block; any exception is printed and destruction continues.
        try {
            if (mReceiver != null){
                unregisterReceiver(mReceiver);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Inner receiver that writes the outer activity's size fields and progress views, so it must
     * only be registered after those views exist.
     */
    class UpdateReceiver extends BroadcastReceiver {
        private Context context;

        public UpdateReceiver(Context context) {
            this.context = context;
        }

        /**
         * Listens for two actions: download progress and download failure.
         */
        public void registerAction() { // 注册action
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("forced_update");
            intentFilter.addAction("update_failure");
            context.registerReceiver(this, intentFilter);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent.getAction().equals("forced_update")) {
                    fileSize = intent.getIntExtra("file_size", 0);
                    currentSize = intent.getIntExtra("current_size", 0);
                    // The bar's maximum is set only once, from the first broadcast that arrives
                    // while it is still 0.
                    if (mProgressBar.getMax() == 0) {
                        mProgressBar.setMax(fileSize);
                    }
                    mProgressBar.setProgress(currentSize);
                    // Multiplies in long so large byte counts can't overflow int. For example,
                    // 5242880 of 20971520 bytes gives 524288000 / 20971520 = 25%.
                    long current = (currentSize * 100L) / fileSize;
                    mPercentage.setText(current + "%");
                    // Bytes divided by 1048576; the same example shows a green "5.00M" followed by
                    // a grey "/20.00M".
                    double currentMB = currentSize / (1024.0 * 1024.0);
                    double totalMB = fileSize / (1024.0 * 1024.0);
                    mFileSize.setText(Html.fromHtml("<font color='#5dd5a8'>" + String.format("%.2f", currentMB) + "M</font>"
                            + "<font color='#666666'>/" + String.format("%.2f", totalMB) + "M</font>"));
                    // When the whole file has arrived, the bar resets and the progress dialog
                    // closes.
                    if (fileSize == currentSize) {
                        mProgressBar.setProgress(0);
                        mMaterialDialog.dismiss();
                    }
                }
                // On failure the bar resets, the dialog closes and a retry hint is shown.
                if (intent.getAction().equals("update_failure")) { // 下载更新失败
                    mProgressBar.setProgress(0);
                    mMaterialDialog.dismiss();
                    Toast.makeText(CCSettingActivity.this, "下载更新失败,请稍后重试~", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

}
