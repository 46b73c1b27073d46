/*
 * Hosts the two-tab main screen: a non-swiping pager with a learning fragment and a personal
 * fragment, switched by a radio group. On creation it reads the logged-in user from the
 * application object, registers an in-app broadcast receiver and loads project module settings
 * from the server, caching them in shared preferences. On each resume it asks the server for the
 * latest version, unless an update dialog is open or MyApplication.isUpdatting is set. When a
 * newer version exists it shows an update dialog. Accepting starts an update service, and for
 * forced updates that service's broadcasts drive a progress dialog. The receiver also refreshes
 * fragments, returns to the learning tab, or clears local user data and restarts login.
 */
package com.ixrorio.xuedao.profession.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;
import com.yanzhenjie.permission.Permission;
import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.adapter.CommonPagerAdapter;
import com.ixrorio.xuedao.profession.app.BaseActivity;
import com.ixrorio.xuedao.profession.app.MyApplication;
import com.ixrorio.xuedao.profession.app.RequestUrl;
import com.ixrorio.xuedao.profession.db.UserInfoDao;
import com.ixrorio.xuedao.profession.dialog.CustomProgressDialog;
import com.ixrorio.xuedao.profession.domain.ProjectModule;
import com.ixrorio.xuedao.profession.domain.UserCourse;
import com.ixrorio.xuedao.profession.domain.UserInfo;
import com.ixrorio.xuedao.profession.domain.UserInput;
import com.ixrorio.xuedao.profession.domain.UserMajor;
import com.ixrorio.xuedao.profession.domain.Version;
import com.ixrorio.xuedao.profession.fragment.CCMyFragment;
import com.ixrorio.xuedao.profession.fragment.CCMyLearningFragment;
import com.ixrorio.xuedao.profession.helper.MyCallBack;
import com.ixrorio.xuedao.profession.helper.PermissionRequest;
import com.ixrorio.xuedao.profession.helper.XUtil;
import com.ixrorio.xuedao.profession.utils.ActivityCollector;
import com.ixrorio.xuedao.profession.utils.PermissExplainUtils;
import com.ixrorio.xuedao.profession.utils.VersionUtil;
import com.ixrorio.xuedao.profession.widget.NiftyDialogBuilder;
import com.ixrorio.xuedao.profession.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;

public class CCMainActivity extends BaseActivity {
    /**
     * Opened in initMain as the private "data_base" file; requestMoudule writes the raw module
     * JSON here under "project_module".
     */
    public SharedPreferences mSharedDate;  // SharedPreferences

    /**
     * Used only by the set_password branch of the receiver, to delete stored user, course and
     * input rows.
     */
    public UserInfoDao mUserInfoDao;  // 数据库操作

    public RadioGroup mRadioGroup;

    public RadioButton learningRadiobtn;

    public NoScrollViewPager mViewPager;

    /**
     * Pager pages in order: index 0 is the learning fragment and index 1 the personal fragment;
     * the tab listener and changePage depend on this order.
     */
    private List<Fragment> mFragments;

    private CCMyLearningFragment mMyLearningFragment;

    private CCMyFragment mMyFragment;

    private CommonPagerAdapter mPagerAdapter;

    private UserInfo mUserInfo; // 用户信息

    private UserMajor mUserMajor;

    private UserInput mUserInput;

    private UpdateReceiver mReceiver; // 更新广播接收者

    private MaterialDialog mUpdateDialog; // 更新版本dialog

    private MaterialDialog mFreeMaterialDialog;

    private MaterialDialog mMaterialDialog; // 正在更新dialog

    private View mCustomView;  // 更新dialog

    private TextView mPercentage; // 更新百分比

    private TextView mFileSize;  // 文件大小

    /**
     * Total and downloaded byte counts from the latest forced_update broadcast; they are shown as
     * megabytes by dividing by 1024*1024.
     */
    private int fileSize;

    private int currentSize;

    private ProgressBar mProgressBar; // 进度条

    /**
     * Local version code from VersionUtil, compared against the server's version code in
     * requestUpdate.
     */
    private float currentVersionCode; // 当前版本号

