/*
 * Runs the app's main screen: a four-page pager that cannot be swiped, switched by a bottom radio
 * group, plus checks run when the screen opens and resumes. On create it builds the pages and
 * dialogs and registers an in-app broadcast receiver. It also fetches a project module config that
 * hides or shows the download entry on the MyFragment page and may show an updated user protocol.
 * Every resume asks the server for a newer version; the update dialog's confirm button starts a
 * download service, and for forced updates the receiver drives a progress dialog from broadcast
 * progress. Other broadcasts refresh the MyFragment and MyLearningFragment pages or switch tabs,
 * and one shared click listener serves the permission, update and protocol dialogs.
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
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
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
import com.mob.pushsdk.MobPush;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.adapter.CommonPagerAdapter;
import com.ixrorio.xuedao.profession.app.BaseActivity;
import com.ixrorio.xuedao.profession.app.MyApplication;
import com.ixrorio.xuedao.profession.app.RequestUrl;
import com.ixrorio.xuedao.profession.db.UserInfoDao;
import com.ixrorio.xuedao.profession.dialog.CustomProgressDialog;
import com.ixrorio.xuedao.profession.domain.ProjectModule;
import com.ixrorio.xuedao.profession.domain.UserInfo;
import com.ixrorio.xuedao.profession.domain.UserInput;
import com.ixrorio.xuedao.profession.domain.UserMajor;
import com.ixrorio.xuedao.profession.domain.Version;
import com.ixrorio.xuedao.profession.fragment.ChatFragment;
import com.ixrorio.xuedao.profession.fragment.ChoiceCourseFragment;
import com.ixrorio.xuedao.profession.fragment.ContactFragment;
import com.ixrorio.xuedao.profession.fragment.HomePageFragment;
import com.ixrorio.xuedao.profession.fragment.MyFragment;
import com.ixrorio.xuedao.profession.fragment.MyLearningFragment;
import com.ixrorio.xuedao.profession.helper.MyCallBack;
import com.ixrorio.xuedao.profession.helper.PermissionRequest;
import com.ixrorio.xuedao.profession.helper.XUtil;
import com.ixrorio.xuedao.profession.utils.ActivityCollector;
import com.ixrorio.xuedao.profession.utils.LogUtil;
import com.ixrorio.xuedao.profession.utils.PermissExplainUtils;
import com.ixrorio.xuedao.profession.utils.StringUtils;
import com.ixrorio.xuedao.profession.utils.VersionUtil;
import com.ixrorio.xuedao.profession.widget.NiftyDialogBuilder;
import com.ixrorio.xuedao.profession.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;

public class MainActivity extends BaseActivity {

	private HomePageFragment mHomePageFragment;
	private ChatFragment mChatFragment;
	private MyFragment mMyFragment;
	private MyLearningFragment mMyLearningFragment;
	public UserInfoDao mUserInfoDao;
	private ContactFragment mContactFragment;
	private ChoiceCourseFragment mSelectCourseFragment;

	public RadioButton learningRadiobtn;
	public boolean isOffline;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Makes the status bar fully transparent (alpha 0) over the layout and sets it to light
		// mode so its icons read on a light background.
		StatusBarUtil.setTranslucentForImageView(this, 0, null);
		StatusBarUtil.setLightMode(this);
		// initMain must run first: the requestMoudule callback writes to mSharedDate and
		// mSharedOperateDate and touches mMyFragment, all of which initMain creates.
		initMain();
		requestMoudule();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-checks for a new version on every resume, but not while the update dialog is already
		// up or while MyApplication reports a download in progress, so the dialog is not stacked
		// twice.
		if ((mUpdateDialog == null || !mUpdateDialog.isShowing()) && !MyApplication.isUpdatting)
			requestUpdate();
	}

	private void initMain() {
		mMyApplication = (MyApplication) getApplication();
		mUserInfo = mMyApplication.getUserInfo();
		mUserMajor = mMyApplication.getUserMajor();
		// Calls getUserInfo again rather than reusing mUserInfo from the line above.
		collegeType = mMyApplication.getUserInfo().getUser_project_type();
		mViewPager = (NoScrollViewPager) findViewById(R.id.main_menu_viewpager);
		mFragments = new ArrayList<>();
		mHomePageFragment = new HomePageFragment();
		mChatFragment = new ChatFragment();
		mMyLearningFragment = new MyLearningFragment();
		mMyFragment = new MyFragment();
		mContactFragment = new ContactFragment();
		mSelectCourseFragment = new ChoiceCourseFragment();
		// The list order fixes the page indexes: 0 home, 1 course selection, 2 learning, 3
		// MyFragment; the radio listener's setCurrentItem values depend on this order.
		mFragments.add(mHomePageFragment);
		mFragments.add(mSelectCourseFragment);
		mFragments.add(mMyLearningFragment);
		mFragments.add(mMyFragment);
		mPagerAdapter = new CommonPagerAdapter(getSupportFragmentManager(), mFragments);
		mViewPager.setAdapter(mPagerAdapter);
		// With four pages, any page has at most three others, so a limit of 4 keeps every fragment
		// alive once created instead of destroying it when the user switches tabs.
		mViewPager.setOffscreenPageLimit(4);
		mRadioGroup = (RadioGroup) findViewById(R.id.main_menu_tab);
		learningRadiobtn = (RadioButton) findViewById(R.id.learning_radiobtn);

		mRadioGroup.setOnCheckedChangeListener(mOnCheckedChangeListener);
		mParentLayout = (RelativeLayout) findViewById(R.id.activity_main);
		mUnusualView = findViewById(R.id.content_empty);
		mUnusualTv = (TextView) mUnusualView.findViewById(R.id.content_empty_tv);
		// The receiver is registered here and unregistered in onDestroy, so it lives as long as
		// this activity.
		mReceiver = new UpdateReceiver(this);
		mReceiver.registerAction();
		// Sets currentVersionCode, which requestUpdate compares against; onResume always follows
		// onCreate, so the value is ready before the first version check.
		initUpdate();
		checkPermissions();
		mSharedDate = getSharedPreferences("data_base", MODE_PRIVATE);
		mSharedOperateDate = getSharedPreferences("operate_base", MODE_PRIVATE);
		mUserInfoDao = new UserInfoDao();

		// The progress dialog is built once here; its image view's background is cast to
		// AnimationDrawable, so the layout must give it an animation-list background.
		mDialog = CustomProgressDialog.createDialogType5(this);
		remindWords = mDialog.findViewById(R.id.progress_dialog_type2_content);

		progressBar = mDialog.findViewById(R.id.progress_dialog_type2_progressbar);
		animationDrawable = (AnimationDrawable) progressBar.getBackground();

		// Tags the push registration with the user's UId, but only for a logged-in user, because
		// getPublicUser is only read in that case.
		if (mMyApplication.isUserLogin()) {
			MobPush.addTags(new String[]{mUserInfo.getPublicUser().getUId()});
		}
	}


	/**
	 * 初始化升级
	 */
	private void initUpdate() {
		versionUtil = new VersionUtil(this);
		currentVersionCode = versionUtil.getVersionCode();
		mMaterialDialog = new MaterialDialog.Builder(this)
				.title("版本升级")
				.customView(R.layout.update_content_layout, false)
				.cancelable(false)
				.build();
		mCustomView = mMaterialDialog.getCustomView();
		mProgressBar = (ProgressBar) mCustomView.findViewById(R.id.update_progress);
		//设置进度条的值默认为0
		mProgressBar.setMax(0);
		mPercentage = (TextView) mCustomView.findViewById(R.id.update_percentage);
		mFileSize = (TextView) mCustomView.findViewById(R.id.update_filesize);
	}

	private void permissionExplain() {
		long permissionTime = mSharedDate.getLong("permission_time_camera", 0);
		// 432000000 ms is five days (5 × 24 × 3600 × 1000), so the explanation shows on first run
		// (stored time 0) and then at most once every five days while the permissions are still
		// missing.
		if (!AndPermission.hasPermissions(this, permissionsArray) && (permissionTime == 0 || (System.currentTimeMillis() - permissionTime >= 432000000L))) {
			//记录时间
			SharedPreferences.Editor editor = mSharedDate.edit();
			editor.putLong("permission_time_camera", System.currentTimeMillis());
			editor.commit();

			mPermissionDialog = new MaterialDialog.Builder(this)
					.customView(R.layout.dialog_permission_explain, false)
					.cancelable(false)
					.build();
			View customView = mPermissionDialog.getCustomView();
			TextView btnOk = (TextView) customView.findViewById(R.id.ok_btn);
			TextView tvPermissionExplain = (TextView) customView.findViewById(R.id.permission_explain);
			tvPermissionExplain.setText(R.string.permission_explain1);
			btnOk.setOnClickListener(mOnClickListener);
			mPermissionDialog.show();
		}
	}

	private ProjectModule mProjectModule;

	public void requestMoudule() {
		// A reply of "0" means there is no module data; any other reply is parsed as JSON into a
		// ProjectModule and shared through MyApplication.
		XUtil.Get(String.format(RequestUrl.PROJECT_MODULE2, 20474), null, new MyCallBack() {
			@Override
			public void onStarted() {
				super.onStarted();
			}

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				if (result.equals("0"))
					return;
				mProjectModule = new Gson().fromJson(result, ProjectModule.class);

				// The raw JSON is also cached under "project_module" in the "data_base"
				// preferences, so other screens can read it without a new request.
				mMyApplication.setProjectModule(mProjectModule);
				SharedPreferences.Editor editor = mSharedDate.edit();
				editor.putString("project_module", result);
				editor.commit();
				// One video module with im_id 293 is enough to set prohibitDownload; the loop
				// stops at the first match.
				for (int i = 0; i < mProjectModule.getVideo_module().size(); i++) {
					if (mProjectModule.getVideo_module().get(i).getIm_id() == 293) {
						prohibitDownload = true;
						break;
					}
				}

				// The download entry on the MyFragment page is shown or hidden to match
				// prohibitDownload after each fetch.
				if (prohibitDownload)
					mMyFragment.myDownloadLayouyt.setVisibility(View.GONE);
				else
					mMyFragment.myDownloadLayouyt.setVisibility(View.VISIBLE);

                // "user_protocol" holds the last protocol version the user was shown, 0 if none. A
                // stored 1 is overwritten silently with the server value. Otherwise the dialog
                // shows only for a higher value: stored 0 and server 2 stores 2 and shows the
                // dialog, and a later server value of 2 shows nothing.
                int versionCode = mSharedOperateDate.getInt("user_protocol", 0);
                SharedPreferences.Editor operateEditor = mSharedOperateDate.edit();
                if (versionCode == 1) {
                    // The new version is saved before the dialog opens, so closing the app while
                    // the dialog is up will not bring it back for the same version.
                    operateEditor.putInt("user_protocol", mProjectModule.getIs_protocol_update());
                    operateEditor.commit();
                } else {
                    if (mProjectModule.getIs_protocol_update() > versionCode) {
                        operateEditor.putInt("user_protocol", mProjectModule.getIs_protocol_update());
                        operateEditor.commit();
                        mProtocolDialog = new MaterialDialog.Builder(MainActivity.this)
                                .customView(R.layout.dialog_user_protocol2, false)
                                .backgroundColor(Color.parseColor("#00ffffff"))
                                .cancelable(false)
                                .build();

                        View customView = mProtocolDialog.getCustomView();
                        TextView tvForeword = (TextView) customView.findViewById(R.id.foreword);
                        TextView tvUserProtocol = (TextView) customView.findViewById(R.id.user_protocol);
                        TextView tvEnsure = (TextView) customView.findViewById(R.id.btn_protocol_ensure);
                        tvEnsure.setOnClickListener(mOnClickListener);
                        TextView tvCancel = (TextView) customView.findViewById(R.id.btn_protocol_cancel);
                        tvCancel.setOnClickListener(mOnClickListener);
                        // The protocol text holds clickable spans; LinkMovementMethod is what
                        // makes those spans respond to taps.
                        tvUserProtocol.setText(StringUtils.getClickableSpan(MainActivity.this));
                        tvUserProtocol.setMovementMethod(LinkMovementMethod.getInstance());
                        tvForeword.setText(R.string.user_protocol_update);
                        mProtocolDialog.show();
                    }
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
	 * Each tab switches pages with smooth scrolling off, so the change is instant, and the indexes
	 * match the list order built in initMain.
	 */
	private RadioGroup.OnCheckedChangeListener mOnCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch (checkedId) {
				case R.id.homepage_radiobtn:
					mViewPager.setCurrentItem(0, false);
					break;
				case R.id.my_radiobtn:
					mViewPager.setCurrentItem(3, false);
					break;
				case R.id.course_radiobtn:
					mViewPager.setCurrentItem(1, false);
					break;
				case R.id.learning_radiobtn:
					mViewPager.setCurrentItem(2, false);
					break;
			}
		}
	};

	/**
	 * Checking the radio button fires mOnCheckedChangeListener, which moves the pager to page 1,
	 * so callers only have to pick the tab.
	 */
	public void changePage() {
		mRadioGroup.check(R.id.course_radiobtn);
	}

	/**
	 * super is not called, so nothing about the views or fragments is written to the bundle.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// unregisterReceiver throws if the receiver is not registered; the exception is caught so
		// onDestroy still completes.
		try {
			if (mReceiver != null) {
				unregisterReceiver(mReceiver);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Inner class so each action can act directly on this activity's fragments, dialogs and
	 * version info.
	 */
	class UpdateReceiver extends BroadcastReceiver {
		private Context context;

		public UpdateReceiver(Context context) {
			this.context = context;
		}

		public void registerAction() {
			IntentFilter filter = new IntentFilter();
			filter.addAction("login_update");
			filter.addAction("logout_update");
			filter.addAction("pay_succeed");
			filter.addAction("forced_update");
			filter.addAction("update_failure");
			filter.addAction("to_learn_center");
			filter.addAction("improve_success");
			filter.addAction("data_update");
			filter.addAction("course_select");
			filter.addAction("main_finish");
			filter.addAction("refund_succeed");
			filter.addAction("course_expire");
			// RECEIVER_NOT_EXPORTED means only broadcasts from this app reach the receiver, not
			// ones sent by other apps.
			ContextCompat.registerReceiver(context, this, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// Each action is tested in its own if rather than else-if; because an intent has one
			// action, only its own block runs.
			if (intent.getAction().equals("login_update")) {
				mUserInfo = mMyApplication.getUserInfo();
				mUserMajor = mMyApplication.getUserMajor();
				mMyFragment.updateData(true);
				mMyLearningFragment.updateData(true);
				// The forum page lives inside the home fragment and may not exist yet, so both are
				// null-checked before reloading.
				if (mHomePageFragment != null && mHomePageFragment.mForumFragment != null) {
					mHomePageFragment.mForumFragment.loadData(true);
				}
			}
			if (intent.getAction().equals("logout_update")) {
				mMyFragment.updateData(false);
				mMyLearningFragment.updateData(false);
			}

			if (intent.getAction().equals("course_expire")) {
				mMyLearningFragment.requestMyLearning();
			}

			if (intent.getAction().equals("pay_succeed") || intent.getAction().equals("refund_succeed")) {
				mMyLearningFragment.updateData(true);
			}

			if (intent.getAction().equals("data_update")) {
				mMyFragment.updateData(true);
			}

			// Progress broadcasts only count for a forced update, the case where the progress
			// dialog was opened by the confirm button.
			if (intent.getAction().equals("forced_update") && mVersion != null && mVersion.getForced_update() == 1) {
				fileSize = intent.getIntExtra("file_size", 0);
				currentSize = intent.getIntExtra("current_size", 0);
				// The total is taken from the first broadcast only, while the max is still 0 from
				// initUpdate.
				if (mProgressBar.getMax() == 0) {
					mProgressBar.setMax(fileSize);
				}
				mProgressBar.setProgress(currentSize);
				// The multiply is done in long before dividing, so sizes near the int limit do not
				// overflow: 5,242,880 of 10,485,760 bytes gives 524,288,000 / 10,485,760 = 50%.
				long percentage = (currentSize * 100L) / fileSize;
				mPercentage.setText(percentage + "%");
				// Bytes are shown in megabytes with two decimals, current in green and total in
				// grey: 5,242,880 of 10,485,760 shows "5.00M/10.00M".
				mFileSize.setText(Html.fromHtml("<font color='#19ae50'>" + String.format("%.2f", ((double) currentSize) / 1024 / 1024) + "M" + "</font><font color='#666666'>/" + String.format("%.2f", ((double) fileSize) / 1024 / 1024) + "M</font>"));
				// When the two sizes match, the download is complete, so the bar is reset and the
				// progress dialog closes.
				if (fileSize == currentSize) {
					mProgressBar.setProgress(0);
					mMaterialDialog.dismiss();
				}
			}

			// On a failed forced download the progress dialog closes and a toast asks the user to
			// try again later.
			if (intent.getAction().equals("update_failure") && mVersion != null && mVersion.getForced_update() == 1) {
				mProgressBar.setProgress(0);
				mMaterialDialog.dismiss();
				Toast.makeText(MainActivity.this, "下载更新失败,请稍后重试~", Toast.LENGTH_SHORT).show();
			}

			// Checking the learning tab moves the pager to page 2 through the radio listener, and
			// the learning page is then refreshed.
			if (intent.getAction().equals("to_learn_center")) {
				mRadioGroup.check(R.id.learning_radiobtn);
				mMyLearningFragment.updateData(true);
			}

			if (intent.getAction().equals("course_select")) {
				mRadioGroup.check(R.id.course_radiobtn);
			}

			// Lets other screens close this activity by broadcast.
			if (intent.getAction().equals("main_finish")) {
				finish();
			}
		}
	}


	private void checkPermissions() {
		// These three permissions are both requested by the OK button in the explanation dialog
		// and checked in permissionExplain.
		permissionsArray = new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA};
		// All three callbacks are empty, so the result of a request does not change this screen.
		mPermissionRequest = new PermissionRequest(this, new PermissionRequest.PermissionCallback() {
			@Override
			public void onSucceed(List<String> grantedPermissions) {
			}

			@Override
			public void onFailed(List<String> deniedPermissions) {
			}

			@Override
			public void onComeback(List<String> permissions) {
			}
		});
	}

	/**
	 * One listener serves the permission, update and protocol dialogs and tells them apart by the
	 * id of the clicked view.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				// The explanation dialog is dismissed first, and then the system permission
				// request starts.
				case R.id.ok_btn://申请权限
					mPermissionDialog.dismiss();
					mPermissionRequest.requestPermission(permissionsArray);
					break;
				case R.id.update_ensure:
					// When this call returns true the download is not started here;
					// isPrepareUpdate records that an update is still waiting.
					if (PermissExplainUtils.showPermissExplain(MainActivity.this, getResources().getString(R.string.permission_explain4), new String[][]{Permission.Group.STORAGE})) {
						isPrepareUpdate = true;
						return;
					}
					// Setting the package limits the service intent to this app, which
					// startService requires on Android 5.0 and later because it rejects fully
					// implicit service intents.
					Intent intent = new Intent("com.ixrorio.xuedao.profession.service.updateservice");
					intent.setPackage("com.ixrorio.xuedao.profession");
					intent.putExtra("version", mVersion);
					startService(intent);
					Toast.makeText(MainActivity.this, "正在下载更新,请稍后~", Toast.LENGTH_SHORT).show();
					// A forced update swaps the choice dialog for the non-cancelable progress
					// dialog fed by the receiver; an optional update just closes the dialog and
					// downloads in the background.
					if (mVersion.getForced_update() == 1) {
						mUpdateDialog.dismiss();
						mMaterialDialog.show();
					} else {
						isPrepareUpdate = false;
						mUpdateDialog.dismiss();
					}
					break;
				case R.id.update_cancel:
					isPrepareUpdate = false;
					// Declining an optional update just closes the dialog; declining a forced one
					// calls ActivityCollector.finishAll(false), matching the "exit app" label set
					// in updateChoose.
					if (mVersion.getForced_update() == 0) {
						mUpdateDialog.dismiss();
					} else {
						mUpdateDialog.dismiss();
						ActivityCollector.finishAll(false);
					}
					break;
				case R.id.btn_protocol_ensure:
					mProtocolDialog.dismiss();
					break;
				// Refusing the updated protocol closes this activity; "user_protocol" was already
				// saved, so the same version is not shown again.
				case R.id.btn_protocol_cancel:
					mProtocolDialog.dismiss();
					finish();
					break;
			}
		}
	};

	private NiftyDialogBuilder updateNiftyDialogBuilder;
	private MaterialDialog mUpdateDialog;
	public boolean prohibitDownload;
	private View mCustomView;
	private ProgressBar mProgressBar;
	private TextView mPercentage;
	private TextView mFileSize;
	private int fileSize;
	private int currentSize;
	private String[] permissionsArray;
	private UpdateReceiver mReceiver;
	private PermissionRequest mPermissionRequest;
	private Version mVersion;
	public SharedPreferences mSharedDate;
	private MaterialDialog mPermissionDialog;
	private MaterialDialog mProtocolDialog;
	private SharedPreferences mSharedOperateDate;
	/**
	 * Holds the installed version code, compared against the server's version_code to decide
	 * whether to offer an update.
	 */
	private float currentVersionCode;
	private VersionUtil versionUtil;
	private MaterialDialog mMaterialDialog;
	/**
	 * True while an update was confirmed but held back by the storage permission explanation;
	 * cleared once the user confirms an optional update or cancels.
	 */
	private boolean isPrepareUpdate;
	private String registrationID;

	private void requestUpdate() {
		XUtil.Get(RequestUrl.UPDATE_VERSION, null, new MyCallBack() {
			@Override
			public void onStarted() {
				super.onStarted();
			}

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				// Replies that contain "error:" or equal "0" are ignored, so no dialog appears and
				// mVersion keeps its old value.
				if (result.contains("error:"))
					return;
				if (result.equals("0"))
					return;
				mVersion = new Gson().fromJson(result, Version.class);
				LogUtil.d("检查更新-->", "URL--" + RequestUrl.UPDATE_VERSION);
				LogUtil.d("检查更新-->", "result--" + result);
				// Only a strictly higher server code offers the update: installed 12 and server 13
				// opens the dialog, while 13 and 13 does nothing.
				if (currentVersionCode < mVersion.getVersion_code()) {
					updateChoose();
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				Log.e("fff", "更新" + ex.getMessage());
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
		String negativeText;
		boolean cancelable;
		// A forced update (forced_update 1) gets an "exit app" button and cannot be dismissed by
		// back or outside taps; any other value gets a "later" button and can be dismissed.
		if (mVersion.getForced_update() == 1) {
			negativeText = "退出应用";
			cancelable = false;
		} else {
			negativeText = "下次再说";
			cancelable = true;
		}
		mUpdateDialog = new MaterialDialog.Builder(this)
				.customView(R.layout.dialog_version_update, false)
				.backgroundColor(Color.parseColor("#00ffffff"))
				.cancelable(cancelable)
				.build();

		View customView = mUpdateDialog.getCustomView();
		TextView tvContent = (TextView) customView.findViewById(R.id.update_content);
		TextView tvEnsure = (TextView) customView.findViewById(R.id.update_ensure);
		tvEnsure.setOnClickListener(mOnClickListener);
		TextView tvCancel = (TextView) customView.findViewById(R.id.update_cancel);
		tvCancel.setOnClickListener(mOnClickListener);
		TextView version_code = (TextView) customView.findViewById(R.id.version_code);
		tvCancel.setText(negativeText);
		// The server sends line breaks as the two characters backslash and n, and they are turned
		// into real newlines here.
		tvContent.setText(mVersion.getRemark().replace("\\n","\n"));
		version_code.setText(mVersion.getVersion_name());
		mUpdateDialog.show();
	}


	private ImageView progressBar;
	private TextView remindWords;
	public RadioGroup mRadioGroup;
	private UserMajor mUserMajor;
	private UserInfo mUserInfo;
	public NoScrollViewPager mViewPager;
	private List<Fragment> mFragments;
	private CommonPagerAdapter mPagerAdapter;
	private Dialog mDialog;
	private AnimationDrawable animationDrawable;
	private UserInput mUserInput;
	private MaterialDialog mFreeMaterialDialog;


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is handled here only while the home fragment's inner pager shows page 3 and the
			// forum fragment exists; in every other case the default back handling runs.
			if (mHomePageFragment != null && mHomePageFragment.mForumFragment != null && mHomePageFragment.mViewPager.getCurrentItem() == 3) {
				// Back first walks back through the forum web view's history and consumes the key.
				if (mHomePageFragment.mForumFragment.mWebView.canGoBack()) {
					mHomePageFragment.mForumFragment.mWebView.goBack();
					return true;
				} else {
					// With no web history left, the activity finishes, and the key still goes on
					// to super.
					finish();
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}

}