    private VersionUtil versionUtil; // 获取版本号工具类

    /**
     * Server version info; null until requestUpdate succeeds, and the forced-update broadcast
     * branches do nothing while it is null.
     */
    private Version mVersion;

    /**
     * Set true when the storage permission explanation is shown instead of starting the download;
     * cleared when the user cancels or a non-forced download starts.
     */
    private boolean isPrepareUpdate;

    private Dialog mDialog;//自定义dialog

    private ImageView progressBar;//progressbar

    private AnimationDrawable animationDrawable;//帧动画

    private TextView remindWords;//提示语句

    private PermissionRequest mPermissionRequest;

    private String[] permissionsArray;

    private String registrationID;

    private ProjectModule mProjectModule;// 学院模块信息

    private NiftyDialogBuilder updateNiftyDialogBuilder;  // 自定义dialog 版本更新

    public boolean isOffline;  // 是否离线登录

    /**
     * Set true by requestMoudule when a video module with id 293 is present; nothing in this class
     * sets it back to false.
     */
    public boolean prohibitDownload;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cc_main);
        StatusBarUtil.setTranslucentForImageView(this, 0, null);
        StatusBarUtil.setLightMode(this);
        initMain();
        // Runs after initMain because the request uses collegeType, mSharedDate and mMyFragment,
        // which are set up there.
        requestMoudule();
    }

    /**
     * Leaves outState untouched and does not call super, so no view or fragment state is saved for
     * recreation.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    private void initMain(){
        mMyApplication = (MyApplication) getApplication();
        mUserInfo = mMyApplication.getUserInfo();
        mUserMajor = mMyApplication.getUserMajor();
        // Reads the project type used to build the module request URL; getUserInfo must not return
        // null here or this line throws.
        collegeType = mMyApplication.getUserInfo().getUser_project_type();
        mViewPager = (NoScrollViewPager) findViewById(R.id.main_menu_viewpager);
        mFragments = new ArrayList<>();
        mMyLearningFragment = new CCMyLearningFragment();
        mMyFragment = new CCMyFragment();
        mFragments.add(mMyLearningFragment);
        mFragments.add(mMyFragment);
        mPagerAdapter = new CommonPagerAdapter(getSupportFragmentManager(), mFragments);
        mViewPager.setAdapter(mPagerAdapter);
        // A limit of 2 covers both pages, so neither fragment is destroyed when the other tab is
        // shown; the receiver calls methods on both fragments directly.
        mViewPager.setOffscreenPageLimit(2);
        mRadioGroup = (RadioGroup) findViewById(R.id.main_menu_tab);
        learningRadiobtn = (RadioButton) findViewById(R.id.learning_radiobtn);
        mRadioGroup.setOnCheckedChangeListener(mOnCheckedChangeListener);
        mParentLayout = (RelativeLayout) findViewById(R.id.activity_main);
        mUnusualView = findViewById(R.id.content_empty);
        mUnusualTv = (TextView) mUnusualView.findViewById(R.id.content_empty_tv);
        mReceiver = new UpdateReceiver(this);
        // Registered here and unregistered in onDestroy.
        mReceiver.registerAction();
        initUpdate();
        checkPermissions();
        mSharedDate = getSharedPreferences("data_base", MODE_PRIVATE);
        mUserInfoDao = new UserInfoDao();
        mDialog = CustomProgressDialog.createDialogType5(this);
        remindWords= (TextView) mDialog.findViewById(R.id.progress_dialog_type2_content);
        progressBar = (ImageView) mDialog.findViewById(R.id.progress_dialog_type2_progressbar);
        // The dialog's progress image must have an AnimationDrawable background, or this cast
        // throws.
        animationDrawable = (AnimationDrawable) progressBar.getBackground();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skips the version check while the update dialog is showing or MyApplication.isUpdatting
        // is set, so returning to the screen does not stack a second dialog.
        if((mUpdateDialog!=null&&mUpdateDialog.isShowing())||MyApplication.isUpdatting){

        }else{
            requestUpdate();
        }
    }

    private void initUpdate() {
        versionUtil = new VersionUtil(this);
        currentVersionCode = versionUtil.getVersionCode();
        mMaterialDialog = new MaterialDialog.Builder(this).title("版本升级")
                .customView(R.layout.update_content_layout, false).cancelable(false).build();
        mCustomView = mMaterialDialog.getCustomView();
        mProgressBar = (ProgressBar) mCustomView.findViewById(R.id.update_progress);
        // A max of 0 marks the bar as not yet sized; the first forced_update broadcast then sets
        // it to the file size.
        mProgressBar.setMax(0);
        mPercentage = (TextView) mCustomView.findViewById(R.id.update_percentage);
        mFileSize = (TextView) mCustomView.findViewById(R.id.update_filesize);
    }

    private RadioGroup.OnCheckedChangeListener mOnCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int i) {
            // Maps each tab to its pager index without a scroll animation; other ids are ignored.
            switch (i) {
                case R.id.learning_radiobtn://学习
                    mViewPager.setCurrentItem(0, false);
                    break;
                case R.id.my_radiobtn://我的
                    mViewPager.setCurrentItem(1, false);
                    break;
            }
        }
    };


    //获取模块信息
    public void requestMoudule() {
        // Fills the PROJECT_MODULE2 format string with the college type.
        XUtil.Get(String.format(RequestUrl.PROJECT_MODULE2, collegeType), null, new MyCallBack() {
            @Override
            public void onStarted() {
                super.onStarted();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // A body of exactly "0" counts as no data: the application object, the preferences
                // and the download visibility stay as they were.
                if (result.equals("0")) {
                    return;
                }
                mProjectModule = new Gson().fromJson(result, ProjectModule.class);
                mMyApplication.setProjectModule(mProjectModule);
                SharedPreferences.Editor editor = mSharedDate.edit();
                editor.putString("project_module", result);
                // commit writes synchronously, so the cached module JSON is stored before the loop
                // below runs.
                editor.commit();
                //禁止下载功能
                for (int i=0;i<mProjectModule.getVideo_module().size();i++){
                    if(mProjectModule.getVideo_module().get(i).getIm_id()==293){
                        prohibitDownload=true;
                        break;
                    }
                }

                if(prohibitDownload){
                    // Sets a view field of the personal fragment directly, so that fragment's view
                    // must already exist when the response arrives.
                    mMyFragment.myDownloadLayouyt.setVisibility(View.GONE);
                }else{
                    mMyFragment.myDownloadLayouyt.setVisibility(View.VISIBLE);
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
                super.onFinished();
            }
        });

    }


    /**
     * Shows the learning page; unlike the to_learn_center broadcast, it does not change the
     * checked tab.
     */
    public void changePage() {
        mViewPager.setCurrentItem(0, false);
    }

    // 更新广播接收者
    class UpdateReceiver extends BroadcastReceiver {

        private Context context;

        public UpdateReceiver(Context context) {
            this.context = context;
        }

        public void registerAction() {
            IntentFilter filter = new IntentFilter();
            filter.addAction("login_update");   // 登录更新
            filter.addAction("logout_update"); // 退出登录更新
            filter.addAction("pay_succeed");   // 支付成功更新
            filter.addAction("forced_update"); // 强制更新进度
            filter.addAction("update_failure"); // 强制更新失败
            filter.addAction("to_learn_center");//去学习中心Fragment
            filter.addAction("improve_success");//完善信息
            filter.addAction("data_update");    //更新用户数据
            filter.addAction("course_expire");  //课程过期
            filter.addAction("set_password");   //设置密码
            // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from within this app.
            ContextCompat.registerReceiver(context, this, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Each action is tested in a separate if, so an intent runs at most one branch.
            if (intent.getAction().equals("login_update")) {   //当登录成功后，显示自己的信息
                mUserInfo = mMyApplication.getUserInfo();
                mUserMajor = mMyApplication.getUserMajor();
                mMyFragment.updateData(true);
                mMyLearningFragment.updateData(true);
            }
            // Finishes this activity after starting login, so back navigation does not return to
            // the main screen.
            if (intent.getAction().equals("logout_update")) { //退出登录时跳转登录页面
                Intent intent2 = new Intent();
                intent2.setClass(CCMainActivity.this, LoginActivity.class);
                startActivity(intent2);
                finish();
            }
            if (intent.getAction().equals("data_update")) {  //更新用户数据
                mMyFragment.updateData(true);
            }
            if (intent.getAction().equals("course_expire")){  //课程过期
                mMyLearningFragment.requestMyLearning();
            }
            // Acts only for forced updates; broadcasts for optional updates are ignored here
            // because no progress dialog is shown for them.
            if (intent.getAction().equals("forced_update") && mVersion != null && mVersion.getForced_update() == 1) {
                fileSize = intent.getIntExtra("file_size", 0);
                currentSize = intent.getIntExtra("current_size", 0);
                // Sized once, from the first broadcast; later broadcasts only move the progress.
                if (mProgressBar.getMax() == 0) {
                    mProgressBar.setMax(fileSize);
                }
                mProgressBar.setProgress(currentSize);
                // Multiplying by 100L keeps the product in long range for files over about 21 MB.
                // For example, 1048576 of 2097152 bytes gives 104857600 / 2097152 = 50%, shown
                // with "1.00M/2.00M". A zero file size shows 0% instead of dividing by zero.
                long percentage = fileSize > 0 ? currentSize * 100L / fileSize : 0;
                mPercentage.setText(percentage + "%");
                double currentLen = currentSize;
                double fileLen = fileSize;
                mFileSize.setText(Html.fromHtml("<font color='#19ae50'>" + String.format("%.2f", currentLen / (double) (1024 * 1024)) + "M</font>" + "<font color='#666666'>/" + String.format("%.2f", fileLen / (double)(1024 * 1024)) + "M" + "</font>"));
                // Once the whole file has arrived, the bar is reset and the progress dialog is
                // closed.
                if (fileSize == currentSize) {
                    mProgressBar.setProgress(0);
                    mMaterialDialog.dismiss();
                }
            }
            // Closes the forced-update progress dialog and tells the user to retry later.
            if (intent.getAction().equals("update_failure") && mVersion != null && mVersion.getForced_update() == 1) {
                mProgressBar.setProgress(0);
                mMaterialDialog.dismiss();
                Toast.makeText(CCMainActivity.this, "下载更新失败,请稍后重试~", Toast.LENGTH_SHORT).show();
            }
            if(intent.getAction().equals("to_learn_center")){
                // Checking the tab fires mOnCheckedChangeListener, which moves the pager to page
                // 0.
                mRadioGroup.check(R.id.learning_radiobtn);
            }
            if(intent.getAction().equals("set_password")){    /* 清除本地用户数据并重新登录 */
                // Deletes the stored user, course and input rows and clears the in-memory login
                // before sending the user to the login screen.
                mUserInfoDao.deleteUserData(UserInfo.class);
                mUserInfoDao.deleteUserCourse(UserCourse.class);
                mUserInfoDao.deleteInputData(UserInput.class);
                mMyApplication.setUserInfo(null);
                mMyApplication.setUserLogin(false);
                Intent intent2 = new Intent();
                intent2.setClass(CCMainActivity.this, LoginActivity.class);
                startActivity(intent2);
                finish();
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws IllegalArgumentException if the receiver is not registered;
        // the exception is caught and printed so destruction continues.
        try {
            if(mReceiver != null) {
                unregisterReceiver(mReceiver);
            }
        }catch(Exception e)
        {
            e.printStackTrace();

        }
    }

    private void checkPermissions() {
        // Builds the storage and camera permission list and a PermissionRequest whose callbacks
        // take no action on success, failure or return.
        permissionsArray = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA
        };
        mPermissionRequest = new PermissionRequest(this, new PermissionRequest.PermissionCallback() {
            @Override
            public void onSucceed(List<String> data) {


            }

            @Override
            public void onFailed(List<String> data) {
            }

            @Override
            public void onComeback(List<String> data) {
            }
        });

    }

    // 判断版本更新
    private void requestUpdate() {
        XUtil.Get(RequestUrl.UPDATE_VERSION, null, new MyCallBack() {
            @Override
            public void onStarted() {
                super.onStarted();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // A response containing "error:" or equal to "0" is dropped without showing
                // anything.
                if (result.contains("error:")) {
                    return;
                }
                if (result.equals("0")) {
                    return;
                }
                mVersion = new Gson().fromJson(result, Version.class);
                // Only a strictly higher server version code opens the dialog: a local 12 against
                // server 13 shows it, while 13 against 13 does nothing.
                if (currentVersionCode < mVersion.getVersion_code()) {
                    updateChoose();
                } else {
                    // 已是最新版本
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                Log.e("fff","更新"+ex.getMessage());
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

    private void updateChoose() {
        String rightContent = "";
        boolean isForced = false;
        // For forced updates the cancel button reads exit, and the dialog cannot be dismissed by
        // back or an outside touch; otherwise it reads later and can be dismissed.
        if (mVersion.getForced_update() == 1) { //1：强制更新，0:否

            rightContent = "退出应用";
            isForced = false;
        } else {

            rightContent = "下次再说";
            isForced = true;
        }


        // The background colour has zero alpha, so only the custom layout is visible.
        mUpdateDialog = new MaterialDialog.Builder(this).customView(R.layout.dialog_version_update, false).backgroundColor(Color.parseColor("#00ffffff")).cancelable(isForced).build();
        View customView = mUpdateDialog.getCustomView();
        TextView textView = (TextView) customView.findViewById(R.id.update_content);
        TextView textEnsure = (TextView) customView.findViewById(R.id.update_ensure);
        textEnsure.setOnClickListener(mOnClickListener);
        TextView textCancel = (TextView) customView.findViewById(R.id.update_cancel);
        textCancel.setOnClickListener(mOnClickListener);
        TextView versionCode = (TextView) customView.findViewById(R.id.version_code);
        textCancel.setText(rightContent);
        // Turns literal backslash-n sequences in the remark into line breaks.
        textView.setText(mVersion.getRemark().replace("\\n","\n"));
        versionCode.setText(mVersion.getVersion_name());
        mUpdateDialog.show();
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.update_cancel://取消
                    isPrepareUpdate = false;
                    // A forced update leaves no way to continue: cancelling closes every activity
                    // tracked by ActivityCollector.
                    if (mVersion.getForced_update() == 0) {
                        mUpdateDialog.dismiss();
                    } else {
                        mUpdateDialog.dismiss();
                        ActivityCollector.finishAll(false);
                    }
                    break;
                case R.id.update_ensure://确定
                    // When the storage explanation is shown, only isPrepareUpdate is set, and
                    // nothing in this class starts the download on that path.
                    if (PermissExplainUtils.showPermissExplain(CCMainActivity.this, getResources().getString(R.string.permission_explain4), new String[][]{Permission.Group.STORAGE})) {
                        // 这个权限需要说明的
                        isPrepareUpdate = true;
                    } else {
                        //startService
                        Intent intent = new Intent("com.ixrorio.xuedao.profession.service.updateservice");
                        // Setting the package makes the action-based service intent explicit to
                        // this app, which startService requires for such intents on newer Android.
                        intent.setPackage("com.ixrorio.xuedao.profession");
                        intent.putExtra("version",mVersion);
                        startService(intent);
                        Toast.makeText(CCMainActivity.this, "正在下载更新,请稍后~", Toast.LENGTH_SHORT).show();
                        // A forced update swaps the choice dialog for the progress dialog that
                        // forced_update broadcasts fill; an optional one just closes the dialog.
                        if (mVersion.getForced_update() == 1) {
                            mUpdateDialog.dismiss();
                            mMaterialDialog.show();
                        } else {
                            isPrepareUpdate = false;
                            mUpdateDialog.dismiss();
                        }
                    }
                    break;
            }
        }
    };

}
